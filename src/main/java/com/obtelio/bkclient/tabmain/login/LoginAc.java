/*
 * Logs in with a password for a phone number handed over in the Intent. The number is shown in
 * full or masked, and the entered password is encrypted and sent together with the device token
 * and user id as request loginType. A successful UserInfo response is saved, then either a
 * blacklist dialog or the gesture-setup screen follows. navigateToHome returns either to
 * TabHostMain or to the class of the static lastActivity. The back key, the title-bar back button
 * and the blacklist confirm all leave through finishOrReturnHome.
 */
package com.obtelio.bkclient.tabmain.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.app.manager.AppManager;
import com.syvotia.store.database.Store;
import com.syvotia.util.CommonUtil;
import com.syvotia.util.EncryptUtil;
import com.syvotia.util.LogUtil;
import com.syvotia.util.LoginUtil;
import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.model.UserInfo;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.TabHostMain;
import com.obtelio.bkclient.view.dialog.ConfirmDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.TreeMap;

public class LoginAc extends BaseActivity {
    
    public static final String ACTION_STATE = LoginAc.class.getName() + "ACTION_STATE";
    private String phoneNumber;
    private long userId;

    private TextView phoneText;
    private EditText passwordInput;
    /**
     * Request code passed to sendRequest() and matched in onResponse.
     */
    private final int loginType = 1;
    /**
     * Read from EXTRA_EXIST_LAST_PHONE; when true the number is masked and a switch-user button is
     * offered.
     */
    private boolean existLastPhone = false;

    /**
     * Kept from the click so that onRequestSuccess can encrypt it again for saving.
     */
    private String rawPassword = null;
    private String hashedPassword;
    /**
     * Read from the isPhoneNumAc extra; when true, leaving this screen only finishes it instead of
     * going home.
     */
    private boolean isPhoneNumAc = false;
    private ConfirmDialog blackUserDialog;
    
