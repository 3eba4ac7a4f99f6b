/*
 * Verifies the signed-in user with an SMS code, plus an identity number when a real name is
 * stored, before it opens one of several follow-up screens. The static starters pack a scene, an
 * optional action and bind id, and the caller's class into the intent. onCreate reads these and
 * sends a real-name check, and the response to that check decides whether the identity row and the
 * next button show. The get-code button requests an SMS under request code 1, and the next button
 * submits the code and identity under request code resetStep. onRequestSuccess routes each
 * response to a countdown, to a screen chosen by scene and action, or to the real-name result.
 */
package com.obtelio.bkclient.tabmain.account.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotia.ui.base.VerifyCodeActivity;
import com.syvotia.util.CommonUtil;
import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.TrackingUtil;
import com.syvotia.store.database.Store;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.tabmain.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;

import java.util.TreeMap;

/**
 * 验证身份Activity，提供短信验证码输入、证件输入(已实名认证时需要输入证件)
 *
 */
public class VerifyIdentityAc extends VerifyCodeActivity {
    private Button getCodeButton;
    private TextView phoneNumText;
    /**
     * Read once in onCreate from Store, then reused for the masked display, the code type in scene
     * 1 and both requests.
     */
    private String phone;
    private EditText securityCodeEdit;
    private EditText identityEdit;
    /**
     * Its visibility is set in onCreate for scene 5 and set again by the real-name response.
     */
    private LinearLayout identityLayout;
    private Button nextButton;

    /**
     * 验证码内容
     */
    private String verificationCode;
    /**
     * 身份证号
     */
    private String identityCard;

    /**
     * 添加银行卡
     */
    private final int addStep = 1;
    /**
     * 重置交易密码
     */
    private final int resetStep = 2;
    /**
     * 验证身份的ID
     */
    private final int resultCode = 110;
    /**
     * 当前步骤
     */
    private int scene = 0;
    /**
     * 添加/修改银行卡的操作类型
     */
    private int action = -1;
    /**
     * 返回界面的activity，在添加银行卡/修改银行卡/忘记交易密码中都会使用到
     */
    private Class<?> backActivityClass = null;
    /**
     * 绑定的银行卡ID
     */
    private String bindId;
    
    /**
     * 跳入验证身份界面
     * 
     * @param activity
     * @param scene
     */
    public static void startWithMode(Activity activity,int scene)
    {
        // No EXTRA_ACTION is put, so action reads back as -1; with scene 1 a successful
        // verification then opens no screen.
        Intent intent = new Intent(activity, VerifyIdentityAc.class);
        intent.putExtra("", scene);
        intent.putExtra("EXTRA_BACK_ACTIVITY_CLASS", activity.getClass());
        activity.startActivity(intent);
    }
    /**
     * 开始添加银行卡，跳入验证身份界面
     * 
     * @param activity
     */
    public static void startAddCard(Activity activity)
    {
        Intent intent = new Intent(activity, VerifyIdentityAc.class);
        // Puts the same extras as startAddCardDefault: scene 1, action 1, the caller's class and
        // no bind id.
        intent.putExtra("", 1);
        intent.putExtra("EXTRA_ACTION", 1);
        intent.putExtra("EXTRA_BACK_ACTIVITY_CLASS", activity.getClass());
        activity.startActivity(intent);
    }
    
    /**
     * 开始添加银行卡，跳入验证身份界面
     * 
     * @param activity
     */
    public static void startAddCardDefault(Activity activity)
    {
        // Passing a null card id means no EXTRA_BIND_ID is put, so bindId reads back as null.
        startWithAction(activity, 1, null);
    }
    
