package com.obtelio.bkclient.tabmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obtelio.bkclient.controller.request.BuyRequest;
import com.obtelio.bkclient.tabmain.account.myinvest.creditor.CreditorInfoAc;
import com.obtelio.bkclient.tabmain.account.myinvest.creditor.CreditorTransferAc;
import com.obtelio.bkclient.tabmain.more.MoreMainAc;
import com.obtelio.bkclient.tabmain.recharge.RechargeAc;
import com.obtelio.bkclient.tabmain.recharge.RechargeAddBankCardAc;
import com.obtelio.bkclient.tabmain.recharge.RechargeConfirmAc;
import com.syvotia.store.database.Store;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The later-version twins whose job differs from their old twin's. */
public class LaterTwinTest extends AppTest {

    /** The new more screen clears the app's cache. */
    @Test
    public void theMoreScreenClearsTheCache() throws Exception {
        MoreMainAc more = start(MoreMainAc.class, null);
        File cached = new File(more.getCacheDir(), "banner.png");
        cached.createNewFile();
        click(more, R.id.ll_cache);
        assertFalse(cached.exists());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
    }

    /** A version answered as needing no update ("1") is up to date: no download starts. */
    @Test
    public void aVersionNeedingNoUpdateIsUpToDate() {
        JsonObject version = StubServer.state().getAsJsonObject("version");
        version.addProperty("latest", "9.9");
        version.addProperty("status", "1");
        MoreMainAc more = start(MoreMainAc.class, null);
        await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the version check's waiting dialog
        click(more, R.id.app_version_layout);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    /** A recharge whose order has an agreement but no recharge count is paid by binding the card. */
    @Test
    public void aRechargeWithAnAgreementButNoCountIsPaid() {
        Store.setUserUid(RuntimeEnvironment.getApplication(), "10001");
        BuyRequest order = new BuyRequest();
        order.amount = "500";
        order.feeAmount = "0";
        order.extraInfoA = "1";
        order.extraInfoB = "";
        order.extraInfoC = "";
        Bundle extras = new Bundle();
        extras.putSerializable("paramRechargeconfirm", order);
        RechargeConfirmAc confirm = start(RechargeConfirmAc.class, new Intent().putExtras(extras));
        int orders = StubServer.state().getAsJsonArray("recharge_orders").size();
        click(confirm, R.id.tv_confirm);
        await(() -> StubServer.state().getAsJsonArray("recharge_orders").size() == orders + 1);
    }

    /** A creditor's progress is counted from its repayment plan; it offers its transfer until a transfer is open. */
    @Test
    public void aCreditorOffersItsTransferUntilOneIsOpen() {
        Store.setUserUid(RuntimeEnvironment.getApplication(), "10001");
        CreditorInfoAc info = creditor();
        click(info, R.id.tv_right);
        assertEquals(CreditorTransferAc.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        JsonObject transfer = new JsonObject();
        transfer.addProperty("uid", "10001");
        transfer.addProperty("lid", "2001");
        transfer.addProperty("status", "转让中");
        StubServer.state().getAsJsonArray("creditor_transfers").add(transfer);
        assertEquals(View.GONE, creditor().findViewById(R.id.tv_right).getVisibility());
    }

    /** A new card for the recharge is looked up by its number: an unknown bank is refused, a known one goes back to the recharge. */
    @Test
    public void aNewRechargeCardIsLookedUpByItsNumber() {
        Store.setUserUid(RuntimeEnvironment.getApplication(), "10001");
        RechargeAddBankCardAc add = start(RechargeAddBankCardAc.class, new Intent().putExtra("backAc", RechargeAc.class));
        EditText number = add.findViewById(R.id.et_input_cardnum);
        number.setText("9999001234567890");
        click(add, R.id.tv_confirm);
        await(() -> "暂不支持该银行卡".equals(ShadowToast.getTextOfLatestToast()));
        number.setText("6222021234567890123");
        click(add, R.id.tv_confirm);
        await(() -> shadowOf(add).peekNextStartedActivity() != null);
        Intent back = shadowOf(add).getNextStartedActivity();
        assertEquals(RechargeAc.class.getName(), back.getComponent().getClassName());
        assertEquals("工商银行", back.getStringExtra("bank_name"));
        assertEquals("****0123", back.getStringExtra("bank_num"));
        assertEquals("6222021234567890123", back.getStringExtra("bank_fullnum"));
    }

    static CreditorInfoAc creditor() {
        CreditorInfoAc info = start(CreditorInfoAc.class, new Intent().putExtra("", "2001"));
        await(() -> "2/4".equals(text(info, R.id.tv_progress)));
        return info;
    }
}
