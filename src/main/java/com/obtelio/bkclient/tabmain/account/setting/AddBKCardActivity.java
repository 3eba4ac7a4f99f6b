/*
 * Verifies the user before a bank card is added or changed: it requests an SMS code for the stored
 * phone, counts down on the send button, then sends the code and ID number for authentication. The
 * "mangerbank" bundle extra switches edit mode against add mode, which changes the title and
 * tracking labels, and is passed on to the next screen. Each request goes through
 * RequestServiceInterface.getThreadValue, which replies to a Handler with what 273 or 546.
 * handlerM handles the SMS reply and starts the countdown. handler handles the authentication
 * reply and opens AddBKCardInfoActivity, whose result 2 is passed back up.
 */
package com.obtelio.bkclient.tabmain.account.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.RequestServiceInterface;
import com.obtelio.bkclient.view.BkProgressDialog;
import com.obtelio.bkclient.view.ToastShow;
import com.tendcloud.tenddata.TCAgent;

import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 添加/修改银行卡前的短信与身份证验证界面
 */
public class AddBKCardActivity extends FindpwdUpdaphoneBKcardUtilActivity {
	

	/**
	 * Shown before each request and dismissed first thing in both reply handlers, whatever the
	 * outcome.
	 */
	private BkProgressDialog bkProgressDialog;

