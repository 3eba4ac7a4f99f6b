/*
 * Makes the logged-in user re-enter their password before creating a new lock pattern. The user
 * name field is filled from Store. The annotation-wired click handler requires a password of at
 * least 6 characters. It then sends an MD5 hash of the password with the stored user name to the
 * login endpoint. The injected requestResult handles the reply: a String result is shown as a
 * message. Any other result opens LockPatternAc in create mode with type 3 and closes this screen.
 */
package com.obtelio.bkclient.tabmain.account.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.login.LockPatternAc;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.CorytTool;
import com.tendcloud.tenddata.TCAgent;

import java.util.LinkedHashMap;

/**
 * 验证用户
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_validate_account)
public class ValidateUserAc extends BaseTypeAc {
	@InjectView
	private EditText et_username;
	@InjectView
	private EditText et_password;

	@Override
	protected void init() {
		super.init();
		TCAgent.onEvent(this, "验证账户", "进入验证账户页面");
		setTitle("验证账户");
		AdobeAnalyticsUtil.trackState("我的账户：信息：验证账户");
		et_username.setText(Store.getUserName(context));
	}

	@InjectMethod(@InjectListener(ids = { R.id.tv_validate }, listeners = { OnClick.class }))
	void clicks() {
		TCAgent.onEvent(this, "验证账户", "验证账户");
		AdobeAnalyticsUtil.trackAction("信息：验证账户：按钮-验证");
		// The password is not trimmed, so spaces count toward the minimum; "12345" (5 characters)
		// shows the length toast and keeps focus on the field.
		String pwd = et_password.getText().toString();
		if (TextUtils.isEmpty(pwd)) {
			showToast("请输入密码!");
			et_password.requestFocus();
		} else if (pwd.length() < 6) {
			showToast("密码长度不能少于6位!");
			et_password.requestFocus();
		} else {
			requestValidate();
		}
	}

	private void requestValidate() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// The user name comes from Store rather than et_username, so edits to that field are not
		// sent.
		params.put("user_name", Store.getUserName(context));
		params.put("password",
				CorytTool.ecodeByMD5(et_password.getText().toString()));
		params.put("channel", "999");
		httpUtil.ajax("https://app-api.lending.example/v3.0/mobile/service/login", params, false);
	}

	@InjectHttp
	void requestResult(ResponseEntity r) {
		// getResultData's return type decides the outcome: a String is treated as a message for
		// the user, and anything else counts as a successful check.
		Object result = httpUtil.getResultData(r);
		if (result instanceof String)
			showToast(result.toString());
		else {
			startActivity(new Intent(LockPatternAc.ACTION_CREATE_PATTERN, null, this, LockPatternAc.class)
					.putExtra(LockPatternAc.EXTRA_CREATE_TYPE, 3));
			finish();
		}
	}
}
