/*
 * Lets the user set a new password after the SMS code has been verified. The static entry point
 * stores the phone number in the shared session, and onCreate reads the user name, phone and code
 * back from it. The confirm button validates both password fields before calling the reset
 * service. The HTTP callback parses the reply into registerParameters and posts a message to
 * MyHandler, which shows the result and, on code 100, opens the login screen and finishes with
 * RESULT_OK.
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
import com.obtelio.bkclient.utils.CorytTool;
import com.obtelio.bkclient.utils.NetworkUtil;
import com.obtelio.bkclient.view.EditUtil;
import com.obtelio.bkclient.view.ToastShow;
import com.tendcloud.tenddata.TCAgent;

import java.util.LinkedHashMap;

/**
 * 功能：重置密码
 * 
 */

public class Reset_Password_Activity extends BaseAc {
	private EditText enter_password,// 输入新密码
			reenter_password;// 重新输入新密码
	private Button cancle,// 取消
			affirm_image;// 确认
	private TextView maintitle;// 标题
	private String enter_password_string,// 新密码
			reenter_password_string,// 重新输入新密码
			user_name_string,// 用户名
			phone_number_string,// 电话号码
			check_code_string;// 验证码
	/**
	 * Starts empty and is replaced by the parsed server reply in the request callback; MyHandler
	 * then reads its code and message when handling message 1.
	 */
	private RegisterLoginParameters registerParameters;// 注册登录
	private MyHandler mHandler = null;
	private Context mContext;
	private ToastShow toastShow;
	private int resultCode = 0;// 登录、注册时用于接收待获取的返回码

	/**
	 * 找回密码（FoundPwdAc）验证通过后打开：按手机号重设密码
	 */
	public static void start(Context context, String phone) {
		// The phone number is always overwritten, while user name and check code are only set to
		// an empty string when absent, so onCreate's toString() calls on all three session values
		// find a value.
		MySession.getSession().put("phone_number", phone);
		if (MySession.getSession().get("user_name") == null) {
			MySession.getSession().put("user_name", "");
		}
		if (MySession.getSession().get("check_code") == null) {
			MySession.getSession().put("check_code", "");
		}
		context.startActivity(new Intent(context, Reset_Password_Activity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		TCAgent.onEvent(this, "进入重置密码页面", "事件标签"); 
		AdobeAnalyticsUtil.trackState("登录：找回密码：验证信息：重置密码");
		mContext = this;
		toastShow = new ToastShow(mContext);
		mHandler = new MyHandler();
		registerParameters = new RegisterLoginParameters();
		cancle = (Button) findViewById(R.id.cancle);
		affirm_image = (Button) findViewById(R.id.affirm_image);
		maintitle = (TextView) findViewById(R.id.main_title_name);
		enter_password = (EditText) findViewById(R.id.enter_password);
		reenter_password = (EditText) findViewById(R.id.reenter_password);
		maintitle.setText("重置密码");
		cancle.setVisibility(View.VISIBLE);
		// The check code read here is the one the verification screen stored in the session before
		// opening this screen.
		user_name_string = MySession.getSession().get("user_name").toString();
		phone_number_string = MySession.getSession().get("phone_number")
				.toString();
		check_code_string = MySession.getSession().get("check_code").toString();
		affirm_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TCAgent.onEvent(mContext, "重置密码-确认按钮", "事件标签"); 
				AdobeAnalyticsUtil.trackAction("验证信息：重置密码：按钮-确认");
				enter_password_string = enter_password.getText().toString()
						.trim();
				reenter_password_string = reenter_password.getText().toString()
						.trim();
				// Checks run in order and stop at the first failure: empty new password, the
				// format check, empty repeat, then a mismatch; the request is sent only when all
				// of them pass.
				if (TextUtils.isEmpty(enter_password_string)) {
					toastShow.show("新密码不能为空！");
				} else {
					// 检测新密码的长度和格式
					String check_edit_message = EditUtil.editMessage("a123456",
							enter_password_string);
					// EditUtil.editMessage returns "yes" when the password passes; any other
					// return value is itself the error text shown to the user.
					if (!"yes".equals(check_edit_message)) {
						toastShow.show(check_edit_message);
					} else {
						if (TextUtils.isEmpty(reenter_password_string)) {
							toastShow.show("再次输入新密码不能为空！");
						} else if (!enter_password_string
								.equals(reenter_password_string)) {
							toastShow.show("输入的密码不一致，请重新输入");
						} else {
							// 请求服务器
							requestCountDown();
						}
					}
				}
			}

		});
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TCAgent.onEvent(mContext, "重置密码-取消按钮", "事件标签"); 
				finish();
			}
		});

	}

	/**
	 * Created in onCreate on the UI thread, so its messages are handled there and can show toasts
	 * and start activities whatever thread the HTTP callback runs on.
	 */
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Message 0 covers both a non-zero transport status and a reply that parsed to
			// nothing.
			case 0:
				toastShow.show("请求失败，加载中，请稍后……重试！");
				break;
			case 1:
				// The server code is parsed as an integer; 100 means success, and any other value
				// shows the server's message and leaves the screen open for another try.
				resultCode = Integer.parseInt(registerParameters.getCode());
				if (resultCode == 100) {
					toastShow.show("重置密码成功！");
					startActivity(new Intent(mContext, LoginActivity.class));
					// RESULT_OK lets the verification screen, which opened this one for result,
					// close as well.
					setResult(RESULT_OK);
					finish();
				} else {
					toastShow.show(registerParameters.getMessage());
				}
				break;
			default:
				break;
			}

		}

	}

	private void requestCountDown() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("user_name", user_name_string);
		params.put("phone", CommonMethod.filterString(phone_number_string));
		// The password is sent only after passing through CorytTool.ecodeByMD5, never as typed.
		params.put("password", CorytTool.ecodeByMD5(enter_password_string));
		params.put("verification_code", check_code_string);
		String url = NetworkUtil
				.getUrl("https://app-api.example/v3.0/mobile/service/resetpwd", params);
		FastHttp.ajax(url, new AjaxCallBack() {
			@Override
			public boolean stop() {
				return false;
			}

			@Override
			public void callBack(ResponseEntity entity) {
				// Status 0 is treated as a received response; its body is parsed, and
				// CommonMethod.isNullOrEmpty decides between the failure message and the result
				// message.
				switch (entity.getStatus()) {

				case 0:
					registerParameters = RegisterLoginJsonParser
							.registerParser(entity.getContentAsString());
					if (CommonMethod.isNullOrEmpty(registerParameters)) {
						mHandler.sendMessage(mHandler.obtainMessage(0));
					} else {
						mHandler.sendMessage(mHandler.obtainMessage(1));
					}
					break;

				default:
					mHandler.sendMessage(mHandler.obtainMessage(0));
					break;
				}

			}

		});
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
}
