/*
 * Shows one repayment's detail and drives repayment. Detail requests use code 100 and send rid.
 * Tapping repay reloads the detail with awaitingRepayment set, so the fresh response checks
 * balance against the amount due. It then offers either recharge or a confirm dialog. Confirming
 * sends code 200 with the loan's lid. If the response reports pending overdue repayments, the user
 * may switch rid to that one and repeat the check. Otherwise the detail is reloaded without a
 * prompt.
 */
package com.obtelio.bkclient.tabmain.account.repayment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.content.Intent;
import com.obtelio.bkclient.tabmain.account.recharge.RechargeAc;
import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.StringUtils;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.model.DoHuanKuanResultInfo;
import com.obtelio.bkclient.model.HuankuanDetailData;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.view.dialog.ConfirmDialog;
import com.tendcloud.tenddata.TCAgent;

import java.util.TreeMap;

public class HuanKuanDetailAc extends BaseActivity {

	/**
	 * Sent with every detail request. A repayment response or an overdue dialog choice replaces it
	 * before the next load.
	 */
	String rid;
	/**
	 * A status above 0 hides the repay button.
	 */
	private int status;

	/**
	 * Latest detail from a code 100 response. The progress, confirm and balance steps read it.
	 */
	HuankuanDetailData detail;

	/**
	 * Set by loadDetail. It tells the next detail response whether to check the balance and prompt
	 * for repayment.
	 */
	boolean awaitingRepayment = false;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		pageName = "";
		TCAgent.c( this , pageName );
		TrackingUtil.trackPage( pageName );
		setContentView(R.layout.ac_repayment_huankuan_main);
		setTitle("");
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			rid = extras.getString("");
			status = extras.getInt( "status" , 0 );
			// Without rid no detail request is sent, and the screen stays unbound.
			if(!TextUtils.isEmpty(rid))
			{
				TreeMap<String, String> parms = new TreeMap<String, String>();
				parms.put("", rid);
				sendRequest("", parms, 100);
			}
			if(status > 0)
			{
				findViewById(R.id.btn_huankuan).setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected final void initViews()
	{
		findViewById(R.id.btn_chongzhi).setOnClickListener( new RechargeClickListener( this ) );
		findViewById(R.id.btn_huankuan).setOnClickListener( new RepayClickListener( this ) );
	}

	@Override
	public final void onRequestSuccess( int event , Object obj )
	{
		super.onRequestSuccess( event , obj );
		if(100 == event)
		{
			detail = (HuankuanDetailData)obj;
			if(detail != null)
			{
				// When is_repayment is "0", the top tips and the button row are hidden.
				if(detail.getIs_repayment()!=null&&detail.getIs_repayment().equals("0")){
					findViewById(R.id.huankuan_top_tips_layout).setVisibility(View.GONE);
					findViewById(R.id.huankuan_btn_layout).setVisibility(View.GONE);
				}
				
				
				// Overdue entries get a red label and show the overdue amount. If the overdue
				// amount is empty, the regular amount due is shown instead.
				if( detail.getIs_overdue() != null && detail.getIs_overdue().equals( "1" ) )
				{
					((TextView)findViewById( R.id.should_amount_name_text )).setTextColor(getResources().getColor(R.color.red));
					((TextView)findViewById( R.id.should_amount_name_text )).setText("");
					if(!TextUtils.isEmpty( detail.getOverdue_amount() ))
					{
						((TextView)findViewById( R.id.should_amount_text )).setText( detail.getOverdue_amount() + "");
					}
					else
					{
						((TextView)findViewById( R.id.should_amount_text )).setText( detail.getShould_amount() + "");
					}
				}
				else
				{
					((TextView)findViewById( R.id.should_amount_name_text )).setTextColor(getResources().getColor(R.color.tv_color_99));
					((TextView)findViewById( R.id.should_amount_name_text )).setText( ""
							+ detail.getShould_day() + "");
					((TextView)findViewById( R.id.should_amount_text )).setText( detail.getShould_amount() + "");
				}
				
				((TextView)findViewById( R.id.balance_text )).setText( detail.getBalance() + "");
				((TextView)findViewById( R.id.overage_amount_text )).setText( detail.getOverage_amount() + "");
				((TextView)findViewById( R.id.loan_amount_text )).setText( detail.getLoan_amount() + "");
				((TextView)findViewById( R.id.rate_text )).setText( detail.getRate() + "%");
				((TextView)findViewById( R.id.loan_cycle_text )).setText( detail.getLoan_cycle());
				((TextView)findViewById( R.id.should_cap_int_text )).setText( detail.getShould_cap_int() + "");
				((TextView)findViewById( R.id.should_fine_text )).setText( detail.getShould_fine() + "");
				((TextView)findViewById( R.id.should_maintenance_text )).setText( detail.getShould_maintenance() + "");
				((TextView)findViewById( R.id.pay_type_text )).setText( "" + detail.getPay_type());
				((TextView)findViewById( R.id.huankuan_jindu_text )).setText( detail.getIndex() + "/"
						+ detail.getTotal_payee_cycle());
				((ProgressBar)findViewById( R.id.huankuan_jindu_progressbar )).setProgress( Integer.parseInt( detail
						.getIndex() )
						* 100
						/ Integer.parseInt( detail.getTotal_payee_cycle() ) );
				// Tapping the progress row opens the repayment list for this loan's lid. The bar
				// above is index*100/total in integer arithmetic, so 3 of 12 gives 25.
				findViewById( R.id.huankuan_jindu_layout ).setOnClickListener( new JinDuClickListener( this ) );
				
				// The deposit row and its divider appear only when is_show_deposit is "1".
				if( StringUtils.isEqual("1",detail.getIs_show_deposit()))
				{
					findViewById(R.id.ll_deposit).setVisibility(View.VISIBLE);
					findViewById(R.id.line_deposit).setVisibility(View.VISIBLE);
					((TextView)findViewById( R.id.tv_deposit )).setText(detail.getShould_deposit()+"");
				}
				else
				{
					findViewById(R.id.ll_deposit).setVisibility(View.GONE);
					findViewById(R.id.line_deposit).setVisibility(View.GONE);
				}
				
				if(awaitingRepayment)
				{
					// Cleared before any dialog, so later detail loads, such as the one after a
					// repayment, do not prompt again.
					awaitingRepayment = false;
					// Commas are removed before parsing. For example, "1,200.50" becomes 1200.50.
					double balance = Double.parseDouble( detail.getBalance().replace( "," , "" ) );
					double should = Double.parseDouble( detail.getShould_amount().replace( "," , "" ) );
					// Only a balance strictly below the amount due leads to the recharge prompt.
					// An equal balance goes to the confirm dialog.
					if(balance < should)
					{
					    //提示充值对话框
						ConfirmDialog dialog = new ConfirmDialog(this);
						dialog.setMessage("账户可用余额不足，请先充值");
						dialog.setPositiveButton("", new InsufficientBalanceListener(this));
						dialog.setNegativeButton("", null);
						dialog.show();
					}
					else
					{
						//提示还款详情对话框
						ConfirmDialog dialog = new ConfirmDialog(this);
						dialog.setTitleText("");
                        // The installment named is index plus one, so with index 3 the dialog
                        // names the 4th.
                        dialog.setMessage( ""
                                + detail.getLoan_title() + ""
								+( Integer.parseInt( detail.getIndex() ) +1) + ""
                                + detail.getShould_amount() + "");
                        dialog.setPositiveButton("", new RepayConfirmListener(this));
                        dialog.setNegativeButton("", null);
                        dialog.show();
					}
				}
			}

		}
		else if(200 == event)
		{
			// Code 200 is the repayment itself. RESULT_OK is set so the calling screen receives an
			// OK result.
			hideLoading();
			setResult(RESULT_OK);
			DoHuanKuanResultInfo info = (DoHuanKuanResultInfo)obj;
			// The overdue prompt needs all three: a count present, a count other than "0", and a
			// rid to switch to.
			if( info != null && info.getOverdue_count() != null && !info.getOverdue_count().equals( "0" ) && info.getRid() != null)
			{//还款流程中发生逾期
				//提示该项目您尚有**笔逾期，是否继续还款？
				ConfirmDialog dialog = new ConfirmDialog(this);
				dialog.setMessage( "该项目您尚有" + info.getOverdue_count() + "笔逾期，是否继续还款？" );
				dialog.setPositiveButton("", new OverdueContinueListener(this, info));
				dialog.setNegativeButton("", new OverdueCancelListener(this, info));
				dialog.show();
			}
			else
			{
				// Otherwise the returned rid, when present, becomes current. The detail is then
				// reloaded without a prompt, since awaitingRepayment was already cleared.
				if(info != null && !TextUtils.isEmpty( info.getRid() ))
				{
					rid = info.getRid();
				}
				TreeMap<String, String> parms = new TreeMap<String, String>();
				parms.put("", rid);
				sendRequest("", parms, 100);
			}
		}
	}

	/**
	 * 重新读取本期详情；repay 为 true 时读取后提示还款
	 */
	final void loadDetail(boolean repay) {
		// With repay set to false, any pending prompt is cancelled, so only the view is refreshed.
		awaitingRepayment = repay;
		TreeMap<String, String> parms = new TreeMap<String, String>();
		parms.put("", rid);
		sendRequest("", parms, 100);
	}

	final void recharge() {
		startActivity(new Intent(this, RechargeAc.class));
	}

	/** 充值 */
	static final class RechargeClickListener implements View.OnClickListener {
		private final HuanKuanDetailAc activity;

		RechargeClickListener(HuanKuanDetailAc activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.recharge();
		}
	}

	/** 还款：先读取最新的余额和应还金额 */
	static final class RepayClickListener implements View.OnClickListener {
		private final HuanKuanDetailAc activity;

		RepayClickListener(HuanKuanDetailAc activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The detail is reloaded first, so the balance check uses current figures and not
			// those shown on screen.
			activity.loadDetail(true);
		}
	}

	/** 还款进度：这笔借款的各期还款 */
	static final class JinDuClickListener implements View.OnClickListener {
		private final HuanKuanDetailAc activity;

		JinDuClickListener(HuanKuanDetailAc activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, HuanKuanJinDuListAc.class);
			// Passes the loan's lid, which HuanKuanJinDuListAc reads as its loanId.
			intent.putExtra("", activity.detail.getLid());
			activity.startActivity(intent);
		}
	}

