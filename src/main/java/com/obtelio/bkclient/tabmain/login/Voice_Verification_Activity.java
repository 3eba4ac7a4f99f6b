/*
 * Lets a user recover a password with a voice code. The get-code click validates the user name and
 * phone, saves them in MySession and sends the code request while a 60-second resend countdown
 * runs. The confirm click then sends the entered code for checking. Network replies, countdown
 * ticks and the countdown start all reach the UI as messages to MyHandler, with registerParameters
 * holding the latest parsed reply. A successful check opens Reset_Password_Activity, whose
 * RESULT_OK closes this page with RESULT_OK too.
 */
package com.obtelio.bkclient.tabmain.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.ResponseEntity;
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
 * 功能：语音验证码找回密码
 * 
 */

public class Voice_Verification_Activity extends BaseAc implements
		View.OnClickListener {

	private Context mContext;
	/**
	 * Every view update after a request or countdown tick goes through this handler. Its codes are
	 * 0 for a tick, 1 to start the countdown, 2 for a failure, 3 for the code-sent reply and 4 for
	 * the confirm reply.
	 */
	private MyHandler mHandler = null;
	private ToastShow toastShow;
	private TextView maintitle;// 标题
	private EditText user_name_edit,// 用户名编辑框
			phone_number_edit,// 电话号码编辑框
			verification_code_edit;// 验证码编辑框
	private Button cancle,// 取消
			affirm_image,// 确定
			voice_code_button;// 获取语音验证码按钮
	/**
	 * Filled only by the get-code click, before its checks run, and reused by the confirm request.
	 * The confirm click treats empty values as a sign that no code was requested yet.
	 */
	private String user_name_string,// 用户名
			phone_number_string,// 电话号码
			check_code_string;// 验证码
	/**
	 * Replaced by each parsed reply in replyCallBack, then read by handleMessage cases 3 and 4 to
	 * decide success.
	 */
	private RegisterLoginParameters registerParameters;// 发送验证码
	private CountDownThread countdownthread;// 开启前台重发验证码线程
	/**
	 * Server code of the latest reply; 100 counts as success for both the code-sent and the
	 * confirm replies.
	 */
	private int resultCode = 0;// 用于接收待获取的返回码
	private BkProgressDialog bkProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice_verification);
		TCAgent.onEvent(this, "进入语音验证码页面", "事件标签");
		AdobeAnalyticsUtil.trackState("登录：找回密码：语音验证码");
		mContext = this;
		toastShow = new ToastShow(mContext);
		// Created before init and before any request, so the callbacks and the countdown thread
		// always have a handler to post to.
		mHandler = new MyHandler();
		registerParameters = new RegisterLoginParameters();
		init();

	}

	public void init() {
		cancle = (Button) findViewById(R.id.cancle);
		affirm_image = (Button) findViewById(R.id.affirm_image);
		voice_code_button = (Button) findViewById(R.id.voice_code_button);
		maintitle = (TextView) findViewById(R.id.main_title_name);
		user_name_edit = (EditText) findViewById(R.id.user_name_edit);
		phone_number_edit = (EditText) findViewById(R.id.phone_number_edit);
		verification_code_edit = (EditText) findViewById(R.id.verification_code_edit);
		cancle.setOnClickListener(this);
		affirm_image.setOnClickListener(this);
		voice_code_button.setOnClickListener(this);
		maintitle.setText("语音验证码");
		// 找回密码页已填写过的用户名、手机号
		if (MySession.getSession().get("user_name") != null) {
			user_name_edit.setText(MySession.getSession().get("user_name")
					.toString());
		}
		if (MySession.getSession().get("phone_number") != null) {
			phone_number_edit.setText(MySession.getSession()
					.get("phone_number").toString());
		}
		// The cancel button is made visible in code and simply finishes the page when tapped.
		cancle.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.voice_code_button:
			TCAgent.onEvent(this, "语音验证码-获取验证码按钮", "事件标签");
			AdobeAnalyticsUtil.trackAction("找回密码：语音验证码：按钮-获取验证码");
			CommonMethod.hintKb(mContext);
			// Read before validation, so these fields hold the latest input even when a check
			// below fails.
			user_name_string = user_name_edit.getText().toString().trim();
			phone_number_string = phone_number_edit.getText().toString()
					.trim();
			// Checks run in order and the first failure shows its toast without sending anything;
			// for example, "abc12" passes the length and not-all-digits checks.
			if (!CommonMethod.isNetWork(mContext)) {
				toastShow.show("网络连接错误，请检查网络是否连接！");
			} else if (TextUtils.isEmpty(user_name_string)) {
				toastShow.show("请输入用户名!");
			} else if (user_name_string.length() < 5) {
				toastShow.show("用户名不能少于5位!");
			} else if (TextUtils.isDigitsOnly(user_name_string)) {
				toastShow.show("用户名输入不能为全数字!");
			} else if (TextUtils.isEmpty(phone_number_string)) {
				toastShow.show("手机号码输入不能为空!");
			} else if (!CommonMethod.publicAmountRegxCheck(phone_number_string)) {
				toastShow.show("请输入正确的手机号码!");
			} else {
				// Saved only after every check passes; init reads these keys to prefill the fields
				// when the page opens again.
				MySession.getSession().put("user_name", user_name_string);
				MySession.getSession().put("phone_number", phone_number_string);
				// The dialog is created and shown before the request, because handler cases 2 to 4
				// dereference bkProgressDialog to dismiss it.
				rotateWheel("加载中，加载中，请稍后…………");
				requestAuthCode();
			}
			break;
		case R.id.affirm_image:
			TCAgent.onEvent(this, "语音验证码-确认按钮", "事件标签");
			AdobeAnalyticsUtil.trackAction("找回密码：语音验证码：按钮-确定");
			check_code_string = verification_code_edit.getText().toString()
					.trim();
			// Stored in the session even when empty, before the checks below.
			MySession.getSession().put("check_code", check_code_string);
			// Without a prior get-code click these fields are still null, so the user is asked to
			// request a code first.
			if (TextUtils.isEmpty(user_name_string)
					|| TextUtils.isEmpty(phone_number_string)) {
				toastShow.show("请先获取语音验证码！");
			} else if (TextUtils.isEmpty(check_code_string)) {
				toastShow.show("验证码不能为空！");

			} else {
				rotateWheel("加载中，加载中，请稍后…………");
				requestConfirm();
			}
			break;
		case R.id.cancle:
			TCAgent.onEvent(this, "语音验证码-取消按钮", "事件标签");
			finish();
			break;
		default:
			break;
		}

	}

	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				// arg1 carries the seconds left, and the button stays unclickable while counting.
				voice_code_button.setText(msg.arg1 + "秒");
				voice_code_button.setClickable(false);
				// The final tick carries 0, which re-enables the button and offers a resend.
				if (msg.arg1 == 0) {
					voice_code_button.setClickable(true);
					voice_code_button.setText("重新获取");
				}
				break;
			case 1:
				// The countdown starts when the code request is sent, not when its reply arrives,
				// so it runs even if the request fails.
				countdownthread = new CountDownThread();
				countdownthread.start();
				break;
			case 2:
				// The dialog is dismissed before the toast so the failure message is not hidden
				// behind it.
				if (bkProgressDialog.isShowing()) {
					bkProgressDialog.cancel();
				}
				toastShow.show("请求失败，加载中，请稍后……重试！");
				break;
			case 3:
				if (bkProgressDialog.isShowing()) {
					bkProgressDialog.cancel();
				}
				// The code is converted to an int. 100 confirms the call was placed, and any other
				// code shows the server message.
				resultCode = CommonMethod.toInt(registerParameters.getCode());
				if (resultCode == 100) {
					toastShow.show("语音验证码已发送，请注意接听电话！");
				} else {
					toastShow.show(registerParameters.getMessage());
				}
				break;
			case 4:
				if (bkProgressDialog.isShowing()) {
					bkProgressDialog.cancel();
				}
				resultCode = CommonMethod.toInt(registerParameters.getCode());
				if (resultCode == 100) {
					// Request code 0 is the one onActivityResult waits for to close this page.
					startActivityForResult(new Intent(mContext,
							Reset_Password_Activity.class), 0);
				} else {
					toastShow.show(registerParameters.getMessage());
				}
				break;
			default:
				break;
			}

		}

	}

	/**
	 * 获取语音验证码
	 */
	private void requestAuthCode() {
		// Message 1 is queued before the request, so the countdown starts alongside it.
		mHandler.sendMessage(mHandler.obtainMessage(1));
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// The phone number passes through CommonMethod.filterString before sending, while the user
		// name goes as typed.
		params.put("phone", CommonMethod.filterString(phone_number_string));
		params.put("user_name", user_name_string);
		params.put("type", "3");// 3为找回密码发送验证码
		params.put("sms_type", "2");// 2为语音验证码
		String url = NetworkUtil.getUrl("https://app-api.example/v3.0/mobile/service/sendverification",
				params);
		// A parsed reply is posted as message 3, and a failure as message 2.
		FastHttp.ajax(url, replyCallBack(3));
	}

	/**
	 * 验证验证码
	 */
	private void requestConfirm() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("user_name", user_name_string);
		params.put("phone", CommonMethod.filterString(phone_number_string));
		params.put("verification_code", check_code_string);
		String url = NetworkUtil.getUrl("https://app-api.example/v3.0/mobile/service/findpwd", params);
		// This check request is sent with ajaxGet, and a parsed reply is posted as message 4.
		FastHttp.ajaxGet(url, replyCallBack(4));
	}

	/**
	 * 接口的回调：解析出结果时发消息 okWhat，请求失败或解析不出时发消息 2
	 */
	private AjaxCallBack replyCallBack(final int okWhat) {
		return new AjaxCallBack() {
			@Override
			public boolean stop() {
				return false;
			}

			@Override
			public void callBack(ResponseEntity entity) {
				// Only status 0 is parsed. Any other status, or a parse result that fails the
				// isNullOrEmpty check, posts message 2.
				switch (entity.getStatus()) {

				case 0:
					// registerParameters is replaced before the message is posted, so
					// handleMessage reads this reply.
					registerParameters = RegisterLoginJsonParser
							.registerParser(entity.getContentAsString());
					if (CommonMethod.isNullOrEmpty(registerParameters)) {
						mHandler.sendMessage(mHandler.obtainMessage(2));
					} else {
						mHandler.sendMessage(mHandler.obtainMessage(okWhat));
					}
					break;

				default:
					mHandler.sendMessage(mHandler.obtainMessage(2));
					break;
				}

			}

		};
	}

	public void rotateWheel(String message) {
		// The result is kept in bkProgressDialog so that the handler can dismiss it later.
		bkProgressDialog = BkProgressDialog.getInstance(this);
		bkProgressDialog.show();
		bkProgressDialog.setContentText(message);
	}

	/**
	 * 线程实现语音验证码重发倒计时
	 * 
	 */
	private class CountDownThread extends Thread {
		/**
		 * volatile because onDestroy writes the flag on the main thread while the countdown loop
		 * reads it on its own thread.
		 */
		private volatile boolean _run = true;

		/**
		 * The argument is inverted, so stopThread(true) clears the flag and ends the loop.
		 */
		public void stopThread(boolean run) {
			this._run = !run;
		}

		@Override
		public void run() {
			// Sends 60, 59 and so on down to 1 a second apart, then 0 once count reaches zero: 61
			// ticks over about 60 seconds.
			int count = 60;
			while (_run) {

				Message m = mHandler.obtainMessage(0, count, 0);
				mHandler.sendMessage(m);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {

					// An interrupt from onDestroy wakes the sleep early; the loop then sees the
					// cleared flag and exits.
					e.printStackTrace();

				}
				count--;
				// 控制倒数60秒
				if (count == 0) {

					m = mHandler.obtainMessage(0, count, 0);
					mHandler.sendMessage(m);
					_run = false;
				}
			}
		}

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
		// The flag is cleared and then the thread interrupted, so a sleeping countdown exits at
		// once rather than after its current second.
		if (countdownthread != null) {
			countdownthread.stopThread(true);
			countdownthread.interrupt();
		}
		// Queued ticks and replies are dropped so that handleMessage does not run against a
		// destroyed page.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 返回该界面会调用的方法
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// Passes RESULT_OK back to this page's caller after a completed reset; any other
			// result keeps this page open.
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
			break;

		default:
			break;
		}
	}
}