	private ToastShow toastShow;
	private String uid = "";
	private String mobile = "";
	/**
	 * Sent unchanged with both the SMS request and the authentication request.
	 */
	private String type = "17";
	private String identityCard = "";
	private String verificationCode = "";
	private String smsType="1";
	private String userName = "";
	private TextView phoneMun;
	/**
	 * Non-null means edit mode; it is also forwarded to AddBKCardInfoActivity.
	 */
	private Bundle bus = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TCAgent.onEvent(this, "进入添加银行界面短信页面", "事件标签");
		setContentView(R.layout.activity_findpwd_updaphone_bkcard);
		initTitle(getResources().getString(R.string.add_bk_card_text));
		bkProgressDialog = BkProgressDialog.getInstance(this);
		toastShow = new ToastShow(this);
		initActivity(this);
		uid = Store.getUserUid(this);
		userName = Store.getUserName(this);
	    bus= getIntent().getBundleExtra("mangerbank");
	    // shareView comes from the parent class; the phone shown here is read from Store again at
	    // each request.
	    shareView.phoneMunText.setText(Store.getUserPhone(this));
	    phoneMun = (TextView) findViewById(R.id.phone_mun);
	    phoneMun.setText("手机号码");
	    if (bus!=null) {
			// 修改银行卡
	    	initTitle("修改银行卡");
			AdobeAnalyticsUtil.trackState("我的账户：信息：管理卡：修改");
		}else {
			// 新添加银行卡
			AdobeAnalyticsUtil.trackState("我的账户：信息：管理卡：添加");
		}
		shareView.VerifyCodeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (bus!=null) {
					AdobeAnalyticsUtil.trackAction("管理卡：修改：按钮-验证码");
				}else {
					AdobeAnalyticsUtil.trackAction("管理卡：添加：按钮-验证码");
				}
				bkProgressDialog.show();
				bkProgressDialog.setContentText("正在获取短信");
				// Read at click time, so the number sent is the one currently stored.
				mobile = Store.getUserPhone(AddBKCardActivity.this);
				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
				params.put("phone", mobile);
				params.put("user_name", userName);
				params.put("type", type);
				params.put("sms_type", smsType);
				String url = "https://app-api.lender.example/v3.0/mobile/service/sendverification";
				RequestServiceInterface.getThreadValue(url, params, handlerM);
			}
		});
	}

	/**
	 * Seconds left on the send button. The timer thread decrements it, and handlerTime reads and
	 * resets it on the main thread.
	 */
	private int time = 60;
	
	// 273: 请求失败, 546: 请求成功
	private Handler handlerM = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			bkProgressDialog.dismiss();
			if (msg.what == 273) {
				toastShow.show("抱歉 服务繁忙！加载中，请稍后……再次");
			} else if (msg.what == 546) {
				Bundle bundle = msg.getData();
				try {
					JSONObject object = new JSONObject(bundle.getString("result"));
					// Only code "100" counts as success; any other code shows the server's
					// message.
					if (object.getString("code").equals("100")) {
						toastShow.show("短信验证码发送成功");
						// Delay 0 and period 1000 mean the first tick runs at once, so the button
						// shows 59 straight away and reaches 0 after sixty ticks.
						final Timer timer = new Timer();
						timer.schedule(new TimerTask() {
							
							@Override
							public void run() {
								time--;
								// The TimerTask runs off the main thread, so button changes are
								// posted through handlerTime.
								handlerTime.sendEmptyMessage(2457);
								// At zero the end message restores the button, and the countdown
								// is not repeated because the timer and its thread are cancelled.
								if (time==0) {
									handlerTime.sendEmptyMessage(2184);
									timer.cancel();
								}
							}
						}, 0,1000);
					} else {
						toastShow.show(object.getString("message"));
					}
				} catch (JSONException e) {
					// Malformed JSON is only logged: no toast appears, and the dialog is already
					// dismissed.
					e.printStackTrace();
				}
			}
		}
	};
	
	// 2457: 倒计时中, 其他: 倒计时结束
	private Handler handlerTime = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what==2457) {
				shareView.VerifyCodeBtn.setEnabled(false);
				shareView.VerifyCodeBtn.setText(time+"");
			}else {
				// Resetting to 60 makes the next successful send start a full countdown.
				time = 60;
				shareView.VerifyCodeBtn.setEnabled(true);
				shareView.VerifyCodeBtn.setText("发送");
			}
		};
	};
	/**
	 * Receives the authentication reply sent by confirmBtnAction.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			bkProgressDialog.dismiss();
			if (msg.what == 273) {
				toastShow.show("抱歉 服务繁忙！加载中，请稍后……再次");
			} else if (msg.what == 546) {
				Bundle bundle = msg.getData();
				try {
					JSONObject object = new JSONObject(bundle.getString("result"));
					if (object.getString("code").equals("100")) {
						Intent intent = new Intent(AddBKCardActivity.this,AddBKCardInfoActivity.class);
						Bundle bundles=new Bundle();
						bundles.putString("activityType", "AddBKCardActivity");
						bundles.putString("title", "添加银行卡");
						intent.putExtra("value", bundles);
						// The code is read from the edit field when the reply arrives, not from
						// verificationCode.
						intent.putExtra("validate_code", shareView.verifyCodeEdit.getText().toString());
					  if (bus!=null) {
						  intent.putExtra("mangerbank", bus);
					}
					  // Request code 2 is matched in onActivityResult.
					  startActivityForResult(intent,2);
					} else {
						toastShow.show(object.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and the result must be 2; any other result leaves this screen
		// open.
		if (requestCode==2&&resultCode==2) {
			setResult(2);
			finish();
		}
	}
	@Override
	protected void onRestart() {
		// Clears the code and ID fields, so returning from the next screen shows them empty.
		shareView.verifyCodeEdit.setText("");
		shareView.idMunText.setText("");
		super.onRestart();
	}


	@Override
	public void confirmBtnAction() {
		super.confirmBtnAction();
		if (bus!=null) {
			AdobeAnalyticsUtil.trackAction("管理卡：修改：按钮-下一步");
		}else {
			AdobeAnalyticsUtil.trackAction("管理卡：添加：按钮-下一步");
		}
		// Trimming makes a whitespace-only entry count as empty.
		verificationCode = shareView.verifyCodeEdit.getText().toString().trim();
		identityCard = shareView.idMunText.getText().toString().trim();
		
		// The code is checked before the ID, so only one toast shows at a time.
		if (verificationCode.equals("")||verificationCode==null) {
			toastShow.show("短信验证码不能为空");
		}else {
			if (identityCard==null||identityCard.equals("")) {
				toastShow.show("身份证号码不能为空");
			}else {
				bkProgressDialog.show();
				bkProgressDialog.setContentText("正在确认信息");
				mobile = Store.getUserPhone(AddBKCardActivity.this);
				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
				params.put("uid", uid);
				params.put("mobile", mobile);
				params.put("type", type);
				params.put("verification_code", verificationCode);
				params.put("identity_card", identityCard);
				String url = "https://app-api.lender.example/v3.0/mobile/service/authentication";
				RequestServiceInterface.getThreadValue(url, params, handler);
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// The analytics session calls are paired here and in onPause.
		TCAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
}
