/*
 * Shows the amount, the fee and their sum for a BuyRequest passed in the "paramRechargeconfirm"
 * extra. On confirm it writes the sum into the request's amount and submits it. When extraInfoA or
 * extraInfoC is empty, submission goes through bindCardAndRecharge.
 */
package com.obtelio.bkclient.tabmain.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.controller.request.BaseRequestAc;
import com.obtelio.bkclient.controller.request.BuyRequest;
import com.obtelio.bkclient.tabmain.R;
import com.tendcloud.tenddata.TCAgent;

import java.math.BigDecimal;

/**
 * 充值确认
 */
public class RechargeConfirmAc extends BaseRequestAc {

	private TextView amountView;
	private TextView realAmountView;
	private TextView firstTipsView;
	private TextView feeView;

	private String extraInfoA = "";
	private String extraInfoB = "";
	private String extraInfoC;
	private String bankId = "";
	private String rechargeAmount;
	private BigDecimal totalAmount;
	private String cardNumber = "";
	private String feeAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adobeState = "";
		TCAgent.c(this,adobeState);
		TrackingUtil.trackState(adobeState);
		setContentView(R.layout.ac_rechargeconfirm_v340);
		setTitleText("");
		Bundle b = getIntent().getExtras();
		if (b != null) {
			if (b.containsKey("paramRechargeconfirm")) {
				// Without this extra, rechargeAmount and feeAmount stay null and the BigDecimal
				// constructors below throw.
				buyRequest = (BuyRequest) b.getSerializable("paramRechargeconfirm");
				cardNumber = buyRequest.cardNumber;
				bankId = buyRequest.bankId;
				rechargeAmount = buyRequest.amount;
				extraInfoA = buyRequest.extraInfoA;
				extraInfoB = buyRequest.extraInfoB;
				extraInfoC = buyRequest.extraInfoC;
				feeAmount = buyRequest.feeAmount;
			}
		}
		amountView = (TextView) findViewById(R.id.tv_amount);
		feeView = (TextView)findViewById(R.id.tv_sxf);
		realAmountView = (TextView)findViewById(R.id.tv_real_amount);
		firstTipsView = (TextView)findViewById(R.id.tv_first_tips);
		MetaDataUtil.setText(amountView,MetaDataUtil.formatAmount(rechargeAmount) + "");
		MetaDataUtil.setText(feeView,MetaDataUtil.formatAmount(feeAmount) + "");
		// BigDecimal keeps the larger scale, e.g. "100" plus "2.50" gives "102.50"; both strings
		// must be numeric.
		totalAmount = new BigDecimal(rechargeAmount).add(new BigDecimal(feeAmount));
		MetaDataUtil.setText(realAmountView,MetaDataUtil.formatAmount(totalAmount.toString()) + "");
		// The tip shows only when both values are empty strings; a null value counts as not empty
		// here.
		if("".equals(extraInfoA) && "".equals(extraInfoC)){
			firstTipsView.setVisibility(View.VISIBLE);
		}else{
			firstTipsView.setVisibility(View.GONE);
		}
	}


	public void Click(View v) {
		switch (v.getId()) {
		case R.id.tv_confirm:
			TCAgent.b(this,adobeState,"");
			totalAmount = new BigDecimal(rechargeAmount).add(new BigDecimal(feeAmount));
			// The request's amount becomes amount plus fee; payAmount keeps whatever the request
			// already held.
			buyRequest.amount = totalAmount.toString();
			if(!"".equals(extraInfoA) && !"".equals(extraInfoC)) {
				if("".equals(extraInfoA)){
					rechargeWithNewCard(buyRequest);
				}else if("".equals(extraInfoA)) {
					rechargeWithBoundCard(buyRequest);
				}
			}else{
				bindCardAndRecharge(buyRequest);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected final void onRequestComplete(int type, Object data) {
		super.onRequestComplete(type, data);
	}
}
