package com.obtelio.bkclient.tabmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.obtelio.bkclient.tabmain.account.myinvest.creditor.CreditorInfoAc;
import com.obtelio.bkclient.tabmain.account.myinvest.creditor.CreditorTransferAc;
import com.obtelio.bkclient.tabmain.more.MoreMainAc;
import com.syvotia.store.database.Store;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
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
        StubServer.state().getAsJsonArray("transfers").add(transfer);
        assertEquals(View.GONE, creditor().findViewById(R.id.tv_right).getVisibility());
    }

    static CreditorInfoAc creditor() {
        CreditorInfoAc info = start(CreditorInfoAc.class, new Intent().putExtra("", "2001"));
        await(() -> "2/4".equals(text(info, R.id.tv_progress)));
        return info;
    }
}
