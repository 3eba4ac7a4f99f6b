/*
 * Covers the account security screens against the stub server: changing the login and trade
 * passwords, resetting the trade password by SMS code and ID, changing the phone and the email,
 * and the real-name check. Each test seeds the user through WithdrawTest.seedUser, fills forms
 * with set and click, and then checks the toasts the screens raise and the user's fields in the
 * server's JSON state. The trade password is compared as its StubServer.md5 digest. The
 * setting-family flows end on a result screen, which result waits for and then follows.
 */
package com.obtelio.bkclient.tabmain.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static com.obtelio.bkclient.tabmain.account.BankCardTest.PHONE;
import static com.obtelio.bkclient.tabmain.account.BankCardTest.ID;
import static com.obtelio.bkclient.tabmain.account.BankCardTest.set;
import static com.obtelio.bkclient.tabmain.account.WithdrawTest.toast;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.obtelio.bkclient.tabmain.AppTest;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.TabHostMain;
import com.obtelio.bkclient.tabmain.WelComeAc;
import com.obtelio.bkclient.tabmain.account.info.ResetTradePwdAc;
import com.obtelio.bkclient.tabmain.account.info.VerifyIdentityAc;
import com.obtelio.bkclient.tabmain.account.setting.AuthenticateActivity;
import com.obtelio.bkclient.tabmain.account.setting.BindMailActivity;
import com.obtelio.bkclient.tabmain.account.setting.FindPassWordActivity;
import com.obtelio.bkclient.tabmain.account.setting.RePayPassWordActitivy;
import com.obtelio.bkclient.tabmain.account.setting.RePhoneMunActivity;
import com.obtelio.bkclient.tabmain.account.setting.SercurityResultActivity;
import com.obtelio.bkclient.tabmain.account.setting.UpdatePassWordActivity;
import com.obtelio.bkclient.tabmain.account.setting.UpdatePayPassWordActivity;
import com.obtelio.bkclient.tabmain.account.setting.UpdatePhoneMunActivity;
import com.obtelio.bkclient.tabmain.account.setting.ValidateUserAc;
import com.obtelio.bkclient.tabmain.cash.WithdrawCashesAc;
import com.obtelio.bkclient.tabmain.login.LockPatternAc;
import com.obtelio.bkclient.tabmain.login.LoginActivity;
import com.obtelio.bkclient.utils.VerifyCode;

import org.junit.Before;
import org.junit.Test;

import server.StubServer;

public class SecurityTest extends AppTest {

    /**
     * The seeded user's live object in server state, so reads after a submit see the server's
     * writes.
     */
    JsonObject user;

    @Before
    public void logIn() {
        user = WithdrawTest.seedUser();
    }

