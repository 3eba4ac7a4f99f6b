/*
 * Real-name verification screen. The confirm listener checks the name and ID fields, shows a
 * progress dialog and posts uid, name and ID number through
 * RequestServiceInterface.postThreadValue, with the handler field as the reply target. The handler
 * closes that dialog, then shows a failure toast or parses the JSON reply. A code of "100" saves
 * the name, sends analytics data and opens a dialog whose button ends the activity. realName is
 * shared: the click writes it and the handler reads it when saving.
 */
package com.obtelio.bkclient.tabmain.account.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.RequestServiceInterface;
import com.obtelio.bkclient.view.BkProgressDialog;
import com.obtelio.bkclient.view.ToastShow;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端
 * 设置/实名认证界面
 */
public class AuthenticateActivity extends ShareActivity {
	private Context mContext;
	private TextView txtRealName;
	private TextView txtCard;
	private String uid = "";
	private String realName = "";
	private String card = "";
	/**提示框*/
	private ToastShow toastShow;
	
	/**确定按钮*/
	private Button confirmBtn;
	
	/**创建进度条*/
	private BkProgressDialog bkProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authenticate);
		initTitle(getResources().getString(R.string.authenticate_text));
		confirmBtn = (Button) findViewById(R.id.confirm_btn);
		// The views are cast to EditText but held in TextView fields, since the listener only
		// calls getText().
		txtRealName = (EditText) findViewById(R.id.real_name_text);
		mContext = this;
		toastShow = new ToastShow(this);
		txtCard = (EditText) findViewById(R.id.id_mun_text);
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdobeAnalyticsUtil.trackAction("信息：实名认证：按钮-确定");
				realName = txtRealName.getText().toString().trim();
				card = txtCard.getText().toString().trim();
				// The checks run in order and stop at the first failure, so each click shows at
				// most one toast and sends nothing.
				if (realName.equals("") || realName == null) {
					toastShow.show("真实姓名不能为空！");
				} else if (card.equals("") || card == null) {
					toastShow.show("身份证不能为空！");
				} else if (card.length() != 18) {
					toastShow.show("身份证长度必须为18位");
				} else {
					bkProgressDialog = BkProgressDialog.getInstance(AuthenticateActivity.this);
					bkProgressDialog.show();
					bkProgressDialog.setContentText("正在申请实名认证");
					// The uid is read from Store at click time rather than in onCreate.
					uid = Store.getUserUid(AuthenticateActivity.this);
					LinkedHashMap<String, String> params = new LinkedHashMap<String,String>();
					params.put("uid", uid);
					params.put("real_name", realName);
					params.put("identity_card", card);
					RequestServiceInterface.postThreadValue(
							"https://app-api.lender.example/v3.0/mobile/service/realnameauthentication",
							params, handler);
				}
			}
		});
		AdobeAnalyticsUtil.trackState("我的账户：信息：实名认证");
	}
	/**
	 * Replies arrive as Messages: what selects the branch, and for 0x222 the data Bundle holds the
	 * raw JSON text under "result".
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed before branching, so the dialog closes for every message, including what
			// values that neither branch handles.
			bkProgressDialog.dismiss();
			if (msg.what == 0x111) {
				toastShow.show("抱歉 服务繁忙！实名认证失败！");
			} else if (msg.what == 0x222) {
				Bundle b = msg.getData();
				try {
					JSONObject json = new JSONObject(b.getString("result"));
					// The code is compared as the string "100"; any other code shows the server's
					// message field as a toast.
					if (json.getString("code").equals("100")) { // 实名认证成功
						Store.setUserReal_name(mContext, realName);
						JSONObject result = json.optJSONObject("result");
						HashMap<String, Object> contextData = new HashMap<String, Object>();
                        // optString gives an empty string for a missing key, so absent birth_year,
                        // gender or home are sent empty.
                        contextData.put("identification.birthYear", result.optString("birth_year"));
                        contextData.put("identification.gender", result.optString("gender"));
                        contextData.put("identification.home", result.optString("home"));
                        AdobeAnalyticsUtil.trackAction("信息：实名认证：状态-认证成功", contextData);
						authen_succeed();
					} else {
						toastShow.show(json.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * <p>
	 * 认证弹出框；处理认证成功之后的事件<br>
	 */
	public void authen_succeed() {
		// The activity closes only when the user taps the dialog's button, not when the dialog
		// appears.
		AlertDialog.Builder myDialog = new AlertDialog.Builder(AuthenticateActivity.this);
		myDialog.setTitle("提示");
		myDialog.setMessage("实名认证成功！");
		myDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				finish();
			}
		});
		myDialog.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closes this screen when a started activity returns request code 0 with result code 0,
		// which is RESULT_CANCELED.
		if (requestCode == 0 && resultCode == 0) {
			finish();
		}
	}
}
