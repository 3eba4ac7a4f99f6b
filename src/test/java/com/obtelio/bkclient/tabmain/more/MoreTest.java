/*
 * Tests the more tab against the stub server: each entry's screen, the hotline dial, the version
 * check, feedback submission and the invite share. It also covers a share answer with a bad
 * signature, served by a local HTTP server. The helpers open the tab through the welcome screen
 * and tab host, optionally as the seed user. They also wait for alert dialogs and press their
 * buttons, idling the main looper so the result is visible. Several tests change the stub server's
 * state to steer the app's answers.
 */
package com.obtelio.bkclient.tabmain.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.AppTest;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.TabHostMain;
import com.obtelio.bkclient.tabmain.WelComeAc;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

public class MoreTest extends AppTest {

    /** The more tab, as the tab bar opens it; logged in as the seed user when asked. */
    static MoreActivity more(boolean loggedIn) {
        // The uid and the logged flag are set before the welcome screen starts, so the tabs see a
        // logged-in user.
        if (loggedIn) {
            Store.setUserUid(RuntimeEnvironment.getApplication(), "10001");
            App.getInstance().setLogged(true);
        }
        TabHostMain main = follow(start(WelComeAc.class, null), TabHostMain.class);
        click(main, R.id.rabt_main_more);
        // The tab's activity is looked up in the tab host's local activity manager under the
        // "moremain" tag.
        return (MoreActivity) main.getLocalActivityManager().getActivity("moremain");
    }

    /**
     * Unlike LoginTest.tap, this does not wait; it is for screens that start directly from the
     * click.
     */
    static <T extends Activity> T tap(Activity from, int id, Class<T> cls) {
        click(from, id);
        return follow(from, cls);
    }

    static AlertDialog dialog() {
        // A dialog may appear only after a server reply, so this polls until one exists.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(AlertDialog d, int which) {
        d.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void everyEntryOpensItsScreenAndTheHotlineDials() {
        MoreActivity more = more(false);
        // The platform URL arrives from the server and is saved. Waiting until it is stored lets
        // the intro screen load it.
        await(() -> !Store.gets(more, "platform_url", "").isEmpty());
        PlatformIntroduceAc platform = tap(more, R.id.maintxt_more_pingtai, PlatformIntroduceAc.class);
        assertEquals("http://www.lender.example/platform.html",
                shadowOf((WebView) platform.findViewById(R.id.webView)).getLastLoadedUrl());
        AboutSelmeNex about = tap(more, R.id.maintxt_more_selmenex, AboutSelmeNex.class);
        assertEquals("版本号 1.0", text(about, R.id.version));
        assertEquals("意见反馈", text(tap(more, R.id.maintxt_more_yijian, SuggestActvity.class), R.id.main_title_name));

        click(more, R.id.ly_take_tele);
        // Confirming the hotline dialog starts an ACTION_CALL intent with a tel: URI.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        Intent call = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void theVersionCheckSaysUpToDateOrOffersTheNewerVersion() {
        AboutSelmeNex about = start(AboutSelmeNex.class, null);
        click(about, R.id.tv_abountniwodai);
        await(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // An up-to-date answer shows only a toast and no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Raising the stub's latest version to 9.9 makes the next check offer an update in a
        // dialog.
        StubServer.state().getAsJsonObject("version").addProperty("latest", "9.9");
        click(about, R.id.tv_abountniwodai);
        assertEquals("有最新版本，是否进行版本更新", shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void feedbackIsKeptByTheServerAndAnEmptyOneIsNotSent() {
        SuggestActvity suggest = tap(more(true), R.id.maintxt_more_yijian, SuggestActvity.class);
        JsonArray kept = StubServer.state().getAsJsonArray("feedback");
        click(suggest, R.id.more_bt_submint);
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, kept.size());

        ((android.widget.EditText) suggest.findViewById(R.id.more_ed_suggest)).setText("  希望增加夜间模式 ");
        // The entered text has spaces on both sides; the server's row holds it trimmed and tagged
        // with the logged-in uid.
        click(suggest, R.id.more_bt_submint);
        AlertDialog thanks = dialog();
        assertEquals("感谢您提交宝贵的意见,我们会第一时间进行处理!", shadowOf(thanks).getMessage().toString());
        JsonObject row = kept.get(0).getAsJsonObject();
        assertEquals("希望增加夜间模式", row.get("opinion").getAsString());
        assertEquals("10001", row.get("uid").getAsString());
        // Pressing the thanks dialog's positive button closes the feedback screen.
        press(thanks, DialogInterface.BUTTON_POSITIVE);
        assertTrue(suggest.isFinishing());
    }

    @Test
    public void inviteSharesTheServersShareText() {
        MoreActivity more = more(true);
        click(more, R.id.maintxt_more_haoyou);
        AlertDialog share = dialog();
        assertEquals("示例平台", shadowOf(share).getTitle().toString());
        assertEquals("我在示例平台理财，邀请你一起来http://www.lender.example/invite?uid=10001",
                shadowOf(share).getMessage().toString());
        press(share, DialogInterface.BUTTON_POSITIVE);
        // The share is checked through its ShareSDK log entry, whose message also serves as the
        // assertion's failure text.
        String logged = ShadowLog.getLogsForTag("ShareSDK").get(0).msg;
        assertTrue(logged, logged.contains("text=我在示例平台理财，邀请你一起来http://www.lender.example/invite?uid=10001"));
    }

    @Test
    public void aShareAnswerWhoseSignDoesNotMatchIsRefused() throws Exception {
        MoreActivity more = more(true);
        // Port 0 lets the system choose a free loopback port, which is read back below to build
        // the server property.
        HttpServer foreign = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        foreign.createContext("/", ex -> {
            // the server's own answer, with the text changed after it was signed
            byte[] body = ("{\"code\":\"100\",\"message\":\"成功\",\"result\":{\"title\":\"示例平台\",\"content\":\"别处的文字\","
                    + "\"recommend_url\":\"http://www.lender.example/invite?uid=10001\",\"share_image_url\":\"\"},"
                    + "\"sign\":\"" + StubServer.md5("100我在示例平台理财，邀请你一起来http://www.lender.example/invite?uid=10001"
                    + "示例平台YOUR_RESPONSE_SIGN_SALT") + "\"}").getBytes(StandardCharsets.UTF_8);
            // The sign covers the code, the original invitation text with its link, the title and
            // the salt. It therefore no longer fits the replaced content.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        foreign.start();
        try {
            // The property is set before the click so the share request is answered by this
            // server. The app must refuse the answer with a toast and show no dialog.
            System.setProperty("app.server", "http://127.0.0.1:" + foreign.getAddress().getPort());
            click(more, R.id.maintxt_more_haoyou);
            await(() -> "非法请求！".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            // Stopped in finally with no delay, so the port is released even when an assertion
            // fails.
            foreign.stop(0);
        }
    }
}
