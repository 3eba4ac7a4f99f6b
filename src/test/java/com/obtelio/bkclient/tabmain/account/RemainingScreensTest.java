/*
 * Exercises a batch of account screens against the stub server as user 10001: points, coupon
 * address, creditor transfer, experience gold, loans and push settings. Each test opens a screen,
 * drives its views, waits for the asynchronous server reply with await, and then checks either a
 * view or the stub server's JSON state. The helpers unwrap the pull-to-refresh lists, whose inner
 * ListView carries header and footer rows that the counts have to subtract, and they build intents
 * from key and value pairs.
 */
package com.obtelio.bkclient.tabmain.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.model.AddressInfo;
import com.obtelio.bkclient.tabmain.AppTest;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.account.msg.MsgPushSettingsAc;
import com.obtelio.bkclient.tabmain.account.myinvest.creditor.CreditorTransferAc;
import com.obtelio.bkclient.tabmain.account.myinvest.creditor.TransferDetailAc;
import com.obtelio.bkclient.tabmain.account.myinvest.tiyanjin.FinancialGoldDetailsAc;
import com.obtelio.bkclient.tabmain.account.myinvest.tiyanjin.TiYanJinManagerAc;
import com.obtelio.bkclient.tabmain.account.myloan.LoanHomeAc;
import com.obtelio.bkclient.model.RepaymentIndexLoanListInfo;
import com.obtelio.bkclient.view.dialog.ConfirmDialog;
import com.obtelio.bkclient.tabmain.account.point.MyPointMainAc;
import com.obtelio.bkclient.tabmain.account.ticket.MyCouponAddressAc;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import server.StubServer;

/** The new-family screens that only their manifest entry joins, each opened by its intent for the seed user. */
public class RemainingScreensTest extends AppTest {

    @Before
    public void logIn() {
        // Only stores the uid the screens use to identify the user; unlike the other tests, it
        // seeds nothing.
        Store.setUserUid(RuntimeEnvironment.getApplication(), "10001");
    }

    static ListView list(Activity a, int id) {
        // The ListView inside the pull-to-refresh wrapper, which holds the adapter and the counts.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** The list's rows once the server's reply has filled it. */
    static ListView rows(Activity a, int id, int count) {
        ListView list = list(a, id);
        // Only footers are subtracted and headers still count, so callers pass a count that
        // includes any header rows.
        await(() -> list.getAdapter() != null
            && list.getAdapter().getCount() - list.getFooterViewsCount() >= count);
        return list;
    }

    static Intent extras(String... pairs) {
        Intent intent = new Intent();
        // Pairs are read as key then value. An odd number of arguments throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < pairs.length; i += 2) {
            intent.putExtra(pairs[i], pairs[i + 1]);
        }
        return intent;
    }

    static JsonObject last(String array) {
        com.google.gson.JsonArray rows = StubServer.state().getAsJsonArray(array);
        // The newest row of a server-state array, assuming the server appends. It throws on an
        // empty array.
        return rows.get(rows.size() - 1).getAsJsonObject();
    }

