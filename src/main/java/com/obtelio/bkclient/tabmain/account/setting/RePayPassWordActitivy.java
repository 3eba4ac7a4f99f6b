/*
 * Collects a new trade password twice, validates it locally, and submits it to reset the user's
 * trade password together with the verification code passed in by the previous screen. The button
 * handler checks for empty fields, a match and the length before calling requestNextStep, which
 * shows a progress dialog and sends the MD5 hash of the password. The response callback cancels
 * the dialog that rotateWheel stored, so rotateWheel must run before the request. A parsed code of
 * 100 opens SercurityResultActivity with request code 0, and onActivityResult finishes this screen
 * when that screen returns result 0.
 */
package com.obtelio.bkclient.tabmain.account.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.ResponseEntity;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.http.oldEntity.ProjectListParameters;
import com.obtelio.bkclient.http.oldParser.SecurityCenterJsonParser;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.CommonMethod;
import com.obtelio.bkclient.utils.CorytTool;
import com.obtelio.bkclient.utils.NetworkUtil;
import com.obtelio.bkclient.view.BkProgressDialog;
import com.obtelio.bkclient.view.ToastShow;

import java.util.LinkedHashMap;

/**
 * 重置密码确认类
 * 
 * 
 */
public class RePayPassWordActitivy extends RePassWordRePhoneUtilActivity {

	/**
	 * Set by rotateWheel and cancelled in the network callback, so the callback dismisses whatever
	 * instance getInstance returned for the current request.
	 */
	private BkProgressDialog bkProgressDialog;

	private EditText pay_pwd_text; // 取现密码

	private EditText re_pay_pwd_text; // 确定取现密码

	private Button confirmBtn; // 下一步

	private String pay_pwd_string; // 取现密码

	private String re_pay_pwd_string; // 确定取现密码

	private Context mContext; // 上下文

	private ToastShow toastShow; // 土司消息

	private ProjectListParameters parameters; // 请求数据实体类

	private String verify_code; // 验证码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AdobeAnalyticsUtil.trackState("我的账户：信息：找回交易密码：重置");
		
		setContentView(R.layout.activity_repwd_rephone);
		mContext = this;
		toastShow = new ToastShow(mContext);
		parameters = new ProjectListParameters();

		initTitle(getResources().getString(R.string.re_pwd_text));
		confirmBtn = (Button) findViewById(R.id.confirm_btn);
		pay_pwd_text = (EditText) findViewById(R.id.pay_pwd_text);
		re_pay_pwd_text = (EditText) findViewById(R.id.re_pay_pwd_text);

		// Taken from the launching Intent and sent unchanged with the reset request; it is null if
		// the extra is absent.
		verify_code = getIntent().getStringExtra("verify_code");

		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 统计数据
				AdobeAnalyticsUtil.trackAction("找回交易密码：重置：按钮-下一步");
				
				// Both fields are trimmed, so leading or trailing spaces are not part of the
				// password and an entry of only spaces counts as empty.
				pay_pwd_string = pay_pwd_text.getText().toString().trim();
				re_pay_pwd_string = re_pay_pwd_text.getText().toString().trim();

				// 第一步判断取现密码
				if (TextUtils.isEmpty(pay_pwd_string)) {
					toastShow.show("请输入交易密码！");
					return;
				}

				if (TextUtils.isEmpty(re_pay_pwd_string)) {
					toastShow.show("请输入确认交易密码！");
					return;
				}

				// 确认密码两次要一致
				if (!pay_pwd_string.equals(re_pay_pwd_string)) {
					toastShow.show("两次新密码输入不一致，请重新输入！");
					return;
				}

				// Length is checked on the trimmed value after the match check, so a matching
				// 5-character pair such as "12345" is rejected here; only 6 to 20 characters reach
				// the request.
				if (pay_pwd_string.length() < 6) {
					toastShow.show("密码不能小于6位！");
					return;
				}

				if (pay_pwd_string.length() > 20) {
					toastShow.show("密码不能大于20位！");
					return;
				}
				requestNextStep();
			}
		});

	}

	/**
	 * 提交信息接口
	 */
	private void requestNextStep() {
		rotateWheel("加载中，请稍后…………");
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		params.put("uid", Store.getUserUid(mContext));
		// Only the MD5 hash produced by CorytTool is sent, not the typed text.
		params.put("trade_password", CorytTool.ecodeByMD5(pay_pwd_string));
		params.put("verification_code", verify_code);
		params.put("type", "999");
		FastHttp.ajax(
				NetworkUtil.getUrl("https://app-api.lender.example/v3.0/mobile/service/resettradepwd", params),
				new AjaxCallBack() {

					@Override
					public void callBack(ResponseEntity responseEntity) {
						// Any status other than 0 skips parsing and shows no message; only the
						// dialog is dismissed below.
						if (responseEntity.getStatus() == 0) {
							parameters = SecurityCenterJsonParser
									.SecurityCenterParser(responseEntity
											.getContentAsString());
							if (CommonMethod.toInt(parameters.getCode()) == 100) {

								Intent intent = new Intent(
										RePayPassWordActitivy.this,
										SercurityResultActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("activityType",
										"RePayPassWordActitivy");
								bundle.putString("title", "修改成功");
								intent.putExtra("value", bundle);
								// Request code 0 is the value onActivityResult matches before it
								// finishes this screen.
								RePayPassWordActitivy.this.startActivityForResult(intent, 0);
							} else {
								toastShow.show(parameters.getMessage());
							}
						}
						// Placed after both branches so the progress dialog is dismissed on every
						// path through this callback.
						bkProgressDialog.cancel();
					}

					@Override
					public boolean stop() {
						return false;
					}

				});
	}

	public void rotateWheel(String msg) {

		bkProgressDialog = BkProgressDialog.getInstance(this);
		bkProgressDialog.show();
		bkProgressDialog.setContentText(msg);
	}

	/**
	 * When the result screen returns result 0, this screen passes result 0 on to its own caller
	 * and finishes, which unwinds the reset flow.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(requestCode == 0 && resultCode == 0){
			setResult(0, this.getIntent());
			finish();
		}
		
	}
	
	
	

}
