/*
 * Base activity for the pay-password and phone-change forms. initActivity collects their fields
 * and buttons into a ShareView for subclasses to use.
 */
package com.obtelio.bkclient.tabmain.account.setting;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obtelio.bkclient.tabmain.R;

public class RePassWordRePhoneUtilActivity extends ShareActivity {

	public ShareView shareView = null;
	/**
	 * Looks up views in this activity's own layout, so call it after setContentView; shareView is
	 * null until then, and ids absent from the layout leave null fields.
	 */
	public void initActivity(Activity activity) {
		shareView = new ShareView();
		shareView.rePayPwdLayout = (LinearLayout) findViewById(R.id.re_pay_pwd_layout);
		shareView.rePhoneMunLayout = (LinearLayout) findViewById(R.id.re_phone_mun_layout);
		shareView.payPwdEdit = (EditText)findViewById(R.id.pay_pwd_text);
		shareView.rePayPwdEdit = (EditText)findViewById(R.id.re_pay_pwd_text);
		shareView.verifyCodeEdit = (EditText)findViewById(R.id.verify_code_text);
		shareView.rePhoneMunEdit = (EditText)findViewById(R.id.re_phone_mun_text);
		shareView.verifyCodeBtn = (Button)findViewById(R.id.get_verify_code);
		shareView.confirmBtn = (Button)findViewById(R.id.confirm_btn);
		
		
	}
	
	public class ShareView {
		public LinearLayout rePayPwdLayout;
		public LinearLayout rePhoneMunLayout;
		public EditText payPwdEdit;
		public EditText rePayPwdEdit;
		public EditText rePhoneMunEdit;
		public EditText verifyCodeEdit;
		public Button verifyCodeBtn;
		public Button confirmBtn;
		
	}
}
