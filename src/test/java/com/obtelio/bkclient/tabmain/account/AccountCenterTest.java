/*
 * Checks the account centre and its sub-screens for user 10001 against a stub server whose JSON
 * state both seeds the screens and records what requests change, so tests assert on screen text
 * and on that state together. Before each test logIn stores the uid and real name. The static
 * helpers parse shown amounts, follow started activities, find alert dialogs by message, count
 * state rows and send raw requests; AccountRecordsTest imports several of them. Amounts are traced
 * through both sides, for example a 50.00 instalment taking the balance from 12,580.50 to
 * 12,530.50.
 */
package com.obtelio.bkclient.tabmain.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.android.pc.ioc.view.PullToRefreshView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.AppTest;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.account.jingzhidai.JingZhiDaiAc;
import com.obtelio.bkclient.tabmain.account.jingzhidai.JingZhiDaiConfirmAc;
import com.obtelio.bkclient.tabmain.account.jingzhidai.JingZhiDaiResultAc;
import com.obtelio.bkclient.tabmain.account.myloan.AccountInvestAc;
import com.obtelio.bkclient.tabmain.financial.loan.LoanDetailAc;
import com.obtelio.bkclient.tabmain.account.myloan.ProjectDetailedMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The account centre's jobs for the seed user demo, logged in. */
public class AccountCenterTest extends AppTest {

    @Before
    public void logIn() {
        // Runs before each test, so screens and requests act for uid 10001, the user whose balance
        // demo() reads back.
        Store.setUserUid(RuntimeEnvironment.getApplication(), "10001");
        Store.setUserReal_name(RuntimeEnvironment.getApplication(), "张三");
    }

