/*
 * Lets the user bind an email address or, if the session marks one as already bound, change it.
 * onCreate reads isBindEmail from MySession once, shows the matching layout and title, and wires
 * the confirm button. A click checks the relevant fields and calls requstLoanList, which sends the
 * uid and addresses through FastHttp to the save or edit endpoint. The callback parses the reply
 * and shows a notice on code 100, or otherwise the server's message. It then cancels the progress
 * dialog that rotateWheel opened.
 */
package com.obtelio.bkclient.tabmain.account.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.ResponseEntity;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.http.oldEntity.ProjectListParameters;
import com.obtelio.bkclient.http.oldParser.SecurityCenterJsonParser;
import com.obtelio.bkclient.logic.MySession;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.CommonMethod;
import com.obtelio.bkclient.utils.NetworkUtil;
import com.obtelio.bkclient.view.BkProgressDialog;
import com.obtelio.bkclient.view.ToastShow;
import com.tendcloud.tenddata.TCAgent;

import java.util.LinkedHashMap;

/**
 * 绑定邮箱界面
 */
public class BindMailActivity extends ShareActivity {
	/**输入邮件地址文本框*/
	private EditText mail_address_text;
	
	/**输入原邮件地址文本框*/
	private EditText old_mail_address_text;
	
	/**输入新邮件地址文本框*/
	private EditText new_mail_address_text;
	
	/**确定按钮*/
	private Button confirm_btn;
	
	/**创建进度条*/
	private BkProgressDialog bkProgressDialog;
	
	/**提示框*/
	private ToastShow toastShow;
	
	/**实例化context*/
	private Context mContext;
	
	/**是否绑定过邮箱*/
	private boolean isBindEmail;
	
	/**绑定邮箱*/
	private ProjectListParameters parameters;
	
	/**输入的邮件地址*/
	private String mail_address;
	
	/**输入的原邮件地址*/
	private String old_mail_address;
	
	/**输入的新邮件地址*/
	private String new_mail_address;
	
	/**绑定邮箱布局*/
	private RelativeLayout bind_emai;
	
