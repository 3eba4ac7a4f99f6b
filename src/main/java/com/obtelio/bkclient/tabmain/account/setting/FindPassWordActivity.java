/*
 * Drives the trade-password recovery screen. It shows the stored phone number, requests an SMS
 * code, and on confirm sends the code and ID-card number for authentication before opening
 * RePayPassWordActitivy. Both requests open a progress dialog through rotateWheel and cancel it in
 * their callback, and both store the parsed reply in the shared parameters field. A successful
 * code request starts a background thread that counts the volatile time field down on the button,
 * and onDestroy interrupts that thread. setContentView must run before initActivity, which binds
 * the shareView that every later step uses.
 */
package com.obtelio.bkclient.tabmain.account.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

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

/**
 * 找回密码页面
 * 
 */
public class FindPassWordActivity extends FindpwdUpdaphoneBKcardUtilActivity {

	/**
	 * Context used by the listeners and Store lookups; it is this activity itself.
	 */
	private Context mContext;
	
	/** 用户的手机号码*/
	private String phone_number;
	/** 身份证号码 */
	private String identity_card;
	/** 验证码 */
	private String verify_code;
	/** ProjectListParameters */
	private ProjectListParameters parameters;
	 private BkProgressDialog bkProgressDialog;
	
	//获取验证码的时间
     private volatile int time =60;
     /**
      * The current countdown thread, or null after a failed resend clears it; onDestroy interrupts
      * it if set.
      */
     private Thread TimeThread;
     private ToastShow toastShow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = FindPassWordActivity.this;
        TCAgent.onEvent(this, "进入找回密码页面", "事件标签");
        AdobeAnalyticsUtil.trackState("我的账户：信息：找回交易密码");
        toastShow = new ToastShow(mContext);
		parameters = new ProjectListParameters();
		
		setContentView(R.layout.activity_findpwd_updaphone_bkcard);
	    // Read once here and reused in the authentication request, while requestAuthCode reads the
	    // phone from Store again.
	    phone_number  = Store.getUserPhone(mContext);
		initTitle(getResources().getString(R.string.find_pwd_text));

		// Looks up views in the inflated layout, so it must follow setContentView; it also routes
		// the confirm button to confirmBtnAction.
		initActivity(this);
		
		shareView.phoneMunText.setText(phone_number);
		
