/*
 * Lets the user change their bound phone number in two server steps. The get-code button checks
 * the typed number and asks the server to send an SMS code. A reply code of 100 starts a 60-second
 * countdown on shareView.VerifyCodeBtn. The confirm action, inherited from the base class, checks
 * the number, code and ID card and posts them for authentication. A reply code of 100 then opens
 * RePhoneMunActivity for a result. Each request opens a progress dialog through rotateWheel and
 * cancels it in its callback. The countdown thread, the UI thread and the failure branch all share
 * the volatile time field.
 */
package com.obtelio.bkclient.tabmain.account.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.obtelio.bkclient.utils.NetworkUtil;
import com.obtelio.bkclient.view.BkProgressDialog;
import com.obtelio.bkclient.view.ToastShow;
import com.tendcloud.tenddata.TCAgent;

import java.util.LinkedHashMap;

public class UpdatePhoneMunActivity extends FindpwdUpdaphoneBKcardUtilActivity {
	
	private Button get_verify_code;
	private String phone_number;
	private EditText phone_number_edit;
	private String verify_code;
	private String identity_card;
	
	private ProjectListParameters parameters;
	private Context mContext;
	
	private ToastShow toastShow;
	private BkProgressDialog bkProgressDialog;
	
	private Thread TimeThread;
	/**
	 * Seconds left in the countdown. It is volatile because the background thread decrements it,
	 * the UI thread reads it, and the failure branch sets it to -1 to stop the loop.
	 */
	private volatile int time = 60;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwd_updaphone_bkcard);
		mContext = this;
		TCAgent.onEvent(mContext, "进入修改手机号码页面", "事件标签");
		toastShow = new ToastShow(mContext);
		parameters = new ProjectListParameters();
		
		
		initTitle(getResources().getString(R.string.update_phone_text));
		
		initActivity(this);
		
		// init must run before the listener below, because it assigns get_verify_code; without it
		// setOnClickListener would throw a NullPointerException.
		init();
		
		get_verify_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(mContext, "修改手机号码-获取验证码按钮", "事件标签");
				AdobeAnalyticsUtil.trackAction("信息：修改手机：按钮-验证码");
				CommonMethod.hideSofeKeyboard(mContext, UpdatePhoneMunActivity.this);
				phone_number = phone_number_edit.getText().toString().trim();
				if(CommonMethod.isNullOrEmpty(phone_number)) {
					toastShow.show("请输入原手机号码！");
				}else {
					if(!CommonMethod.publicAmountRegxCheck(phone_number)) {
						toastShow.show("手机号输入有误，请重新输入！");
					}else{
						requestAuthCode();
					}
				}
			}
		});
		AdobeAnalyticsUtil.trackState("我的账户：信息：修改手机");
	}
	
	private void init() {
		// Hides the read-only phone text and shows the editable field, since on this screen the
		// user types the current number.
		shareView.phoneMunTextLayout.setVisibility(View.GONE);
		shareView.phoneMunEditLayout.setVisibility(View.VISIBLE);
		get_verify_code = (Button) findViewById(R.id.get_verify_code);
		phone_number_edit = (EditText) findViewById(R.id.phone_mun_edit);
	}
	
	@Override
	public void confirmBtnAction() {
		super.confirmBtnAction();
		TCAgent.onEvent(mContext, "信息：修改手机：按钮-下一步");
		AdobeAnalyticsUtil.trackAction("信息：修改手机：按钮-下一步");
		// All three values are re-read and trimmed on every tap, so edits made after a failed
		// attempt are picked up.
		verify_code = shareView.verifyCodeEdit.getText().toString().trim();
		identity_card = shareView.idMunText.getText().toString().trim();
		phone_number = phone_number_edit.getText().toString().trim();
		if(CommonMethod.isNullOrEmpty(phone_number)) {
			toastShow.show("请输入原手机号码！");
		}else if(CommonMethod.isNullOrEmpty(verify_code)) {
			toastShow.show("请输入验证码！");
		}else if(CommonMethod.isNullOrEmpty(identity_card)) {
			toastShow.show("请输入身份证号码！");
		}else if (!CommonMethod.publicAmountRegxCheck(CommonMethod.filterString(phone_number))) {
			toastShow.show("原手机号码不匹配！");
		}else {
			requestNextStep();
			
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the one used to start RePhoneMunActivity. Result code 0 equals
		// Activity.RESULT_CANCELED, which is also what a child returns when it finishes without
		// setResult; in that case this screen closes as well.
		if(requestCode == 0 && resultCode == 0) {
			finish();
		}
	}
	private void requestNextStep() {
		rotateWheel("加载中，请稍后…………");
		// LinkedHashMap keeps the parameters in insertion order when they are handed to
		// NetworkUtil.getUrl.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", Store.getUserUid(mContext));
		params.put("mobile", phone_number);
		params.put("type", "4");
		params.put("verification_code", verify_code);
		params.put("identity_card", identity_card);
		String nextStepReq = NetworkUtil.getUrl("https://app-api.lending.example/v3.0/mobile/service/authentication", params);
		FastHttp.ajax(nextStepReq, new AjaxCallBack() {
			
			@Override
			public void callBack(ResponseEntity res) {
				// Status 0 means the HTTP call itself succeeded. Only a body code of 100 counts as
				// accepted; any other code shows the server's message.
				if(res.getStatus() == 0) {
					parameters = SecurityCenterJsonParser.SecurityCenterParser(res.getContentAsString());
					if(CommonMethod.toInt(parameters.getCode()) == 100) {
						Intent intent = new Intent(UpdatePhoneMunActivity.this, RePhoneMunActivity.class);
						startActivityForResult(intent, 0);
					}else {
						toastShow.show(parameters.getMessage());
					}
					
				} else {
					toastShow.show("网络请求失败，请稍后重试！");
				}
				// Runs after every branch, so the dialog opened by rotateWheel closes on success,
				// rejection and network failure alike.
				bkProgressDialog.cancel();
			}

			@Override
			public boolean stop() {
				return false;
			}
		});
	}

	//获取验证码
	private void requestAuthCode() {
		rotateWheel("加载中，请稍后…………");
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("phone", phone_number);
		params.put("user_name", Store.getUserName(mContext));
		params.put("type", "4");
		params.put("sms_type", "1");
		
		String authReq = NetworkUtil.getUrl("https://app-api.lending.example/v3.0/mobile/service/sendverification", params);
		FastHttp.ajax(authReq, new AjaxCallBack() {
			
			@Override
			public void callBack(ResponseEntity res) {
				if(res.getStatus() == 0) {
					parameters = SecurityCenterJsonParser.SecurityCenterParser(res.getContentAsString());
					if(CommonMethod.toInt(parameters.getCode()) == 100) {
						toastShow.show("验证码已发送，请您查收！");
						// Resetting to 60 before creating the thread restarts the count on a
						// repeat request.
						time = 60;
						TimeThread = new Thread(new Runnable() {
							
							@Override
							public void run() {
								// Because the loop runs while time > -1, it posts 61 UI updates
								// showing 60 down to 0. At 0 the button text becomes 重新获取 and it
								// is clickable again; the next decrement to -1 ends the loop.
								while (time > -1) {
									// View changes are posted with runOnUiThread because Android
									// views may only be touched on the main thread.
									runOnUiThread(new Runnable() {								
										@Override
										public void run() {
											shareView.VerifyCodeBtn.setText(String.valueOf(time));
											shareView.VerifyCodeBtn.setClickable(false);
											if(time == 0) {
												shareView.VerifyCodeBtn.setText("重新获取");
												shareView.VerifyCodeBtn.setClickable(true);
											}
										}
									});
									try {
										Thread.sleep(1000);
										time--;
									} catch (InterruptedException e) {
										e.printStackTrace();
										// An interrupt from onDestroy lands here and ends the
										// thread.
										return;
									}
								}
							}
						});
						TimeThread.start();
					}else {
						toastShow.show(parameters.getMessage());
						// If a countdown thread exists, setting time to -1 makes its loop exit at
						// the next check. The button is restored immediately.
						if(!CommonMethod.isNullOrEmpty(TimeThread)) {
							time = -1;
							TimeThread = null;
							shareView.VerifyCodeBtn.setText("重新获取");
							shareView.VerifyCodeBtn.setClickable(true);
						}
					}
				} else {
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
	
	public void rotateWheel(String str) {
		// The field is replaced on each call, and both callbacks cancel whatever dialog the field
		// holds when they run.
		bkProgressDialog = BkProgressDialog.getInstance(this);
		bkProgressDialog.show();
		bkProgressDialog.setContentText(str);
	}
	@Override
	public void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		// Interrupting stops the countdown from posting UI updates after the activity is
		// destroyed.
		if (TimeThread != null) {
			TimeThread.interrupt();
		}
		super.onDestroy();
	}
}
