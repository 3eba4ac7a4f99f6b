/*
 * Runs the sign-up screen: it checks the typed user name, password, phone number and verification
 * code, asks the server to send an SMS code, and then submits the registration. Each click copies
 * the fields into string fields, and both network callbacks post their parsed
 * RegisterLoginParameters to MyHandler, which updates the views on the thread that created it.
 * Getting a code goes through CountDownThread: its first tick (60) makes the handler call
 * requestAuthCode and show the progress dialog, later ticks relabel the button, and a failure
 * stops the thread and re-enables the button. A successful registration (code 100) stores the
 * user's details, marks the app as logged in and opens LockPatternAc to create a gesture.
 */
package com.obtelio.bkclient.tabmain.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.ResponseEntity;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.http.oldEntity.RegisterLoginParameters;
import com.obtelio.bkclient.http.oldParser.RegisterLoginJsonParser;
import com.obtelio.bkclient.tabmain.BaseAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.CommonMethod;
import com.obtelio.bkclient.utils.CorytTool;
import com.obtelio.bkclient.utils.NetworkUtil;
import com.obtelio.bkclient.utils.RequestFraudApi;
import com.obtelio.bkclient.utils.Utils;
import com.obtelio.bkclient.view.BkProgressDialog;
import com.obtelio.bkclient.view.ToastShow;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 注册页
 */
public class Register_Activity extends BaseAc implements View.OnClickListener, View.OnFocusChangeListener {

	private EditText username;
	private EditText password;
	private EditText confirm_password;
	private EditText phone_number;
	private EditText auth_code;

	/**
	 * Snapshots of the inputs taken on each click; requestAuthCode and requestRegister read these
	 * rather than the EditTexts, so they always send what the latest click saw. The code click
	 * trims the password, the register click does not.
	 */
	private String username_string;
	private String password_string;
	private String confirm_password_string;
	private String phone_number_string;
	private String auth_code_string;
	private String password_encrypt_string;

	private TextView maintitle;

	private Button cancle;
	private Button register_button;
	private TextView auth_code_button;
	private TextView user_agreement;

	private App app;

	private ToastShow toastShow;
	private SharedPreferences share;

	/** true 为获取验证码请求，false 为注册请求 */
	private Boolean registerOrAuth;

	/** Handler 消息记录值定义 */
	private static class HandlerWhat {
		private static final int GET_AUTHCODE_COUNTDOWN = 0;
		private static final int GET_AUTHCODE_COUNTEND = 1;
		private static final int REQUEST_FAILED = 2;
		private static final int REQUEST_SUCCESS = 3;
	}

	private MyHandler mHandler = null;

	/**
	 * Last numeric code parsed from the server reply; 100 is the only value handled as success.
	 */
	int resultCode = 0;
	/**
	 * Only the thread currently counting down, or null; the button is made unclickable during a
	 * countdown, so normally one runs at a time.
	 */
	private CountDownThread countdownthread;
	/**
	 * Replaced by each reply: the network callbacks assign it off the UI thread, and the handler
	 * assigns it again from msg.obj.
	 */
	private RegisterLoginParameters registerParameters;
	private Context mContext;
	/**
	 * Created by rotateWheel; every handler branch except the countdown tick checks it for null
	 * before cancelling.
	 */
	private BkProgressDialog bkProgressDialog;
	private TextView tv_tip_pwd;
	private TextView tv_tip_username;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		mContext = this;

		TCAgent.onEvent(this, "进入注册页面", "事件标签");
		AdobeAnalyticsUtil.trackState("注册");

		app = (App) getApplication();
		// Same preference file as the gesture-lock flags written after a successful registration.
		share = getSharedPreferences("unlockGest", 0);

		// Must run before maintitle and cancle are used below, since it is what looks up the
		// views.
		init();
		toastShow = new ToastShow(mContext);

		// Created in onCreate on the main thread, so handleMessage runs on the UI thread and may
		// touch views; it must exist before any countdown or request posts to it.
		mHandler = new MyHandler();

