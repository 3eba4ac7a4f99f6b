/*
 * Drives the app from its welcome screen into the tab host and checks each tab against the stub
 * server's seed data. Every test reaches the host through launch(), which requires the welcome
 * activity to finish itself and then follows the activity it started, and it reads embedded tab
 * activities by their tag through tab(). Server answers are shaped by editing StubServer.state()
 * before a launch, so the version check sees the changed values, and storing a uid before a launch
 * makes that run act as a logged-in user.
 */
package com.obtelio.bkclient.tabmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.account.AccountCenterAc;
import com.obtelio.bkclient.tabmain.login.LoginActivity;
import com.obtelio.bkclient.tabmain.more.MoreActivity;
import com.obtelio.bkclient.tabmain.selmenex.FirstMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StubServer;

public class ShellTest extends AppTest {

    TabHostMain launch() {
        WelComeAc welcome = start(WelComeAc.class, null);
        // The welcome screen must have finished itself on handing over; if it stays open the test
        // fails here, before following.
        assertTrue(welcome.isFinishing());
        return follow(welcome, TabHostMain.class);
    }

    static Activity tab(TabHostMain main, String tag) {
        // LocalActivityManager returns null for a tag whose activity has not been started yet,
        // which is why the home tab is checked with assertNotNull before use.
        return main.getLocalActivityManager().getActivity(tag);
    }

    @Test
    public void startLandsOnTheHomeTabFilledFromTheServer() {
        TabHostMain main = launch();
        FirstMainActivity home = (FirstMainActivity) tab(main, "fristmain");
        assertNotNull(home);
        // The home data arrives from the server after start, so the test waits for any text before
        // asserting the exact values.
        await(() -> text(home, R.id.tv_jcyd).length() > 0);
        assertEquals("嘉财有道", text(home, R.id.tv_jcyd));
        assertEquals("12.0%", text(home, R.id.tv_aprnum));
        await(() -> ((android.support.v4.view.ViewPager) home.findViewById(R.id.vp)).getAdapter() != null);
        assertEquals(3, ((android.support.v4.view.ViewPager) home.findViewById(R.id.vp)).getAdapter().getCount());
        // Under the seed version state no alert is raised at all.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aNewerVersionAsksToUpdateAndAForcedOneClosesOnCancel() {
        JsonObject version = StubServer.state().getAsJsonObject("version");
        version.addProperty("latest", "9.9");
        version.addProperty("status", "1");
        TabHostMain main = launch();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有最新版本，是否进行版本更新", shadowOf(optional).getMessage().toString());
        optional.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the work the button's click posts, so finishing is checked
        // only after the dialog's handler has acted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!main.isFinishing());

        // Without the reset the first dialog would still count as the latest, and the wait below
        // would pass before the forced prompt appears.
        ShadowAlertDialog.reset();
        version.addProperty("status", "0");
        TabHostMain forced = launch();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前版本过低，需更新后才可使用", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(forced.isFinishing());
    }

    @Test
    public void theAccountTabAsksToLogInThenShowsTheOverview() {
        TabHostMain main = launch();
        click(main, R.id.rabt_main_myaccount);
        // Without a stored uid the account tab starts LoginActivity instead of switching, and the
        // host stays on the home tab.
        Intent login = shadowOf((Activity) main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("fristmain", main.getTabHost().getCurrentTabTag());

        Store.setUserUid(RuntimeEnvironment.getApplication(), "10001");
        TabHostMain logged = launch();
        click(logged, R.id.rabt_main_myaccount);
        assertEquals("myaccountmain", logged.getTabHost().getCurrentTabTag());
        AccountCenterAc account = (AccountCenterAc) tab(logged, "myaccountmain");
        await(() -> text(account, R.id.tv_balance).length() > 0);
        assertEquals("12,580.50元", text(account, R.id.tv_balance));
        // the net assets follow from the user's holdings (AccountCenterTest adds them up)
        assertTrue(text(account, R.id.tv_clear_account).matches("[0-9,]+\\.[0-9]{2}"));
    }

    @Test
    public void theMoreTabShowsItsList() {
        TabHostMain main = launch();
        click(main, R.id.rabt_main_more);
        MoreActivity more = (MoreActivity) tab(main, "moremain");
        assertEquals("更多", text(more, R.id.main_title_name));
        assertTrue(more.findViewById(R.id.maintxt_more_yijian).isShown());
        assertTrue(more.findViewById(R.id.maintxt_more_selmenex).isShown());
    }
}