    static JsonObject demo() {
        // The first entry of the users array; tests read its balance after server-side changes and
        // overwrite it to set up edge cases.
        return StubServer.state().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    static double money(String text) {
        // Drops thousands separators, the yuan sign and any minus, so "-6,000.00元" becomes 6000.0;
        // the sign is lost, which is why the net-assets sum subtracts the borrowed amount itself.
        return Double.parseDouble(text.replace(",", "").replace("元", "").replace("-", ""));
    }

    static void toast(String text) {
        // Polls until the latest toast has this text; an earlier toast with the same text
        // satisfies it at once, so callers reset ShadowToast first when a text can repeat.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static <T extends Activity> T tap(Activity from, int id, Class<T> cls) {
        click(from, id);
        // peek leaves the intent in place for follow, and the wait covers screens that start the
        // next activity only after a server reply.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, cls);
    }

    static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types the text, presses the button and waits for the toast that answers. */
    static void enter(Activity a, int field, String text, int button, String toast) {
        set(a, field, text);
        click(a, button);
        toast(toast);
    }

    static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    /** Pulls the list up, as a finger at its end does, to load the next page. */
    static void more(ListView lv) {
        ((PullToRefreshView) lv.getParent()).startFooterRefresh();
    }

    /** The alert showing that message (a progress dialog may have opened over it). */
    static AlertDialog dialog(String message) {
        // A one-slot array lets the lambda hand back its match; the loop keeps the last matching
        // dialog, and String.valueOf turns a missing message into "null" rather than throwing.
        AlertDialog[] found = new AlertDialog[1];
        await(() -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && d.isShowing()
                        && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                    found[0] = (AlertDialog) d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static void press(AlertDialog d) {
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the click's posted work, such as the next request or dialog,
        // runs before the caller goes on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static int count(String key, String field, String value) {
        int n = 0;
        for (JsonElement e : StubServer.state().getAsJsonArray(key)) {
            // Every row in that array must carry the field, or get returns null and getAsString
            // throws; values are compared as strings, so a stored number 0 and a string "0" count
            // alike.
            n += value.equals(e.getAsJsonObject().get(field).getAsString()) ? 1 : 0;
        }
        return n;
    }

    /** A request as another client would send it, past the app's own checks. */
    static String post(String path, String form) throws Exception {
        // The address comes from the app.server system property, and the form travels in the query
        // string of a POST that has no body.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                System.getProperty("app.server") + "/v3.0/mobile/service/" + path + "?" + form).openConnection();
        c.setRequestMethod("POST");
        // Responses from 400 up are read from the error stream, so the body of a refusal can still
        // be matched; readAllBytes needs Java 9 or later.
        try (java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    @Test
    public void theOverviewAddsUpToTheNetAssetsOfTheCentre() {
        AccountCenterAc centre = start(AccountCenterAc.class, null);
        await(() -> !text(centre, R.id.tv_clear_account).isEmpty());
        String net = text(centre, R.id.tv_clear_account);
        assertEquals("12,580.50元", text(centre, R.id.tv_balance));

        AccountDetailAc detail = tap(centre, R.id.ll_clear_account, AccountDetailAc.class);
        await(() -> !text(detail, R.id.tv_amount).isEmpty());
        assertEquals(net, text(detail, R.id.tv_amount));
        // Net assets are the plan and claim holdings plus the balance minus borrowing; money()
        // strips the minus shown on the borrowed amount, so it is subtracted here.
        double sum = money(text(detail, R.id.tv_jiacai)) + money(text(detail, R.id.tv_claim))
                + money(text(detail, R.id.tv_balance)) - money(text(detail, R.id.tv_borrow));
        assertEquals(money(net), sum, 0.005);
        assertEquals("-6,000.00元", text(detail, R.id.tv_borrow));

        // The total income on the centre must equal the two income parts on its detail screen,
        // within half a cent.
        IncomeAccountDetailAc income = tap(centre, R.id.ll_total_account, IncomeAccountDetailAc.class);
        await(() -> !text(income, R.id.tv_amount).isEmpty());
        assertEquals(money(text(centre, R.id.tv_total_account)),
                money(text(income, R.id.tv_jiacai)) + money(text(income, R.id.tv_claim)), 0.005);
    }

    @Test
    public void theMoneyFlowPagesByTwentyNewestFirstAndEnds() {
        AccountMoneyAc flow = start(AccountMoneyAc.class, null);
        ListView lv = list(flow, R.id.lv_accountmoney);
        // The first page holds 20 rows and the seed has 26, so the next pull adds 6 and a third
        // finds nothing more.
        await(() -> lv.getAdapter().getCount() == 20);
        assertEquals("18,580.50", text(flow, R.id.tv_amount));
        assertEquals("6,000.00元", text(flow, R.id.tv_freeze));
        // Newest first: the date part, before the space, of the first row is the latest seeded
        // trade date.
        assertEquals("2026-12-15", ((java.util.Map<?, ?>) lv.getAdapter().getItem(0)).get("trade_date").toString().split(" ")[0]);
        more(lv);
        await(() -> lv.getAdapter().getCount() == 26);
        // Reset so the wait for the end-of-data toast cannot match an earlier toast.
        ShadowToast.reset();
        more(lv);
        toast("无更多数据");
        assertEquals(26, lv.getAdapter().getCount());
    }

    @Test
    public void investmentsListByStatusAndOpenTheirDetail() {
        AccountInvestAc invest = start(AccountInvestAc.class, null);
        ListView lv = list(invest, R.id.lv_InvesRecords);
        await(() -> lv.getAdapter().getCount() == 20);
        // The success count covers all 24 successes, though the first page shows 20 and the next
        // pull adds 4.
        assertEquals("成功(24)", text(invest, R.id.tv_investsuccess));
        more(lv);
        await(() -> lv.getAdapter().getCount() == 24);

        click(invest, R.id.tv_investfaild);
        await(() -> lv.getAdapter().getCount() == 2);
        shadowOf(lv).performItemClick(0);
        Intent next = shadowOf(invest).getNextStartedActivity();
        assertEquals(ProjectDetailedMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5105", next.getStringExtra("lid"));
        // A failed investment opens its project detail with its lid and the status "no".
        assertEquals("no", next.getStringExtra("status"));
    }

    /** The index reply's claims are told to the success list, even when it comes before the screen's first layout. */
    @Test
    public void theSuccessListIsToldOfTheIndexClaims() {
        // Only create() runs here, so the list's own count must still reach 20, which holds only
        // once the adapter has told the ListView of its new rows.
        AccountInvestAc invest = Robolectric.buildActivity(AccountInvestAc.class).create().get();
        ListView lv = list(invest, R.id.lv_InvesRecords);
        await(() -> lv.getAdapter().getCount() == 20);
        assertEquals(20, lv.getCount());
    }

    @Test
    public void aRepaymentPaysTheNextInstalmentFromTheBalance() {
        WantRepaymentAc want = start(WantRepaymentAc.class, null);
        await(() -> "6,150.00元".equals(text(want, R.id.tv_total)));
        RepaymentDetailAc detail = tap(want, R.id.ll_repayment, RepaymentDetailAc.class);
        await(() -> text(detail, R.id.tv_lid).length() > 0);
        // Recorded before paying, so exactly one new money-flow row can be checked afterwards.
        int flows = StubServer.state().getAsJsonArray("money_flow").size();

        click(detail, R.id.btn_repayment);
        press(dialog("确定要还款吗？"));
        press(dialog("还款成功"));
        await(() -> "已还款".equals(text(detail, R.id.btn_repayment)));
        // The instalment is 50.00: 12,580.50 minus 50.00 leaves 12,530.50, the flow gains a -50.00
        // row, and the three seeded unpaid repayments drop to two.
        assertEquals("12,530.50", demo().get("balance").getAsString());
        JsonArray flow = StubServer.state().getAsJsonArray("money_flow");
        assertEquals(flows + 1, flow.size());
        assertEquals("-50.00", flow.get(flows).getAsJsonObject().get("amount").getAsString());
        assertEquals(2, count("repayments", "repayment_status", "0"));
    }

    @Test
    public void aRepaymentOverTheBalanceAsksForARechargeAndTheServerRefusesItButAnEqualBalancePays() throws Exception {
        // One cent short of the 50.00 instalment of repayment 9104.
        demo().addProperty("balance", "49.99");
        RepaymentDetailAc detail = start(RepaymentDetailAc.class, new Intent().putExtra("rid", "9104"));
        await(() -> text(detail, R.id.tv_lid).length() > 0);
        click(detail, R.id.btn_repayment);
        press(dialog("确定要还款吗？"));
        // The recharge prompt is only awaited, not pressed; the balance must be untouched.
        dialog("账户可用余额不足，请先充值！");
        assertEquals("49.99", demo().get("balance").getAsString());

        // The same repayment posted straight to the server is refused as well and leaves all three
        // repayments unpaid.
        assertTrue(post("repaymentByUid", "uid=10001&lid=9001").contains("账户余额不足"));
        assertEquals(3, count("repayments", "repayment_status", "0"));

        // A balance equal to the instalment is enough and pays down to exactly 0.00.
        demo().addProperty("balance", "50.00");
        RepaymentDetailAc equal = start(RepaymentDetailAc.class, new Intent().putExtra("rid", "9104"));
        await(() -> text(equal, R.id.tv_lid).length() > 0);
        click(equal, R.id.btn_repayment);
        press(dialog("确定要还款吗？"));
        press(dialog("还款成功"));
        assertEquals("0.00", demo().get("balance").getAsString());
    }

    @Test
    public void aNetValueLoanWithinTheQuotaIsPublishedAndShowsInTheRecords() {
        JingZhiDaiAc loan = start(JingZhiDaiAc.class, null);
        await(() -> text(loan, R.id.tv_amount).endsWith("元"));
        set(loan, R.id.et_title, "资金周转借款");
        click(loan, R.id.tv_commit);
        // With only a title entered, the missing amount is refused first.
        toast("请输入借款金额！");
        set(loan, R.id.et_apr, "10");
        set(loan, R.id.et_describe, "本人投资多年信用良好现因资金周转需要短期借款到期按时归还本息请各位放心投资");
        // Each rule is hit in turn: an amount over the quota, then 2050, which is not a multiple
        // of 100; 5000 then passes both.
        enter(loan, R.id.et_borrow_amount, "9900000", R.id.tv_commit, "借款金额不能大于可用额度！");
        enter(loan, R.id.et_borrow_amount, "2050", R.id.tv_commit, "借款金额应是100的整数倍！");
        set(loan, R.id.et_borrow_amount, "5000");
        JingZhiDaiConfirmAc confirm = tap(loan, R.id.tv_commit, JingZhiDaiConfirmAc.class);
        JingZhiDaiResultAc result = tap(confirm, R.id.tv_confirm, JingZhiDaiResultAc.class);
        assertEquals("5,000.00", result.getIntent().getStringExtra("amount"));

        LoanApplyRecordsAc records = start(LoanApplyRecordsAc.class, null);
        ListView lv = list(records, R.id.lv_loan_apply_records);
        // The seed's three applications plus the new one, newest first, whose apply_id is the lid
        // the result screen received.
        await(() -> lv.getAdapter().getCount() == 4);
        java.util.Map<?, ?> first = (java.util.Map<?, ?>) lv.getAdapter().getItem(0);
        assertEquals("招标中", first.get("loan_apply_status"));
        assertEquals(result.getIntent().getStringExtra("lid"), first.get("apply_id"));

        // the quota the index shows is what the server still allows
        JingZhiDaiAc again = start(JingZhiDaiAc.class, null);
        await(() -> text(again, R.id.tv_amount).endsWith("元"));
        // The quota shown drops by exactly the 5,000 just borrowed.
        assertEquals(money(text(loan, R.id.tv_amount)) - 5000, money(text(again, R.id.tv_amount)), 0.005);

        // the published loan's detail opens from the result, open to investors
        LoanDetailAc detail = tap(result, R.id.tv_result, LoanDetailAc.class);
        await(() -> text(detail, R.id.tv_rate).length() > 0);
    }
}
