/*
 * Shows the outcome of a bid using extras from the caller. Code 100 shows the success panel with
 * project name, amount and remaining balance, and any other code shows the failure panel.
 * continue_bid and go_and_see finish with result 1, while bid_again, cancel and back finish with
 * result 2. The recharge button instead starts the recharge screen and leaves this one open.
 * isTransfer only selects which analytics state is reported.
 */
package com.obtelio.bkclient.tabmain.selmenex.inverst.loan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtelio.bkclient.tabmain.BaseAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.account.recharge.RechargeAc;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.CommonMethod;
import com.tendcloud.tenddata.TCAgent;

/**
 * 投标结果页
 *
 */
public class TenderResultActivity extends BaseAc implements View.OnClickListener {

	private Context mContext;
	/**
	 * 立即充值
	 */
	private Button immediately_recharge;
	/**
	 * 去看看
	 */
	private Button go_and_see;
	/**
	 * 再次投标
	 */
	private Button bid_again;
	/**
	 * 继续投标
	 */
	private Button continue_bid;
	/**
	 * 取消
	 */
	private Button cancle;
	/**
	 * 主标题
	 */
	private TextView maintitle;
	/**
	 * 项目名称、投资金额、剩余可用余额
	 */
	private TextView project_name, investment_amount, available_balance;
	/**
	 * 成功、失败layout
	 */
	private LinearLayout layout_succeed,layout_fail;
	/**
	 * 调用这个类的intent
	 */
	private Intent intent;
	/**
	 * 返回码
	 */
	private String code;
	/**
	 * 项目名称
	 */
	private String title;
	/**
	 * 投资金额
	 */
	private String amount;
	/**
	 * 剩余可用余额
	 */
	private String balance;
	/**
	 * 是否是转让
	 */
	private boolean isTransfer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tender_result);
		// Kept as the context for analytics events and for the recharge intent.
		mContext = this;
		TCAgent.onEvent(mContext, "进入投标结果页面", "事件标签");
		intiView();
	}

	/**
	 * 初始化控件
	 */
	private void intiView() {
		cancle = (Button) findViewById(R.id.cancle);
		continue_bid = (Button) findViewById(R.id.continue_bid);
		immediately_recharge = (Button) findViewById(R.id.immediately_recharge);
		go_and_see = (Button) findViewById(R.id.go_and_see);
		bid_again = (Button) findViewById(R.id.bid_again);
		maintitle = (TextView) findViewById(R.id.main_title_name);
		project_name = (TextView) findViewById(R.id.project_name);
		investment_amount = (TextView) findViewById(R.id.investment_amount);
		available_balance = (TextView) findViewById(R.id.available_balance);
		layout_succeed = (LinearLayout) findViewById(R.id.layout_succeed);
		layout_fail = (LinearLayout) findViewById(R.id.layout_fail);
		maintitle.setText("投标结果");
		cancle.setVisibility(View.VISIBLE);
		cancle.setOnClickListener(this);
		continue_bid.setOnClickListener(this);
		immediately_recharge.setOnClickListener(this);
		go_and_see.setOnClickListener(this);
		// Every button is routed to onClick, which branches on the view id.
		bid_again.setOnClickListener(this);

		// 从上级页面获取intent
		intent = getIntent();
		// Reads code, title, amount, balance and isTransfer from the extras; a missing isTransfer
		// reads as false.
		Bundle bundle = intent.getExtras();
		code = bundle.getString("code");
		title = bundle.getString("title");
		amount = bundle.getString("amount");
		balance = bundle.getString("balance");
		isTransfer = bundle.getBoolean("isTransfer");
		// Only code 100 counts as success. Amount and balance are shown exactly as passed, with a
		// ￥ prefix and no formatting.
		if (CommonMethod.toInt(code)==100) {
			layout_succeed.setVisibility(View.VISIBLE);
			layout_fail.setVisibility(View.GONE);
			project_name.setText("项目名称：" + title);
			investment_amount.setText("投资金额：￥" + amount);
			available_balance.setText("剩余可用余额：￥" + balance);
			if (isTransfer) {
				AdobeAnalyticsUtil.trackState("你我贷：投资：转让：信息：投标确认：成功");
			}else {
				AdobeAnalyticsUtil.trackState("你我贷：投资：债权：信息：投标确认：成功");
			}
		} else {
			layout_succeed.setVisibility(View.GONE);
			layout_fail.setVisibility(View.VISIBLE);
			if (isTransfer) {
				AdobeAnalyticsUtil.trackState("你我贷：投资：转让：信息：投标确认：失败");
			}else {
				AdobeAnalyticsUtil.trackState("你我贷：投资：债权：信息：投标确认：失败");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.continue_bid:// 继续投标按钮
			TCAgent.onEvent(mContext, "投标结果—继续投标按钮", "事件标签");
			AdobeAnalyticsUtil.trackAction("投标确认：成功：按钮-继续投标");
			// Result 1 tells the caller to continue bidding; go_and_see sends the same value.
			setResult(1);
			finish();
			break;
		case R.id.immediately_recharge:// 立即充值按钮
			TCAgent.onEvent(mContext, "投标结果—立即充值按钮", "事件标签");
			AdobeAnalyticsUtil.trackAction("投标确认：成功：按钮-立即充值");
			// Reuses the incoming intent, so its extras go on to the recharge screen; no result is
			// set and this screen stays open.
			intent.setClass(mContext, RechargeAc.class);
			startActivity(intent);
			break;
		case R.id.go_and_see:// 去看看按钮
			TCAgent.onEvent(mContext, "投标结果—去看看按钮", "事件标签");
			AdobeAnalyticsUtil.trackAction("投标确认：失败：按钮-继续投标");
			setResult(1);
			finish();
			break;
		case R.id.bid_again:// 再次投标按钮
			TCAgent.onEvent(mContext, "投标结果—再次投标按钮", "事件标签");
			AdobeAnalyticsUtil.trackAction("投标确认：失败：按钮-再次投标");
			// Result 2 is shared by bid again, cancel and the back key.
			setResult(2);
			finish();
			break;
		case R.id.cancle:// 取消按钮
			TCAgent.onEvent(mContext, "投标结果—取消按钮", "事件标签");
			setResult(2);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		TCAgent.onEvent(mContext, "投标结果—返回键按钮", "事件标签");
		// Result 2 is set before finishing, so the back key reports the same outcome as cancel.
		setResult(2);
		finish();
		super.onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();
		TCAgent.onResume(this);// 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);// 统计时长
	}
}
