/*
 * Checks, under Robolectric with the local server that AppTest starts, how the app reacts to input
 * sent the way the system sends it. An opened push notification starts a page chosen from its JSON
 * extra and the login state, a connectivity broadcast reaches exactly one registered receiver, and
 * FloatingViewService shows a loaded image over an activity, opens its link when clicked and
 * removes it on hide. Each broadcast is followed by idling the main looper so the receivers have
 * run before the assertions.
 */
package com.obtelio.bkclient.component.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.AppTest;
import com.obtelio.bkclient.tabmain.TabHostMain;
import com.obtelio.bkclient.tabmain.WelComeAc;
import com.obtelio.bkclient.tabmain.selmenex.LoadHtmlAc;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pl.droidsonroids.gif.GifImageView;

/** The receivers and the service, each sent its intent as the system sends it. */
public class ReceiversTest extends AppTest {

    /**
     * The application instance that the receivers, the service and Store all see in each test.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /** Sends an opened-notification broadcast with that extra and returns the activity it started. */
    Intent openNotification(String extra) {
        // setPackage limits delivery to receivers inside this app's package.
        Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName());
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        app.sendBroadcast(intent);
        // sendBroadcast only queues the intent; idling the main looper runs onReceive, so the
        // started activity is recorded before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // started activity or null.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void anOpenedNotificationWithAnActionOpensItsPage() {
        Intent started = openNotification("{\"action\":\"http://www.lender.example/act\"}");
        assertEquals(LoadHtmlAc.class.getName(), started.getComponent().getClassName());
        assertEquals("http://www.lender.example/act", started.getStringExtra("web_view_url"));
    }

    @Test
    public void anOpenedNotificationOpensTheWelcomeOrTheTabsByLogin() {
        // With no stored uid the welcome screen opens; once a uid is stored, even an empty extra
        // opens the tab screen, so the choice here depends on Store and not on the payload.
        assertEquals(WelComeAc.class.getName(), openNotification("{}").getComponent().getClassName());
        Store.setUserUid(app, "10001");
        assertEquals(TabHostMain.class.getName(), openNotification("").getComponent().getClassName());
    }

    @Test
    public void aConnectivityChangeIsHandledByTheNetworkReceiver() {
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // Exactly one receiver must be registered for the action; the send that follows only
        // checks that handling it does not throw.
        assertEquals(1, shadowOf(app).getReceiversForIntent(intent).size());
        app.sendBroadcast(intent);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void theFloatingImageShowsOverThePageOpensItsLinkAndHides() throws Exception {
        java.io.File png = java.io.File.createTempFile("float", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        android.app.Activity main = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The service reads this static field to know which window to attach to, so it is set
        // before the service is created.
        FloatingViewService.activity = main;
        FloatingViewService service = Robolectric.setupService(FloatingViewService.class);
        service.onStartCommand(new Intent(FloatingViewService.showAction)
                .putExtra("imageUrlStr", "file://" + png.getAbsolutePath())
                .putExtra("clickActionStr", "http://www.lender.example/float"), 0, 1);
        // The image loads asynchronously, so await idles the looper until isShowing turns true.
        await(() -> FloatingViewService.isShowing);
        GifImageView view = service.gifView;
        assertTrue(view.getParent() == main.getWindow().getDecorView());
        assertNotNull(view.getDrawable());

        view.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals("http://www.lender.example/float", page.getStringExtra("web_view_url"));

        FloatingViewService.hide(main);
        assertFalse(FloatingViewService.isShowing);
        // hide only sends an intent to the service; passing that intent back into onStartCommand
        // performs the removal, after which the view has no parent.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        assertNull(view.getParent());
    }
}
