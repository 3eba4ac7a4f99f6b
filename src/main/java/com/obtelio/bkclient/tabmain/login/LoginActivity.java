/*
 * Runs the login screen: it checks the typed user name and password, hashes the password with
 * CorytTool.ecodeByMD5 and posts both to the login service through FastHttp. The network callback
 * and a 10-second Timer never touch views themselves; they send message codes to MyHandler, which
 * runs on the main thread. MyHandler closes the progress dialog and, on result code 100, saves the
 * user fields through Store and marks the App as logged in. It then routes by the session value
 * fromwhere and by flags in the "unlockGest" preferences. The static navigateToHome helper picks
 * its target from lastActivity.
 */
package com.obtelio.bkclient.tabmain.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.http.oldEntity.RegisterLoginParameters;
import com.obtelio.bkclient.http.oldParser.RegisterLoginJsonParser;
import com.obtelio.bkclient.logic.MySession;
import com.obtelio.bkclient.tabmain.BaseAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.TabHostMain;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.BaiDuPushUtils;
import com.obtelio.bkclient.utils.CommonMethod;
import com.obtelio.bkclient.utils.CorytTool;
import com.obtelio.bkclient.utils.NetworkUtil;
import com.obtelio.bkclient.utils.RequestFraudApi;
import com.obtelio.bkclient.view.BkProgressDialog;
import com.obtelio.bkclient.view.ToastShow;
import com.syvotia.app.manager.AppManager;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * # 登录
 * 
 *
 */
public class LoginActivity extends BaseAc implements View.OnClickListener {
	private ToastShow toastShow;
	private Button cancle, login;
	private EditText user_mame, user_password;
	private String user_mame_string, user_password_string,
			password_encrypt_string; // 密码加密之后所得字符串
	private TextView retrieve_password, maintitle;
	private App app;
	/**
	 * Holds the parsed server code; only 100 counts as a successful login, and any other value
	 * shows the server's message.
	 */
	private int resultCode = 0;
	private TextView tv_right;
	private SharedPreferences share;
	private Context mContext;
	private RegisterLoginParameters loginParameters;
	/**
	 * Created in onCreate with the no-argument Handler constructor, so it is bound to the main
	 * thread's looper; the Timer thread and the HTTP callback post to it so that dialog and
	 * navigation work happens on the UI thread.
	 */
	private MyHandler mHandler = null;
	private Timer timer;
	/**
	 * Stays "LoginActivity" unless the session holds a non-empty "fromwhere"; only the value
	 * "no_home_page" changes behaviour, making cancel, back and success call setResult(3) instead
	 * of switching the tab host.
	 */
	private String fromwhere = "LoginActivity";
	
	/**
	 * Assigned by rotateWheel, which the login click calls before requestLogin and the timer, so
	 * it is set before any message reaches MyHandler.
	 */
	BkProgressDialog bkProgressDialog;