	/** 余额不足提示的确定：去充值 */
	static final class InsufficientBalanceListener implements View.OnClickListener {
		private final HuanKuanDetailAc activity;

		InsufficientBalanceListener(HuanKuanDetailAc activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.recharge();
		}
	}

	/** 还款确认：还这笔借款的本期（请求码 200） */
	static final class RepayConfirmListener implements View.OnClickListener {
		private final HuanKuanDetailAc activity;

		RepayConfirmListener(HuanKuanDetailAc activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			TreeMap<String, String> parms = new TreeMap<String, String>();
			// The repayment request sends lid, not rid. Its answer arrives as code 200.
			parms.put("", activity.detail.getLid());
			activity.sendRequest("", parms, 200);
		}
	}

	/** 尚有逾期时继续还款：还逾期的那一期 */
	static final class OverdueContinueListener implements View.OnClickListener {
		private final HuanKuanDetailAc activity;
		private final DoHuanKuanResultInfo info;

		OverdueContinueListener(HuanKuanDetailAc activity, DoHuanKuanResultInfo info) {
			this.activity = activity;
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			// Switches to the overdue repayment and runs the same balance check and confirm flow
			// for it.
			activity.rid = info.getRid();
			activity.loadDetail(true);
		}
	}

	/** 尚有逾期时不再还款：显示这一期的最新详情 */
	static final class OverdueCancelListener implements View.OnClickListener {
		private final HuanKuanDetailAc activity;
		private final DoHuanKuanResultInfo info;

		OverdueCancelListener(HuanKuanDetailAc activity, DoHuanKuanResultInfo info) {
			this.activity = activity;
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			// Switches to the overdue repayment and only shows its detail.
			activity.rid = info.getRid();
			activity.loadDetail(false);
		}
	}
}