    /**
     * 开始添加/修改银行卡，跳入验证身份界面
     * 
     * @param activity
     * @param action 操作类型
     * @param bankCardId 银行卡id
     */
    public static void startWithAction(Activity activity,int action,String bankCardId)
    {
        Intent intent = new Intent(activity, VerifyIdentityAc.class);
        intent.putExtra("", 1);
        intent.putExtra("EXTRA_ACTION", action);
        intent.putExtra("EXTRA_BACK_ACTIVITY_CLASS", activity.getClass());
        // Only a non-null id is put; without it, onCreate reads bindId as null and forwards that
        // null to AddOrModifyBankCardAc.
        if(bankCardId!=null)
        {
            intent.putExtra("EXTRA_BIND_ID", bankCardId);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_verify_identity);

        setTitleText("");

        // Read under the same key the starters write; if absent it is 0, which matches no case
        // below and no success branch, so only the real-name check runs.
        scene = getIntent().getIntExtra("", 0);
        // -1 when absent, which matches neither add (1) nor modify (2) in the tracking and
        // navigation branches.
        action = getIntent().getIntExtra("EXTRA_ACTION", -1);

        // The caller's class is cast back from the Serializable extra; it is null when absent and
        // is handed on unchanged to whichever screen opens after verification.
        backActivityClass = (Class<?>) getIntent().getSerializableExtra("EXTRA_BACK_ACTIVITY_CLASS");

        phone = Store.getUserPhone(this);
        phoneNumText.setText(MetaDataUtil.maskPhone(phone));

        // Request code resultCode (110) marks the real-name check; the next button is set visible
        // only when this check succeeds.
        sendRequest("", null, resultCode);

        if (scene == addStep && action == 1) { // 添加银行卡时
            pageName = "";
        } else if (scene == addStep && action == 2) { // 修改银行卡时
            pageName = "";
        }

        TCAgent.c(this, pageName);// 页面统计
        TrackingUtil.trackPage(pageName);// 监测页面

        // Sets the SMS code type per scene: 1 gives 17 followed by the phone number, 2 gives 5, 4
        // gives 4, 5 gives 6 and 6 gives 7; any other scene sets none.
        switch (scene) {
            case addStep:
                bindId = getIntent().getStringExtra("EXTRA_BIND_ID");
                setCodeType("17" + phone);
                break;
            case resetStep:
                setCodeType("5");
                break;
            case 4:
                setCodeType("4");
                break;
            case 5:
                // In scene 5 the identity row is hidden when no real name is stored, but the later
                // real-name response sets its visibility again from App.isRealNameCertified.
                if(TextUtils.isEmpty(Store.getUserReal_name(this)))
                {
                    identityLayout.setVisibility(View.GONE);
                }
                setCodeType("6");
                break;
            case 6:
                setCodeType("7");
                break;
            default:
                break;
        }
    }

    /**
     * Binds the view fields; getCodeButton is looked up by the same id that getSendCodeButton
     * hands to the base class.
     */
    @Override
    protected final void initViews() {
        super.initViews();
        getCodeButton = (Button) findViewById(R.id.btn_get_code);
        phoneNumText = (TextView) findViewById(R.id.tv_phone_num);
        securityCodeEdit = (EditText) findViewById(R.id.et_security_code);
        identityEdit = (EditText) findViewById(R.id.et_identity);
        identityLayout = (LinearLayout) findViewById(R.id.ll_identity);
        nextButton = (Button) findViewById(R.id.btn_next);
    }