	/**修改邮箱布局*/
	private LinearLayout amend_emai;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_mail);
		mContext = this;
		// Together with the TCAgent calls in onResume and onPause, this records the visit in the
		// analytics agent.
		TCAgent.onEvent(this, "进入绑定邮箱页面", "事件标签");
		toastShow = new ToastShow(mContext);
		// This empty object is used only until the first reply, when the callback replaces it with
		// the parsed result.
		parameters = new ProjectListParameters();
		initTitle(getResources().getString(R.string.bind_mail_text));
		mail_address_text = (EditText) findViewById(R.id.mail_address_text);
		old_mail_address_text = (EditText) findViewById(R.id.old_mail_address_text);
		new_mail_address_text = (EditText) findViewById(R.id.new_mail_address_text);
		confirm_btn = (Button) findViewById(R.id.confirm_btn);
		bind_emai = (RelativeLayout) findViewById(R.id.bind_emai);
		amend_emai = (LinearLayout) findViewById(R.id.amend_emai);
		
		// 获取session中是否有"isBindEmail"的值，true则代表为已绑定过邮箱的用户；反之则是未绑定的用户
		isBindEmail = Boolean.valueOf(MySession.getSession().get("isBindEmail").toString()); 
		
		// isBindEmail is set once here and holds for the rest of the activity; the title set here
		// replaces the bind title set above.
		if (isBindEmail == true) {
			AdobeAnalyticsUtil.trackAction("我的账户：信息：跳转-修改邮箱");
			bind_emai.setVisibility(View.GONE);
			amend_emai.setVisibility(View.VISIBLE);
			initTitle(getResources().getString(R.string.update_mail_text));
			AdobeAnalyticsUtil.trackState("我的账户：信息：修改电子邮箱");
		} else {
			AdobeAnalyticsUtil.trackAction("我的账户：信息：跳转-绑定邮箱");
			AdobeAnalyticsUtil.trackState("我的账户：信息：绑定电子邮箱");
			bind_emai.setVisibility(View.VISIBLE);
			amend_emai.setVisibility(View.GONE);
		}
		
		/**确定按钮监听事件*/
		confirm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each failed check shows a toast and returns, so requstLoanList runs only when
				// every check for the current mode passes.
				if (isBindEmail) {
					AdobeAnalyticsUtil.trackAction("信息：修改邮箱：按钮-确定");
					old_mail_address = old_mail_address_text.getText().toString().trim();
					new_mail_address = new_mail_address_text.getText().toString().trim();
					if (CommonMethod.isNullOrEmpty(old_mail_address)) {
						toastShow.show("请输入原邮箱地址！");
						return;
					}
					if (CommonMethod.isNullOrEmpty(new_mail_address)) {
						toastShow.show("请输入新邮箱地址!");
						return;
					}
					if (old_mail_address.contains("＠")) {
						old_mail_address = old_mail_address.replace("＠", "@");
					}
					if (!CommonMethod.isEmail(old_mail_address)) {
						toastShow.show("原邮箱地址格式有误!");
						return;
					}
					if (new_mail_address.contains("＠")) {
						new_mail_address = new_mail_address.replace("＠", "@");
					}
					if (!CommonMethod.isEmail(new_mail_address)) {
						toastShow.show("新邮箱地址格式有误!");
						return;
					}
				} else {
					AdobeAnalyticsUtil.trackAction("信息：绑定邮箱：按钮-确定");
					mail_address = mail_address_text.getText().toString().trim();
					if (CommonMethod.isNullOrEmpty(mail_address)) {
						toastShow.show("请输入邮件地址！");
						return;
					}
					if (mail_address.contains("＠")) {
						mail_address = mail_address.replace("＠", "@");
					}
					if (!CommonMethod.isEmail(mail_address)) {
						toastShow.show("邮箱地址格式有误！");
						return;
					}
				}
				// Reached only after validation, so the fields read in requstLoanList already hold
				// trimmed, normalised addresses.
				requstLoanList();
			}
		});
	}
	
	/**
	 * <p>
	 * 绑定邮箱<br>
	 */
	private void requstLoanList() {
		// The progress dialog opens before the request, and the callback cancels it through the
		// same bkProgressDialog field.
		rotateWheel("加载中，请稍后…………");
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", Store.getUserUid(mContext));
		String url = "";
		// The edit request sends the old address as email plus new_email; the bind request sends
		// only email.
		if (isBindEmail == true) {
			params.put("email", old_mail_address);
			params.put("new_email", new_mail_address);
			url = "https://app-api.lender.example/v3.0/mobile/service/editemail";
		} else {
			params.put("email", mail_address);
			url = "https://app-api.lender.example/v3.0/mobile/service/saveemail";
		}
		// The endpoint and params go to NetworkUtil.getUrl, and its result is the URL that
		// FastHttp requests.
		FastHttp.ajax(NetworkUtil.getUrl(url, params),
				new AjaxCallBack() {
					@Override
					public boolean stop() {
						return false;
					}

					@Override
					public void callBack(ResponseEntity res) {
						// Only status 0 is parsed; for any other status no message appears and
						// only the progress dialog closes.
						if (res.getStatus() == 0) {
							parameters = SecurityCenterJsonParser.SecurityCenterParser(res.getContentAsString());
							// The code is turned into an int for the comparison, so "100" counts
							// as success.
							if (CommonMethod.toInt(parameters.getCode()) == 100) {
								// Both modes show the same notice that a verification link was
								// sent and must be used within 24 hours.
								if (isBindEmail == true) {
									showWheel("验证链接已发至您的邮箱，请在24小时内完成验证。");
								} else {
									showWheel("验证链接已发至您的邮箱，请在24小时内完成验证。");
								}
							} else {
								toastShow.show(parameters.getMessage());
							}
						}
						// This runs after either branch, so the progress dialog closes on every
						// callback whatever the status.
						bkProgressDialog.cancel();
					}
				});
	}
	
	/**
	 * <p>
	 * 绑定邮箱加载中<br>
	 * @param bindMSg
	 */
	public void rotateWheel(String bindMSg) {
		// A dialog is fetched on each request and stored in the field, so the callback cancels the
		// one shown for the latest request.
		bkProgressDialog = BkProgressDialog.getInstance(this);
		bkProgressDialog.show();
		bkProgressDialog.setContentText(bindMSg);
	}
	
	/**
	 * <p>
	 * 绑定邮箱结束<br>
	 * @param show
	 */
	public void showWheel(String show) {
		// With a null listener, the button only closes the notice and the screen stays open.
		new AlertDialog.Builder(mContext).setTitle("提示！").setMessage(show)
				.setPositiveButton("确定", null).show();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// This is paired with onPause so the analytics agent sees when the page is visible.
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
}
