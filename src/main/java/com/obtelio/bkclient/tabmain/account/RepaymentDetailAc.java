/*
 * Shows the details of one repayment installment and lets the user repay it from their account
 * balance or go and recharge. On start, init requests the detail using the "rid" intent extra.
 * requestDeal receives every HTTP reply; for the detail reply, resetView fills the labels, caches
 * balance, amount and lid, and decides whether the bottom button bar shows. Tapping repay asks for
 * confirmation, then repaymentAction compares the cached balance with the amount due and either
 * sends the repayment or offers recharging. A successful repayment triggers a fresh detail request
 * so the screen shows the new status.
 */
package com.obtelio.bkclient.tabmain.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.account.recharge.RechargeAc;
import com.obtelio.bkclient.tabmain.account.setting.AuthenticateActivity;
import com.obtelio.bkclient.tabmain.login.LoginActivity;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.Utils;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * <p>还款详情页
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_repayment_detail)
public class RepaymentDetailAc extends BaseTypeAc {
	/**
	 * The injection framework fills this with the views whose ids match the field names in Views;
	 * resetView and resetBottom read it after the layout is injected.
	 */
	@InjectAll
	private Views vs;
	/**
	 * These hold the formatted money strings and loan id from the latest detail reply; they stay
	 * null until resetView runs, and repaymentAction and requestRepayment read them.
	 */
	private String balance;
	private String amount;
	private String lid;
	private final String TAG = "还款详情";
	@Override
	protected void init() {
		super.init();
		TCAgent.onEvent(this, TAG, "进入还款详情页面");
		setTitle("还款详情");
		AdobeAnalyticsUtil.trackState("我的账户：我要还款：还款详情");
		requestDetail();
	}
	
