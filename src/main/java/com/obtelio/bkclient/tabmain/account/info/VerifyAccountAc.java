/*
 * Confirms the user's login password before a gesture pattern is created. initViews shows the
 * stored phone number masked. onClick sends the unmasked number, the encrypted password and the
 * device token. onRequestSuccess opens LockPatternAc in create mode and closes this page.
 */
package com.obtelio.bkclient.tabmain.account.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvotia.store.database.Store;
import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.EncryptUtil;
import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.login.LockPatternAc;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;

import java.util.TreeMap;

/**
 * 验证账号密码页
 * 
 */
public class VerifyAccountAc extends BaseActivity {

	private TextView phoneNumberView;
	private String phoneNumber;
	private EditText passwordInput;
	private String loginPasswordInput;
	private String encryptedPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageName = "";
		TCAgent.c(this, pageName);
		TrackingUtil.trackPage(pageName);
		setContentView(R.layout.ac_verify_account);
		setTitle("");
	}

	@Override
	protected final void initViews() {
		super.initViews();
		passwordInput = (EditText) findViewById(R.id.et_pwd);
		phoneNumberView = (TextView) findViewById(R.id.tv_phone_num);
		// The raw number is kept in a field for the request, while only the masked form is
		// displayed.
		phoneNumber = Store.getUserPhone(this);
		phoneNumberView.setText(MetaDataUtil.maskPhone(phoneNumber));
	}

	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.btn_verify:

			TCAgent.b(this, pageName, "");

			// The password is not trimmed, so any spaces become part of the password that gets
			// encrypted.
			loginPasswordInput = passwordInput.getText().toString();
			if (TextUtils.isEmpty(loginPasswordInput)) {
				showToast("");
				return;
			}
			TreeMap<String, Object> map = new TreeMap<String, Object>();

			encryptedPassword = EncryptUtil
					.encrypt(loginPasswordInput);
			map.put("phoneNumber", phoneNumber);
			map.put("loginPassword", encryptedPassword);
			map.put("deviceToken", MetaDataUtil.getDeviceToken(this));
			// Request code 1 is the only code sent here, so onRequestSuccess does not branch on
			// it.
			sendRequest("", map, 1, true);
			break;

		default:
			break;
		}
	}

	@Override
	public final void onRequestSuccess(int requestCode, Object result) {// 跳到手势密码页
		super.onRequestSuccess(requestCode, result);
		Intent intent = new Intent(LockPatternAc.ACTION_CREATE_PATTERN, null,
				this, LockPatternAc.class);
		intent.putExtra(LockPatternAc.EXTRA_CREATE_TYPE,
				3);
		startActivity(intent);
		// finish removes this page, so going back from the pattern screen does not return to the
		// password check.
		finish();
	}

}
