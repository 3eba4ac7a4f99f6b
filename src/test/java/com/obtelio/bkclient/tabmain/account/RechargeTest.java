/*
 * Checks the recharge flow from the amount screen to payment confirmation against the stub server.
 * The seeded user is kept in user, so a test can edit its fields before a screen opens and read
 * them afterwards. open waits until the balance text is filled, which shows the server's reply has
 * arrived. One test follows a recharge of 500 to the payment step, where payment cannot finish.
 * The other runs the input checks through a table of cases in the order the screen applies them.
 */
package com.obtelio.bkclient.tabmain.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static com.obtelio.bkclient.tabmain.account.BankCardTest.ID;
import static com.obtelio.bkclient.tabmain.account.BankCardTest.set;
import static com.obtelio.bkclient.tabmain.account.WithdrawTest.toast;

import android.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obtelio.bkclient.tabmain.AppTest;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.account.recharge.RechargeAc;
import com.obtelio.bkclient.tabmain.account.recharge.RechargeConfirmAc;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StubServer;

public class RechargeTest extends AppTest {

    /**
     * The seeded user's live object in server state. Edits made before open change what the server
     * reports.
     */
    JsonObject user;

    @Before
    public void logIn() {
        user = WithdrawTest.seedUser();
    }

    static RechargeAc open() {
        RechargeAc recharge = start(RechargeAc.class, null);
        // An empty balance field means the server has not answered yet.
        await(() -> text(recharge, R.id.tv_amount).length() > 0);
        return recharge;
    }

    @Test
    public void aRechargeReachesThePaymentStepAndStaysUnpaid() {
        RechargeAc recharge = open();
        // The seeded balance, shown with digit grouping, two decimals and the unit.
        assertEquals("12,580.50元", text(recharge, R.id.tv_amount));
        set(recharge, R.id.et_amount, "500");
        click(recharge, R.id.tv_recharge);
        await(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        RechargeConfirmAc confirm = follow(recharge, RechargeConfirmAc.class);
        assertEquals("500.00元", text(confirm, R.id.tv_real_amount));
        // The card number is masked down to its first four and last four digits.
        assertEquals("6222********3445", text(confirm, R.id.tv_banknum));
        click(confirm, R.id.tv_confirm);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("支付未完成（支付插件不可用）！", shadowOf(dialog).getMessage().toString());

        // Confirming recorded exactly one order, left unpaid, and the balance is still the seeded
        // value.
        JsonArray orders = StubServer.state().getAsJsonArray("recharge_orders");
        assertEquals(1, orders.size());
        assertEquals("unpaid", orders.get(0).getAsJsonObject().get("status").getAsString());
        assertEquals("12,580.50", user.get("balance").getAsString());
    }

    @Test
    public void theAmountIsCheckedAndAnUnverifiedUserGivesNameAndIdCardFirst() {
        // Clearing the ID card makes the screen ask for a name and an ID, which adds those checks
        // before the amount checks.
        user.addProperty("identity_card", "");
        RechargeAc recharge = open();
        // Each row holds a name, an ID, an amount and the expected toast. The rows follow the
        // screen's check order, so each case passes every earlier check and fails only at its own;
        // the last row reaches the server's ID check.
        String[][] cases = {{"", "", "", "请输入真实姓名！"}, {"张三", "", "", "身份证不能为空！"},
            {"张三", "1101011990", "", "身份证长度须为18位！"}, {"张三", ID, "", "请输入充值金额！"},
            {"张三", ID, "0.00", "充值金额需大于0！"}, {"张三", ID, "10.123", "请输入两位小数！"},
            {"张三", ID, "123456789", "您输入的金额超出充值金额上限，请重新输入！"},
            {"张三", "110101199003074515", "100", "身份证号码不正确"}};
        for (String[] c : cases) {
            set(recharge, R.id.et_realname, c[0]);
            set(recharge, R.id.et_id, c[1]);
            set(recharge, R.id.et_amount, c[2]);
            click(recharge, R.id.tv_recharge);
            toast(c[3]);
        }
        // No case got as far as the confirm screen.
        assertNull(shadowOf(recharge).peekNextStartedActivity());
        set(recharge, R.id.et_id, ID);
        click(recharge, R.id.tv_recharge);
        await(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        // Passing every check stores the ID on the user in server state.
        assertEquals(ID, user.get("identity_card").getAsString());
    }
}