	/**
	 * The injection framework binds this one handler to both buttons; the recharge branch logs
	 * analytics and then goes through the login check in rechargeAction.
	 */
	@InjectMethod({ @InjectListener(ids = { R.id.btn_recharge,R.id.btn_repayment }, listeners = OnClick.class) })
	void clicks(View v) {
		switch (v.getId()) {
		case R.id.btn_recharge:
			TCAgent.onEvent(this, TAG, "充值");
			AdobeAnalyticsUtil.trackAction("我要还款：还款详情：按钮-充值");
			rechargeAction();
			break;
		case R.id.btn_repayment:
			TCAgent.onEvent(this, TAG, "还款");
			AdobeAnalyticsUtil.trackAction("我要还款：还款详情：按钮-还款");
			// The tap is ignored until a detail reply has set lid, so the confirm dialog never
			// opens without a loan to repay.
			if(!TextUtils.isEmpty(lid)){
					new AlertDialog.Builder(context)
					.setTitle(getString(R.string.app_name))
					.setMessage("确定要还款吗？")
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							repaymentAction();
							dialog.dismiss();
						}
					}).show();
			}
			break;
		}
	}
	
	
	class Views {
		TextView tv_should_time_title;
		TextView tv_should_time;
		TextView tv_should_amount;
		TextView tv_balance;
		TextView tv_lid;
		TextView tv_overage_amount;
		TextView tv_loan_amount;
		TextView tv_rate;
		TextView tv_loan_cycle;
		TextView tv_should_cap_int;
		TextView tv_should_fine;
		TextView tv_should_maintenance;
		TextView tv_pay_type;
		
		LinearLayout ll_bottom;
		Button btn_repayment;
	}
	
	private void repaymentAction(){
		// Commas are removed before parsing, so a value such as "1,200.00" becomes 1200.0; against
		// an amount of "1,000.00" the balance suffices and the repayment request is sent.
		double d_balance = Double.parseDouble(balance.replace(",", ""));
        double d_amount = Double.parseDouble(amount.replace(",", ""));
        // Greater or equal, so a balance equal to the amount due is enough to repay.
        if(d_balance >= d_amount){
        	requestRepayment();
        }else{
        	showRechargeDialog();
        }
	}
	private void showRechargeDialog(){
		new AlertDialog.Builder(context)
		.setTitle(getString(R.string.app_name))
		.setMessage("账户可用余额不足，请先充值！")
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				rechargeAction();
				dialog.dismiss();
			}
		}).show();
	}
	/**
	 * Without a stored user uid, the user is sent to log in instead of to the recharge screen.
	 */
	private void rechargeAction(){
		if (TextUtils.isEmpty(Store.getUserUid(context))) {
			startAc(LoginActivity.class);
		} else {
			toRecharge();
		}
	}
	private void toRecharge() {
		startAc(RechargeAc.class);
	}

	
	
	/**
	 * Does nothing on a null reply; otherwise each label is filled from its map key, money values
	 * via formatMoney with a yuan suffix and the rate with a percent sign.
	 */
	private void resetView(HashMap<String,Object> data){
		if(data != null){
			boolean isRepay = false;
			vs.tv_should_time_title.setText("应还日期(第"+Utils.formatString(data.get("index"))+"期)");
			String should_time = Utils.formatString(data.get("should_time"));
			// Only the text before the first space is kept, so a date followed by a time shows as
			// the date alone.
			if(should_time.contains(" ")){
				should_time = should_time.substring(0,should_time.indexOf(" "));
			}
			vs.tv_should_time.setText(should_time);
			vs.tv_should_amount.setText(Utils.formatMoney(data.get("should_amount"))+"元");
			vs.tv_balance.setText(Utils.formatMoney(data.get("balance"))+"元");
			vs.tv_lid.setText(Utils.formatString(data.get("lid")));
			vs.tv_overage_amount.setText(Utils.formatMoney(data.get("overage_amount"))+"元");
			vs.tv_loan_amount.setText(Utils.formatMoney(data.get("loan_amount"))+"元");
			vs.tv_rate.setText(Utils.formatString(data.get("rate"))+"%");
			vs.tv_loan_cycle.setText(Utils.formatString(data.get("loan_cycle")));
			vs.tv_should_cap_int.setText(Utils.formatMoney(data.get("should_cap_int"))+"元");
			vs.tv_should_fine.setText(Utils.formatMoney(data.get("should_fine"))+"元");
			vs.tv_should_maintenance.setText(Utils.formatMoney(data.get("should_maintenance"))+"元");
			vs.tv_pay_type.setText(Utils.formatString(data.get("pay_type")));
			
			// Statuses "0", "4" and "6" set isRepay; any other status leads to the disabled
			// button.
			String status = Utils.formatString(data.get("repayment_status"));
			if("0".equals(status)||"4".equals(status)||"6".equals(status)){
				isRepay = true;
			}
			
			
			// These are cached from the same map values that fill the labels, so the balance check
			// in repaymentAction uses the figures the user sees.
			balance = Utils.formatMoney(data.get("balance"));
			amount = Utils.formatMoney(data.get("should_amount"));
			lid = Utils.formatString(data.get("lid"));
			
			// The bar is hidden first, so an isRepay installment whose is_repayment flag is not
			// "1" ends with no button bar at all; only the other paths call resetBottom to show
			// it.
			vs.ll_bottom.setVisibility(View.GONE);
			if(isRepay){
				String pid = Utils.formatString(data.get("is_repayment"));
				if("1".equals(pid)){
					resetBottom(isRepay);
				}
			}else{
				resetBottom(isRepay);
			}
		}
		
	}
	
	/**
	 * Shows the bar and styles the button: orange and clickable with the repay label when isRepay
	 * is true, otherwise gray, unclickable and labelled as already repaid.
	 */
	private void resetBottom(boolean isRepay){
		vs.ll_bottom.setVisibility(View.VISIBLE);
		if(isRepay){
			vs.btn_repayment.setBackgroundResource(R.drawable.bg_orange);
			vs.btn_repayment.setText("还款");
			vs.btn_repayment.setClickable(true);
		}else{
			vs.btn_repayment.setBackgroundResource(R.drawable.bg_gray);
			vs.btn_repayment.setText("已还款");
			vs.btn_repayment.setClickable(false);
		}
	}
	
	
	private void requestDetail(){
		// Without a "rid" extra, no request is sent and the screen keeps its empty layout.
		String rid = getIntent().getStringExtra("rid");
		if(!TextUtils.isEmpty(rid)){
			showProgressDialog();
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("uid", Store.getUserUid(context));
			params.put("rid", rid);
			
			// The reply arrives in requestDeal under the request_repayment_detail key.
			httpUtil.ajax("https://app-api.lender.example/v3.0/mobile/service/repaymentDetail", params,R.id.request_repayment_detail);
		}
	}
	
	/**
	 * Sends the uid and the cached lid; requestDeal handles the reply by showing the success
	 * dialog.
	 */
	private void requestRepayment(){
		if(!TextUtils.isEmpty(lid)){
			showProgressDialog();
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("uid", Store.getUserUid(context));
			params.put("lid", lid);
			
			httpUtil.ajax("https://app-api.lender.example/v3.0/mobile/service/repaymentByUid", params,R.id.request_repayment_by_uid);
		}
	}
	private void requestIdentityRealname() {
		showProgressDialog();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", Store.getUserUid(context));
		httpUtil.ajax("https://app-api.lender.example/v3.0/mobile/service/identity", params, R.id.request_identity);
	}
	
	/**
	 * Receives the replies of all three requests; the progress dialog is dismissed first, whatever
	 * the outcome.
	 */
	@InjectHttp
	void requestDeal(ResponseEntity entity) {
		dismissProgressDialog();
		Object result = httpUtil.getResultData(entity);
		// A String result is shown as a toast message, and the switch on the request key is
		// skipped.
		if (result instanceof String) {
			String msg = Utils.formatString(result);
			showToast(msg);
		} else {
			switch (entity.getKey()) {
			case R.id.request_repayment_detail:
				resetView((HashMap<String,Object>) result);
				break;
			case R.id.request_identity:
				HashMap<String,Object> map = (HashMap<String,Object>) result;
				if(map != null){
					String realname  = Utils.formatString(map.get("realname"));
					// The real name is stored even when it is empty; an empty name then leads to
					// the authentication prompt, and a non-empty one opens recharge.
					Store.setUserReal_name(context, realname);
					if(TextUtils.isEmpty(realname)){
						new AlertDialog.Builder(context)
						.setTitle(getString(R.string.app_name))
						.setMessage("请先实名认证，现在就去实名认证!")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								startAc(AuthenticateActivity.class);
								dialog.dismiss();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
					}else{
						toRecharge();
					}
				}
				break;
			case R.id.request_repayment_by_uid:
				new AlertDialog.Builder(context)
				.setTitle(getString(R.string.app_name))
				.setMessage("还款成功")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Reloads the detail after the user acknowledges success, so the status
						// and button reflect the repayment.
						requestDetail();
						dialog.dismiss();
					}
				}).show();
				break;
			}
		}

	}
	
	

}
