/*
 * Drives the bank-card screens of both the setting family and the info family against the stub
 * server, and checks both what the screens show and what lands in the server's JSON state. Each
 * test starts from the user that WithdrawTest.seedUser puts in place, and the tests expect that
 * user to hold exactly one card. cards() reads that user's card array live, so removing a card
 * before a screen loads changes what the server answers. The setting family's add flow runs
 * through cardForm: the SMS code, then the ID check, then the card form once its spinner is
 * filled. Server replies arrive asynchronously, so each step waits with await on a started
 * activity, a toast or a list count before it goes on.
 */
package com.obtelio.bkclient.tabmain.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static com.obtelio.bkclient.tabmain.account.WithdrawTest.toast;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obtelio.bkclient.model.AddressInfo;
import com.obtelio.bkclient.tabmain.AppTest;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.account.info.AddOrModifyBankCardAc;
import com.obtelio.bkclient.tabmain.account.info.ManageBankCardAc;
import com.obtelio.bkclient.tabmain.account.info.VerifyIdentityAc;
import com.obtelio.bkclient.tabmain.account.setting.AccountInfoAc;
import com.obtelio.bkclient.tabmain.account.setting.AddBKCardActivity;
import com.obtelio.bkclient.tabmain.account.setting.AddBKCardInfoActivity;
import com.obtelio.bkclient.tabmain.account.setting.ManageBankActivity;
import com.obtelio.bkclient.tabmain.account.setting.SercurityResultActivity;
import com.obtelio.bkclient.tabmain.cash.WithdrawCashesAc;
import com.obtelio.bkclient.view.BankPickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.StubServer;

/**
 * PHONE, ID, set and code are shared with RechargeTest and SecurityTest, which import them
 * statically, so changing them changes those tests too.
 */
public class BankCardTest extends AppTest {

    /**
     * The mobile number under which the stub server stores the SMS code it sends, in its codes
     * object.
     */
    static final String PHONE = "13800138000";
    /**
     * The ID number these tests treat as valid for the seeded user; the ones refused elsewhere
     * differ from it only in the last digit or in length.
     */
    static final String ID = "110101199003074514";

    /**
     * Runs before each test, so every screen opens for the seeded user with its one card.
     */
    @Before
    public void logIn() {
        WithdrawTest.seedUser();
    }

    /**
     * Types into the view with the given id; the cast throws ClassCastException if that id names
     * something other than an EditText.
     */
    static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String code() {
        // Reads the last code issued for PHONE. If no code has been sent yet, get returns null and
        // getAsString throws NullPointerException, so callers wait for the send toast or for the
        // codes key first.
        return StubServer.state().getAsJsonObject("codes").get(PHONE).getAsString();
    }

    JsonArray cards() {
        // This is the live array in server state and not a copy: reads after a submit see the
        // server's writes, and removals change the next reply.
        return StubServer.state().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("cards");
    }

    static ListView list(ManageBankActivity manage) {
        // The setting-family list. Its adapter stays null until the server's reply arrives, which
        // is why every wait checks the adapter before its count.
        return (ListView) manage.findViewById(R.id.lv_mangerbank_show);
    }

    /** Past the SMS code and ID check, on the card form with its province list loaded. */
    static AddBKCardInfoActivity cardForm(AddBKCardActivity add) {
        // Asks for the SMS code. The toast check below confirms the server answered before code()
        // reads the stored value.
        click(add, R.id.get_verify_code);
        toast("短信验证码发送成功");
        set(add, R.id.verify_code_text, code());
        set(add, R.id.id_mun_text, ID);
        // Submits the code and the ID. The next screen starts only after the server accepts both,
        // so the wait has to come before follow.
        click(add, R.id.confirm_btn);
        await(() -> shadowOf(add).peekNextStartedActivity() != null);
        AddBKCardInfoActivity form = follow(add, AddBKCardInfoActivity.class);
        // The form's city spinner is filled by a later server reply. Returning before then would
        // let a test submit with no region chosen.
        await(() -> ((Spinner) form.findViewById(R.id.city_name_text)).getCount() > 0);
        return form;
    }

