/*
 * Checks the user-name-and-password login against the stub server. A good login stores the user's
 * id, hashed password, phone and name and returns to the tabs, bad input is refused with a toast,
 * and the screen that follows depends on the gesture flags in shared preferences. The static
 * helpers open the login from the tab bar, fill and submit the form, wait for toasts or started
 * activities, and read issued codes from the stub server's state; the other login and registration
 * tests reuse them.
 */
package com.obtelio.bkclient.tabmain.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.AppTest;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.TabHostMain;
import com.obtelio.bkclient.tabmain.WelComeAc;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

public class LoginTest extends AppTest {

    final Context app = RuntimeEnvironment.getApplication();

    static TabHostMain launch() {
        return follow(start(WelComeAc.class, null), TabHostMain.class);
    }

    /** The login screen as the account tab opens it for a logged-out user. */
    static LoginActivity openLogin(TabHostMain main) {
        return tap(main, R.id.rabt_main_myaccount, LoginActivity.class);
    }

    /** Clicks the view and follows the activity the click (or the server's reply to it) started. */
    static <T extends Activity> T tap(Activity from, int id, Class<T> cls) {
        click(from, id);
        // The next activity may start only after the server replies, so this polls until an intent
        // is queued. Peeking leaves that intent queued for follow to pick up.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, cls);
    }

    static void logIn(LoginActivity login, String name, String password) {
        set(login, R.id.user_mame, name);
        set(login, R.id.user_password, password);
        click(login, R.id.login);
    }

    static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void toast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The code the server sent to this phone. */
    static String code(String phone) {
        // Reads the stub server's "codes" object, keyed by phone number. If no code was issued for
        // that phone, get returns null and getAsString throws.
        return StubServer.state().getAsJsonObject("codes").get(phone).getAsString();
    }

    static SharedPreferences gesture() {
        return App.getInstance().getShareUnlockGest();
    }

    @Test
    public void aGoodLoginKeepsTheUserAndGoesBackToTheTabs() {
        // With both gesture flags already present, the login finishes without starting any
        // activity, as the null check below shows.
        gesture().edit().putString("onenum", "onenum").putString("creategesture", "creategesture").commit();
        TabHostMain main = launch();
        LoginActivity login = openLogin(main);
        logIn(login, "demo", "abc12345");
        await(login::isFinishing);
        assertEquals("10001", Store.getUserUid(app));
        // The stored password is the stub server's md5 of the plain text, not the text itself.
        assertEquals(StubServer.md5("abc12345"), Store.getUserPassword(app));
        assertEquals("13800138000", Store.getUserPhone(app));
        assertEquals("demo", Store.getUserName(app));
        assertTrue(App.getInstance().getLogged());
        assertNull(shadowOf(login).getNextStartedActivity());
        // the code goes back to the home tab; the account tab now opens without asking
        assertEquals("fristmain", main.getTabHost().getCurrentTabTag());
        click(main, R.id.rabt_main_myaccount);
        assertEquals("myaccountmain", main.getTabHost().getCurrentTabTag());
    }

    @Test
    public void emptyFieldsAShortAndAWrongPasswordKeepTheUserOut() {
        LoginActivity login = openLogin(launch());
        // Each row holds a user name, a password and the expected toast. The rows cover an empty
        // name, an empty password, a five-character password, and a wrong password that only the
        // server can reject. The same form is reused, so each row overwrites both fields.
        String[][] cases = {{"", "abc12345", "请输入用户名!"}, {"demo", "", "请输入密码!"},
            {"demo", "abc12", "密码不能少于6位!"}, {"demo", "abc12399", "用户名或密码错误"}};
        for (String[] c : cases) {
            logIn(login, c[0], c[1]);
            toast(c[2]);
        }
        assertFalse(login.isFinishing());
        // A refused login leaves the stored uid as the empty string.
        assertEquals("", Store.getUserUid(app));
        assertFalse(App.getInstance().getLogged());
    }

    @Test
    public void whatFollowsALoginDependsOnTheGestureFlags() {
        LoginActivity first = openLogin(launch());
        logIn(first, "demo", "abc12345");
        await(first::isFinishing);
        // With no flags set, a login opens the pattern screen in create mode and sets both flags.
        assertEquals(LockPatternAc.ACTION_CREATE_PATTERN, shadowOf(first).getNextStartedActivity().getAction());
        assertTrue(gesture().contains("onenum") && gesture().contains("creategesture"));

        // With fget0 and fget present, the login goes to TabHostMain instead and removes both
        // flags.
        gesture().edit().putString("fget0", "fget0").putString("fget", "fget").commit();
        LoginActivity forgot = start(LoginActivity.class, null);
        logIn(forgot, "demo", "abc12345");
        await(forgot::isFinishing);
        assertEquals(TabHostMain.class.getName(), shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());
        assertFalse(gesture().contains("fget0") || gesture().contains("fget"));
    }
}
