/*
 * Lets the user change their user name once. onClick validates the typed name and then asks for
 * confirmation in a dialog. The dialog's positive button sends the name with request code 1.
 * onRequestSuccess saves the name locally, reports RESULT_OK to the caller and closes the page.
 */
package com.obtelio.bkclient.tabmain.account.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.syvotia.store.database.Store;
import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.view.dialog.ConfirmDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;

import java.util.TreeMap;

/**
 * 修改用户名
 * 
 */
public class ModifyUserNameAc extends BaseActivity {

	private EditText userNameInput;
	private ConfirmDialog confirmDialog;
	String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageName = "";
		TCAgent.c(this, pageName);
		TrackingUtil.trackPage(pageName);
		setContentView(R.layout.ac_modify_user_name);
		setTitle("");
	}

	@Override
	protected final void initViews() {
		super.initViews();
		userNameInput = (EditText) findViewById(R.id.et_user_name);
	}

	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		TCAgent.b(this, pageName, "");

		// Unlike the password pages, the name is not trimmed, so leading or trailing spaces count
		// toward the length and are sent as typed.
		userName = userNameInput.getText().toString();
		if (TextUtils.isEmpty(userName)) {
			showToast("请输入用户名!");
			return;
		}
		// substring(0, 1) runs only after the emptiness check, so it cannot run past the end of
		// the string.
		if ("-".equals(userName.substring(0, 1))) {
			showToast("用户名不能以-开头!");
			return;
		}
		if ("_".equals(userName.substring(0, 1))) {
			showToast("用户名不能以_开头!");
			return;
		}
		if (userName.length() < 5) {
			showToast("用户名不能少于5位!");
			return;
		}
		// This check comes after the length check, so "12345" passes the five-character rule but
		// is rejected here as all digits.
		if (TextUtils.isDigitsOnly(userName)) {
			showToast("用户名输入不能为全数字!");
			return;
		}

		// The dialog is built once and reused. Its listener reads userName when pressed, so it
		// sends the most recently validated name.
		if (confirmDialog == null) {
			confirmDialog = new ConfirmDialog(this);
			confirmDialog
					.setMessage("用户名只能修改一次，确定要修改吗?");
			confirmDialog.setPositiveButton("",
					new UserNameConfirmListener(this));

			confirmDialog.setNegativeButton("", null);
		}
		confirmDialog.show();
	}

	@Override
	public final void onRequestSuccess(int requestCode, Object result) {
		super.onRequestSuccess(requestCode, result);
		Store.setUserName(this, userName);
		setResult(RESULT_OK);
		showToast("用户名修改成功");
		finish();
	}

	/**
	 * 确认修改：提交新用户名
	 */
	static final class UserNameConfirmListener implements View.OnClickListener {
		private final ModifyUserNameAc activity;

		UserNameConfirmListener(ModifyUserNameAc activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			TreeMap<String, String> params = new TreeMap<String, String>();
			params.put("user_name", activity.userName);
			activity.sendRequest("", params, 1);
		}
	}
}