	/**
	 * Static. When set, navigateToHome returns to this activity's class instead of HomeMainAc;
	 * cleared when logging out from the pattern screen.
	 */
	public static Activity lastActivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		app = App.getInstance();
		app.addActivity(this);
		mContext = this;
		TCAgent.onEvent(this, "进入登录页面", "事件标签");
		AdobeAnalyticsUtil.trackState("登录");
		// Shared by this screen and the gesture-lock flow: the keys "fget0"/"fget" and
		// "onenum"/"creategesture" are read and written below.
		share = getSharedPreferences("unlockGest", MODE_PRIVATE);
		initView();
		loginParameters = new RegisterLoginParameters();
		if (!CommonMethod.isNullOrEmpty(MySession.getSession().get("fromwhere"))) {
			fromwhere = MySession.getSession().get("fromwhere").toString();
		}
		maintitle.setText("登录");
		cancle.setVisibility(View.VISIBLE);
		mHandler = new MyHandler();
		toastShow = new ToastShow(mContext);
	}

	/**
	 * # 初始化控件
	 */
	private void initView() {
		cancle = (Button) findViewById(R.id.cancle);
		maintitle = (TextView) findViewById(R.id.main_title_name);
		login = (Button) findViewById(R.id.login);
		retrieve_password = (TextView) findViewById(R.id.retrieve_password);
		user_mame = (EditText) findViewById(R.id.user_mame);
		user_password = (EditText) findViewById(R.id.user_password);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setText("注册");
		tv_right.setBackgroundResource(0);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);
		cancle.setOnClickListener(this);
		login.setOnClickListener(this);
		retrieve_password.setOnClickListener(this);
	}

	/**
	 * # 点击事件的处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			TCAgent.onEvent(this, "登录页面-登录按钮", "事件标签");
			AdobeAnalyticsUtil.trackAction("登录："+ "按钮-登录");

			user_mame_string = user_mame.getText().toString().trim();
			user_password_string = user_password.getText().toString().trim();
			// The checks run in order and stop at the first failure, so only one toast shows per
			// tap. Length is measured after trimming: " 12345 " becomes "12345", length 5, and is
			// rejected.
			if (!CommonMethod.isNetWork(mContext)) {
				toastShow.show("网络连接错误，请检查网络是否连接");
				break;
			}
			if (CommonMethod.isNullOrEmpty(user_mame_string)) {
				toastShow.show("请输入用户名!");
				break;
			}
			if (CommonMethod.isNullOrEmpty(user_password_string)) {
				toastShow.show("请输入密码!");
				break;
			}
			if (user_password_string.length() < 6) {
				toastShow.show("密码不能少于6位!");
				break;
			}
			rotateWheel("登录中，加载中，请稍后…………");
			requestLogin();
			// 10秒后关闭等待框
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					Message message = new Message();
					message.what = 0;
					mHandler.sendMessage(message);
				}
			}, 10000);
			break;
		case R.id.retrieve_password:
			TCAgent.onEvent(this, "登录页面-找回密码按钮", "事件标签");
			AdobeAnalyticsUtil.trackAction("登录："+ "文字链-找回密码");
			startActivity(new Intent(LoginActivity.this,
					FindPasswordActivity.class));
			finish();
			break;
		case R.id.cancle:
			TCAgent.onEvent(this, "登录页面-返回按钮", "事件标签");
			// "no_home_page" also clears the session flag, so the next time this screen opens it
			// falls back to the default fromwhere.
			if (fromwhere.equals("no_home_page")) {
				MySession.getSession().put("fromwhere", "");
				setResult(3);
			} else {
				app.getTabHost().setCurrentTabByTag("fristmain");
				app.getFristrabt().setChecked(true);
			}
			finish();
			break;
		case R.id.tv_right:
			TCAgent.onEvent(this, "登录页面-注册按钮", "事件标签");
			AdobeAnalyticsUtil.trackAction("登录："+ "文字链-注册");
			startActivity(new Intent(LoginActivity.this, Register_Activity.class));
			finish();
			break;
		default:
			break;
		}
	}

	// 请求登录
	public void requestLogin() {
		// The hash is kept in a field because a successful login saves this value, not the plain
		// password, through Store.setUserPassword.
		password_encrypt_string = CorytTool.ecodeByMD5(user_password_string);
		// A LinkedHashMap keeps the insertion order user_name, password, channel when
		// NetworkUtil.getParams builds the request.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("user_name", user_mame_string);
		map.put("password", password_encrypt_string);
		map.put("channel", "999");
		
		FastHttp.ajax(
				"https://app-api.lender.example/v3.0/mobile/service/login",
				NetworkUtil.getParams(map, false), new AjaxCallBack() {
					@Override
					public void callBack(ResponseEntity response) {
						// Status 0 with a non-empty parse result sends message 1. Any other
						// status, or an empty parse result, sends message 2, which only closes the
						// dialog and shows no toast.
						switch (response.getStatus()) {
						case 0:// 成功
							loginParameters = RegisterLoginJsonParser
									.loginParser(response.getContentAsString());
							if (!CommonMethod.isNullOrEmpty(loginParameters)) {
								mHandler.sendMessage(mHandler.obtainMessage(1));
							} else {
								mHandler.sendMessage(mHandler.obtainMessage(2));
							}
							break;
						default://失败
							mHandler.sendMessage(mHandler.obtainMessage(2));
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
	 * 返回首页或上一个记录的页面
	 * @param from 当前Activity
	 * @param isLogined 是否已登录
	 */
	@SuppressLint("InlinedApi")
	public static void navigateToHome(Activity from, boolean isLogined) {
		
		// CLEAR_TOP plus SINGLE_TOP on the TabHostMain intent reuses an existing instance instead
		// of stacking a new one.
		Intent intent2Main;
		
		// With no recorded page, go to HomeMainAc; a logged-out return also finishes all
		// activities.
		if (null == LoginActivity.lastActivity) {
			intent2Main = new Intent(from, TabHostMain.class);
			intent2Main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent2Main.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			
			if (isLogined) {
				intent2Main.setAction("STATE_LOGINED");
			}else{
				AppManager.getInstance();
				AppManager.finishAllActivities();
			}
			
		}else{
			// CLEAR_TOP with SINGLE_TOP brings an existing instance of the recorded page forward
			// instead of stacking a new one.
			intent2Main = new Intent(from, lastActivity.getClass());
			intent2Main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent2Main.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			
			if (isLogined) {
				// USER_LOGINED_ACTION is broadcast only when returning to a recorded page; the
				// TabHostMain branch marks the login only through the STATE_LOGINED action.
				from.sendBroadcast(new Intent("USER_LOGINED_ACTION"));
				intent2Main.setAction("STATE_LOGINED");
			}
		}
		
		// The caller is finished before the launch; startActivity on a finishing activity still
		// starts the target.
		from.finish();
		from.startActivity(intent2Main);
	}

	/**
	 * Message codes: 0 comes from the 10-second timer, 1 means the response parsed, and 2 means
	 * the request or the parse failed. Every case closes the progress dialog if it is showing.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 登录返回解析成功
				if (bkProgressDialog.isShowing()) {
					bkProgressDialog.cancel();
				}
				// An empty code means the body parsed into an object without a result code, so it
				// is reported as a parse failure rather than being read as a number.
				if (TextUtils.isEmpty(loginParameters.getCode())) {
					toastShow.show("数据解析失败，加载中，请稍后……重试！");
				} else {
					resultCode = Integer.parseInt(loginParameters.getCode());
					if (resultCode == 100) {
						HashMap<String, Object> data = new HashMap<String, Object>();
						data.put("login.userID", loginParameters.getUid());
						AdobeAnalyticsUtil.trackAction("登录：" + "状态-登录成功",data);
						Store.setUserUid(mContext, loginParameters.getUid());
						Store.setUserPassword(mContext, password_encrypt_string);
						Store.setUserPhone(mContext, loginParameters.getMobile());
						Store.setUserContent(mContext, loginParameters.getContent());
						Store.setUserReal_name(mContext,
								loginParameters.getReal_name());
						Store.setUserName(mContext,
								loginParameters.getUser_name());
						// 添加同盾代码
						RequestFraudApi.requestFraudApi(LoginActivity.this,
								"", "login");
						BaiDuPushUtils.getInstance(LoginActivity.this).bindBD();
						app.setLogged(true);
						if (fromwhere.equals("no_home_page")) {
							setResult(3);
						} else {
							// Both keys must be present: they are removed and TabHostMain is
							// started. With only one of them, the code just switches to the
							// "fristmain" tab.
							if (share.contains("fget0")&& share.contains("fget")) {
								share.edit().remove("fget0").commit();
								share.edit().remove("fget").commit();
								startActivity(new Intent(LoginActivity.this,TabHostMain.class));
							} else {
								app.getTabHost().setCurrentTabByTag("fristmain");
								app.getFristrabt().setChecked(true);
							}
						}
						// Gesture creation starts only when neither key exists, and both keys are
						// then written. As a result the create-pattern screen (type 1) opens only
						// once, on the first successful login.
						if (!share.contains("onenum")&& !share.contains("creategesture")) {
							startActivity(new Intent(LockPatternAc.ACTION_CREATE_PATTERN, null, mContext, LockPatternAc.class).putExtra(LockPatternAc.EXTRA_CREATE_TYPE, 1));
							share.edit().putString("onenum", "onenum").commit();
							share.edit().putString("creategesture", "creategesture").commit();
						}
						// Every successful path closes this screen, including the one that also
						// opened the pattern screen above it.
						finish();
					} else {
						toastShow.show(loginParameters.getMessage());
					}
				}
				break;
			case 0:
				if (bkProgressDialog.isShowing()) {
					bkProgressDialog.cancel();
				}
				break;
			case 2:
				if (bkProgressDialog.isShowing()) {
					bkProgressDialog.cancel();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 加载等待框
	 */
	public void rotateWheel(String text) { // 等待对话框
		// The dialog is shown before its text is set, so the text is applied to the visible
		// dialog.
		bkProgressDialog = BkProgressDialog.getInstance(this);
		bkProgressDialog.show();
		bkProgressDialog.setContentText(text);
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
		// Cancelling the timer here stops a pending message 0 from reaching the handler after the
		// activity is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {// 重写按下某键时返回值
		boolean flag = false;
		switch (keyCoder) {
		// The back key mirrors the cancel button, but it also handles the "fget0"/"fget" pair the
		// way a successful login does. Returning true consumes the event, so super.onKeyDown is
		// never called for it.
		case KeyEvent.KEYCODE_BACK:
			flag = true;
			TCAgent.onEvent(this, "登录页面-返回键按钮", "事件标签");
			// 返回操作   
			if (fromwhere.equals("no_home_page")) {
				MySession.getSession().put("fromwhere", "");
				setResult(3);
			} else {
				if (share.contains("fget0") && share.contains("fget")) {
					share.edit().remove("fget0").commit();
					share.edit().remove("fget").commit();
					startActivity(new Intent(LoginActivity.this,TabHostMain.class));
				} else {
					app.getTabHost().setCurrentTabByTag("fristmain");
					app.getFristrabt().setChecked(true);
				}
			}
			finish();
			break;
		default:
			// Keys other than back fall through to the base class, and its result is returned.
			flag = super.onKeyDown(keyCoder, event);
			break;
		}
		return flag;
	}

}
