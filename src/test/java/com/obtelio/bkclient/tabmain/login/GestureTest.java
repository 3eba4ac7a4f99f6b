/*
 * Drives the gesture-lock screens end to end under Robolectric: drawing a pattern through
 * synthetic touch events, creating it after a login, changing it behind a password check,
 * unlocking after a screen-off broadcast, and logging out after the pattern is forgotten or failed
 * five times. The static helpers set up state (the user id, a stored pattern digest and the
 * gesture flags in shared preferences) and follow the app from activity to activity. The tests
 * then check the prompt text, toasts, the stored digest and whether each screen finishes. Helpers
 * that dispatch events idle the main looper so the app's reactions run before the next assertion.
 */
package com.obtelio.bkclient.tabmain.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.tabmain.AppTest;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.TabHostMain;
import com.obtelio.bkclient.tabmain.WelComeAc;
import com.obtelio.bkclient.tabmain.account.setting.AccountInfoAc;
import com.obtelio.bkclient.tabmain.account.setting.ValidateUserAc;
import com.syvotia.store.database.Store;
import com.syvotia.util.EncryptUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GestureTest extends AppTest {

    /** A finger drawn through the cells (1-9, row by row) of the pattern view: down, a move per cell, up. */
    static void draw(Activity a, String cells) {
        View v = a.findViewById(R.id.lock_view);
        // Each cell of the 3x3 grid is a third of the view's width and height. x and y are
        // declared outside the loop so the final ACTION_UP lands on the last cell drawn.
        float w = v.getWidth() / 3f, h = v.getHeight() / 3f, x = 0, y = 0;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length(); i++) {
            int c = cells.charAt(i) - '1';
            // A cell digit maps to a zero-based index c, with column c % 3 and row c / 3, touched
            // at the cell's centre. For '6', c = 5, column 2 and row 1, so x = 2.5w and y = 1.5h.
            x = (c % 3 + 0.5f) * w;
            y = (c / 3 + 0.5f) * h;
            // Every event shares the down time t, and events are spaced 20 ms apart. "12369"
            // yields one ACTION_DOWN, four moves and then the up below.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + cells.length() * 20, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the main-looper work queued by the touch handling, such as prompt updates or a
        // started activity, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String message(Activity a) {
        return text(a, R.id.tv_expression);
    }

    /**
     * The tests compare this with EncryptUtil.digest of the cells, so the digest is kept rather
     * than the cell string. An empty array means no pattern was saved.
     */
    static char[] stored() {
        return Store.getPattern(RuntimeEnvironment.getApplication());
    }

    /**
     * The tests check these flags only by whether a key is present ("onenum", "creategesture");
     * each is stored with its own name as its value.
     */
    static SharedPreferences flags() {
        return App.getInstance().getShareUnlockGest();
    }

    static TabHostMain launch() {
        return follow(start(WelComeAc.class, null), TabHostMain.class);
    }

    /** Logged in as demo with the gesture 12369, as after a login that created it. */
    static TabHostMain loggedInWithGesture() {
        // The user id goes through the datebase Store while the pattern goes through the syvotia
        // Store. Both must be set before launch so the app starts logged in with a gesture.
        com.obtelio.bkclient.datebase.Store.setUserUid(RuntimeEnvironment.getApplication(), "10001");
        Store.savePattern(RuntimeEnvironment.getApplication(), "12369");
        // commit() writes synchronously, so the flags are in place before the welcome screen
        // starts.
        flags().edit().putString("onenum", "onenum").putString("creategesture", "creategesture").commit();
        return launch();
    }

    /**
     * The screen turns off: the system hands the broadcast to TabHostMain's receiver with the activity that
     * registered it as the context (Robolectric's own delivery passes the activity's base context instead).
     */
    static LockPatternAc screenOff(TabHostMain main) {
        Intent off = new Intent(Intent.ACTION_SCREEN_OFF);
        // Delivers the intent by hand to every receiver registered on the application that matches
        // ACTION_SCREEN_OFF.
        for (BroadcastReceiver r : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(off)) {
            r.onReceive(main, off);
        }
        shadowOf(Looper.getMainLooper()).idle();
        LockPatternAc lock = follow(main, LockPatternAc.class);
        assertEquals(LockPatternAc.ACTION_COMPARE_PATTERN, lock.getIntent().getAction());
        return lock;
    }

    static LockPatternAc create(int type) {
        // Opens the pattern screen directly in create mode. The create type is passed through as
        // given; the tests use 1 and 3.
        return start(LockPatternAc.class, new Intent(LockPatternAc.ACTION_CREATE_PATTERN, null,
                RuntimeEnvironment.getApplication(), LockPatternAc.class).putExtra(LockPatternAc.EXTRA_CREATE_TYPE, type));
    }

    /**
     * Depth-first search of the view tree, in child order, for the first Button whose text equals
     * the given text; returns null when none matches.
     */
    static Button button(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
            return (Button) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = button(((ViewGroup) v).getChildAt(i), text);
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    @Test
    public void loginCreatesTheGestureAndTheSettingsChangeItAfterThePasswordCheck() {
        // A login with no gesture flags set leads to the create screen, where the same pattern
        // drawn twice is saved as its digest. Later, the account settings reach the change screen
        // only after ValidateUserAc accepts the password.
        TabHostMain main = launch();
        click(main, R.id.rabt_main_myaccount);
        LoginActivity login = follow(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.user_mame)).setText("demo");
        ((EditText) login.findViewById(R.id.user_password)).setText("abc12345");
        click(login, R.id.login);
        await(login::isFinishing);
        LockPatternAc create = follow(login, LockPatternAc.class);
        assertTrue(flags().contains("creategesture"));
        assertEquals("为了您的账户安全，请设置手势密码图案", message(create));
        draw(create, "12369");
        assertEquals("请确认您的手势密码", message(create));
        draw(create, "12369");
        assertTrue(create.isFinishing());
        assertArrayEquals(EncryptUtil.digest("12369").toCharArray(), stored());

        TabHostMain home = follow(create, TabHostMain.class);
        click(home, R.id.rabt_main_myaccount);
        Activity account = home.getLocalActivityManager().getActivity("myaccountmain");
        click(account, R.id.ll_info);
        click(follow(account, AccountInfoAc.class), R.id.tv_gesture_pwd);
        ValidateUserAc validate = follow(account, ValidateUserAc.class);
        ((EditText) validate.findViewById(R.id.et_password)).setText("wrong123");
        click(validate, R.id.tv_validate);
        // The server rejects the wrong password asynchronously, so the test waits for the toast
        // before checking that ValidateUserAc stayed open.
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(validate.isFinishing());
        ((EditText) validate.findViewById(R.id.et_password)).setText("abc12345");
        click(validate, R.id.tv_validate);
        await(validate::isFinishing);
        LockPatternAc change = follow(validate, LockPatternAc.class);
        assertEquals("修改手势密码", change.getTitle().toString());
        // "7415" has exactly four cells, the fewest the screen accepts.
        draw(change, "7415");
        assertEquals("确认手势密码", change.getTitle().toString());
        draw(change, "7415");
        assertEquals("手势密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
        assertArrayEquals(EncryptUtil.digest("7415").toCharArray(), stored());
    }

    @Test
    public void theScreenOffLockOpensWithTheRightPatternAndForgettingItLogsOut() {
        TabHostMain main = loggedInWithGesture();
        LockPatternAc lock = screenOff(main);
        assertEquals("请输入手势密码", message(lock));
        // "12368" differs from the stored 12369 only in its last cell; that is enough to count as
        // a wrong attempt, leaving four more.
        draw(lock, "12368");
        assertEquals("密码错误，还可以再输入4次", message(lock));
        assertFalse(lock.isFinishing());
        draw(lock, "12369");
        assertTrue(lock.isFinishing());

        // A second screen-off opens a new lock screen over the same tab host. Confirming the
        // forgot dialog logs out and clears the creategesture flag before the phone-number screen
        // opens.
        LockPatternAc again = screenOff(main);
        click(again, R.id.tv_forgot_pwd);
        Dialog dialog = ShadowDialog.getLatestDialog();
        button(dialog.getWindow().getDecorView(), "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Store.isLogined());
        assertFalse(flags().contains("creategesture"));
        InputPhoneNumAc phone = follow(again, InputPhoneNumAc.class);
        ((EditText) phone.findViewById(R.id.et_phone_num)).setText("13800138000");
        click(phone, R.id.btn_next);
        // The login screen starts only after the server answers for the number, so the test waits
        // for a started intent before following it.
        await(() -> shadowOf(phone).peekNextStartedActivity() != null);
        assertEquals("13800138000", follow(phone, LoginActivity.class).getIntent().getStringExtra("EXTRA_PHONE_NUM"));
    }

    @Test
    public void theTitleBarBackDoesNotSkipTheLockButLeavesTheChangeScreen() {
        LockPatternAc lock = screenOff(loggedInWithGesture());
        click(lock, R.id.cancle);
        assertFalse(lock.isFinishing());
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());

        LockPatternAc change = create(3);
        click(change, R.id.cancle);
        assertTrue(change.isFinishing());
    }

    @Test
    public void aPatternNeedsFourPointsAndTheSameSecondDrawing() {
        LockPatternAc create = create(1);
        // "123" touches three cells and is refused. "1235" then becomes the first drawing, so
        // "1236" is a mismatch that returns to the first stage, as the confirm prompt after the
        // next "1236" shows.
        draw(create, "123");
        assertEquals("请链接至少4个点", message(create));
        draw(create, "1235");
        assertEquals("请确认您的手势密码", message(create));
        draw(create, "1236");
        assertEquals("您两次绘制的密码不一致，请重新绘制", message(create));
        assertFalse(create.isFinishing());
        assertEquals(0, stored().length);
        draw(create, "1236");
        assertEquals("请确认您的手势密码", message(create));
        draw(create, "1236");
        assertArrayEquals(EncryptUtil.digest("1236").toCharArray(), stored());
    }

    @Test
    public void theFifthWrongPatternLogsOutAndShortOnesDoNotCount() {
        LockPatternAc lock = screenOff(loggedInWithGesture());
        // A two-cell drawing gets the minimum-points prompt and costs no attempt, since the first
        // wrong pattern afterwards still reports 4 left.
        draw(lock, "12");
        assertEquals("请链接至少4个点", message(lock));
        // Four wrong drawings count the remaining attempts down from 4 to 1; the fifth ends the
        // session and opens the phone-number screen.
        for (int left = 4; left >= 1; left--) {
            draw(lock, "9874");
            assertEquals("密码错误，还可以再输入" + left + "次", message(lock));
        }
        draw(lock, "9874");
        assertEquals("您已连续5次错误，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(Store.isLogined());
        follow(lock, InputPhoneNumAc.class);
    }
}
