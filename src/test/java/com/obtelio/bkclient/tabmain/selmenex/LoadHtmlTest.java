/*
 * Drives the in-app web page screen through Robolectric and checks where its links and script
 * bridges lead. The page is reached either by tapping the first home banner or by starting
 * LoadHtmlAc directly with extras. A link tap is simulated by handing a URL to the page's
 * WebViewClient. The outcome is then read from the next started activity or from the WebView's
 * last loaded URL. The bridges are fetched from the WebView's shadow and called as the page's
 * script would call them.
 */
package com.obtelio.bkclient.tabmain.selmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.obtelio.bkclient.controller.business.H5ForNative;
import com.obtelio.bkclient.controller.business.LoginForNative;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.AppTest;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.TabHostMain;
import com.obtelio.bkclient.tabmain.WelComeAc;
import com.obtelio.bkclient.tabmain.account.recharge.RechargeAc;
import com.obtelio.bkclient.tabmain.login.InputPhoneNumAc;
import com.obtelio.bkclient.tabmain.login.LoginActivity;
import com.obtelio.bkclient.tabmain.selmenex.inverst.WantInverstAc;
import com.obtelio.bkclient.tabmain.selmenex.inverst.jiacai.JiacaiTypeListAc;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import server.StubServer;

public class LoadHtmlTest extends AppTest {

    /** The page of the first home banner, as a tap on it opens it. */
    static LoadHtmlAc bannerPage() {
        // Starting at the welcome screen and following its hand-over to the tab host puts the
        // banner on the real home tab, as a user would see it.
        TabHostMain main = follow(start(WelComeAc.class, null), TabHostMain.class);
        // "fristmain" is the id under which the tab host's local activity manager holds the home
        // tab, spelled as the code registers it.
        FirstMainActivity home = (FirstMainActivity) main.getLocalActivityManager().getActivity("fristmain");
        android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) home.findViewById(R.id.vp);
        // The banner pager gets its adapter and pages only after setup has run, so a tap made
        // before this wait would find no child to click.
        await(() -> vp.getAdapter() != null && vp.getChildCount() > 0);
        vp.getChildAt(0).performClick();
        // Running the main looper executes the work the click posted, so the page's start is
        // recorded before follow looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        return follow(home, LoadHtmlAc.class);
    }

    /**
     * Shadow of the page's WebView, through which the tests read its client, its last loaded URL
     * and its script interfaces.
     */
    static ShadowWebView web(LoadHtmlAc page) {
        return shadowOf((WebView) page.findViewById(R.id.wv_load));
    }

    /** A tap on a link in the page; returns the activity it started, if any. */
    static Intent tapLink(LoadHtmlAc page, String url) {
        WebView w = page.findViewById(R.id.wv_load);
        // Every link given here, plain http ones included, must be claimed by the client (true),
        // so the page decides for itself whether to start a screen or load in place.
        assertTrue(web(page).getWebViewClient().shouldOverrideUrlLoading(w, url));
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void aBannerOpensItsPage() {
        assertTrue(web(bannerPage()).getLastLoadedUrl().startsWith("http://www.lender.example/activity/"));
    }

    @Test
    public void selmenexLinksOpenTheScreensTheCodeNamesAndOtherLinksLoadInPlace() {
        Intent loggedOut = new Intent().putExtra("isDefault", false).putExtra("web_view_url", "http://www.lender.example/a.html")
                .putExtra("fp_id", "128").putExtra("cert_identity", "1");
        LoadHtmlAc page = start(LoadHtmlAc.class, loggedOut);
        assertEquals(WantInverstAc.class.getName(), tapLink(page, "selmenex://wantInvers").getComponent().getClassName());
        Intent plans = tapLink(page, "selmenex://jiacaiTypeList");
        assertEquals(JiacaiTypeListAc.class.getName(), plans.getComponent().getClassName());
        assertEquals("128", plans.getStringExtra("fp_pid"));

        // A plain web link starts nothing, so null comes back, and the page loads the link itself
        // in the same WebView.
        assertNull(tapLink(page, "http://www.lender.example/b.html"));
        assertEquals("http://www.lender.example/b.html", web(page).getLastLoadedUrl());

        // With no stored uid, recharge sends the user to the login screen and closes the page,
        // which is why it reports finishing.
        assertEquals(LoginActivity.class.getName(), tapLink(page, "selmenex://recharge").getComponent().getClassName());
        assertTrue(page.isFinishing());

        Store.setUserUid(RuntimeEnvironment.getApplication(), "10001");
        // A fresh page is started after the uid is stored, so this run of recharge sees a
        // signed-in user.
        LoadHtmlAc loggedIn = start(LoadHtmlAc.class, loggedOut);
        assertEquals(RechargeAc.class.getName(), tapLink(loggedIn, "selmenex://recharge").getComponent().getClassName());
        assertFalse(loggedIn.isFinishing());
    }

    @Test
    public void thePageReachesTheAppThroughItsBridges() {
        LoadHtmlAc page = bannerPage();
        assertEquals("1.0", ((H5ForNative) web(page).getJavascriptInterface("H5ForNative")).getAppVersion());
        LoginForNative bridge = (LoginForNative) web(page).getJavascriptInterface("LoginForNative");
        bridge.doLogin();
        assertEquals(InputPhoneNumAc.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        bridge.doRegister();
        Intent register = shadowOf(page).getNextStartedActivity();
        // The default of true makes this check fail unless the register path explicitly puts
        // isUseLastPhone as false; an absent extra would read as true.
        assertFalse(register.getBooleanExtra("isUseLastPhone", true));

        bridge.shareWechatMoments("%E9%82%80%E8%AF%B7%E6%9C%89%E7%A4%BC", "", "http%3A%2F%2Fwww.lender.example%2Finvite",
                URLEncoder.encode(StubServer.base() + "/share/logo.png", StandardCharsets.UTF_8));
        // The share is logged off the main thread, so the test waits for the log entry. Idling
        // then runs the callback that reports the result back to the page.
        await(() -> !ShadowLog.getLogsForTag("ShareSDK").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        String shared = ShadowLog.getLogsForTag("ShareSDK").get(0).msg;
        assertTrue(shared, shared.startsWith("WechatMoments share: title=邀请有礼 ")
                && shared.endsWith(" url=http://www.lender.example/invite image=bitmap"));
        // The share result returns to the page as a javascript: URL loaded into the WebView. Here
        // it is the cancel outcome.
        assertEquals("javascript:shareResult('cancel')", web(page).getLastLoadedUrl());
    }
}
