/*
 * Changes the user's bound mobile number using the shared reset layout. One button requests an SMS
 * verification code for the new number, and the confirm button submits the number together with
 * the entered code. Both handlers reject empty input and numbers that fail
 * CommonMethod.publicAmountRegxCheck before calling a request method, which opens the progress
 * dialog through rotateWheel and then calls FastHttp. The callbacks parse the reply with
 * SecurityCenterJsonParser and treat code 100 as success. A successful change opens
 * SercurityResultActivity for a result, and a returned result of 0 finishes this screen with
 * result 0.
 */
package com.obtelio.bkclient.tabmain.account.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.ResponseEntity;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.http.oldEntity.ProjectListParameters;
import com.obtelio.bkclient.http.oldParser.SecurityCenterJsonParser;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.CommonMethod;
import com.obtelio.bkclient.utils.NetworkUtil;
import com.obtelio.bkclient.view.BkProgressDialog;
import com.obtelio.bkclient.view.ToastShow;

import java.util.LinkedHashMap;

/**
 * 重置手机第一步(验证码验证)
 * 
 * 
 */
public class RePhoneMunActivity extends RePassWordRePhoneUtilActivity {

	private Context mContext; // 上下文

	private Button get_verify_code; // 获取验证码

	private String phone_number;

	private ToastShow toastShow; // 土司消息

	private ProjectListParameters parameters; // 请求数据实体类

	private String verify_code; // 验证码

	private BkProgressDialog bkProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_repwd_rephone);
		mContext = this;
		toastShow = new ToastShow(mContext);
		parameters = new ProjectListParameters();
		// Runs before any of the shareView fields below are read.
		initActivity(RePhoneMunActivity.this);
		
		initTitle(getResources().getString(R.string.re_phone_text));

		// Shows the phone section and hides the pay-password section of the shared layout, which
		// turns it into the phone-change form.
		shareView.rePhoneMunLayout.setVisibility(View.VISIBLE);
		shareView.rePayPwdLayout.setVisibility(View.GONE);

		get_verify_code = (Button) findViewById(R.id.get_verify_code);
		get_verify_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 统计数据
				AdobeAnalyticsUtil.trackAction("修改手机：新号验证：按钮-验证码");

				// The number is read when the button is clicked, so the value sent is whatever the
				// field holds at that moment.
				phone_number = shareView.rePhoneMunEdit.getText().toString().trim();

				// The empty check comes before the format check, so empty input gets the "enter
				// number" message rather than the format message.
				if (CommonMethod.isNullOrEmpty(phone_number)) {
					toastShow.show("请输入新手机号码！");
					return;
				}

				// 号码格式检测
				if (!CommonMethod.publicAmountRegxCheck(phone_number)) {
					toastShow.show("请输入正确的手机号码！");
					return;
				}
				requestAuthCode();
			}
		});

		shareView.confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 统计数据
				AdobeAnalyticsUtil.trackAction("修改手机：新号验证：按钮-下一步");

				// The code and the number are read again here instead of reusing the number from
				// the code request, so editing the field after requesting a code changes the
				// number that is submitted.
				verify_code = shareView.verifyCodeEdit.getText().toString().trim();
				phone_number = shareView.rePhoneMunEdit.getText().toString().trim();

				// 判断有效性
				if (CommonMethod.isNullOrEmpty(phone_number)) {
					toastShow.show("请输入新手机号码！");
					return;
				}

				// The checks run in the order number empty, code empty, then format, so a missing
				// code is reported even when the number is also malformed.
				if (CommonMethod.isNullOrEmpty(verify_code)) {
					toastShow.show("请输入验证码！");
					return;
				}
				// 号码格式检测
				if (!CommonMethod.publicAmountRegxCheck(phone_number)) {
					toastShow.show("请输入正确的手机号码！");
					return;
				}
				requestNextStep();
			}
		});

		AdobeAnalyticsUtil.trackState("我的账户：信息：修改手机：新号验证");
	}

	/**
	 * 获取验证码接口
	 */
	private void requestAuthCode() {
		rotateWheel("加载中，请稍后…………");
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		// The type and sms_type values are fixed and go with every code request, along with the
		// stored user name.
		params.put("phone", phone_number);
		params.put("user_name", Store.getUserName(mContext));
		params.put("type", "4");
		params.put("sms_type", "1");
		FastHttp.ajax(
				NetworkUtil.getUrl("https://app-api.lender.example/v3.0/mobile/service/sendverification",params),
				new AjaxCallBack() {

					@Override
					public void callBack(ResponseEntity responseEntity) {
						if (responseEntity.getStatus() == 0) {
							parameters = SecurityCenterJsonParser.SecurityCenterParser(responseEntity.getContentAsString());
							// Only a parsed code of 100 produces the "code sent" message; any
							// other code shows the server's own message.
							if (CommonMethod.toInt(parameters.getCode()) == 100) {
								toastShow.show("验证码已发送，请您查收！");
							} else {
								toastShow.show(parameters.getMessage());
							}
						} else {
							// Unlike requestNextStep, a failed request here shows a
							// network-failure message before the dialog is dismissed.
							toastShow.show("网络请求失败，请稍后重试！");
						}
						bkProgressDialog.cancel();
					}

					@Override
					public boolean stop() {
						return false;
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
		params.put("mobile", phone_number);
		params.put("verification_code", verify_code);
		FastHttp.ajax(
				NetworkUtil.getUrl("https://app-api.lender.example/v3.0/mobile/service/editmobilenumber",params),
				new AjaxCallBack() {

					@Override
					public void callBack(ResponseEntity responseEntity) {
						if (responseEntity.getStatus() == 0) {
							parameters = SecurityCenterJsonParser.SecurityCenterParser(responseEntity.getContentAsString());
							if (CommonMethod.toInt(parameters.getCode()) == 100) {

								Intent intent = new Intent(RePhoneMunActivity.this, SercurityResultActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("activityType","RePhoneMunActivity");
								bundle.putString("title", "修改手机号码");
								intent.putExtra("value", bundle);
								// Request code 0 is the value onActivityResult matches below.
								RePhoneMunActivity.this.startActivityForResult(intent, 0);

							} else {
								toastShow.show(parameters.getMessage());
							}
						}
						// Dismisses the dialog on every path through the callback, including a
						// non-zero status, which shows no message.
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

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// When the result screen returns result 0, this screen closes and passes result 0 on to
		// its caller.
		if(requestCode == 0 && resultCode == 0){
			setResult(0, this.getIntent());
			finish();
		}
	}

}
