/*
 * Second step of changing the phone number: the user enters a new number, requests an SMS code for
 * it, and submits the number and code. A successful code request starts the base class countdown.
 * A successful submit saves the new number locally and returns to AccountInfoAc. The identity
 * number from ModifyPhoneNumberOriginalAc arrives in EXTRA_IDENTITY.
 */
package com.obtelio.bkclient.tabmain.account.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.syvotia.ui.base.VerifyCodeActivity;
import com.syvotia.util.CommonUtil;
import com.syvotia.util.TrackingUtil;
import com.syvotia.store.database.Store;
import com.obtelio.bkclient.tabmain.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;

import java.util.TreeMap;

public class ModifyPhoneNumberNewAc extends VerifyCodeActivity {

    private EditText phoneInput;
    private EditText securityCodeInput;

    private String identity;
    private String phone;
    private String verificationCode;

    private final int sendCodeRequestCode = 0x001;
    private final int submitRequestCode = 0x002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "";
        TCAgent.c(this, pageName);
        TrackingUtil.trackPage(pageName);

		setContentView(R.layout.ac_phone_number_new);
        setTitleText("修改手机号码");
        Bundle extras = getIntent().getExtras();
        // Extras may be absent, in which case identity stays null.
        if (extras != null) {
            identity = extras.getString("EXTRA_IDENTITY");
        }
        setCodeType("4-1");
    }

    @Override
    protected final void initViews() {
        super.initViews();
        securityCodeInput = (EditText) findViewById(R.id.et_security_code);
        phoneInput = (EditText) findViewById(R.id.et_phone);
    }

    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_get_code:
                TCAgent.b(this, pageName, "");
                // canSendCode from the base class gates the request, so taps are ignored while it
                // returns false.
                if (canSendCode()) {
                    phone = phoneInput.getText().toString().trim();
                    if (CommonUtil.isEmpty(phone)) {
                        showToast("");
                        return;
                    }
                    if (!CommonUtil.isMobileNumber(phone)) {
                        showToast("");
                        return;
                    }
                    // The code request names the new phone and the stored user name, with type 4
                    // and sms_type 1, the same values ModifyPhoneNumberOriginalAc sends.
                    TreeMap<String, String> param = new TreeMap<String, String>();
                    param.put("phone", phone);
                    param.put("user_name", Store.getUserName(this));
                    param.put("type", "4");
                    param.put("sms_type", "1");
                    sendRequest("", param, sendCodeRequestCode);
                }
                break;
            case R.id.btn_next:
                TCAgent.b(this, pageName, "修改手机：新号验证：按钮-下一步");
                verificationCode = securityCodeInput.getText().toString().trim();
                phone = phoneInput.getText().toString().trim();

                // Checked in this order: missing phone, missing code, then phone format, so only
                // the first problem is reported.
                if (CommonUtil.isEmpty(phone)) {
                    showToast("");
                    return;
                }
                if (CommonUtil.isEmpty(verificationCode)) {
                    showToast("");
                    return;
                }
                if (!CommonUtil.isMobileNumber(phone)) {
                    showToast("");
                    return;
                }

                TreeMap<String, String> params = new TreeMap<String, String>();
                params.put("mobile", phone);
                params.put("verification_code", verificationCode);
                sendRequest("手机号码修改", params, submitRequestCode);

                break;
            default:
                break;
        }
    }

    @Override
    public final void onRequestSuccess(int requestCode, Object obj) {
        super.onRequestSuccess(requestCode, obj);
        switch (requestCode) {
            case sendCodeRequestCode:
                startCountdown(true);
                break;
            case submitRequestCode:
                // Stores the number read on the last tap, which is the one just submitted.
                Store.setUserPhone(this, phone);

                Intent intent = new Intent(this, AccountInfoAc.class);
                // If an AccountInfoAc is already in the task, CLEAR_TOP with SINGLE_TOP closes the
                // activities above it and delivers this intent to its onNewIntent instead of
                // creating a new one. The extra is the same flag that ManageBankCardAc checks
                // before reloading.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("EXTRA_REQUIRE_UPDATE_DATA", true);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected final Button getSendCodeButton() {
        // Looked up on each call rather than cached; the base class gets the code button through
        // this method.
        return (Button) findViewById(R.id.btn_get_code);
    }
}
