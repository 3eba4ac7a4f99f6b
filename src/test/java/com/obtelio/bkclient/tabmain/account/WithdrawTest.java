/*
 * Drives the withdrawal screens against the stub server as the seed user and checks both what the
 * screens show and what the server records. seedUser stores the login in Store and returns the
 * server's own user object, so a test can edit that user before a screen opens and read the
 * balance back afterwards. accountTab, open, fill and toast chain through the older flow: account
 * tab, withdrawal form, then the ask-for page. The last test drives the newer WithdrawCashesAc
 * screen and its SMS code instead. Balances are compared as strings, so 12,580.50 less 100 must
 * read exactly 12,480.50.
 */
package com.obtelio.bkclient.tabmain.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.AppTest;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.TabHostMain;
import com.obtelio.bkclient.tabmain.WelComeAc;
import com.obtelio.bkclient.tabmain.account.withdrawcase.WithdrawCasehesAskFor;
import com.obtelio.bkclient.tabmain.account.withdrawcase.WithdrawCashes;
import com.obtelio.bkclient.tabmain.cash.WithdrawCasehesConfirmAc;
import com.obtelio.bkclient.tabmain.cash.WithdrawCashesAc;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

public class WithdrawTest extends AppTest {

    /**
     * This is the server's live user record, not a copy. Gson's getAsJsonArray and getAsJsonObject
     * return the members themselves, so changes the app causes show up here and edits made here
     * reach the server.
     */
    JsonObject user;

    @Before
    public void logIn() {
        user = seedUser();
    }