    @Test
    public void pointsListTheUsersRecords() {
        MyPointMainAc points = start(MyPointMainAc.class, null);
        // Waits for four items including the header. The half-second idle lets posted work finish,
        // so the exact count of three records is not read mid-update.
        ListView list = rows(points, R.id.listview, 4);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(3, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Position 1 is the first record, just past the header.
        assertEquals("完成实名认证", ((com.obtelio.bkclient.model.TaskIntegralRecordInfo) list.getItemAtPosition(1))
                .getCredits_mission_desc());
    }

    @Test
    public void anAddressPickedAndSavedReachesTheServer() {
        // Built with a controller so the region can be delivered to this same screen with
        // newIntent.
        ActivityController<MyCouponAddressAc> c = Robolectric.buildActivity(MyCouponAddressAc.class, new Intent()).setup();
        MyCouponAddressAc a = c.get();
        ((EditText) a.findViewById(R.id.et_name)).setText("李四");
        ((EditText) a.findViewById(R.id.et_phone)).setText("13900139000");
        ((EditText) a.findViewById(R.id.et_detail_address)).setText("天河路2号");
        AddressInfo city = new AddressInfo();
        city.setProvincesId("440000");
        city.setProvincesName("广东");
        city.setCityId("440100");
        city.setCityName("广州市");
        // The region arrives as a new intent under EXTRA_DATA, and its city id 440100 is what the
        // saved citycode must be.
        c.newIntent(new Intent().putExtra("EXTRA_DATA", city));
        click(a, R.id.tv_btn_action);
        // The screen finishes only once the server has answered the save.
        await(a::isFinishing);
        assertEquals("信息保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject saved = StubServer.state().getAsJsonArray("addresses").get(0).getAsJsonObject();
        assertEquals("李四", saved.get("realname").getAsString());
        assertEquals("440100", saved.get("citycode").getAsString());
    }

    @Test
    public void aPhoneOfTenDigitsIsNotSent() {
        MyCouponAddressAc a = start(MyCouponAddressAc.class, null);
        ((EditText) a.findViewById(R.id.et_name)).setText("李四");
        ((EditText) a.findViewById(R.id.et_phone)).setText("1390013900");
        // A ten-digit phone fails the check and shows a dialog. Nothing is saved, so the first
        // address still has the name from server state.
        click(a, R.id.tv_btn_action);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals("张三", StubServer.state().getAsJsonArray("addresses").get(0).getAsJsonObject().get("realname").getAsString());
    }

    @Test
    public void aClaimIsOfferedForTransferAndTheTransferRevoked() {
        // The claim id 2001 is passed under an empty extra key.
        CreditorTransferAc transfer = start(CreditorTransferAc.class, extras("", "2001"));
        await(() -> text(transfer, R.id.tv_fact_amount).length() > 0);
        // The transferable amount, formatted by the screen from the server's data.
        assertEquals("2,033.34", text(transfer, R.id.tv_transfer_amount));
        ((EditText) transfer.findViewById(R.id.et_transfer_password)).setText("trade123");
        click(transfer, R.id.btn_submit);
        // The server records the transfer with status 转让中.
        await(() -> StubServer.state().getAsJsonArray("creditor_transfers").size() == 1);
        JsonObject row = last("creditor_transfers");
        assertEquals("转让中", row.get("status").getAsString());
        // The confirm dialog is found by its button text because the test has no id to look it up
        // by.
        await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        ArrayList<View> ok = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        // The screen returns result code 21 and isTransfered set to true to its caller.
        assertEquals(21, shadowOf(transfer).getResultCode());
        assertTrue(shadowOf(transfer).getResultIntent().getBooleanExtra("isTransfered", false));

        // The detail screen opens by the new transfer's tpid. Its bottom buttons show only after
        // the detail has loaded.
        TransferDetailAc detail = start(TransferDetailAc.class, extras("tpid", row.get("tpid").getAsString()));
        await(() -> detail.findViewById(R.id.ll_bottom_btn).isShown());
        click(detail, R.id.btn_undo_transfer);
        // Revoking changes the status of that same row.
        await(() -> "已撤销".equals(last("creditor_transfers").get("status").getAsString()));
    }

    @Test
    public void aWrongTradePasswordIsRefused() {
        CreditorTransferAc transfer = start(CreditorTransferAc.class, extras("", "2001"));
        await(() -> text(transfer, R.id.tv_fact_amount).length() > 0);
        ((EditText) transfer.findViewById(R.id.et_transfer_password)).setText("wrong999");
        click(transfer, R.id.btn_submit);
        await(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong trade password writes no transfer row.
        assertEquals(0, StubServer.state().getAsJsonArray("creditor_transfers").size());
    }

    @Test
    public void experienceGoldOpensTheDetailOfAnItem() {
        TiYanJinManagerAc gold = start(TiYanJinManagerAc.class, null);
        // Waits for five items so that position 4 exists for the click that opens the detail.
        ListView list = rows(gold, R.id.listview_tiyanbao_home, 5);
        shadowOf(list).performItemClick(4);
        FinancialGoldDetailsAc detail = follow(gold, FinancialGoldDetailsAc.class);
        // The detail counts as loaded once its container holds four children.
        await(() -> ((android.view.ViewGroup) detail.findViewById(R.id.llflv_finalicial)).getChildCount() == 4);
        assertEquals("新手体验金", text(detail, R.id.main_title_name));
    }

    @Test
    public void myLoansSwitchToThePaidOnes() {
        LoanHomeAc loans = start(LoanHomeAc.class, null);
        ListView list = rows(loans, R.id.listview_myloan, 2);
        // Position 1 is the first loan after the header. Checking the paid button reloads the list
        // with the paid loans.
        assertEquals("个人消费借款", ((com.obtelio.bkclient.model.RepaymentIndexLoanListInfo) list.getItemAtPosition(1)).getTitle());
        ((RadioButton) loans.findViewById(R.id.rb_state_paid_debt)).setChecked(true);
        await(() -> list.getItemAtPosition(1) != null
                && "装修借款".equals(((com.obtelio.bkclient.model.RepaymentIndexLoanListInfo) list.getItemAtPosition(1)).getTitle()));
    }

    static int loans(ListView list) {
        // The number of loans shown, with header and footer rows left out.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Scrolls the list to its end and drags it up well past its footer, as a finger pulling up for more. */
    static void pullUp(PullToRefreshListView pull) {
        ListView list = pull.getRefreshableView();
        // Selecting the last item moves the list to its end, so the drag reads as a pull up from
        // the bottom and not a pull down from the top.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The finger goes down at y 300 and moves through 280 and 270 to 0: a 300-pixel upward
        // drag, done in steps like a real finger.
        for (float y : new float[] {300, 280, 270, 0}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 300 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // The release ends the gesture, and the wrapper then reacts to the pull.
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 0, 0));
    }

    /** A next page pulled up on the loans being repaid, answered after switching to the paid ones, stays with the first. */
    @Test
    public void aNextPageOfLoansStaysWithItsStatus() {
        JsonArray all = StubServer.state().getAsJsonArray("my_loans");
        // Adds 21 copies of the first loan, each with a new lid, so the in-payment list holds 22
        // loans and has a next page to pull up.
        for (int i = 0; i < 21; i++) {
            JsonObject loan = all.get(0).getAsJsonObject().deepCopy();
            loan.addProperty("lid", String.valueOf(3100 + i));
            all.add(loan);
        }
        LoanHomeAc home = start(LoanHomeAc.class, null);
        ListView list = rows(home, R.id.listview_myloan, 20);
        // Pulls up for the next page and switches to paid before that page's reply arrives. The
        // paid list must end up as its single loan and not mixed with the late page.
        pullUp((PullToRefreshListView) home.findViewById(R.id.listview_myloan));
        ((RadioButton) home.findViewById(R.id.rb_state_paid_debt)).setChecked(true);
        await(() -> loans(list) == 1 && "装修借款".equals(((RepaymentIndexLoanListInfo) list.getItemAtPosition(1)).getTitle()));
        ((RadioButton) home.findViewById(R.id.rb_state_in_payment)).setChecked(true);
        await(() -> loans(list) == 22);
        ((RadioButton) home.findViewById(R.id.rb_state_paid_debt)).setChecked(true);
        await(() -> loans(list) == 1);
    }

    @Test
    public void pushSettingsAreReadAndSavedOnLeaving() {
        ActivityController<MsgPushSettingsAc> c = Robolectric.buildActivity(MsgPushSettingsAc.class, new Intent()).setup();
        CheckBox account = (CheckBox) c.get().findViewById(R.id.push_settings_check_2);
        // The account switch starts out checked, from the settings the server returns.
        await(account::isChecked);
        account.setChecked(false);
        // Pausing is what saves the settings. The server row then reads 0, and the local store
        // reads false.
        c.pause();
        await(() -> StubServer.state().getAsJsonArray("push_settings").get(0).getAsJsonObject()
                .get("account_set_status").getAsInt() == 0);
        assertFalse(com.syvotia.store.database.Store.getMsgAccountSettings(RuntimeEnvironment.getApplication()));
        // Runs the remaining main-thread work before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
