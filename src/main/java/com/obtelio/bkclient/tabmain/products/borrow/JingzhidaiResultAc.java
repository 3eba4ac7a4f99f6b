/*
 * Shows the result of a published loan from the JingZhiDaiAddInfo passed as the "info" extra.
 * initViews fills the labels with product name, trade id, amount, rate and reward rate. It also
 * turns the paid_type code into a repayment-method label.
 */
package com.obtelio.bkclient.tabmain.products.borrow;

import android.os.Bundle;
import android.widget.TextView;

import com.syvotia.ui.base.BaseActivity;
import com.obtelio.bkclient.model.JingZhiDaiAddInfo;
import com.obtelio.bkclient.tabmain.R;

public class JingzhidaiResultAc extends BaseActivity{

	private JingZhiDaiAddInfo addInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This reads the "info" extra that JingzhidaiConfirmAc sets from its reply. initViews
		// dereferences it without a null check.
		addInfo = (JingZhiDaiAddInfo) getIntent().getSerializableExtra("info");
		setContentView(R.layout.ac_jingzhidai_result);
		setTitleText("发布成功");
	}

	private TextView titleText, tradeText, amountText, rateText, rewardRateText,
			repayMethodText;
	@Override
	protected final void initViews() {
		super.initViews();
		titleText = (TextView) findViewById(R.id.tv_title);
		tradeText = (TextView) findViewById(R.id.tv_trade);
		amountText = (TextView) findViewById(R.id.tv_amount);
		rateText = (TextView) findViewById(R.id.tv_rate);
		rewardRateText = (TextView) findViewById(R.id.tv_reward_rate);
		repayMethodText = (TextView) findViewById(R.id.tv_repay_method);
		
		titleText.setText(addInfo.product_name);
		tradeText.setText(addInfo.lid);
		amountText.setText(addInfo.amount+"元");
		rateText.setText(addInfo.rate+"%");
		rewardRateText.setText(addInfo.reward_rate+"%");
		// Codes "0" to "4" each map to one repayment method; for example "2" shows "按月付息，到期还本". A
		// null, blank or unlisted code leaves the label as the layout defines it.
		String paid_type = addInfo.paid_type;
		if(paid_type != null && !paid_type.trim().equals("")){
			if(paid_type.equals("0")){
				repayMethodText.setText("等额本息");
			}else if(paid_type.equals("1")){
				repayMethodText.setText("等本等息");
			}else if(paid_type.equals("2")){
				repayMethodText.setText("按月付息，到期还本");
			}else if(paid_type.equals("3")){
				repayMethodText.setText("一次付息，到期还本");
			}else if(paid_type.equals("4")){
				repayMethodText.setText("到期还本息");
			}
		}
	}
}