    /** The seed user, logged in: balance 12,580.50, one card, trade password trade123. */
    static JsonObject seedUser() {
        Store.setUserUid(RuntimeEnvironment.getApplication(), "10001");
        Store.setUserName(RuntimeEnvironment.getApplication(), "demo");
        Store.setUserReal_name(RuntimeEnvironment.getApplication(), "张三");
        Store.setUserPhone(RuntimeEnvironment.getApplication(), "13800138000");
        // The phone set above is the key under which the newer withdrawal screen's code appears in
        // the server's codes map.
        return StubServer.state().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    static AccountCenterAc accountTab() {
        WelComeAc welcome = start(WelComeAc.class, null);
        TabHostMain main = follow(welcome, TabHostMain.class);
        click(main, R.id.rabt_main_myaccount);
        // The account tab runs as an embedded activity of the tab host, so it is fetched from the
        // local activity manager by its id rather than followed from an intent.
        return (AccountCenterAc) main.getLocalActivityManager().getActivity("myaccountmain");
    }

    static WithdrawCashes open(AccountCenterAc account) {
        click(account, R.id.btn_tocash);
        WithdrawCashes w = follow(account, WithdrawCashes.class);
        // The balance text stays empty until the server's figures arrive. Waiting for it keeps the
        // later asserts and typing from running against an unloaded form.
        await(() -> text(w, R.id.txt_recharge_balance).length() > 0);
        return w;
    }

    static void fill(Activity w, String amount, String password) {
        ((EditText) w.findViewById(R.id.ed_recharge_money)).setText(amount);
        ((EditText) w.findViewById(R.id.txt_recharge_rechargepwd)).setText(password);
        // Both fields are overwritten on every call, so the refusal test can retry on the same
        // screen without clearing them first.
        click(w, R.id.bt_recharge);
    }

    static void toast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aWithdrawalLowersTheBalanceOnTheAccountTab() {
        AccountCenterAc account = accountTab();
        WithdrawCashes w = open(account);
        assertEquals("￥12,580.50", text(w, R.id.txt_recharge_balance));
        assertEquals("中国工商银行(6222********3445)", text(w, R.id.txt_account_recharge));
        fill(w, "100", "trade123");
        await(() -> shadowOf(w).peekNextStartedActivity() != null);
        WithdrawCasehesAskFor ask = follow(w, WithdrawCasehesAskFor.class);
        // The amount is typed as 100 but shows as 100.0, because the ask-for page formats it
        // itself.
        assertEquals("￥100.0", text(ask, R.id.txt_withdraw_money));
        click(ask, R.id.bt_withdrawcases_sure);
        await(() -> ask.findViewById(R.id.ll_withdrawcashes_show2).isShown());
        // 12,580.50 − 100 = 12,480.50, read straight from the server's record once the success
        // view is shown.
        assertEquals("12,480.50", user.get("balance").getAsString());

        AccountCenterAc again = accountTab();
        // A fresh account tab is built so the balance is fetched again rather than read from the
        // earlier instance.
        await(() -> "12,480.50元".equals(text(again, R.id.tv_balance)));
    }

    @Test
    public void aWrongTradePasswordOrTooMuchIsRefusedAndNothingMoves() {
        // This is the money-flow size before any attempt, and it must be unchanged after all four
        // refusals.
        int flow = StubServer.state().getAsJsonArray("money_flow").size();
        WithdrawCashes w = open(accountTab());
        // Each refusal ends in a toast: a wrong password, 20,000 over the 12,580.50 balance, 5 not
        // above the minimum, and a lone "." that counts as no amount.
        fill(w, "100", "wrong1");
        toast("交易密码错误");
        fill(w, "20000", "trade123");
        toast("余额不足！");
        fill(w, "5", "trade123");
        toast("提现金额必须大于5元");
        fill(w, ".", "trade123");
        toast("请输入提现金额");
        // None of the refusals may open the ask-for page.
        assertNull(shadowOf(w).peekNextStartedActivity());
        assertEquals("12,580.50", user.get("balance").getAsString());
        assertEquals(flow, StubServer.state().getAsJsonArray("money_flow").size());
    }

    @Test
    public void withoutACardTheWithdrawalAsksForOne() {
        // Removing the only card from the live record makes the server report no bound card when
        // the form loads.
        user.getAsJsonArray("cards").remove(0);
        WithdrawCashes w = open(accountTab());
        toast("请先绑定银行卡");
        assertEquals("尚未绑定银行卡,请点击这里绑定", text(w, R.id.txt_account_recharge));
        fill(w, "100", "trade123");
        assertNull(shadowOf(w).peekNextStartedActivity());
        assertEquals("12,580.50", user.get("balance").getAsString());
    }

    @Test
    public void theNewWithdrawalScreenAsksForTheCodeAtTheFirstWithdrawalAndLowersTheBalance() {
        // a user who has never withdrawn: no withdrawal in the money flow
        StubServer.state().add("money_flow", new com.google.gson.JsonArray());
        WithdrawCashesAc w = start(WithdrawCashesAc.class, null);
        await(() -> text(w, R.id.amount_tv).length() > 0);
        assertEquals("中国工商银行", text(w, R.id.bank_name_tv));
        ((EditText) w.findViewById(R.id.withdraw_amount_et)).setText("200");
        ((EditText) w.findViewById(R.id.password_et)).setText("trade123");
        click(w, R.id.btn_get_code);
        // The code request has finished once the server holds a code under the seed phone number.
        await(() -> StubServer.state().getAsJsonObject("codes").has("13800138000"));
        ((EditText) w.findViewById(R.id.et_security_code)).setText("000000");
        click(w, R.id.comfirm);
        // A wrong code is refused with a toast and leaves the screen open for a second try with
        // the accepted code.
        toast("验证码错误");
        ((EditText) w.findViewById(R.id.et_security_code)).setText(BankCardTest.code());
        click(w, R.id.comfirm);
        await(() -> shadowOf(w).peekNextStartedActivity() != null);
        WithdrawCasehesConfirmAc confirm = follow(w, WithdrawCasehesConfirmAc.class);
        assertEquals("中国工商银行(6222********3445)", text(confirm, R.id.tv_withdraw_bank));
        click(confirm, R.id.btn_withdraw_confirm);
        // 12,580.50 − 200 = 12,380.50 once the confirm page's request lands on the server.
        await(() -> "12,380.50".equals(user.get("balance").getAsString()));
    }
}
