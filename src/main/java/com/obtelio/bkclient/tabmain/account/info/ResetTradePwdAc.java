/*
 * Sets a new trade password using a verification code passed in the launching intent. onCreate
 * reads the code and the back-target activity. onClick checks that the two entries match and are 6
 * to 20 characters after trimming, then sends the encrypted password with the code.
 * onRequestSuccess clears a stored verify-time record and returns to the back target with a flag
 * telling it to refresh its data.
 */
package com.obtelio.bkclient.tabmain.account.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.syvotia.store.database.Store;
import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.ContentInputFilter;
import com.syvotia.util.EncryptUtil;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.tabmain.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;

import java.util.TreeMap;

/**
 * 重置交易密码
 * 
 */
public class ResetTradePwdAc extends BaseActivity {

	private EditText newPwdInput;
	private EditText newPwdAgainInput;

	private String newTradePwd;
	private String newTradePwdAgain;
	private String verificationCode;
	private int actionType;
	private Class<?> backActivityClass = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageName = "";
		TCAgent.c(this, pageName);
		TrackingUtil.trackPage(pageName);
		setContentView(R.layout.ac_reset_trade_pwd);

		backActivityClass = (Class<?>) getIntent().getSerializableExtra(
				"EXTRA_BACK_ACTIVITY_CLASS");
		setTitle("");
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			actionType = extras.getInt("");
			// The extras key is the static verificationCodeKey, so it must be assigned before this
			// activity is created for the code to be found.
			verificationCode = extras.getString(verificationCodeKey);
		}
	}

	@Override
	protected final void initViews() {
		super.initViews();
		newPwdInput = (EditText) findViewById(R.id.et_new_pwd);
		newPwdAgainInput = (EditText) findViewById(R.id.et_new_pwd_again);

		InputFilter[] contentFilters = new InputFilter[] { new ContentInputFilter() };
		newPwdInput.setFilters(contentFilters);
		newPwdAgainInput.setFilters(contentFilters);
	}

	/**
	 * Shared static key for the verification code extra, read in onCreate; its value is assigned
	 * outside this class.
	 */
	public static String verificationCodeKey;

	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.btn_next:

			TCAgent.b(this, pageName,
					"");

			newTradePwd = newPwdInput.getText().toString().trim();
			newTradePwdAgain = newPwdAgainInput.getText().toString().trim();

			if (TextUtils.isEmpty(newTradePwd)) {
				showToast("");
				return;
			}
			if (TextUtils.isEmpty(newTradePwdAgain)) {
				showToast("");
				return;
			}
			if (!newTradePwd.equals(newTradePwdAgain)) {
				showToast("两次新密码输入不一致，请重新输入！");
				return;
			}
			// The trimmed length must be between 6 and 20: a 6-character entry passes, and one of
			// 21 characters is rejected.
			if (newTradePwd.length() < 6) {
				showToast("密码不能小于6位！");
				return;
			}
			if (newTradePwd.length() > 20) {
				showToast("密码不能大于20位！");
				return;
			}

			TreeMap<String, Object> map = new TreeMap<String, Object>();

			map.put("trade_password", EncryptUtil.encrypt(newTradePwd));
			map.put("verification_code", verificationCode);

			sendRequest("", map, 1);
			break;

		default:
			break;
		}
	}

	@Override
	public final void onRequestSuccess(int requestCode, Object result) {
		super.onRequestSuccess(requestCode, result);
		Store.removeVerifyTime(this, "RECORD_CURR_OBTAIN_TIME5");
		// CLEAR_TOP with SINGLE_TOP returns to an existing back-target instance and finishes those
		// above it; the extra tells it to reload its data.
		Intent intent = new Intent(this, backActivityClass);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("EXTRA_REQUIRE_UPDATE_DATA", true);
		startActivity(intent);
		showToast("重置交易密码成功");
	}

}
