/*
 * First step of changing the phone number: the user proves ownership of the current number with an
 * SMS code and an identity number. onClick either requests the code or submits phone, code and
 * identity number. onRequestSuccess starts the countdown after the first. After the second it
 * opens ModifyPhoneNumberNewAc with the identity number in EXTRA_IDENTITY, where the new number is
 * entered.
 */
package com.obtelio.bkclient.tabmain.account.info;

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

public class ModifyPhoneNumberOriginalAc extends VerifyCodeActivity {

    private EditText phoneInput;
    private EditText identityInput;
    private EditText securityCodeInput;
    /**
     * Kept so onClick can check its selected state before sending another code request.
     */
    private Button getCodeButton;

    private String phone;
    private String identityNumber;
    private String verificationCode;

    private final int sendCodeRequestCode = 0x001;
    private final int submitRequestCode = 0x002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "";
        TCAgent.c(this, pageName);
        TrackingUtil.trackPage(pageName);

		setContentView(R.layout.ac_phone_number_original);
        setTitleText("修改手机号码");
        setCodeType("4");
    }

    @Override
    protected final void initViews() {
        super.initViews();
        phoneInput = (EditText) findViewById(R.id.et_phone);
        securityCodeInput = (EditText) findViewById(R.id.et_security_code);
        identityInput = (EditText) findViewById(R.id.et_identity_num);
        getCodeButton = (Button) findViewById(R.id.btn_get_code);

    }

    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_get_code:
                if (canSendCode()) {
                    TCAgent.b(this, pageName, "");
                    // The keyboard is hidden first, whatever the validation outcome.
                    CommonUtil.hideKeyboard(this, this);

                    phone = phoneInput.getText().toString().trim();
                    if (CommonUtil.isEmpty(phone)) {
                        showToast("");
                        return;
                    }
                    if (!CommonUtil.isMobileNumber(phone)) {
                        showToast("手机号输入有误，请重新输入！");
                        return;
                    }

                    // A selected button stops the request even after validation has passed, so no
                    // code is sent while it stays selected.
                    if (getCodeButton.isSelected()) {
                        return;
                    }

                    TreeMap<String, String> param = new TreeMap<String, String>();
                    param.put("phone", phone);
                    param.put("user_name", Store.getUserName(this));
                    param.put("type", "4");
                    param.put("sms_type", "1");
                    sendRequest("", param, sendCodeRequestCode);
                }
                break;
            case R.id.btn_next:
                TCAgent.b(this, pageName, "设置：修改手机：按钮-下一步");
                verificationCode = securityCodeInput.getText().toString().trim();
                identityNumber = identityInput.getText().toString().trim();
                phone = phoneInput.getText().toString().trim();

                // Empty checks run in the order phone, code, identity number; the first missing
                // field is the one reported.
                if (CommonUtil.isEmpty(phone)) {
                    showToast("");
                    return;
                }
                if (CommonUtil.isEmpty(verificationCode)) {
                    showToast("");
                    return;
                }
                if (CommonUtil.isEmpty(identityNumber)) {
                    showToast("");
                    return;
                }

                // The format check runs on the formatPhone result, while the raw trimmed input is
                // what is sent as mobile.
                if (!CommonUtil.isMobileNumber(CommonUtil.formatPhone(phone))) {
                    showToast("原手机号码不匹配！");
                    return;
                }

                TreeMap<String, String> params = new TreeMap<String, String>();
                params.put("mobile", phone);
                params.put("verification_code", verificationCode);
                // The identity number goes to the server here and, after success, forward to the
                // next step.
                params.put("identity_card", identityNumber);
                params.put("type", "4");
                sendRequest("", params, submitRequestCode);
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
			Bundle bundle = new Bundle();
			// Carries the identity number to ModifyPhoneNumberNewAc, which reads it from
			// EXTRA_IDENTITY.
			bundle.putString("EXTRA_IDENTITY", identityNumber);
			openActivity(ModifyPhoneNumberNewAc.class, bundle);
			break;
		default:
			break;
		}
	}

    @Override
    protected final Button getSendCodeButton() {
        // Same lookup as in the new-number step; the base class gets the button through this
        // method.
        return (Button) findViewById(R.id.btn_get_code);
    }
}
