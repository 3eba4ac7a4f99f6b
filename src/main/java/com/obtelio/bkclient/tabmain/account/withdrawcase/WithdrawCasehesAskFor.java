/*
 * Confirms a withdrawal by showing the masked card number, the amount and the stored real name the
 * caller passed in. On confirm it hands the withdrawal request, together with the Handler built in
 * onCreate, to RequestServiceInterface. When the reply reaches that Handler, it dismisses the
 * progress dialog and then does one of three things: shows an error, offers to open bank-card
 * management, or switches from the confirm panel llShow1 to the success panel llShow2. TCAgent and
 * AdobeAnalyticsUtil events are sent at entry, on confirm, on success and on leaving.
 */
package com.obtelio.bkclient.tabmain.account.withdrawcase;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.BaseAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.account.setting.ManageBankActivity;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.CorytTool;
import com.obtelio.bkclient.utils.RequestServiceInterface;
import com.obtelio.bkclient.view.BkProgressDialog;
import com.obtelio.bkclient.view.ToastShow;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现确认界面
 * 
 */
public class WithdrawCasehesAskFor extends BaseAc implements View.OnClickListener {

	private Bundle bundle;
	/** 调接口请求数据所需要的数据 **/
	private String uid = "";
	private String bankId = "";
	private String pwd = "";
	private String cashesAmount = "";
	private String bankCard = "";
	/** 网络请求查数据 */
	private Handler handler;
	/** toast显示 **/
	private ToastShow toastShow;
	/** 标题名称 **/
	private TextView title;
	/** 返回按钮 **/
	private Button back;
	/** 提现确认 **/
	private Button btsure;
	/** 表示暂不提现 **/
	private Button btCountCash;
	/** 请求数据的进度 **/
	private BkProgressDialog bkProgressDialog;
	/** 显示充值银行，实名认证姓名资料 **/
	private TextView txtBankAccount, txtWithdrawmoney, realName;
	/** 整个控件显示界面 **/
	private LinearLayout llShow1, llShow2;
	private LinearLayout llBackAccount;
	/**
	 * This is the amount actually sent to the server and reported to analytics; cashesAmount is
	 * only displayed, and the caller supplies both values.
	 */
	private String cashesAmount1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawcashes_askfor);
		AdobeAnalyticsUtil.trackState("我的账户：提现：提现确认");
		initView();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The dialog is dismissed for every message, so each reply or failure ends the
				// loading state before it is handled.
				bkProgressDialog.dismiss();
				// Message 273 leads to the generic error toast; message 546 carries the server
				// body under the "result" key.
				if (msg.what == 273) {
					toastShow.show(getResources().getString(R.string.trhow));
				} else if (msg.what == 546) {
					Bundle bundle = msg.getData();
					try {
						JSONObject jsonObject = new JSONObject(bundle
								.getString("result"));
						String code = jsonObject.getString("code");
						// Code "200" is handled as a refusal here: only the server message is
						// shown and the confirm panel stays. Code "300" asks whether to open bank
						// management, and any other code counts as success.
						if (code.equals("200")) {
							toastShow.show(jsonObject.getString("message"));
						} else if (code.equals("300")) {
							AlertDialog.Builder myDialog = new AlertDialog.Builder(WithdrawCasehesAskFor.this);
							myDialog.setTitle("提示");
							myDialog.setMessage(jsonObject.getString("message"));
							myDialog.setNegativeButton("取消", null);
							myDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									WithdrawCasehesAskFor.this.startActivity(new Intent(WithdrawCasehesAskFor.this,ManageBankActivity.class));
								}
							});
							myDialog.create().show();
						} else {
							// Only "0" and "1" set withdraw.firstOrNot; for any other value the
							// success event is sent without it.
							String is_first_withdrawals = jsonObject.optJSONObject("result").optString("is_first_withdrawals");
							HashMap<String, Object> contextData = new HashMap<String, Object>();
							contextData.put("withdraw.amount", cashesAmount1);
							if (is_first_withdrawals.equals("0")) {
								contextData.put("withdraw.firstOrNot", "非首次提现");
							} else if(is_first_withdrawals.equals("1")){
								contextData.put("withdraw.firstOrNot", "首次提现");
							}
							AdobeAnalyticsUtil.trackAction("提现：提现确认：状态-提现申请成功", contextData);
							llShow1.setVisibility(View.GONE);
							llShow2.setVisibility(View.VISIBLE);
						}
					} catch (JSONException e) {
						toastShow.show(getResources().getString(R.string.trhow));
						e.printStackTrace();
					}
				}
			}
		};
		back.setVisibility(View.VISIBLE);
		title.setText("确认提现信息");
		// The extras are read without checks, so the caller must supply bankId, pwd, uid,
		// cashesAmount, cashesAmount1 and a bankCard of at least four characters; a shorter or
		// null card number throws when it is masked below.
		bundle = getIntent().getExtras();
		bankId = bundle.getString("bankId");
		pwd = bundle.getString("pwd");
		uid = bundle.getString("uid");
		cashesAmount = bundle.getString("cashesAmount");
		bankCard = bundle.getString("bankCard");
		// The mask keeps the first and last four characters with eight asterisks between them,
		// whatever the real length: "6222021234567890" becomes "6222********7890".
		txtBankAccount.setText(bankCard.substring(0, 4) + "********"
				+ bankCard.substring(bankCard.length() - 4, bankCard.length()));
		txtWithdrawmoney.setText("￥" + cashesAmount);
		realName.setText(Store.getUserReal_name(WithdrawCasehesAskFor.this));
		back.setOnClickListener(this);
		btsure.setOnClickListener(this);
		btCountCash.setOnClickListener(this);
		llBackAccount.setOnClickListener(this);
		// toastShow and bkProgressDialog are created last, but the handler and onClick use them
		// only after onCreate returns, so they exist by then.
		toastShow = new ToastShow(WithdrawCasehesAskFor.this);
		bkProgressDialog = BkProgressDialog.getInstance(this);
		cashesAmount1 = bundle.getString("cashesAmount1");
	}

	private void initView() {
		back = (Button) findViewById(R.id.cancle);
		title = (TextView) findViewById(R.id.main_title_name);
		btsure = (Button) findViewById(R.id.bt_withdrawcases_sure);
		llShow1 = (LinearLayout) findViewById(R.id.ll_withdrawcashes_show1);
		llShow2 = (LinearLayout) findViewById(R.id.ll_withdrawcashes_show2);
		btCountCash = (Button) findViewById(R.id.bt_withdrawcases_counituncashe);
		llBackAccount = (LinearLayout) findViewById(R.id.ll_withdrawcases_backaccount);
		txtBankAccount = (TextView) findViewById(R.id.txt_withdraw_bankaccount);
		txtWithdrawmoney = (TextView) findViewById(R.id.txt_withdraw_money);
		realName = (TextView) findViewById(R.id.txt_withdraw_name);
		/**
		 * 统计进入提现页面
		 */
		TCAgent.onEvent(this, "进入提现界面", "事件标签");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_withdrawcases_sure:
			/**
			 * 统计提现确认界面-提现按钮
			 */
			TCAgent.onEvent(this, "提现确认界面-提现按钮", "事件标签");
			AdobeAnalyticsUtil.trackAction("提现：提现确认：按钮-确认");
			bkProgressDialog.show();
			bkProgressDialog.setContentText("正在申请");
			
			String request2Path = "https://app-api.lender.example/v3.0/mobile/service/withdrawscash";
			LinkedHashMap<String, String> params2 = new LinkedHashMap<String, String>();
			params2.put("uid", uid);
			params2.put("bind_id", bankId);
			// The request sends cashesAmount1, not the displayed cashesAmount. The password goes
			// through CorytTool.ecodeByMD5 before sending, and the fixed type "999" goes with
			// every request.
			params2.put("amount", bundle.getString("cashesAmount1"));
			params2.put("password", CorytTool.ecodeByMD5(pwd));
			params2.put("type", "999");
			RequestServiceInterface
					.getThreadValue(request2Path, params2, handler);
			break;
		case R.id.bt_withdrawcases_counituncashe:
			finish();
			break;
		case R.id.ll_withdrawcases_backaccount:
			AdobeAnalyticsUtil.trackAction("提现确认：申请成功：按钮-我的账户");
			// Result code 1 with the incoming intent tells the caller the user went back to the
			// account after a successful request; the other exits finish without setting a result.
			setResult(1, getIntent());
			finish();
			break;
		case R.id.cancle:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 统计 返回 Activity 持续时间
	 */
	@Override
	public void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	/**
	 * 统计 返回 Activity 持续时间
	 */
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

}
