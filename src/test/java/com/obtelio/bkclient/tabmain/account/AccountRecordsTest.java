/*
 * Checks the account centre's record screens for user 10001, seeding the stub server through
 * StubServer.state() and reusing AccountCenterTest's static helpers. investment() builds rows for
 * the investments array with dates taken from LocalDate.now(), so due dates fall in the intended
 * months on whatever day the tests run. pullDown() fakes a finger drag, and the refresh tests call
 * StubServer.stop() before it so the reload fails on the network. Several tests also post to the
 * server directly to check its refusals and its paging apart from the screens.
 */
package com.obtelio.bkclient.tabmain.account;

import static com.obtelio.bkclient.tabmain.account.AccountCenterTest.count;
import static com.obtelio.bkclient.tabmain.account.AccountCenterTest.dialog;
import static com.obtelio.bkclient.tabmain.account.AccountCenterTest.post;
import static com.obtelio.bkclient.tabmain.account.AccountCenterTest.press;
import static com.obtelio.bkclient.tabmain.account.AccountCenterTest.enter;
import static com.obtelio.bkclient.tabmain.account.AccountCenterTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtelio.bkclient.model.AccountPlanInfo;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.AppTest;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.account.myassets.MyAssetsDetailAc;
import com.obtelio.bkclient.tabmain.account.receive.ReceivePlanAc;
import com.obtelio.bkclient.tabmain.account.repayment.HuanKuanJinDuListAc;
import com.obtelio.bkclient.tabmain.account.repayment.HuanKuanWuYuQiAc;
import com.obtelio.bkclient.tabmain.account.ticket.MyTicketExperienceCardActivity;
import com.obtelio.bkclient.tabmain.selmenex.inverst.jiacai.AccountJiaCaiDetailAc;
import com.obtelio.bkclient.utils.push.MyMessageActivity;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StubServer;

/** The account centre's records: payments received, JiaCai plans, messages, tickets. */
public class AccountRecordsTest extends AppTest {

    @Before
    public void logIn() {
        // Runs before each test so screens and requests act for uid 10001, the uid every
        // investment() row carries.
        Store.setUserUid(RuntimeEnvironment.getApplication(), "10001");
    }

    static JsonObject investment(String lid, String amount, String rate, String cycle, String type, LocalDate day) {
        // Each pair becomes a string property; project_type is left empty and state is "0", and
        // the tests below use cycle_type "0" for a cycle in months and "1" for one in days.
        JsonObject o = new JsonObject();
        for (String[] kv : new String[][] {{"uid", "10001"}, {"lid", lid}, {"title", "项目" + lid}, {"amount", amount},
                {"rate", rate}, {"project_type", ""}, {"state", "0"}, {"cycle", cycle}, {"cycle_type", type},
                {"invest_date", day.toString()}}) {
            o.addProperty(kv[0], kv[1]);
        }
        return o;
    }

