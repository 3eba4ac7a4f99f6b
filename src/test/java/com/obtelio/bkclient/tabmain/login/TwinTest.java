package com.obtelio.bkclient.tabmain.login;

import static org.junit.Assert.assertEquals;
import static com.obtelio.bkclient.tabmain.login.LoginTest.set;
import static com.obtelio.bkclient.tabmain.login.LoginTest.tap;
import static com.obtelio.bkclient.tabmain.login.LoginTest.toast;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.obtelio.bkclient.tabmain.AppTest;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.account.info.ModifyUserNameAc;
import com.obtelio.bkclient.tabmain.account.info.personalinfo.PersonalBasicAc;
import com.syvotia.store.database.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** The later-version twins, where their job differs from their old twin's. */
public class TwinTest extends AppTest {

    /** The phone-number login: the password of the account that the phone screen found, then the gesture set-up. */
    @Test
    public void loginByPhoneKeepsTheUserAndOpensTheGestureSetUp() {
        Intent intent = new Intent().putExtra("EXTRA_PHONE_NUM", "13800138000").putExtra("EXTRA_USER_ID", 10001L);
        LoginAc login = start(LoginAc.class, intent);
        set(login, R.id.et_pwd, "wrong999");
        click(login, R.id.btn_login);
        toast("用户名或密码错误");
        set(login, R.id.et_pwd, "abc12345");
        tap(login, R.id.btn_login, LockPatternAc.class);
        assertEquals("10001", Store.getUserUid(RuntimeEnvironment.getApplication()));
    }

    /** A user name is changed once, on the server too; the second change is refused. */
    @Test
    public void theUserNameChangesOnce() {
        Store.setUserUid(RuntimeEnvironment.getApplication(), "10001");
        ModifyUserNameAc first = rename("lender88");
        await(first::isFinishing);
        JsonObject user = StubServer.state().getAsJsonArray("users").get(0).getAsJsonObject();
        assertEquals("lender88", user.get("user_name").getAsString());
        rename("lender99");
        toast("用户名只能修改一次");
        assertEquals("lender88", user.get("user_name").getAsString());
    }

    /** The account centre's basic information is saved on the server and shown again on the next visit. */
    @Test
    public void basicInformationIsSavedAndShownAgain() {
        Store.setUserUid(RuntimeEnvironment.getApplication(), "10001");
        PersonalBasicAc basic = start(PersonalBasicAc.class, null);
        ((Spinner) basic.findViewById(R.id.sp_marriage)).setSelection(1);
        click(basic, R.id.btn_save);
        toast("信息保存成功");
        PersonalBasicAc again = start(PersonalBasicAc.class, null);
        await(() -> ((Spinner) again.findViewById(R.id.sp_marriage)).getSelectedItemPosition() == 1);
    }

    /** Finding the password by the phone number alone: only the code sent to it opens the reset, which then takes. */
    @Test
    public void thePhoneCodeAloneResetsThePassword() {
        Intent intent = new Intent().putExtra("EXTRA_PHONE_NUM", "13800138000").putExtra("EXTRA_USER_ID", "10001");
        FoundPwdAc found = start(FoundPwdAc.class, intent);
        click(found, R.id.btn_get_code);
        await(() -> StubServer.state().getAsJsonObject("codes").has("13800138000"));
        set(found, R.id.et_security_code, "000000");
        click(found, R.id.btn_next);
        toast("验证码错误");
        set(found, R.id.et_security_code, LoginTest.code("13800138000"));
        Reset_Password_Activity reset = tap(found, R.id.btn_next, Reset_Password_Activity.class);
        PasswordRecoveryTest.reset(reset, "newpass99", "newpass99");
        await(reset::isFinishing);
        JsonObject user = StubServer.state().getAsJsonArray("users").get(0).getAsJsonObject();
        assertEquals(StubServer.md5("newpass99"), user.get("password").getAsString());
    }

    static ModifyUserNameAc rename(String name) {
        ModifyUserNameAc a = start(ModifyUserNameAc.class, null);
        set(a, R.id.et_user_name, name);
        click(a, R.id.btn_confirm);
        // the confirm dialog's first button is its positive one
        firstButton(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performClick();
        return a;
    }

    static Button firstButton(View v) {
        if (v instanceof Button) {
            return (Button) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = firstButton(((ViewGroup) v).getChildAt(i));
            if (b != null) {
                return b;
            }
        }
        return null;
    }
}