		shareView.VerifyCodeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			    TCAgent.onEvent(mContext, "找回密码-获取验证码按钮", "事件标签" );
			    AdobeAnalyticsUtil.trackAction("信息：找回交易密码：按钮-验证码");
				requestAuthCode();
			}
		});
	}

	@Override
	public void confirmBtnAction() {
	    TCAgent.onEvent(mContext, "找回密码-确认按钮", "事件标签");
	    AdobeAnalyticsUtil.trackAction("信息：找回交易密码：按钮-下一步");
		// Both inputs are trimmed, so whitespace-only entries count as empty; the code is checked
		// first, so only one toast appears per tap.
		verify_code = shareView.verifyCodeEdit.getText().toString().trim();
		identity_card = shareView.idMunText.getText().toString().trim();

		if (TextUtils.isEmpty(verify_code)) {
		    toastShow.show("请输入验证码！");
		} else if (TextUtils.isEmpty(identity_card)) {
		    toastShow.show("请输入身份证号码！");
		} else {
			requestNextStep();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode 0 equals Activity.RESULT_CANCELED, which the reset page also returns if it
		// finishes without setting a result; this page then reports 1 to its own caller and
		// closes.
		if (requestCode == 0 && resultCode == 0) {
			setResult(1, getIntent());
			this.finish();
		}
	}

	/**
	 * 请求接口
	 */
	private void requestNextStep() {
		rotateWheel("加载中，请稍后…………");
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", Store.getUserUid(mContext));
		params.put("mobile", phone_number);
		params.put("type", "5");
		params.put("verification_code", verify_code);
		params.put("identity_card", identity_card);

		FastHttp.ajax(NetworkUtil.getUrl(
				"https://app-api.lender.example/v3.0/mobile/service/authentication",
				params), new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity res) {
				// Status 0 means a reply arrived; within it, JSON code 100 is the only success,
				// and any other code shows the server's message.
				if (res.getStatus() == 0) {
					String response = res.getContentAsString();
					parameters = SecurityCenterJsonParser
							.SecurityCenterParser(response);
					if (CommonMethod.toInt(parameters.getCode()) == 100) {
						Intent i = new Intent(FindPassWordActivity.this, RePayPassWordActitivy.class);
						i.putExtra("verify_code", verify_code);

						startActivityForResult(i, 0);
					} else {
						toastShow.show(parameters.getMessage());
					}
				} else {
					toastShow.show("网络请求失败，请稍后重试！");
				}
				// Runs on every path and closes the dialog that rotateWheel opened before the
				// request.
				bkProgressDialog.cancel();
			}

			@Override
			public boolean stop() {

				return false;
			}
		});
	     }
	
	// ----------------------------------------发送验证码--------------------------------------------
	/**
	 * 请求接口
	 */
	private void requestAuthCode() {
		rotateWheel("加载中，请稍后…………");
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("phone", Store.getUserPhone(mContext));
		params.put("user_name", Store.getUserName(mContext));
		params.put("type", "5");
		params.put("sms_type", "1");
		FastHttp.ajax(NetworkUtil.getUrl(
				"https://app-api.lender.example/v3.0/mobile/service/sendverification",
				params), new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity res) {

				if (res.getStatus() == 0) {
					String response = res.getContentAsString();
					parameters = SecurityCenterJsonParser
							.SecurityCenterParser(response);
					if (CommonMethod.toInt(parameters.getCode()) == 100) {
						toastShow.show("验证码已发送，请您查收！");
						// Countdown trace: the button shows 60, 59, … 0, then reads "重新获取" and
						// becomes clickable; one more second drops time to -1 and the loop exits
						// after about 61 seconds.
						time = 60;
						TimeThread =  new Thread(new Runnable() {
							
							@Override
							public void run() {
								System.out.println(Thread.currentThread().getId());
								// Any value below 0 stops the loop. It reaches -1 by itself one
								// second after showing 0, and the failure branch below sets it to
								// end a running countdown early.
								while (time > -1) {
									// View changes must run on the UI thread; the posted runnable
									// reads time when it runs, not when it was posted.
									runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											shareView.VerifyCodeBtn.setText( time + "" );
											shareView.VerifyCodeBtn.setClickable(false);
											if ( time == 0 ) {
												shareView.VerifyCodeBtn.setText("重新获取");
												shareView.VerifyCodeBtn.setClickable(true);
											}
										}
									});

									try {
										Thread.sleep(1000);
										time--;
									} catch (InterruptedException e) {
										// Interrupted by onDestroy: the page is gone, so the
										// countdown ends here.
										e.printStackTrace();
										return;
									}

								}
							}
						});
						TimeThread.start();
						
					} else {
						toastShow.show(parameters.getMessage());
						// A thread exists only if an earlier request succeeded; setting time to -1
						// makes its loop test fail after the current sleep, and the button is
						// reset at once.
						if ( CommonMethod.isNullOrEmpty(TimeThread) ) {
						} else{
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
	
	/**
	 * Keeps the dialog in bkProgressDialog so the callback that finishes the request can cancel
	 * it; call it before issuing a request.
	 */
	public void rotateWheel(String text){
		bkProgressDialog = BkProgressDialog.getInstance(this);
		bkProgressDialog.show();
		bkProgressDialog.setContentText(text);
}

	public void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}
	
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		// Interrupting wakes the thread from sleep so it returns instead of posting updates to a
		// destroyed page.
		if (TimeThread != null) {
			TimeThread.interrupt();
		}
		super.onDestroy();
	}
}