    @Test
    public void aCardAddedIsListed() {
        // The seeded card makes the list start with one row.
        ManageBankActivity manage = start(ManageBankActivity.class, null);
        await(() -> list(manage).getAdapter() != null && list(manage).getAdapter().getCount() == 1);
        click(manage, R.id.bt_mangerbank_addbank);
        // The assertion further down expects spinner position 4 to be saved as 招商银行, so the order
        // of the bank list matters here.
        AddBKCardInfoActivity form = cardForm(follow(manage, AddBKCardActivity.class));
        ((Spinner) form.findViewById(R.id.bk_name_text)).setSelection(4);
        set(form, R.id.card_mun_text, "6225880112345678");
        set(form, R.id.open_account_bk_text, "深圳分行");
        click(form, R.id.confirm_btn);
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        // The result text is compared exactly, including its leading spaces.
        SercurityResultActivity result = follow(form, SercurityResultActivity.class);
        assertEquals("  银行卡添加成功！", text(result, R.id.txt_sercurityresult_iphone));

        // A fresh start reloads from the server. The list now shows two rows, and the new card is
        // appended at index 1 of the server array.
        ManageBankActivity again = start(ManageBankActivity.class, null);
        await(() -> list(again).getAdapter() != null && list(again).getAdapter().getCount() == 2);
        assertEquals("招商银行", cards().get(1).getAsJsonObject().get("bank_name").getAsString());
        // The account info screen reads the same cards and shows the count as 2张.
        AccountInfoAc info = start(AccountInfoAc.class, null);
        await(() -> "2张".equals(text(info, R.id.tv_bankcard)));
    }