    /**
     * Waits until the screen has started its next activity, then follows it as the shared result
     * screen.
     */
    static SercurityResultActivity result(Activity from) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, SercurityResultActivity.class);
    }

    /** Fills a change-password form; the picture code is the one the screen drew. */
    static void change(Activity a, String current, String fresh) {
        set(a, R.id.opwd_text, current);
        set(a, R.id.newpwd_text, fresh);
        set(a, R.id.repwd_text, fresh);
        set(a, R.id.verify_code_text, VerifyCode.getInstance().getCode());
        click(a, R.id.confirm_btn);
    }

    /**
     * Logs in as demo. The same login screen is reused across attempts, so a refused try leaves it
     * open for the next one.
     */
    static void logIn(LoginActivity login, String password) {
        set(login, R.id.user_mame, "demo");
        set(login, R.id.user_password, password);
        click(login, R.id.login);
    }

    @Test
    public void aChangedLoginPasswordLogsInAndTheOldOneFails() {
        UpdatePassWordActivity update = start(UpdatePassWordActivity.class, null);
        // abc12345 is the seeded login password, and it is changed to newpass99.
        change(update, "abc12345", "newpass99");
        assertEquals("修改登录密码", text(result(update), R.id.main_title_name));

        follow(start(WelComeAc.class, null), TabHostMain.class);
        LoginActivity login = start(LoginActivity.class, null);
        logIn(login, "abc12345");
        // The old password is now refused. The new one succeeds, which finishes the login screen.
        toast("用户名或密码错误");
        logIn(login, "newpass99");
        await(login::isFinishing);
    }

    @Test
    public void theGestureChangeAsksForTheLoginPasswordFirst() {
        ValidateUserAc validate = start(ValidateUserAc.class, null);
        set(validate, R.id.et_password, "abc12");
        click(validate, R.id.tv_validate);
        toast("密码长度不能少于6位!");
        set(validate, R.id.et_password, "abc12346");
        click(validate, R.id.tv_validate);
        toast("用户名或密码错误");
        set(validate, R.id.et_password, "abc12345");
        click(validate, R.id.tv_validate);
        // The right password finishes the screen and then opens the gesture screen.
        await(validate::isFinishing);
        follow(validate, LockPatternAc.class);
    }

    @Test
    public void aChangedTradePasswordHoldsAndAWrongCurrentOneOrPictureCodeIsRefused() {
        UpdatePayPassWordActivity update = start(UpdatePayPassWordActivity.class, null);
        // trade123 is the seeded trade password, so a wrong current password is refused.
        change(update, "wrong123", "trade456");
        toast("原交易密码错误");
        set(update, R.id.verify_code_text, "x");
        click(update, R.id.confirm_btn);
        toast("验证码错误，请重新输入！");
        // A five-character new password fails the length check. The next call finally succeeds,
        // and the server stores its digest.
        change(update, "trade123", "trade");
        toast("密码不能小于6位！");
        change(update, "trade123", "trade456");
        result(update);
        assertEquals(StubServer.md5("trade456"), user.get("trade_password").getAsString());
    }

    @Test
    public void aForgottenTradePasswordIsResetAfterTheCodeAndIdCard() {
        FindPassWordActivity find = start(FindPassWordActivity.class, null);
        click(find, R.id.get_verify_code);
        toast("验证码已发送，请您查收！");
        // Read after the sent toast, so the server has already stored the code.
        String code = BankCardTest.code();
        set(find, R.id.verify_code_text, code);
        set(find, R.id.id_mun_text, ID);
        click(find, R.id.confirm_btn);
        await(() -> shadowOf(find).peekNextStartedActivity() != null);
        RePayPassWordActitivy reset = follow(find, RePayPassWordActitivy.class);
        set(reset, R.id.pay_pwd_text, "trade789");
        set(reset, R.id.re_pay_pwd_text, "trade789");
        click(reset, R.id.confirm_btn);
        result(reset);
        assertEquals(StubServer.md5("trade789"), user.get("trade_password").getAsString());
    }

    @Test
    public void theNewWithdrawalScreensResetTheTradePasswordAfterTheIdentityCheck() {
        WithdrawCashesAc withdraw = start(WithdrawCashesAc.class, null);
        click(withdraw, R.id.findpassword_tv);
        VerifyIdentityAc verify = follow(withdraw, VerifyIdentityAc.class);
        await(() -> verify.findViewById(R.id.ll_identity).isShown());
        // No toast marks the send here, so the test waits for the code to appear in server state.
        click(verify, R.id.btn_get_code);
        await(() -> StubServer.state().getAsJsonObject("codes").has(PHONE));
        set(verify, R.id.et_security_code, BankCardTest.code());
        set(verify, R.id.et_identity, "110101199003074515");
        // A wrong ID is refused and starts no screen. After it is corrected, the flow goes on to
        // the reset screen.
        click(verify, R.id.btn_next);
        toast("身份证号码不正确");
        set(verify, R.id.et_identity, ID);
        click(verify, R.id.btn_next);
        await(() -> shadowOf(verify).peekNextStartedActivity() != null);
        ResetTradePwdAc reset = follow(verify, ResetTradePwdAc.class);
        set(reset, R.id.et_new_pwd, "trade555");
        set(reset, R.id.et_new_pwd_again, "trade555");
        click(reset, R.id.btn_next);
        toast("重置交易密码成功");
        assertEquals(StubServer.md5("trade555"), user.get("trade_password").getAsString());
    }

    @Test
    public void aNewPhoneNumberIsKeptAfterBothCodes() {
        UpdatePhoneMunActivity update = start(UpdatePhoneMunActivity.class, null);
        set(update, R.id.phone_mun_edit, "13900139000");
        set(update, R.id.verify_code_text, "000000");
        set(update, R.id.id_mun_text, ID);
        // The number typed must match the user's mobile before anything else, so a different
        // number is refused even with a code filled in.
        click(update, R.id.confirm_btn);
        toast("原手机号码不匹配");
        set(update, R.id.phone_mun_edit, PHONE);
        click(update, R.id.get_verify_code);
        toast("验证码已发送，请您查收！");
        set(update, R.id.verify_code_text, BankCardTest.code());
        click(update, R.id.confirm_btn);
        await(() -> shadowOf(update).peekNextStartedActivity() != null);
        // The second screen sends a code to the new number, and the stub server stores it under
        // that number.
        RePhoneMunActivity next = follow(update, RePhoneMunActivity.class);
        set(next, R.id.re_phone_mun_text, "13900139000");
        click(next, R.id.get_verify_code);
        await(() -> StubServer.state().getAsJsonObject("codes").has("13900139000"));
        set(next, R.id.verify_code_text, StubServer.state().getAsJsonObject("codes").get("13900139000").getAsString());
        click(next, R.id.confirm_btn);
        result(next);
        // Only after both codes does the user's mobile change on the server.
        assertEquals("13900139000", user.get("mobile").getAsString());
    }

    @Test
    public void theEmailIsChanged() {
        // Sets the session's isBindEmail flag before the screen opens, so the screen runs its
        // old-and-new address form.
        com.obtelio.bkclient.logic.MySession.getSession().put("isBindEmail", true);
        BindMailActivity mail = start(BindMailActivity.class, null);
        set(mail, R.id.old_mail_address_text, "other@lender.example");
        set(mail, R.id.new_mail_address_text, "new@lender.example");
        click(mail, R.id.confirm_btn);
        // The old address must match the user's email before the change is sent.
        toast("原邮箱不正确");
        set(mail, R.id.old_mail_address_text, "demo@lender.example");
        click(mail, R.id.confirm_btn);
        await(() -> "new@lender.example".equals(user.get("email").getAsString()));
    }

    @Test
    public void aRealNameIsCheckedOnceWithAValidIdCard() {
        // Clearing the name and the ID makes this user unverified for the screen.
        user.addProperty("identity_card", "");
        user.addProperty("real_name", "");
        AuthenticateActivity auth = start(AuthenticateActivity.class, null);
        set(auth, R.id.real_name_text, "李四");
        set(auth, R.id.id_mun_text, "11010119900307451");
        // A 17-digit ID fails the length check, and a wrong 18-digit one fails the ID check.
        // Neither starts a screen.
        click(auth, R.id.confirm_btn);
        toast("身份证长度必须为18位");
        set(auth, R.id.id_mun_text, "110101199003074515");
        click(auth, R.id.confirm_btn);
        toast("身份证号码不正确");
        assertNull(shadowOf(auth).peekNextStartedActivity());
        set(auth, R.id.id_mun_text, ID);
        click(auth, R.id.confirm_btn);
        // A valid ID saves both the ID and the real name on the server.
        await(() -> ID.equals(user.get("identity_card").getAsString()));
        assertEquals("李四", user.get("real_name").getAsString());
    }
}
