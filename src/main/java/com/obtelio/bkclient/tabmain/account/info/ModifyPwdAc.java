/*
 * Changes either the login password or the trade password, with the mode chosen by the launching
 * intent. onCreate sets the mode and the activity to return to. onClick validates the three fields
 * and sends the encrypted current and new passwords with request code 1 for login or 2 for trade.
 * onRequestSuccess uses that code to choose the message and which stored verify-time record to
 * clear, then returns to the back-target activity.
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
 * 修改登录密码或交易密码
 * 
 */
public class ModifyPwdAc extends BaseActivity {

	private EditText originPwdInput;
	private EditText newPwdInput;
	private EditText newPwdAgainInput;

	/**
	 * 登录密码
	 */
	public final int MODE_LOGIN = 1;
	/**
	 * 交易密码
	 */
	public final int MODE_TRADE = 2;
	/**
	 * Stays in login mode unless the intent carries extras.
	 */
	private int mode = MODE_LOGIN;
	private String newPwd;
	private String newPwdAgain;
	private String originPwd;

	private Class<?> backActivityClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_modify_pwd);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Bundle.getInt yields 0 for an absent key, which matches neither mode, so the switch
			// below falls to default and leaves the title and page name as they were.
			mode = extras.getInt("");
			backActivityClass = (Class<?>) getIntent().getSerializableExtra(
					"EXTRA_BACK_ACTIVITY_CLASS");
		}
		switch (mode) {
		case MODE_LOGIN:
			setTitle("");
			pageName = "";
			break;
		case MODE_TRADE:
			setTitle("");
			pageName = "";
			break;

		default:
			break;
		}
		TCAgent.c(this, pageName);
		TrackingUtil.trackPage(pageName);
	}

	@Override
	protected final void initViews() {
		super.initViews();
		originPwdInput = (EditText) findViewById(R.id.et_origin_pwd);
		newPwdInput = (EditText) findViewById(R.id.et_new_pwd);
		newPwdAgainInput = (EditText) findViewById(R.id.et_new_pwd_again);

		// One filter array is shared by all three fields, so each applies the same
		// ContentInputFilter.
		InputFilter[] contentFilters = new InputFilter[] { new ContentInputFilter() };
		originPwdInput.setFilters(contentFilters);
		newPwdInput.setFilters(contentFilters);
		newPwdAgainInput.setFilters(contentFilters);
	}

	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.btn_confirm:

			// 统计
			switch (mode) {
			case MODE_LOGIN:
				TCAgent.b(this, pageName,
						"");
				break;
			case MODE_TRADE:
				TCAgent.b(this, pageName,
						"");
				break;

			default:
				break;
			}

			// Values are trimmed before the checks, so surrounding spaces neither count toward the
			// length nor reach the server.
			originPwd = originPwdInput.getText().toString().trim();
			newPwd = newPwdInput.getText().toString().trim();
			newPwdAgain = newPwdAgainInput.getText().toString().trim();

			if (TextUtils.isEmpty(originPwd)) {
				showToast("");
				return;
			}
			if (TextUtils.isEmpty(newPwd)) {
				showToast("");
				return;
			}
			if (TextUtils.isEmpty(newPwdAgain)) {
				showToast("");
				return;
			}
			if (!newPwd.equals(newPwdAgain)) {
				showToast("两次新密码输入不一致，请重新输入！");
				return;
			}
			// Only the trimmed new password is measured: "abc12" (5 characters) is rejected, 6 to
			// 20 characters pass, and 21 are rejected.
			if (newPwd.length() < 6) {
				showToast("新密码长度不能小于6位！");
				return;
			}
			if (newPwd.length() > 20) {
				showToast("新密码长度不能大于20位！");
				return;
			}
			
			// TreeMap iterates keys in sorted order, so current_password precedes new_password in
			// the parameters.
			TreeMap<String, Object> map = new TreeMap<String, Object>();
			
			map.put("current_password", EncryptUtil.encrypt(originPwd));
			map.put("new_password", EncryptUtil.encrypt(newPwd));
			
			switch (mode) {
			case MODE_LOGIN:
				// Request codes 1 and 2 must match the cases in onRequestSuccess, which picks the
				// toast and the verify-time record by them.
				sendRequest("", map, 1);
				break;
			case MODE_TRADE:
				sendRequest("", map, 2);
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public final void onRequestSuccess(int requestCode, Object result) {
		super.onRequestSuccess(requestCode, result);
		switch (requestCode) {
		case 1:
			showToast("登录密码修改成功");
			Store.removeVerifyTime(this, "RECORD_CURR_OBTAIN_TIME6");
			break;
		case 2:
			showToast("交易密码修改成功");
			Store.removeVerifyTime(this, "RECORD_CURR_OBTAIN_TIME7");
			break;

		default:
			break;
		}

		// CLEAR_TOP with SINGLE_TOP finishes the activities above an existing back-target instance
		// and hands it this intent instead of creating a new one.
		Intent intent = new Intent(this, backActivityClass);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

}
