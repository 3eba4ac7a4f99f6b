/*
 * A feedback screen where the user's text is checked locally and then posted, with the user id,
 * Android version and app version, to a feedback endpoint. onClick sends the submit tap through
 * cheakMsg, and only a null result leads to requestSuggest. requestSuggest opens a progress dialog
 * that the HTTP callback closes. Code "100" shows a thank-you dialog that closes the screen, and
 * any other outcome shows a toast. Resume and pause are forwarded to TCAgent.
 */
package com.obtelio.bkclient.tabmain.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.ResponseEntity;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.BaseAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.LocalPhoneStatus;
import com.obtelio.bkclient.utils.NetworkUtil;
import com.obtelio.bkclient.view.BkProgressDialog;
import com.obtelio.bkclient.view.ToastShow;
import com.tendcloud.tenddata.TCAgent;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 *
 */
public class SuggestActvity extends BaseAc implements View.OnClickListener {
	private EditText edSuggest;
	private Button btsubmint;
	/**
	 * Set by startRequest and dismissed in the request callback, so requestSuggest must call
	 * startRequest before sending.
	 */
	private BkProgressDialog bkProgressDialog;
	private TextView miantitle;
	private Button clean;
	private ToastShow toastShow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TCAgent.onEvent(this, "进入意见反馈界面", "事件标签");
		AdobeAnalyticsUtil.trackState("更多：意见反馈");
		setContentView(R.layout.activity_moresuggestion);
		miantitle = (TextView) findViewById(R.id.main_title_name);
		clean = (Button) findViewById(R.id.cancle);
		btsubmint = (Button) findViewById(R.id.more_bt_submint);
		edSuggest = (EditText) findViewById(R.id.more_ed_suggest);
		miantitle.setText("意见反馈");
		toastShow = new ToastShow(this);
		clean.setVisibility(View.VISIBLE);
		clean.setOnClickListener(this);
		edSuggest.setOnClickListener(this);
		btsubmint.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_bt_submint:
			// Trimming makes whitespace-only input count as empty in cheakMsg.
			String char_name = edSuggest.getText().toString().trim();
			String msg = cheakMsg(char_name);
			if (msg != null) {
				toastShow.show(msg);
			} else {
				requestSuggest();
			}
			// Tracked on every submit tap, whether validation passes or fails.
			AdobeAnalyticsUtil.trackAction("更多：意见反馈：按钮-提交");
			break;
		case R.id.cancle:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 验证数据格式
	 */
	public String cheakMsg(String char_name) {
		// Checks run in order (length over 400, single quote, empty) and the first failure wins;
		// null means valid. A 401-character text containing a quote reports only the length
		// message.
		String msg = null;
		if (char_name.length() > 400) {
			msg = "建议内容长度超过400个字符限制，请重新输入";
		} else if (char_name.contains("'")) {
			msg = "输入的内容不能包含单引号！";
		} else if (char_name.equals("")) {
			msg = "内容不能为空！";
		}
		return msg;
	}

	// 加载框
	private void startRequest() {
		bkProgressDialog = BkProgressDialog.getInstance(this);
		bkProgressDialog.show();
		bkProgressDialog.setContentText("提交中");
	}

	private void requestSuggest() {
		startRequest();
		// LinkedHashMap keeps the parameters in insertion order when passed to
		// NetworkUtil.getParams.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		String uid = Store.getUserUid(this);
		// An empty uid leaves the uid key out of the request entirely.
		if (!uid.equals("")){
			map.put("uid", uid);
		}
		// Read from the field again and trimmed the same way as in onClick.
		map.put("opinion", edSuggest.getText().toString().trim());
		map.put("mobile_version", "Android" + LocalPhoneStatus.getAndroidSystemVersion());
		map.put("app_version", App.VERSION);
		FastHttp.ajax("https://app-api.lender.example/v3.0/mobile/service/feedback",// 意见反馈
				NetworkUtil.getParams(map, false), new AjaxCallBack() {

					@Override
					public boolean stop() {
						return false;
					}

					@Override
					public void callBack(ResponseEntity response) {
						// Dismissed before parsing, so the dialog closes on success, server error
						// and parse failure alike.
						bkProgressDialog.dismiss();
						if (response.getContentAsString() != null) {
							try {
								JSONObject object = new JSONObject(response.getContentAsString());
								// getString throws JSONException when "code" is absent, which
								// reaches the catch and shows the failure toast.
								if (object.getString("code").equals("100")) {
									AlertDialog.Builder myDialog = new AlertDialog.Builder(SuggestActvity.this);
									myDialog.setTitle("提示");
									myDialog.setMessage("感谢您提交宝贵的意见,我们会第一时间进行处理!");
									myDialog.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface arg0, int arg1) {
													// The screen closes only after the user confirms the
													// thank-you dialog.
													finish();
												}

											});
									myDialog.create().show();
								} else {
									// A missing "message" key also throws and falls to the catch.
									toastShow.show(object.getString("message"));
								}

							} catch (JSONException e) {
								toastShow.show("提交失败！");
								e.printStackTrace();
							}
						} else {
							toastShow.show("提交失败！");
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