    /**
     * Static page to return to after login; when it is null, navigateToHome goes to TabHostMain.
     */
    public static Activity lastActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pageName = "手机号：登录";
        TCAgent.c(this, pageName);
        TrackingUtil.trackPage(pageName);
        setContentView(R.layout.ac_login);
        setTitleText("登录");
        phoneNumber = getIntent().getStringExtra("EXTRA_PHONE_NUM");
        // A missing user id becomes 0 and is sent as "0" in the uid parameter.
        userId = getIntent().getLongExtra("EXTRA_USER_ID", 0);
        this.existLastPhone = getIntent().getBooleanExtra("EXTRA_EXIST_LAST_PHONE", false);
        this.isPhoneNumAc = getIntent().getBooleanExtra("isPhoneNumAc", false);
        if (existLastPhone) {
            phoneText.setText(MetaDataUtil.maskPhone(phoneNumber));
            setRightButton("切换用户", new SwitchUserClickListener(this));
        }else{
            phoneText.setText(phoneNumber);
        }
        // The title-bar back button leaves through the same finishOrReturnHome as the back key.
        setLeftButton(0, new FirstLoginListener(this));
    }

    @Override
    protected final void initViews() {
        super.initViews();
        // onCreate writes to phoneText, so this lookup must have run before that point.
        phoneText = (TextView) findViewById(R.id.tv_phone);
        passwordInput = (EditText) findViewById(R.id.et_pwd);
        passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));
    }

    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
        case R.id.btn_login:
            TCAgent.onEvent(this, pageName, "手机号：登录：按钮-确定");
        	rawPassword = passwordInput.getText().toString();
        	// An empty password stops here with a toast, and no request is sent.
        	if (TextUtils.isEmpty(rawPassword)) {
        	    showToast("请输入密码!");
        	    break;
        	} 

        	// TreeMap iterates its keys in sorted order: deviceToken, loginPassword, phoneNumber,
        	// uid.
        	TreeMap<String, String> maps = new TreeMap<String, String>();
        	hashedPassword = EncryptUtil.encrypt(rawPassword);
        	maps.put("phoneNumber", phoneNumber);
        	maps.put("loginPassword", hashedPassword);
        	maps.put("deviceToken", MetaDataUtil.getDeviceToken(this));
        	maps.put("uid", "" + userId);
        	// loginType (1) is the request code that onRequestSuccess switches on.
        	sendRequest("登录", maps, loginType, true);
            break;
        case R.id.tv_forgot_pwd:
            TCAgent.onEvent(this, pageName, "手机号：登录：按钮-找回密码");
    		FoundPwdAc.start(this, phoneNumber, String.valueOf(userId));
        	break;
        }
    }

    @Override
    public final void onRequestSuccess(int reqCode, Object resp) {
        super.onRequestSuccess(reqCode, resp);
        switch (reqCode) {
        case loginType:// 登陆
            new HashMap<String, String>();
            // The password is encrypted again from rawPassword, and this value is what
            // saveLoginInfo stores.
            String pwd = EncryptUtil.encrypt(rawPassword);
            hashedPassword = pwd;
            if (resp instanceof UserInfo) {
                UserInfo userInfo = (UserInfo) resp;
                
                // Nothing more happens unless the response is a UserInfo and saveLoginInfo returns
                // true.
                if (LoginUtil.saveLoginInfo(this, userInfo, pwd, true)) {
                    TCAgent.onEvent(this, pageName, "手机号：登录：状态-登录成功");
                    
                    Store.puts(this, "first_login_title", userInfo.getFirst_login_title());
                    Store.puts(this, "first_login_skip", userInfo.getFirst_login_skip());
                    Store.puts(this, "first_login_img", userInfo.getFirst_login_img());


                    String code = userInfo.getBlackUserFlag();
                    String errMsg = userInfo.getBlackErrorMsg();

                    LogUtil.debug("code=" + code + " errMsg=" + errMsg);
                    // Blacklist code "602" shows the server message in a dialog, built once with
                    // its message updated each time, whose confirm leaves through
                    // finishOrReturnHome; any other code goes on to gesture setup.
                    if ("602".equals(code)) {// 黑名单用户弹出提示框
                        if(null == blackUserDialog){
                            blackUserDialog = new ConfirmDialog(this);
                            blackUserDialog.setPositiveButton("确定", new BlackUserConfirmListener(this));
                        }
                        blackUserDialog.setMessage(errMsg);
                        blackUserDialog.show(); 
                    }else{
                        openLockPatternSetup();
                    }
                }
            }
            break;
        }
    }

    /**
     * 跳转到手势设置页面
     */
    final void openLockPatternSetup() {
        CommonUtil.hideKeyboard(this, this);
        // Opens LockPatternAc in create mode with type 4, which after confirmation calls
        // LoginActivity.navigateToHome with isLogined true; the USER_LOGINED_ACTION broadcast is
        // sent right after starting it.
        Intent intent = new Intent(LockPatternAc.ACTION_CREATE_PATTERN, null, LoginAc.this,
                LockPatternAc.class);
        intent.putExtra(LockPatternAc.EXTRA_CREATE_TYPE, 4);
        startActivity(intent);

        sendBroadcast(new Intent("USER_LOGINED_ACTION"));
    }
    
    /**
     * 返回首页或上一个记录的页面
     * @param from 当前Activity
     * @param isLogined 是否已登录
     */
    @SuppressLint("InlinedApi")
    public static void navigateToHome(Activity from, boolean isLogined) {
        
        Intent intent2Main;
        
        // With no remembered page, TabHostMain is brought forward with CLEAR_TOP and SINGLE_TOP. A
        // logged-in return carries the action STATE_LOGINED; otherwise
        // AppManager.finishAllActivities runs first.
        if (null == LoginAc.lastActivity) {
            intent2Main = new Intent(from, TabHostMain.class);
            intent2Main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent2Main.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            
            if (isLogined) {
                intent2Main.setAction("STATE_LOGINED");
            }else{
                AppManager.getInstance();
                AppManager.finishAllActivities();
            }
            
        }else{
            // With a remembered page, its class is relaunched with the same flags, and when logged
            // in the login broadcast is sent here as well.
            intent2Main = new Intent(from, lastActivity.getClass());
            intent2Main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent2Main.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            
            if (isLogined) {
                from.sendBroadcast(new Intent("USER_LOGINED_ACTION"));
                intent2Main.setAction("STATE_LOGINED");
            }
        }
        
        // The calling activity is finished before the new one is started.
        from.finish();
        from.startActivity(intent2Main);
    }
    
    @Override
    public void onBackPressed() {
        finishOrReturnHome();
    }
    
    /**
     * 结束本页面或以未登录状态返回首页
     */
    final void finishOrReturnHome() {
        
        // When opened from the phone-number screen, this screen only finishes; otherwise it goes
        // home in the logged-out state.
        if (isPhoneNumAc) {
            finish();
        }else{
            navigateToHome(this, false);
        }
    }

    /**
     * 标题栏“切换用户”：回到输入手机号页面，不使用上次的手机号
     */
    static final class SwitchUserClickListener implements View.OnClickListener {
        private final LoginAc activity;

        SwitchUserClickListener(LoginAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // isUseLastPhone false is passed to InputPhoneNumAc, and this screen is finished so
            // that back does not return to it.
            Intent intent = new Intent(activity, InputPhoneNumAc.class);
            intent.putExtra("isUseLastPhone", false);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * 标题栏返回：与返回键相同
     */
    static final class FirstLoginListener implements View.OnClickListener {
        private final LoginAc activity;

        FirstLoginListener(LoginAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finishOrReturnHome();
        }
    }

    /**
     * 密码框获得焦点时记录统计事件
     */
    static final class PasswordFocusListener implements View.OnFocusChangeListener {
        private final LoginAc activity;

        PasswordFocusListener(LoginAc activity) {
            this.activity = activity;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only gaining focus is tracked; losing focus records nothing.
            if (hasFocus) {
                TCAgent.onEvent(activity, activity.pageName, "手机号：登录：输入框-密码");
            }
        }
    }

    /**
     * 黑名单提示的确定：以未登录状态返回
     */
    static final class BlackUserConfirmListener implements View.OnClickListener {
        private final LoginAc activity;

        BlackUserConfirmListener(LoginAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finishOrReturnHome();
        }
    }

}
