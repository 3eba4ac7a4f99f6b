/*
 * Collects a user name and phone number, checks them when the SMS-code button is clicked, stores
 * both in the shared session and asks the server to send a verification SMS. The network callback
 * parses the reply and posts FAILED or SUCCESSFUL to MyHandler. MyHandler closes the progress
 * dialog opened by rotateWheel, then either shows the server's message or opens the
 * SMS-authentication screen for a result. When that screen returns RESULT_OK, or the user presses
 * cancel or Back, the tab host switches to the "fristmain" tab and this screen finishes.
 */
package com.obtelio.bkclient.tabmain.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.ResponseEntity;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.http.oldEntity.RegisterLoginParameters;
import com.obtelio.bkclient.http.oldParser.RegisterLoginJsonParser;
import com.obtelio.bkclient.logic.MySession;
import com.obtelio.bkclient.tabmain.BaseAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.CommonMethod;
import com.obtelio.bkclient.utils.NetworkUtil;
import com.obtelio.bkclient.view.BkProgressDialog;
import com.obtelio.bkclient.view.ToastShow;
import com.tendcloud.tenddata.TCAgent;

import java.util.LinkedHashMap;

/**
 * 描述：找回密码界面<br>
 */
public class FindPasswordActivity extends BaseAc {
	/**
	 * cancle is made visible in onCreate; the other two buttons start SMS and voice verification.
	 */
	private Button cancle, message_authentication_code_id,
			voice_verification_code_id;
	private TextView maintitle;
	private EditText phone_number_edit, user_name_edit;
	/**
	 * Replaced by the parsed server reply in the network callback; MyHandler reads its code and
	 * message after SUCCESSFUL is posted.
	 */
	private RegisterLoginParameters registerParameters;
	private BkProgressDialog bkProgressDialog;
	private ToastShow toastShow;
	private Context mContext;
	/**
	 * One Intent is shared by the voice and SMS screens; setClass retargets it before each start.
	 */
	private Intent intent;
	/**
	 * Created in onCreate on the UI thread, so messages posted from the network callback are
	 * handled on that thread.
	 */
	private MyHandler mHandler = null;
	/**
	 * Trimmed field text, read on each SMS-button click and sent by requestAuthCode.
	 */
	private String phone_number_string, user_name_string;
	/**
	 * Holds the server code parsed in MyHandler; 100 means the SMS was sent.
	 */
	int resultCode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpassword);
		mContext = FindPasswordActivity.this;
		TCAgent.onEvent(FindPasswordActivity.this, "进入找回密码页面", "事件标签");
		AdobeAnalyticsUtil.trackState("登录：找回密码");
		intent = new Intent();
		toastShow = new ToastShow(mContext);
		mHandler = new MyHandler();
		registerParameters = new RegisterLoginParameters();
		cancle = (Button) findViewById(R.id.cancle);
		message_authentication_code_id = (Button) findViewById(R.id.message_authentication_code_id);
		voice_verification_code_id = (Button) findViewById(R.id.voice_verification_code_id);
		maintitle = (TextView) findViewById(R.id.main_title_name);
		user_name_edit = (EditText) findViewById(R.id.user_name_edit);
		phone_number_edit = (EditText) findViewById(R.id.phone_number_edit);
		maintitle.setText("找回密码");
		cancle.setVisibility(View.VISIBLE);
		message_authentication_code_id
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TCAgent.onEvent(mContext, "找回密码-获取验证码按钮", "事件标签");
						AdobeAnalyticsUtil.trackAction("登录：找回密码：按钮-短信验证码");
						CommonMethod.hintKb(mContext);
						user_name_string = user_name_edit.getText().toString()
								.trim();
						phone_number_string = phone_number_edit.getText()
								.toString().trim();
						if (!CommonMethod.isNetWork(mContext)) {
							toastShow.show("网络连接错误，请检查网络是否连接！");
							return;
						}
						// Checks run in order and stop at the first failure with a toast; e.g.
						// "abc12" passes the five-character and not-all-digits rules, while
						// "12345" is rejected as all digits.
						if (TextUtils.isEmpty(user_name_string)) {
							toastShow.show("请输入用户名!");
							return;
						}
						if (user_name_string.length() < 5) {
							toastShow.show("用户名不能少于5位!");
							return;
						}
						if (TextUtils.isDigitsOnly(user_name_string)) {
							toastShow.show("用户名输入不能为全数字!");
							return;
						}
						if (TextUtils.isEmpty(phone_number_string)) {
							toastShow.show("手机号码输入不能为空!");
							return;
						}
						if (!CommonMethod
								.publicAmountRegxCheck(phone_number_string)) {
							toastShow.show("请输入正确的手机号码!");
							return;
						}
						// Both values go into the shared session before the request is sent.
						MySession.getSession().put("user_name", user_name_string);
						// The dialog stays up until MyHandler cancels it on either outcome.
						rotateWheel("加载中，加载中，请稍后………………");
						MySession.getSession().put("phone_number",
								phone_number_string);
						requestAuthCode();

					}
				});
		voice_verification_code_id
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						intent.setClass(mContext,
								Voice_Verification_Activity.class);
						startActivity(intent);
					}
				});
		// Same exit path as the Back key: select the first tab, check its button, and finish.
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TCAgent.onEvent(mContext, "找回密码-返回按钮", "事件标签");
				App.getInstance().getTabHost().setCurrentTabByTag("fristmain");
				App.getInstance().getFristrabt().setChecked(true);
				FindPasswordActivity.this.finish();
			}
		});
	}

	private void requestAuthCode() {
		// LinkedHashMap keeps the parameters in insertion order when they are passed to
		// NetworkUtil.getUrl with the base endpoint.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		String url = null;
		// The phone number passes through CommonMethod.filterString; the user name is sent as
		// trimmed.
		params.put("phone",
				CommonMethod
						.filterString(phone_number_string));
		params.put("user_name", user_name_string);
		params.put("type", "3");
		params.put("sms_type", "1");
		url = NetworkUtil
				.getUrl(
						"https://app-api.lender.example/v3.0/mobile/service/sendverification",
						params);

		FastHttp.ajax(url, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity responseEntity) {
				// Only status 0 leads to parsing; any other status posts FAILED.
				switch (responseEntity.getStatus()) {

				case 0:
					registerParameters = RegisterLoginJsonParser
							.registerParser(responseEntity
									.getContentAsString());
					// A null or empty parse result also posts FAILED, so MyHandler reads
					// registerParameters only when the parse returned something.
					if (CommonMethod.isNullOrEmpty(registerParameters)) {
						mHandler.sendMessage(mHandler
								.obtainMessage(MyHandler.FAILED));
					} else {
						mHandler.sendMessage(mHandler
								.obtainMessage(MyHandler.SUCCESSFUL));
					}
					break;
				default:
					mHandler.sendMessage(mHandler
							.obtainMessage(MyHandler.FAILED));
					break;
				}
			}

			@Override
			public boolean stop() {
				return false;
			}
		});
	}

	/**
	 * Keeps the dialog reference so MyHandler can later check isShowing and cancel it.
	 */
	public void rotateWheel(String string) {
		bkProgressDialog = BkProgressDialog.getInstance(this);
		bkProgressDialog.show();
		bkProgressDialog.setContentText(string);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean dispatch = true;
		// Back returns true after switching to the first tab and finishing, so it never falls
		// through to the default back handling; other keys use the superclass result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			TCAgent.onEvent(FindPasswordActivity.this, "找回密码-返回键盘按钮",
					"事件标签");
			App.getInstance().getTabHost().setCurrentTabByTag("fristmain");
			App.getInstance().getFristrabt().setChecked(true);
			finish();
		} else {
			dispatch = super.onKeyDown(keyCode, event);
		}
		return dispatch;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call so the analytics agent tracks when this screen is in the
		// foreground.
		TCAgent.onResume(FindPasswordActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(FindPasswordActivity.this);
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the one used when the SMS-authentication screen is opened; only
		// RESULT_OK from it closes this screen.
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				App.getInstance().getTabHost().setCurrentTabByTag("fristmain");
				App.getInstance().getFristrabt().setChecked(true);
				finish();
			}
			break;
		default:
			break;
		}
	}

	private class MyHandler extends Handler {
		/**
		 * Message codes posted by the request callback in requestAuthCode.
		 */
		private static final int FAILED = 0, SUCCESSFUL = 1;

		@Override
		public void handleMessage(final Message message) {
			switch (message.what) {
			case FAILED:
				// The isShowing check keeps cancel from running on a dialog that is already
				// closed.
				if (bkProgressDialog.isShowing()) {
					bkProgressDialog.cancel();
				}
				toastShow.show("请求失败，加载中，请稍后……重试！");
				break;
			case SUCCESSFUL:
				if (bkProgressDialog.isShowing()) {
					bkProgressDialog.cancel();
				}
				// The code string is converted with CommonMethod.toInt; any value other than 100
				// shows the server's message and keeps the user on this screen.
				resultCode = CommonMethod.toInt(registerParameters.getCode());
				if (resultCode == 100) {
					toastShow.show("短信已发送，请您查收！");
					intent.setClass(mContext, Sms_Authentication_Activity.class);
					startActivityForResult(intent, 0);
				} else 
					toastShow.show(registerParameters.getMessage());
				
				break;
			default:
				break;
			}
		}
	}
}