    @Override
    protected final Button getSendCodeButton() {
        return (Button) findViewById(R.id.btn_get_code);
    }

    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_next: {
                // Tracking only: the event label depends on scene and action, and scenes 4 to 6
                // log nothing here.
                if (scene == addStep && action == 1) { // 添加银行卡时
                    TCAgent.onEvent(this, pageName, "管理卡：添加：按钮-下一步");
                } else if (scene == addStep && action == 2) { // 修改银行卡时
                    TCAgent.onEvent(this, pageName, "管理卡：修改：按钮-下一步");
                } else if (scene == resetStep) {
                    TCAgent.onEvent(this, "", "设置：验证身份：按钮-下一步");
                }

                verificationCode = securityCodeEdit.getText().toString().trim();
                identityCard = identityEdit.getText().toString().trim();
                // An empty code stops here with a toast and sends no request.
                if (CommonUtil.isEmpty(verificationCode)) {
                    showToast("");
                    return;
                }
                TreeMap<String, String> data = new TreeMap<String, String>();
                // The identity number is required only when a real name is stored locally; this
                // reads Store, while the row's visibility follows App.isRealNameCertified.
                if (!TextUtils.isEmpty(Store.getUserReal_name(this))) {
                    if (CommonUtil.isEmpty(identityCard)) {
                        showToast("");
                        return;
                    }
                }
                data.put("mobile", phone);
                data.put("verification_code", verificationCode);
                // identity_card is sent even when it is empty, which is the case for users with no
                // stored real name.
                data.put("identity_card", identityCard);
                // Uses the same scene-to-type mapping as the SMS request, but without the phone
                // suffix that setCodeType adds in scene 1; scenes other than 1, 2, 4, 5 and 6 send
                // no type.
                switch (scene) {
                    case addStep:
                        data.put("type", "17");
                        break;
                    case resetStep:
                        data.put("type", "5");
                        break;
                    case 4:
                        data.put("type", "4");
                        break;
                    case 5:
                        data.put("type", "6");
                        break;
                    case 6:
                        data.put("type", "7");
                        break;
                    default:
                        break;
                }
                // The value of resetStep (2) is reused as the id of the verify call, so
                // onRequestSuccess handles it in its resetStep branch for every scene, not only
                // for password reset.
                sendRequest("", data, resetStep);
            }
                break;
            case R.id.btn_get_code: {
                if (scene == addStep && action == 1) { // 添加银行卡时
                    TCAgent.onEvent(this, pageName, "");
                } else if (scene == addStep && action == 2) { // 修改银行卡时
                    TCAgent.onEvent(this, pageName, "");
                } else if (scene == resetStep) {
                    TCAgent.onEvent(this, "", "");
                }
                // canSendCode gates the whole step; after the keyboard is hidden, a selected
                // get-code button skips the request.
                if (canSendCode()) {
                    CommonUtil.hideKeyboard(this, this);
                    if (!getCodeButton.isSelected()) {
                        TreeMap<String, String> data = new TreeMap<String, String>();
                        data.put("phone", phone);
                        data.put("user_name", Store.getUserName(this));
                        data.put("sms_type", "1");
                        switch (scene) {
                            case addStep:
                                data.put("type", "17");
                                break;
                            case resetStep:
                                data.put("type", "5");
                                break;
                            case 4:
                                data.put("type", "4");
                                break;
                            case 5:
                                data.put("type", "6");
                                break;
                            case 6:
                                data.put("type", "7");
                                break;
                            default:
                                break;
                        }
                        // Request code 1 marks the SMS request; it equals addStep but is matched
                        // by the literal case 1 in onRequestSuccess.
                        sendRequest("", data, 1);
                    }
                }
            }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onRequestSuccess(int requestCode, Object resultObj) {
        super.onRequestSuccess(requestCode, resultObj);
        switch (requestCode) {
            case 1:// 获取验证码
                // The countdown starts only after the SMS request succeeds.
                startCountdown(true);
                break;

            case resetStep:// 验证身份
                Bundle bundle = new Bundle();
                // The scene picks the next screen: 1 goes to bank-card add or modify, 2 to
                // trade-password reset, and 5 and 6 to ModifyPwdAc with mode 1 or 2; scene 4 and
                // any other scene open nothing, and this activity is not finished here.
                switch (scene) {
                    case addStep:
                        bundle.putInt("", addStep);
                        bundle.putString("EXTRA_VERIFY_CODE", verificationCode);
                        // 添加/修改银行卡会用到的bindId
                        bundle.putString("EXTRA_BIND_ID", bindId);
                        bundle.putSerializable("EXTRA_BACK_ACTIVITY_CLASS", backActivityClass);
                        // An action other than 1 or 2 fills the bundle but opens no screen.
                        if (action == 1) {
                            bundle.putInt("EXTRA_ACTION",1);
                            openActivity(AddOrModifyBankCardAc.class, bundle);
                        }else if (action == 2) {
                            bundle.putInt("EXTRA_ACTION",2);
                            // Puts again the same bindId already stored above.
                            bundle.putString("EXTRA_BIND_ID", bindId);
                            openActivity(AddOrModifyBankCardAc.class, bundle);
                        }
                        break;
                    case resetStep:
                        bundle.putInt("", resetStep);
                        bundle.putString(ResetTradePwdAc.verificationCodeKey, verificationCode); // 验证码
                        bundle.putSerializable("EXTRA_BACK_ACTIVITY_CLASS", backActivityClass);
                        openActivity(ResetTradePwdAc.class, bundle);
                        break;
                    case 5:
                        // A fresh bundle is used, so ModifyPwdAc receives no verification code.
                        Bundle forgotBundle = new Bundle();
                        forgotBundle.putSerializable("EXTRA_BACK_ACTIVITY_CLASS", backActivityClass);
                        forgotBundle.putInt("", 1);
                        openActivity(ModifyPwdAc.class, forgotBundle);
                        break;
                    case 6:
                        Bundle tradePwdBundle = new Bundle();
                        tradePwdBundle.putSerializable("EXTRA_BACK_ACTIVITY_CLASS", backActivityClass);
                        tradePwdBundle.putInt("", 2);
                        openActivity(ModifyPwdAc.class, tradePwdBundle);
                        break;
                    default:
                        break;
                }
                break;
            case resultCode://是否需要实名认证
                TreeMap<String, String> map = (TreeMap<String, String>) resultObj;
                // When the map is empty, App.isRealNameCertified keeps whatever value it already
                // held, and the visibility below follows that value.
                if(!CommonUtil.isEmpty(map))
                {
                    if("1".equals(map.get("cert_identity")))
                    {
                        // A cert_identity of 1 stores the returned real name, and the next button
                        // then requires an identity number.
                        Store.setUserReal_name(this, MetaDataUtil.getString(map,"realname"));
                        App.isRealNameCertified = true;
                    }
                    else
                    {
                        App.isRealNameCertified = false;
                    }
                }
                
                if(App.isRealNameCertified)
                {
                    identityLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    identityLayout.setVisibility(View.GONE);
                }
                
                // This is the only place the next button is made visible, so a submission has to
                // wait for this response.
                nextButton.setVisibility(View.VISIBLE);
                
                break;
        }
    }

}