		registerParameters = new RegisterLoginParameters();

		maintitle.setText("注册");
		cancle.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化
	 */
	private void init() {

		cancle = (Button) findViewById(R.id.cancle);

		register_button = (Button) findViewById(R.id.register);

		auth_code_button = (TextView) findViewById(R.id.auth_code_button);
		user_agreement = (TextView) findViewById(R.id.user_agreement);
		maintitle = (TextView) findViewById(R.id.main_title_name);

		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		confirm_password = (EditText) findViewById(R.id.confirm_password);
		phone_number = (EditText) findViewById(R.id.phone_number);
		auth_code = (EditText) findViewById(R.id.auth_code);
		tv_tip_pwd = (TextView) findViewById(R.id.tv_tip_pwd);
		tv_tip_username = (TextView) findViewById(R.id.tv_tip_username);
		username.setOnFocusChangeListener(this);
		password.setOnFocusChangeListener(this);
		cancle.setOnClickListener(this);
		register_button.setOnClickListener(this);
		auth_code_button.setOnClickListener(this);
		user_agreement.setOnClickListener(this);
		// A view holds one focus listener, so these calls replace the ones set to this just above;
		// the replacement still forwards to onFocusChange, so the tip labels keep working.
		username.setOnFocusChangeListener(getFocusChangeLsn());
		password.setOnFocusChangeListener(getFocusChangeLsn());
		confirm_password.setOnFocusChangeListener(getFocusChangeLsn());
		phone_number.setOnFocusChangeListener(getFocusChangeLsn());
		auth_code.setOnFocusChangeListener(getFocusChangeLsn());
	}

