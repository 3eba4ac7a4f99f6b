/*
 * Tests registration against the stub server: reading the agreement, requesting an SMS code,
 * registering and then logging in with the new account. Before each check the form is refilled
 * with valid values so only one field is wrong at a time. The stub server's code and user lists
 * then show whether anything reached it. The last test follows the code button's countdown and its
 * reset after a server refusal.
 */
package com.obtelio.bkclient.tabmain.login;

import static com.obtelio.bkclient.tabmain.login.LoginTest.code;
import static com.obtelio.bkclient.tabmain.login.LoginTest.set;
import static com.obtelio.bkclient.tabmain.login.LoginTest.tap;
import static com.obtelio.bkclient.tabmain.login.LoginTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.AppTest;
import com.obtelio.bkclient.tabmain.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

public class RegisterTest extends AppTest {

    final Context app = RuntimeEnvironment.getApplication();

    /** A form that passes every check. */
    static void fill(Register_Activity a) {
        set(a, R.id.username, "lender02");
        set(a, R.id.password, "abc12345");
        set(a, R.id.confirm_password, "abc12345");
        set(a, R.id.phone_number, "13900139000");
    }

    @Test
    public void aNewUserReadsTheAgreementRegistersWithTheSmsCodeAndLogsIn() {
        // The registration screen is reached from the login's right-hand title button.
        Register_Activity register = tap(LoginTest.openLogin(LoginTest.launch()), R.id.tv_right, Register_Activity.class);
        UserTreatyActivity treaty = tap(register, R.id.user_agreement, UserTreatyActivity.class);
        assertTrue(text(treaty, R.id.treaty_id).startsWith("尊敬的客户，欢迎您注册成为本网站用户。"));
        click(treaty, R.id.cancle);
        assertTrue(treaty.isFinishing());

        fill(register);
        // A code must be requested before registering; it is read back from the stub server for
        // the phone that fill entered.
        click(register, R.id.auth_code_button);
        toast("短信已发送，请您查收！");
        set(register, R.id.auth_code, code("13900139000"));
        click(register, R.id.register);
        await(register::isFinishing);
        assertEquals(LockPatternAc.ACTION_CREATE_PATTERN, shadowOf(register).getNextStartedActivity().getAction());
        // The new account gets uid 10002, the next after the seed user's 10001. A successful
        // registration also logs in and opens gesture creation.
        assertEquals("10002", Store.getUserUid(app));
        assertTrue(App.getInstance().getLogged());

        // Clearing the uid and logging in again shows that the server kept the account under the
        // new name and password.
        Store.setUserUid(app, "");
        LoginActivity again = start(LoginActivity.class, null);
        LoginTest.logIn(again, "lender02", "abc12345");
        await(again::isFinishing);
        assertEquals("10002", Store.getUserUid(app));
    }

    @Test
    public void theFormIsCheckedBeforeACodeOrARegistrationIsSent() {
        Register_Activity a = start(Register_Activity.class, null);
        Object[][] code = {{R.id.username, "", "请输入用户名!"}, {R.id.username, "abcd", "用户名不能少于5位!"},
            {R.id.username, "12345", "用户名输入不能为全数字!"}, {R.id.password, "", "请输入密码!"},
            {R.id.password, "abc12", "密码不能少于6位!"}, {R.id.confirm_password, "", "请再次输入密码!"},
            {R.id.confirm_password, "abc12346", "两次输入的密码不一致，请重新输入!"},
            {R.id.phone_number, "", "手机号码输入不能为空!"}, {R.id.phone_number, "1390013900", "请输入正确的手机号码!"}};
        // The register button runs its own checks, whose messages differ from the code button's,
        // e.g. 小于 instead of 少于 for a short password. An emptied code field gets its own prompt.
        Object[][] register = {{R.id.password, "abc12", "密码不能小于6位！"},
            {R.id.confirm_password, "abc12346", "输入的密码不一致，请重新输入"}, {R.id.auth_code, "", "请点击获取验证码！"}};
        // table == code compares references to pick the button for each table. fill and the dummy
        // code reset the form on every row, so only that row's field is invalid.
        for (Object[][] table : new Object[][][] {code, register}) {
            for (Object[] c : table) {
                fill(a);
                set(a, R.id.auth_code, "123456");
                set(a, (Integer) c[0], (String) c[1]);
                click(a, table == code ? R.id.auth_code_button : R.id.register);
                assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            }
        }
        // No row got past the local checks: no code was issued and the seed user is still the only
        // user.
        assertEquals(0, StubServer.state().getAsJsonObject("codes").size());
        assertEquals(1, StubServer.state().getAsJsonArray("users").size());
    }

    @Test
    public void theCodeButtonCountsDownAndTheServerRefusesAWrongCodeAndATakenName() {
        Register_Activity a = start(Register_Activity.class, null);
        fill(a);
        click(a, R.id.auth_code_button);
        toast("短信已发送，请您查收！");
        // The label may read 60 or 59 depending on whether one tick has run before the check.
        // Waiting for 58 proves it counts down.
        assertTrue(text(a, R.id.auth_code_button).matches("(60|59)s后可重发"));
        assertFalse(a.findViewById(R.id.auth_code_button).isClickable());
        await(() -> text(a, R.id.auth_code_button).equals("58s后可重发"));

        set(a, R.id.auth_code, code("13900139000") + "0");
        // A code with an extra digit is refused by the server. The refusal also resets the button
        // to its first label and makes it clickable again.
        click(a, R.id.register);
        toast("验证码错误");
        assertFalse(a.isFinishing());
        assertEquals("获取验证码", text(a, R.id.auth_code_button));
        assertTrue(a.findViewById(R.id.auth_code_button).isClickable());

        // Renaming the seed user to lender02 makes the form's name taken, so the next code request
        // is refused and no user is added.
        StubServer.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("user_name", "lender02");
        click(a, R.id.auth_code_button);
        toast("用户名已存在");
        assertEquals("获取验证码", text(a, R.id.auth_code_button));
        assertEquals(1, StubServer.state().getAsJsonArray("users").size());
    }
}
