/*
 * Exercises password recovery against the stub server: finding the account by user name and phone,
 * confirming an SMS or voice code, and setting a new password, which the server then stores as its
 * md5. The @Before hook renames the seed user and keeps it in a field, so tests can read its
 * stored password afterwards. The last test walks each screen's input checks and the server's
 * refusals. It asserts that no code is issued, no further screen opens and the password is
 * unchanged.
 */
package com.obtelio.bkclient.tabmain.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static com.obtelio.bkclient.tabmain.login.LoginTest.code;
import static com.obtelio.bkclient.tabmain.login.LoginTest.set;
import static com.obtelio.bkclient.tabmain.login.LoginTest.tap;
import static com.obtelio.bkclient.tabmain.login.LoginTest.toast;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.logic.MySession;
import com.obtelio.bkclient.tabmain.AppTest;
import com.obtelio.bkclient.tabmain.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

public class PasswordRecoveryTest extends AppTest {

    static final String PHONE = "13800138000";

    JsonObject user;

    /** The seed user under a name the screens accept (at least 5 letters), password abc12345. */
    @Before
    public void user() {
        // The seed user's own name, demo, has four letters and would fail the five-letter check
        // the find screen applies.
        user = StubServer.state().getAsJsonArray("users").get(0).getAsJsonObject();
        user.addProperty("user_name", "lender01");
    }

    /** Sends the code in the screen's field and follows the reset screen it opens on success. */
    static Reset_Password_Activity confirm(Activity a, String code) {
        set(a, R.id.verification_code_edit, code);
        // The same affirm_image id is the confirm button on the SMS, voice and reset screens.
        return tap(a, R.id.affirm_image, Reset_Password_Activity.class);
    }

    static void reset(Reset_Password_Activity reset, String password, String again) {
        set(reset, R.id.enter_password, password);
        set(reset, R.id.reenter_password, again);
        click(reset, R.id.affirm_image);
    }

    @Test
    public void anSmsCodeResetsThePasswordAndOnlyTheNewOneLogsIn() {
        FindPasswordActivity find = tap(LoginTest.openLogin(LoginTest.launch()), R.id.retrieve_password, FindPasswordActivity.class);
        set(find, R.id.user_name_edit, "lender01");
        set(find, R.id.phone_number_edit, PHONE);
        Sms_Authentication_Activity sms = tap(find, R.id.message_authentication_code_id, Sms_Authentication_Activity.class);
        // The SMS screen shows the phone number entered on the find screen.
        assertEquals(PHONE, text(sms, R.id.phone_number_display));
        Reset_Password_Activity reset = confirm(sms, code(PHONE));
        reset(reset, "newpass99", "newpass99");
        await(reset::isFinishing);

        // After the reset the app returns to the login, where the old password is refused and the
        // new one logs the seed user in.
        LoginActivity again = follow(reset, LoginActivity.class);
        LoginTest.logIn(again, "lender01", "abc12345");
        toast("用户名或密码错误");
        LoginTest.logIn(again, "lender01", "newpass99");
        await(again::isFinishing);
        assertEquals("10001", Store.getUserUid(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aVoiceCodeResetsThePasswordToo() {
        Voice_Verification_Activity voice = tap(start(FindPasswordActivity.class, null), R.id.voice_verification_code_id,
            Voice_Verification_Activity.class);
        set(voice, R.id.user_name_edit, "lender01");
        set(voice, R.id.phone_number_edit, PHONE);
        // The voice screen takes the name and phone itself and requests the code with its own
        // button before the confirm step.
        click(voice, R.id.voice_code_button);
        toast("语音验证码已发送，请注意接听电话！");
        Reset_Password_Activity reset = confirm(voice, code(PHONE));
        reset(reset, "newpass99", "newpass99");
        await(reset::isFinishing);
        assertEquals(StubServer.md5("newpass99"), user.get("password").getAsString());
    }

    @Test
    public void eachStepChecksItsFieldsAndTheServerRefusesAMismatchOrAWrongCode() {
        FindPasswordActivity find = start(FindPasswordActivity.class, null);
        // Each row holds a user name, a phone and the expected toast. The first five fail local
        // checks: an empty name, four letters, all digits, an empty phone and a ten-digit phone.
        // Only the last, a valid phone that is not the user's, reaches the server.
        String[][] cases = {{"", PHONE, "请输入用户名!"}, {"lend", PHONE, "用户名不能少于5位!"},
            {"12345", PHONE, "用户名输入不能为全数字!"}, {"lender01", "", "手机号码输入不能为空!"},
            {"lender01", "1380013800", "请输入正确的手机号码!"}, {"lender01", "13900139000", "用户名与手机号不匹配"}};
        for (String[] c : cases) {
            set(find, R.id.user_name_edit, c[0]);
            set(find, R.id.phone_number_edit, c[1]);
            click(find, R.id.message_authentication_code_id);
            toast(c[2]);
        }
        assertNull(shadowOf(find).peekNextStartedActivity());
        // Even the server-side mismatch issued no code.
        assertEquals(0, StubServer.state().getAsJsonObject("codes").size());

        Voice_Verification_Activity voice = start(Voice_Verification_Activity.class, null);
        click(voice, R.id.affirm_image);
        assertEquals("请先获取语音验证码！", ShadowToast.getTextOfLatestToast());

        // The SMS screen reads the phone from the session. On start it shows a countdown in
        // seconds and leaves resend unclickable.
        MySession.getSession().put("phone_number", PHONE);
        Sms_Authentication_Activity sms = start(Sms_Authentication_Activity.class, null);
        await(() -> text(sms, R.id.resend_button).matches("\\d+秒"));
        assertFalse(sms.findViewById(R.id.resend_button).isClickable());
        click(sms, R.id.affirm_image);
        assertEquals("验证码不能为空！", ShadowToast.getTextOfLatestToast());
        set(sms, R.id.verification_code_edit, "123456");
        click(sms, R.id.affirm_image);
        // The server refuses a code it never issued, and no reset screen opens.
        toast("验证码错误");
        assertNull(shadowOf(sms).peekNextStartedActivity());

        Reset_Password_Activity reset = start(Reset_Password_Activity.class, null);
        // Each row holds the new password, the repeated password and the expected toast. These
        // checks run locally, so the toast is read at once without waiting, and the seed user's
        // password stays the md5 of abc12345.
        String[][] passwords = {{"", "", "新密码不能为空！"}, {"abc", "", "密码必须是6-20位的英文，数字或字符"},
            {"newpass99", "", "再次输入新密码不能为空！"}, {"newpass99", "newpass98", "输入的密码不一致，请重新输入"}};
        for (String[] c : passwords) {
            reset(reset, c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(StubServer.md5("abc12345"), user.get("password").getAsString());
    }
}