    /** Taps a button of the list's first row: ib_xg modifies the card, ib_sc deletes it. */
    static void row(ManageBankActivity manage, int id) {
        ListView lv = list(manage);
        // Builds a fresh row view from the adapter instead of using a laid-out child, so the click
        // reaches the row's listener without a layout pass. Idling the main looper then runs
        // whatever the click posted.
        lv.getAdapter().getView(0, null, lv).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aListedCardIsChangedAndDeleted() {
        ManageBankActivity manage = start(ManageBankActivity.class, null);
        await(() -> list(manage).getAdapter() != null && list(manage).getAdapter().getCount() == 1);
        // Modifying goes through the same SMS and ID steps as adding, and then the form opens
        // filled with the seeded card's number.
        row(manage, R.id.ib_xg);
        await(() -> shadowOf(manage).peekNextStartedActivity() != null);
        AddBKCardInfoActivity form = cardForm(follow(manage, AddBKCardActivity.class));
        assertEquals("6222020200112233445", ((EditText) form.findViewById(R.id.card_mun_text)).getText().toString());
        set(form, R.id.card_mun_text, "6222020200112233446");
        click(form, R.id.confirm_btn);
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        // The result screen's title names the modify flow, which tells it apart from an add.
        assertEquals("修改银行卡", text(follow(form, SercurityResultActivity.class), R.id.main_title_name));
        assertEquals("6222020200112233446", cards().get(0).getAsJsonObject().get("card_number").getAsString());

        row(manage, R.id.ib_sc);
        // Confirms the delete dialog. The toast wait marks the server's reply, so the card count
        // is read only after the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("删除成功");
        assertEquals(0, cards().size());
    }

    @Test
    public void theNewWithdrawalScreenAddsACardAfterTheIdentityCheck() {
        // Removing the seeded card first makes the withdrawal screen show its add-card entry.
        cards().remove(0);
        WithdrawCashesAc withdraw = start(WithdrawCashesAc.class, null);
        await(() -> withdraw.findViewById(R.id.ll_addBankCard).isShown());
        click(withdraw, R.id.ll_addBankCard);
        VerifyIdentityAc verify = follow(withdraw, VerifyIdentityAc.class);
        await(() -> verify.findViewById(R.id.ll_identity).isShown());
        click(verify, R.id.btn_get_code);
        // This screen raises no toast to wait on, so the test waits for the code to appear in
        // server state.
        await(() -> StubServer.state().getAsJsonObject("codes").has(PHONE));
        set(verify, R.id.et_security_code, code());
        set(verify, R.id.et_identity, ID);
        click(verify, R.id.btn_next);
        await(() -> shadowOf(verify).peekNextStartedActivity() != null);
        // Built with a controller instead of follow, so the test can later deliver a new intent to
        // this same instance.
        ActivityController<AddOrModifyBankCardAc> c = Robolectric.buildActivity(AddOrModifyBankCardAc.class,
            shadowOf(verify).getNextStartedActivity()).setup();
        AddOrModifyBankCardAc form = c.get();
        // Submitting with no bank chosen is refused before any request is sent.
        click(form, R.id.btn_next);
        toast("请选择银行名称");
        click(form, R.id.btn_chose_card);
        await(() -> ShadowDialog.getLatestDialog() instanceof BankPickerDialog
            && ShadowDialog.getLatestDialog().isShowing());
        // The nested child indices follow the picker dialog's layout, and the fifth entry sets the
        // button to the bank asserted next. A change in the picker's layout breaks this walk.
        ViewGroup rows = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content))
            .getChildAt(0);
        ((ViewGroup) ((ViewGroup) rows.getChildAt(1)).getChildAt(0)).getChildAt(4).performClick();
        assertEquals("招商银行", text(form, R.id.btn_chose_card));
        // Sent as a new intent under EXTRA_DATA, which the screen takes as the chosen province and
        // city; the city id 4403 is later asserted on the saved card.
        AddressInfo region = new AddressInfo();
        region.setProvincesId("44");
        region.setProvincesName("广东省");
        region.setCityId("4403");
        region.setCityName("深圳市");
        c.newIntent(new Intent().putExtra("EXTRA_DATA", region));
        set(form, R.id.et_card_number, "6225880112345678");
        set(form, R.id.et_branch, "深圳分行");
        click(form, R.id.btn_next);
        toast("银行卡添加成功！");
        // With the seeded card removed, the new card sits at index 0.
        JsonObject card = cards().get(0).getAsJsonObject();
        assertEquals("招商银行", card.get("bank_name").getAsString());
        assertEquals("4403", card.get("city").getAsString());
    }

    @Test
    public void theCodeButtonCountsDownAndAWrongIdOrACardAlreadyBoundIsRefused() {
        AddBKCardActivity add = start(AddBKCardActivity.class, null);
        // Checks run in order: the SMS code comes before the ID, and the ID's validity is checked
        // before any screen starts.
        click(add, R.id.confirm_btn);
        toast("短信验证码不能为空");
        click(add, R.id.get_verify_code);
        // After a send, the button shows a numeric countdown and stays disabled.
        await(() -> text(add, R.id.get_verify_code).matches("\\d+"));
        assertFalse(add.findViewById(R.id.get_verify_code).isEnabled());
        set(add, R.id.verify_code_text, code());
        click(add, R.id.confirm_btn);
        toast("身份证号码不能为空");
        set(add, R.id.id_mun_text, "110101199003074515");
        click(add, R.id.confirm_btn);
        toast("身份证号码不正确");
        // None of the refused IDs started the next screen.
        assertNull(shadowOf(add).peekNextStartedActivity());

        // cardForm asks for a fresh code and goes on from this same screen after the refusals.
        AddBKCardInfoActivity form = cardForm(add);
        set(form, R.id.card_mun_text, "6222020200112233445");
        set(form, R.id.open_account_bk_text, "北京分行");
        click(form, R.id.confirm_btn);
        // The seeded card's number is refused as already bound, and an eight-digit number is
        // refused as malformed.
        toast("该银行卡已绑定");
        set(form, R.id.card_mun_text, "62220202");
        click(form, R.id.confirm_btn);
        toast("请输入正确的银行卡号");
        // Neither refused attempt added a card.
        assertEquals(1, cards().size());
    }

    /** The new card screen reloads when sent back to for an update; a card gone meanwhile leaves the list empty. */
    @Test
    public void theNewCardScreenReloadsToAnEmptyList() {
        // Built with a controller so that a later newIntent reaches this same running screen.
        ActivityController<ManageBankCardAc> c = Robolectric.buildActivity(ManageBankCardAc.class, new Intent()).setup();
        ListView lv = (ListView) c.get().findViewById(R.id.lv_card);
        // This list counts its footers in getCount, so the number of rows is the count minus the
        // footers.
        await(() -> lv.getCount() - lv.getFooterViewsCount() == 1);
        cards().remove(0);
        // EXTRA_REQUIRE_UPDATE_DATA makes the screen reload, and by now the server answers with no
        // cards.
        c.newIntent(new Intent().putExtra("EXTRA_REQUIRE_UPDATE_DATA", true));
        await(() -> lv.getAdapter().getCount() == lv.getFooterViewsCount());
        // The extra idle lets any late adapter or layout work run before checking that only the
        // footers remain, both in the data and among the attached child views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(lv.getFooterViewsCount(), lv.getCount());
        assertEquals(lv.getFooterViewsCount(), lv.getChildCount());
    }
}
