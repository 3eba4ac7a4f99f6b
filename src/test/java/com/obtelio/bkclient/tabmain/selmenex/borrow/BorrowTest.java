/*
 * Tests the loan application screen against the test server, from the first form through to the
 * borrower-info overview. The static helpers here are shared with the other borrow forms tests.
 * They cover signing in, setting a field, reading the message of the dialog a check shows, running
 * a table of bad-field cases, choosing a row in a list dialog, and walking nested city pickers.
 * Results are checked both on screen and in StubServer.state(), the server's JSON, so a submit is
 * proven to reach the server.
 */
package com.obtelio.bkclient.tabmain.selmenex.borrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.AppTest;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StubServer;

public class BorrowTest extends AppTest {

    /**
     * Both the stored uid and the application's logged flag are set, so the screens see a
     * signed-in session whichever of the two they read.
     */
    static void logIn() {
        Store.setUserUid(RuntimeEnvironment.getApplication(), "10001");
        App.getInstance().setLogged(true);
    }

    static void set(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps the view and reads the message of the dialog that the tap showed (the checks speak through ShowDialog). */
    static String refusal(Activity a, int id) {
        // The dialog already on record is kept so that a stale dialog from an earlier tap is not
        // mistaken for the answer to this tap. assertNotSame fails when the tap showed nothing.
        Dialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(a, id);
        assertNotSame("no dialog", before, ShadowAlertDialog.getLatestAlertDialog());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Each case sets one field, taps the button, sees the check's message and puts the field back. */
    static void refuses(Activity a, int button, Object[][] cases) {
        for (Object[] c : cases) {
            int id = (Integer) c[0];
            // Each field is put back after its case. The cases run in order against an otherwise
            // valid form, so a later case would otherwise trip over an earlier case's bad value.
            String before = text(a, id);
            set(a, id, (String) c[1]);
            assertEquals(c[2], refusal(a, button));
            set(a, id, before);
        }
        // A refused submit or save must leave the screen open.
        assertFalse(a.isFinishing());
    }

    /** Taps row `item` of the list dialog that a tap on the view opened. */
    static void choose(Activity a, int id, int item) {
        click(a, id);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** Taps the view and, in each city picker it opens in turn, row rows[i]; hands the picked place back. */
    static void pick(Activity from, int id, int... rows) {
        click(from, id);
        Intent request = shadowOf(from).getNextStartedActivity();
        // The final picker's result intent is handed back to the starting screen with RESULT_OK,
        // as if the user had come back from the pickers.
        shadowOf(from).receiveResult(request, Activity.RESULT_OK, choose(request, rows, 0));
    }

    @SuppressWarnings("unchecked")
    private static Intent choose(Intent request, int[] rows, int i) {
        Activity picker;
        try {
            // The request intent is passed on, so any extras the caller put in reach the picker.
            picker = start((Class<Activity>) Class.forName(request.getComponent().getClassName()), request);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        ((ListView) picker.findViewById(R.id.lv_city)).performItemClick(null, rows[i], 0);
        Intent next = shadowOf(picker).getNextStartedActivity();
        if (next != null) {
            shadowOf(picker).receiveResult(next, Activity.RESULT_OK, choose(next, rows, i + 1));
        }
        // Every picker in the chain must close itself after a row is chosen, or its result intent
        // would not be final.
        assertTrue(picker.isFinishing());
        return shadowOf(picker).getResultIntent();
    }

    static WantBorrowerAc openForm() {
        WantBorrowerAc want = start(WantBorrowerAc.class, null);
        // The term field showing its 3-month default is taken as the sign that the form has
        // finished setting itself up.
        await(() -> text(want, R.id.tv_month).equals("3个月"));
        return want;
    }

    @Test
    public void aPersonPicksACityAndATermSubmitsAndIsLedToTheBorrowerInfo() {
        logIn();
        WantBorrowerAc want = openForm();
        // a certified user's name, phone, title and birthday come filled in
        assertEquals("张三", text(want, R.id.et_realname));
        assertEquals("13800138000", text(want, R.id.et_phone));
        assertEquals("先生", text(want, R.id.tv_title));
        assertEquals("1990-03-07", text(want, R.id.tv_birth));
        pick(want, R.id.tv_city, 5);
        assertEquals("上海", text(want, R.id.tv_city));
        // Row 2 of the term list gives the 12-month text, saved as did "12".
        choose(want, R.id.tv_month, 2);
        assertEquals("12个月", text(want, R.id.tv_month));
        // Row 1 of the title list is saved as sex "1".
        choose(want, R.id.tv_title, 1);
        set(want, R.id.et_amount, "300000");
        set(want, R.id.et_income, "15000");
        click(want, R.id.tv_commit);
        // The submit goes through the server off the main thread, so the test waits for the next
        // screen to be recorded before following it.
        await(() -> shadowOf(want).peekNextStartedActivity() != null);

        BorrowResultAc result = follow(want, BorrowResultAc.class);
        assertEquals("完善借款信息", text(result, R.id.tv_result));
        JsonArray apps = StubServer.state().getAsJsonArray("loan_applications");
        JsonObject row = apps.get(apps.size() - 1).getAsJsonObject();
        // New application ids are expected to run on from 20000 by count. If the list holds 3 rows
        // after this submit, the new row must carry apply_id "20003".
        String id = String.valueOf(20000 + apps.size());
        String[][] fields = {{"uid", "10001"}, {"apply_id", id}, {"realname", "张三"}, {"sex", "1"},
            {"address_city", "310100"}, {"loan_amount", "300000"}, {"did", "12"}, {"month_income", "15000"},
            {"loan_apply_status", "审核中"}};
        for (String[] f : fields) {
            assertEquals(f[0], f[1], row.get(f[0]).getAsString());
        }
        // Submitting also marks the user as having a loan application under way.
        assertEquals("1", StubServer.state().getAsJsonArray("users").get(0).getAsJsonObject()
                .get("is_applying_loan").getAsString());

        click(result, R.id.tv_result);
        BorrowerInfoAc info = follow(result, BorrowerInfoAc.class);
        // A brand-new application has none of its forms done. The job form reads as unfilled and
        // the other two as not finished.
        await(() -> text(info, R.id.tv_jobinfo).equals("未填写"));
        assertEquals("未完成", text(info, R.id.tv_borrowinfo));
        assertEquals("未完成", text(info, R.id.tv_personalinfo));
        click(info, R.id.ll_job);
        // The job form must be opened for the application just created, identified by the same
        // apply_id.
        assertEquals(id, shadowOf(info).getNextStartedActivity().getStringExtra("apply_id"));
    }

    @Test
    public void theApplicationIsRefusedFieldByFieldBeforeAnythingIsSent() {
        int seeded = StubServer.state().getAsJsonArray("loan_applications").size();
        logIn();
        WantBorrowerAc want = openForm();
        set(want, R.id.et_amount, "50000");
        set(want, R.id.et_income, "15000");
        // The city check comes before the field checks, so it is asserted on its own. A city is
        // then picked so that each table case reaches its own check.
        assertEquals("请选择城市！", refusal(want, R.id.tv_commit));
        pick(want, R.id.tv_city, 0);
        // The amounts 29999 and 300001 sit one outside each end of the accepted 30000 to 300000
        // range. Both ends must give the same range message.
        Object[][] cases = {{R.id.et_realname, "", "请输入真实姓名！"}, {R.id.et_realname, "Zhang", "真实姓名必须为2-15个汉字！"},
            {R.id.et_phone, "", "请输入手机号！"}, {R.id.et_phone, "2380013800", "请输入真实手机号！"},
            {R.id.tv_birth, "", "请选择出生年月日！"}, {R.id.tv_birth, "2999-01-01", "出生年月日不能大于今天！"},
            {R.id.et_amount, "", "请输入借款金额！"}, {R.id.et_amount, "29999", "借款金额需在3万~30万元之间！"},
            {R.id.et_amount, "300001", "借款金额需在3万~30万元之间！"}, {R.id.tv_month, "", "请选择借款期限！"},
            {R.id.et_income, "", "请输入月收入！"}};
        refuses(want, R.id.tv_commit, cases);
        assertEquals(seeded, StubServer.state().getAsJsonArray("loan_applications").size());
        assertNull(shadowOf(want).getNextStartedActivity());
    }

    @Test
    public void loggedOutTheFormAsksForALoginAndTheProductPageLeadsBack() {
        WantBorrowerAc want = start(WantBorrowerAc.class, null);
        // Signed out, the submit button carries the login text, and a tap on it leads to the login
        // screen instead of a submit.
        assertEquals("立即登录", text(want, R.id.tv_commit));
        click(want, R.id.tv_commit);
        follow(want, LoginActivity.class);
        click(want, R.id.ll_salary_loan);
        SalaryLoanAc salary = follow(want, SalaryLoanAc.class);
        click(salary, R.id.btn_apply);
        // Applying from the product page closes it, returning the user to the form underneath.
        assertTrue(salary.isFinishing());
    }
}