	/** 焦点改变监听 */
	private View.OnFocusChangeListener getFocusChangeLsn() {
		View.OnFocusChangeListener lsn = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Shows or hides the tip labels first; the analytics event below is sent only when
				// a field gains focus.
				Register_Activity.this.onFocusChange(v, hasFocus);
				if (hasFocus) {
					HashMap<String, Object> contextData = new HashMap<String, Object>();
					switch (v.getId()) {
					case R.id.username:
						contextData.put("signup.form", "注册表单：用户名");
						AdobeAnalyticsUtil.trackAction("注册：输入-用户名", contextData);
						break;
					case R.id.password:
						contextData.put("signup.form", "注册表单：密码");
						AdobeAnalyticsUtil.trackAction("注册：输入-密码", contextData);
						break;
					case R.id.confirm_password:
						contextData.put("signup.form", "注册表单：确认密码");
						AdobeAnalyticsUtil.trackAction("注册：输入-确认密码", contextData);
						break;
					case R.id.phone_number:
						contextData.put("signup.form", "注册表单：手机号");
						AdobeAnalyticsUtil.trackAction("注册：输入-手机号", contextData);
						break;
					case R.id.auth_code:
						contextData.put("signup.form", "注册表单：验证码");
						AdobeAnalyticsUtil.trackAction("注册：输入-验证码", contextData);
						break;
					}
				}
			}
		};
		return lsn;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 获取验证码并判断相应的注册信息
		case R.id.auth_code_button:
			TCAgent.onEvent(this, "注册页面-获取验证码按钮", "事件标签");
			AdobeAnalyticsUtil.trackAction("注册：按钮-获取验证码");
			// Marks the flow as a code request; the handler later resets this flag from the
			// message's arg1.
			registerOrAuth = true;
			phone_number_string = phone_number.getText().toString().trim();
			username_string = username.getText().toString().trim();
			password_string = password.getText().toString().trim();
			confirm_password_string = confirm_password.getText().toString().trim();
			// Checks stop at the first failure and show one toast, in field order. Example:
			// "12345" is five characters but all digits, so it fails the all-digits check. The
			// request itself is not sent here; starting the thread makes its first tick do that.
			if (TextUtils.isEmpty(username_string)) {
				toastShow.show("请输入用户名!");
			} else if (username_string.length() < 5) {
				toastShow.show("用户名不能少于5位!");
			} else if (TextUtils.isDigitsOnly(username_string)) {
				toastShow.show("用户名输入不能为全数字!");
			} else if (TextUtils.isEmpty(password_string)) {
				toastShow.show("请输入密码!");
			} else if (password_string.length() < 6) {
				toastShow.show("密码不能少于6位!");
			} else if (TextUtils.isEmpty(confirm_password_string)) {
				toastShow.show("请再次输入密码!");
			} else if (confirm_password_string.length() < 6) {
				toastShow.show("密码不能少于6位!");
			} else if (!password_string.equals(confirm_password_string)) {
				toastShow.show("两次输入的密码不一致，请重新输入!");
			} else if (TextUtils.isEmpty(phone_number_string)) {
				toastShow.show("手机号码输入不能为空!");
			} else if (!CommonMethod.publicAmountRegxCheck(phone_number_string)) {
				toastShow.show("请输入正确的手机号码!");
			} else {
				countdownthread = new CountDownThread();
				countdownthread.start();
			}

			break;
		// 点击注册按钮
		case R.id.register:
			TCAgent.onEvent(this, "注册页面-注册按钮", "事件标签");
			AdobeAnalyticsUtil.trackAction("注册：按钮-注册");
			// The register click checks only network, password length, password match and a
			// non-empty code; user name and phone number go out as typed.
			registerOrAuth = false;
			username_string = username.getText().toString().trim();
			// Not trimmed, unlike the code-request branch, so leading or trailing spaces count
			// toward the length and are part of the hashed password.
			password_string = password.getText().toString();
			confirm_password_string = confirm_password.getText().toString();
			phone_number_string = phone_number.getText().toString().trim();
			auth_code_string = auth_code.getText().toString().trim();
			if (!CommonMethod.isNetWork(mContext)) {
				toastShow.show("网络连接错误，请检查网络是否连接");
			} else if (password_string.length() < 6) {
				toastShow.show("密码不能小于6位！");
			} else if (!password_string.equals(confirm_password_string)) {
				toastShow.show("输入的密码不一致，请重新输入");
			} else if (TextUtils.isEmpty(auth_code_string)) {
				toastShow.show("请点击获取验证码！");
			} else {
				requestRegister();
			}

			break;
		// 点击注册协议
		case R.id.user_agreement:
			TCAgent.onEvent(this, "注册页面-注册协议按钮", "事件标签");
			AdobeAnalyticsUtil.trackAction("注册：文字链-注册协议");
			startActivity(new Intent(mContext, UserTreatyActivity.class));
			break;
		// 点击取消按钮
		case R.id.cancle:
			TCAgent.onEvent(this, "注册页面-取消按钮", "事件标签");
			// Back to the tab tagged "fristmain" before closing, the same steps onKeyDown takes
			// for the back key.
			app.getTabHost().setCurrentTabByTag("fristmain");
			app.getFristrabt().setChecked(true);
			finish();
			break;
		}
	}

	/** 验证码倒计时线程，每秒发送一次剩余秒数 */
	private class CountDownThread extends Thread {

		/**
		 * Volatile because stopThread is called from the UI thread while run reads it on this
		 * thread.
		 */
		private volatile boolean _run = true;

		/**
		 * Passing true stops the loop; the thread exits after its current one-second sleep,
		 * without sending another tick.
		 */
		public void stopThread(boolean run) {
			this._run = !run;
		}

		@Override
		public void run() {

			// Ticks carry 60, 59, ... 1 in arg1; after the sixtieth sleep count hits 0 and
			// COUNTEND is sent instead, about 60 seconds after the start.
			int count = 60;
			while (_run) {
				Message m = mHandler.obtainMessage(HandlerWhat.GET_AUTHCODE_COUNTDOWN, count, 0);
				mHandler.sendMessage(m);
				try {
					// An interrupt is only logged, so the loop goes on and that tick is simply
					// shorter.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (--count == 0) {
					m = mHandler.obtainMessage(HandlerWhat.GET_AUTHCODE_COUNTEND, count, 0);
					mHandler.sendMessage(m);
					_run = false;
				}
			}
		}
	}

	/**
	 * 获取验证码接口<br>
	 * 参数：phone，user_name，type，sms_type
	 */
	private void requestAuthCode() {
		// Insertion order is kept, so the query parameters appear in the order they are put.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("phone", CommonMethod.filterString(phone_number_string));
		params.put("user_name", username_string);
		params.put("type", "1");
		params.put("sms_type", "1");

		FastHttp.ajax(NetworkUtil.getUrl("https://app-api.lender.example/v3.0/mobile/service/sendverification", params,
				false), new AjaxCallBack() {

			@Override
			public boolean stop() {
				return false;
			}

			@Override
			public void callBack(ResponseEntity response) {
				// Status 0 is the only case parsed; every other status is reported as a failed
				// request.
				switch (response.getStatus()) {
				case 0:
					registerParameters = RegisterLoginJsonParser.registerParser(response.getContentAsString());
					// arg1 = 1 tells the handler this reply belongs to the code request, so it
					// keeps the countdown running.
					if (CommonMethod.isNullOrEmpty(registerParameters))
						mHandler.sendMessage(mHandler.obtainMessage(HandlerWhat.REQUEST_FAILED));
					else
						mHandler.sendMessage(mHandler.obtainMessage(HandlerWhat.REQUEST_SUCCESS, 1, 0, registerParameters));
					break;
				default:
					mHandler.sendMessage(mHandler.obtainMessage(HandlerWhat.REQUEST_FAILED));
					break;
				}

			}
		});
	}

	/**
	 * All UI changes for the countdown and both requests happen here, in message order on the main
	 * thread.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerWhat.GET_AUTHCODE_COUNTDOWN:
				auth_code_button.setText(msg.arg1 + "s后可重发");
				auth_code_button.setTextColor(getResources().getColor(R.color.tv_color_66));
				auth_code_button.setClickable(false);
				// Only the first tick sends the request and shows the dialog, so one countdown
				// makes one request.
				if (msg.arg1 == 60) {
					requestAuthCode();
					rotateWheel("数据加载中……");
				}
				break;
			case HandlerWhat.GET_AUTHCODE_COUNTEND:
				if (!CommonMethod.isNullOrEmpty(bkProgressDialog))
					if (bkProgressDialog.isShowing())
						bkProgressDialog.cancel();
				auth_code_button.setText(getString(R.string.authcode));
				auth_code_button.setTextColor(getResources().getColor(R.color.text_blue));
				auth_code_button.setClickable(true);
				// Dropping the reference lets a new click start a fresh thread; the old one has
				// already ended itself.
				countdownthread = null;
				break;
			case HandlerWhat.REQUEST_FAILED:
				if (!CommonMethod.isNullOrEmpty(bkProgressDialog))
					if (bkProgressDialog.isShowing())
						bkProgressDialog.cancel();
				// Stops the countdown so the button can be pressed again at once instead of
				// waiting out 60 seconds.
				if (!CommonMethod.isNullOrEmpty(countdownthread)) {
					countdownthread.stopThread(true);
					countdownthread = null;
				}
				auth_code_button.setText(getString(R.string.authcode));
				auth_code_button.setTextColor(getResources().getColor(R.color.text_blue));
				auth_code_button.setClickable(true);

				toastShow.show("请求失败，加载中，请稍后……重试！");
				break;
			case HandlerWhat.REQUEST_SUCCESS:
				// Restores which request this reply is for from arg1: 1 for the code request, 0
				// for registration.
				registerOrAuth = msg.arg1 == 1;
				registerParameters = (RegisterLoginParameters) msg.obj;
				if (!CommonMethod.isNullOrEmpty(bkProgressDialog))
					if (bkProgressDialog.isShowing())
						bkProgressDialog.cancel();
				// After a registration reply the countdown is no longer needed, whatever the
				// outcome.
				if (!registerOrAuth) {
					if (!CommonMethod.isNullOrEmpty(countdownthread)) {
						countdownthread.stopThread(true);
						countdownthread = null;
					}
					auth_code_button.setText(getString(R.string.authcode));
					auth_code_button.setTextColor(getResources().getColor(R.color.text_blue));
					auth_code_button.setClickable(true);
				}
				// An empty code is shown as an error using the server's message, and the countdown
				// is reset.
				if (TextUtils.isEmpty(registerParameters.getCode())) {
					toastShow.show(registerParameters.getMessage());
					if (!CommonMethod.isNullOrEmpty(countdownthread)) {
						countdownthread.stopThread(true);
						countdownthread = null;
					}
					auth_code_button.setText(getString(R.string.authcode));
					auth_code_button.setTextColor(getResources().getColor(R.color.text_blue));
					auth_code_button.setClickable(true);
				} else {
					// The code text must be digits for parseInt.
					resultCode = Integer.parseInt(registerParameters.getCode());
					if (resultCode == 100) {
						if (registerOrAuth) {
							toastShow.show("短信已发送，请您查收！");
						} else {
							toastShow.show("注册成功！");
							HashMap<String, Object> contextData = new HashMap<String, Object>();
							contextData.put("login.userID", registerParameters.getUid());
							AdobeAnalyticsUtil.trackAction("注册：状态-注册成功", contextData);

							// Stores the details the server returned, plus the user name as typed,
							// as the logged-in user.
							Store.setUserPhone(mContext, registerParameters.getMobile());
							Store.setUserUid(mContext, registerParameters.getUid());
							Store.setUserContent(mContext, registerParameters.getContent());
							Store.setUserReal_name(mContext, registerParameters.getReal_name());
							Store.setUserName(mContext, username_string);

							// 数据采集：用户注册成功
							RequestFraudApi.requestFraudApi(Register_Activity.this, "", "register");
							// Selects the first tab and marks the app logged in before the gesture
							// screen opens.
							app.getTabHost().setCurrentTabByTag("fristmain");
							app.getFristrabt().setChecked(true);
							app.setLogged(true);
							// Old gesture flags are removed and then written fresh below; each
							// edit is committed at once.
							share.edit().remove("creategesture").commit();
							share.edit().remove("onenum").commit();
							// Create-pattern action with type 1, so the user sets a gesture lock
							// right after registering.
							Intent intent = new Intent(LockPatternAc.ACTION_CREATE_PATTERN, null, mContext, LockPatternAc.class);
							intent.putExtra(LockPatternAc.EXTRA_CREATE_TYPE, 1);
							share.edit().putString("onenum", "onenum").commit();
							share.edit().putString("creategesture", "creategesture").commit();
							startActivity(intent);
							finish();
						}
					} else {
						if (!CommonMethod.isNullOrEmpty(countdownthread)) {
							countdownthread.stopThread(true);
							countdownthread = null;
						}
						auth_code_button.setText(getString(R.string.authcode));
						auth_code_button.setTextColor(getResources().getColor(R.color.text_blue));
						auth_code_button.setClickable(true);

						toastShow.show(registerParameters.getMessage());
					}
				}
				break;
			}
		}
	}

	/**
	 * 在android的manifest中获取对应的REGISTER_MOBILE_MKT标识
	 * 
	 * @return REGISTER_MOBILE_MKT 的值，取不到时为空串
	 */
	private String getRegisterMobileMkt() {
		// Stays the empty string only when the package lookup fails.
		String REGISTER_MOBILE_MKT = "";
		ApplicationInfo appInfo;
		try {
			appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			// The meta-data value is read as an int and turned into text; if the key is absent
			// getInt gives 0, so the result is "0".
			REGISTER_MOBILE_MKT = appInfo.metaData.getInt("REGISTER_MOBILE_MKT") + "";

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return REGISTER_MOBILE_MKT;
	}

	/**
	 * 注册接口，密码采用 MD5 不可逆加密<br>
	 * 参数：user_name，password，phone，verification_code，channel，mobile_mkt 及设备信息
	 */
	private void requestRegister() {
		// 加密后的密码
		password_encrypt_string = CorytTool.ecodeByMD5(password_string);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("user_name", username_string);
		// Only the hashed password is sent, never the typed one.
		params.put("password", password_encrypt_string);
		params.put("phone", CommonMethod.filterString(phone_number_string));
		params.put("verification_code", auth_code_string);
		params.put("channel", "999");
		// Read from the manifest meta-data on each registration.
		String mobile_mkt = getRegisterMobileMkt();
		params.put("mobile_mkt", mobile_mkt);

		params.put("mac", Utils.getMacAddress(this));
		params.put("app_version", App.APP_VERSION);
		params.put("version", App.VERSION);
		params.put("device_id", Utils.getDeviceId(this));
		params.put("android_id", Utils.getAndroidId(this));

		// Unlike the code request, this one uses FastHttp.ajaxGet.
		FastHttp.ajaxGet(NetworkUtil.getUrl("https://app-api.lender.example/v3.0/mobile/service/register", params,
				false), new AjaxCallBack() {

			@Override
			public boolean stop() {
				return false;
			}

			@Override
			public void callBack(ResponseEntity response) {
				switch (response.getStatus()) {
				case 0:
					registerParameters = RegisterLoginJsonParser.registerParser(response.getContentAsString());
					if (CommonMethod.isNullOrEmpty(registerParameters)) {
						mHandler.sendMessage(mHandler.obtainMessage(HandlerWhat.REQUEST_FAILED));
					} else {
						// arg1 = 0 tells the handler this is the registration reply, so it stops
						// the countdown and may log the user in.
						mHandler.sendMessage(mHandler.obtainMessage(HandlerWhat.REQUEST_SUCCESS, 0, 0, registerParameters));
					}
					break;
				default:
					mHandler.sendMessage(mHandler.obtainMessage(HandlerWhat.REQUEST_FAILED));
					break;
				}

			}
		});
	}

	/**
	 * 加载框
	 * 
	 * @param content
	 */
	public void rotateWheel(String content) {
		// The dialog is fetched through getInstance and stays up until a handler branch cancels
		// it.
		bkProgressDialog = BkProgressDialog.getInstance(this);
		bkProgressDialog.show();
		bkProgressDialog.setContentText(content);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key leaves the same way as the cancel button: first tab selected, screen
		// closed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d("back", "back");
			TCAgent.onEvent(this, "注册页面-返回键按钮", "事件标签");
			app.getTabHost().setCurrentTabByTag("fristmain");
			app.getFristrabt().setChecked(true);

			finish();
			// Returning true consumes the event, so the default back handling does not run.
			return true;
		}
		return super.onKeyDown(keyCode, event);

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
	protected void onDestroy() {
		// Stops the countdown so it no longer posts ticks to a screen that is going away.
		if (countdownthread != null) {
			countdownthread.stopThread(true);
			countdownthread = null;
		}
		if (mHandler != null) {
			// The null token removes every pending message and callback, so queued ticks and
			// replies are not handled after the views are gone.
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.username:
			if (hasFocus) {
				tv_tip_username.setVisibility(View.VISIBLE);
			} else {
				tv_tip_username.setVisibility(View.GONE);
			}
			break;
		// Both password fields share one tip label, shown while either has focus.
		case R.id.password:
		case R.id.confirm_password:
			if (hasFocus) {
				tv_tip_pwd.setVisibility(View.VISIBLE);
			} else {
				tv_tip_pwd.setVisibility(View.GONE);
			}
			break;
		}
	}

}
