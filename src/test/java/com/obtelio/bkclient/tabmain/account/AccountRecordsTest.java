package com.obtelio.bkclient.tabmain.account;

import static com.obtelio.bkclient.tabmain.account.AccountCenterTest.count;
import static com.obtelio.bkclient.tabmain.account.AccountCenterTest.dialog;
import static com.obtelio.bkclient.tabmain.account.AccountCenterTest.post;
import static com.obtelio.bkclient.tabmain.account.AccountCenterTest.press;
import static com.obtelio.bkclient.tabmain.account.AccountCenterTest.enter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.AppTest;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.account.ticket.MyTicketExperienceCardActivity;
import com.obtelio.bkclient.tabmain.selmenex.inverst.jiacai.AccountJiaCaiDetailAc;
import com.obtelio.bkclient.utils.push.MyMessageActivity;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

/** The account centre's records: payments received, JiaCai plans, messages, tickets. */
public class AccountRecordsTest extends AppTest {

    @Before
    public void logIn() {
        Store.setUserUid(RuntimeEnvironment.getApplication(), "10001");
    }

    static JsonObject investment(String lid, String amount, String rate, String cycle, String type, LocalDate day) {
        JsonObject o = new JsonObject();
        for (String[] kv : new String[][] {{"uid", "10001"}, {"lid", lid}, {"title", "项目" + lid}, {"amount", amount},
                {"rate", rate}, {"project_type", ""}, {"state", "0"}, {"cycle", cycle}, {"cycle_type", type},
                {"invest_date", day.toString()}}) {
            o.addProperty(kv[0], kv[1]);
        }
        return o;
    }

    @Test
    public void paymentsOfAMonthAreReceivedOnceTheirDayHasPassed() {
        LocalDate today = LocalDate.now(), end = today.withDayOfMonth(today.lengthOfMonth());
        int days = (int) java.time.temporal.ChronoUnit.DAYS.between(today.minusDays(5), end);
        JsonArray inv = new JsonArray();
        // a month's loan that paid back on the first of last month; a loan in days (interest = days) due at this month's end
        inv.add(investment("1", "1200.00", "12", "1", "0", today.withDayOfMonth(1).minusMonths(2)));
        inv.add(investment("2", "3650.00", "10", String.valueOf(days), "1", today.minusDays(5)));
        StubServer.state().add("investments", inv);

        ReceivedPaymentsActivity plan = start(ReceivedPaymentsActivity.class, null);
        await(() -> "本月待收 2笔".equals(text(plan, R.id.tv_fact_show)));
        assertEquals(String.format("￥%,.2f", 3650.0 + days), text(plan, R.id.tv_currentmoth_allrevicemoney));
        assertEquals("本月已收 0笔", text(plan, R.id.tv_should_show));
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
        shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).clickOnItem(1);
        await(() -> "收益提取".equals(text(plan, R.id.tv_investment_type)));
        assertEquals(2, count("jiacai_joins", "income_set", "2"));

        click(plan, R.id.tv_exit);
        press(dialog("您持有的嘉财有道第126期还未到合约期，现在退出将收取2.0%的手续费，预计退出后的回收总额为8,005.13元。\n确定要退出吗？"));
        await(() -> "退出中".equals(text(plan, R.id.tv_state)));
        assertEquals(View.GONE, plan.findViewById(R.id.tv_exit).getVisibility());
        assertEquals(2, count("jiacai_joins", "status", "1"));
        assertTrue(post("fpQuit", "uid=10001&fp_id=126").contains("该计划已申请退出"));
    }

    @Test
    public void thePlanListIsBackOnTheHeldPlansWhenAPlanCloses() {
        ActivityController<AccountJiaCaiAc> c = Robolectric.buildActivity(AccountJiaCaiAc.class).setup();
        ListView lv = AccountCenterTest.list(c.get(), R.id.lv_records);
        await(() -> lv.getAdapter().getCount() == 2);
        click(c.get(), R.id.tv_jiacaiexiting);
        await(() -> lv.getAdapter().getCount() == 1);
        c.pause().stop().restart().start().resume();
        await(() -> lv.getAdapter().getCount() == 2);
        shadowOf(lv).performItemClick(1);
        assertEquals("126", shadowOf(c.get()).getNextStartedActivity().getStringExtra("fp_id"));
    }

    @Test
    public void aMessageReadIsMarkedAndPagesEndWithoutAResult() throws Exception {
        MyMessageActivity messages = start(MyMessageActivity.class, null);
        ListView lv = (ListView) messages.findViewById(R.id.lv_account_mymessage);
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 20);
        assertEquals(5, count("messages", "read_flg", "0"));
        shadowOf(lv).performItemClick(0);
        await(() -> count("messages", "read_flg", "0") == 4);
        assertTrue(post("messagelist", "uid=10001&count=2").contains("\"result\":[{"));
        assertFalse(post("messagelist", "uid=10001&count=3").contains("result"));
    }

    @Test
    public void anExperienceCardActivatesOnce() {
        MyTicketExperienceCardActivity card = start(MyTicketExperienceCardActivity.class, null);
        int field = R.id.ed_gifexperiencecard_eds, button = R.id.bt_gifexperiencecard_jihuo;
        enter(card, field, "TY2026121600000", button, "请输入16位体验卡!");
        enter(card, field, "TY20261216000001", button, "激活成功");
        enter(card, field, "TY20261216000001", button, "该体验卡已被激活");
    }
}