    /** A finger pulling the list down from its middle, slowly, and letting go. */
    public static void pullDown(View v) {
        // Twenty moves of 20 px, 20 ms apart, take the touch 400 px down from mid-height over 400
        // ms, and the release comes 20 ms later at the same spot; a view of height 0 starts the
        // drag at its top.
        long t = SystemClock.uptimeMillis();
        int y = v.getHeight() / 2;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 1; i <= 20; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50, y + i * 20, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, 50, y + 400, 0));
    }

    @Test
    public void paymentsOfAMonthAreReceivedOnceTheirDayHasPassed() {
        // days spans from five days ago to this month's last day, so a daily loan invested five
        // days ago falls due at month end; on the 10th of a 30-day month days is 25.
        LocalDate today = LocalDate.now(), end = today.withDayOfMonth(today.lengthOfMonth());
        int days = (int) java.time.temporal.ChronoUnit.DAYS.between(today.minusDays(5), end);
        JsonArray inv = new JsonArray();
        // a month's loan that paid back on the first of last month; a loan in days (interest = days) due at this month's end
        inv.add(investment("1", "1200.00", "12", "1", "0", today.withDayOfMonth(1).minusMonths(2)));
        // 3650.00 at 10% earns 3650 × 10% / 365 = 1.00 a day, so its return at month end is 3650 +
        // days.
        inv.add(investment("2", "3650.00", "10", String.valueOf(days), "1", today.minusDays(5)));
        StubServer.state().add("investments", inv);

        ReceivedPaymentsActivity plan = start(ReceivedPaymentsActivity.class, null);
        await(() -> "本月待收 2笔".equals(text(plan, R.id.tv_fact_show)));
        // %,.2f adds thousands separators and two decimals, matching the screen's format.
        assertEquals(String.format("￥%,.2f", 3650.0 + days), text(plan, R.id.tv_currentmoth_allrevicemoney));
        assertEquals("本月已收 0笔", text(plan, R.id.tv_should_show));
        // On the previous month the first loan shows as received and nothing is pending.
        click(plan, R.id.calendarLeft);
        await(() -> "本月已收 2笔".equals(text(plan, R.id.tv_should_show)));
        assertEquals("￥1,212.00", text(plan, R.id.tv_currentmoth_revicemoney));
        assertEquals("本月待收 0笔", text(plan, R.id.tv_fact_show));
    }

    @Test
    public void aHeldPlanChangesItsIncomeAndLeavesEarlyAtTheExitFee() throws Exception {
        AccountJiaCaiDetailAc plan = start(AccountJiaCaiDetailAc.class, new Intent().putExtra("fp_id", "126"));
        await(() -> "提前退出".equals(text(plan, R.id.tv_exit)));
        assertEquals("收益复投", text(plan, R.id.tv_investment_type));
        click(plan, R.id.tv_investment_type);
        // Item 1 of the income-setting list is the second choice; afterwards the screen and the
        // server's joins both carry setting "2".
        shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).clickOnItem(1);
        await(() -> "收益提取".equals(text(plan, R.id.tv_investment_type)));
        assertEquals(2, count("jiacai_joins", "income_set", "2"));

        click(plan, R.id.tv_exit);
        // The confirmation quotes the 2.0% exit fee and the expected recovered total; pressing it
        // sends the exit request.
        press(dialog("您持有的嘉财有道第126期还未到合约期，现在退出将收取2.0%的手续费，预计退出后的回收总额为8,005.13元。\n确定要退出吗？"));
        await(() -> "退出中".equals(text(plan, R.id.tv_state)));
        assertEquals(View.GONE, plan.findViewById(R.id.tv_exit).getVisibility());
        assertEquals(2, count("jiacai_joins", "status", "1"));
        // A second exit for the same plan, posted directly, is refused by the server.
        assertTrue(post("fpQuit", "uid=10001&fp_id=126").contains("该计划已申请退出"));
    }

    @Test
    public void thePlanListIsBackOnTheHeldPlansWhenAPlanCloses() {
        // setup() brings the activity to resumed, so the lifecycle round trip below starts from a
        // shown screen.
        ActivityController<AccountJiaCaiAc> c = Robolectric.buildActivity(AccountJiaCaiAc.class).setup();
        ListView lv = AccountCenterTest.list(c.get(), R.id.lv_records);
        await(() -> lv.getAdapter().getCount() == 2);
        click(c.get(), R.id.tv_jiacaiexiting);
        await(() -> lv.getAdapter().getCount() == 1);
        // Going through stop and restart must bring the list back to the two held plans instead of
        // keeping the exiting filter.
        c.pause().stop().restart().start().resume();
        await(() -> lv.getAdapter().getCount() == 2);
        // Row 1 of the held list is plan 126.
        shadowOf(lv).performItemClick(1);
        assertEquals("126", shadowOf(c.get()).getNextStartedActivity().getStringExtra("fp_id"));
    }

    @Test
    public void aMessageReadIsMarkedAndPagesEndWithoutAResult() throws Exception {
        MyMessageActivity messages = start(MyMessageActivity.class, null);
        ListView lv = (ListView) messages.findViewById(R.id.lv_account_mymessage);
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 20);
        // Five seeded messages start unread; opening the first marks it read on the server.
        assertEquals(5, count("messages", "read_flg", "0"));
        shadowOf(lv).performItemClick(0);
        await(() -> count("messages", "read_flg", "0") == 4);
        // Page 2 still returns rows while page 3 has no result key at all, so the end of the list
        // is an absent result rather than an empty one.
        assertTrue(post("messagelist", "uid=10001&count=2").contains("\"result\":[{"));
        assertFalse(post("messagelist", "uid=10001&count=3").contains("result"));
    }

    @Test
    public void anExperienceCardActivatesOnce() {
        MyTicketExperienceCardActivity card = start(MyTicketExperienceCardActivity.class, null);
        int field = R.id.ed_gifexperiencecard_eds, button = R.id.bt_gifexperiencecard_jihuo;
        // A 15-character code is refused for not being 16 long; the 16-character one activates
        // once, and entering it again is refused.
        enter(card, field, "TY2026121600000", button, "请输入16位体验卡!");
        enter(card, field, "TY20261216000001", button, "激活成功");
        enter(card, field, "TY20261216000001", button, "该体验卡已被激活");
    }

    /** A pull-down refresh of the income details that fails on the network ends its refreshing. */
    @Test
    public void aFailedRefreshOfTheIncomeDetailsEnds() {
        MyAssetsDetailAc detail = start(MyAssetsDetailAc.class, null);
        PullToRefreshListView ptr = (PullToRefreshListView) detail.findViewById(R.id.listview);
        ListView lv = ptr.getRefreshableView();
        // Three rows besides the header and footer views the pull-to-refresh list adds to
        // getCount.
        await(() -> lv.getCount() == lv.getHeaderViewsCount() + lv.getFooterViewsCount() + 3);
        // With the server stopped, the refresh request fails on the network.
        StubServer.stop();
        pullDown(ptr);
        // isRefreshing is already true right after the release, before the request has failed.
        assertTrue(ptr.isRefreshing());
        toast("网络连接失败，请检查网络后重试");
        assertFalse(ptr.isRefreshing());
    }

    /** A month's plan that comes back after the user went back to another month is kept for its own month. */
    @Test
    public void aLateMonthsPlanIsKeptForThatMonth() {
        ReceivePlanAc plan = start(ReceivePlanAc.class, null);
        // plansByDate is keyed by the calendar title text; one month is stored after the first
        // load.
        await(() -> plan.plansByDate.size() == 1);
        String month = text(plan, R.id.tv_calendar_title);
        String shown = text(plan, R.id.tv_fact_title) + text(plan, R.id.tv_should_title);
        AccountPlanInfo first = plan.plansByDate.get(month);
        // the next answer differs: a month's loan paying back on the first of this month
        StubServer.state().getAsJsonArray("investments").add(
                investment("9", "1200.00", "12", "1", "0", LocalDate.now().withDayOfMonth(1).minusMonths(1)));
        // Going forward and straight back requests the next month and then this month again, and
        // the replies may come back in either order.
        plan.findViewById(R.id.img_next_month).performClick();
        plan.findViewById(R.id.img_last_month).performClick();
        // Waits until a reply has stored either the next month or a new entry for this month.
        await(() -> plan.plansByDate.size() == 2 || plan.plansByDate.get(month) != first);
        assertEquals(month, text(plan, R.id.tv_calendar_title));
        assertEquals(shown, text(plan, R.id.tv_fact_title) + text(plan, R.id.tv_should_title));
        // The title, the shown totals and this month's stored plan must all be as before the
        // replies.
        assertEquals(first, plan.plansByDate.get(month));
    }

    /** A pull-down of the repayment progress that fails on the network leaves the list empty. */
    @Test
    public void aFailedPullDownOfTheRepaymentProgressEmptiesTheList() {
        HuanKuanJinDuListAc progress = start(HuanKuanJinDuListAc.class, new Intent().putExtra("", "9001"));
        PullToRefreshListView ptr = (PullToRefreshListView) progress.findViewById(R.id.listview_back_section);
        ListView lv = ptr.getRefreshableView();
        // Header and footer views count in getCount, so their sum is the floor once every row is
        // gone.
        int extras = lv.getHeaderViewsCount() + lv.getFooterViewsCount();
        await(() -> lv.getCount() == extras + 6);
        StubServer.stop();
        pullDown(ptr);
        assertEquals(extras, lv.getCount()); // the list is told at once that its rows are gone
        toast("网络连接失败，请检查网络后重试");
        // The failed reload must not bring the old rows back.
        assertEquals(extras, lv.getCount());
    }

    /** A chosen loan with no repayments empties the repayment list of the loan shown before. */
    @Test
    public void aLoanWithoutRepaymentsShowsNone() {
        JsonObject loan = new JsonObject();
        loan.addProperty("uid", "10001");
        loan.addProperty("lid", "9002");
        loan.addProperty("title", "新借款");
        // A second borrowing, 9002, with no repayment rows in the seed.
        StubServer.state().getAsJsonArray("borrowings").add(loan);
        HuanKuanWuYuQiAc repay = start(HuanKuanWuYuQiAc.class, null);
        ListView lv = repay.findViewById(R.id.listview);
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 6);
        click(repay, R.id.repayment_name_text);
        // Item 0 of the loan picker is the new loan, so the six rows of the loan shown before must
        // give way to none.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        await(() -> "新借款".equals(text(repay, R.id.repayment_name_text)) && lv.getAdapter().getCount() == 0);
    }
}
