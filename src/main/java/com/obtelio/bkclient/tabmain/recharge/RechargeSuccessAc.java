/*
 * Shows the recharged amount, coloured with a span, and the service phone. The back key, the title
 * back button and both action buttons go through backToRechargePage. That brings RechargeAc to the
 * top with isNeedFinishAc, so it finishes itself. The detail button then opens AccountDetailAc at
 * pageIdx 2, and the invest button opens TabHostMain with action "PRODUCT_ONE".
 */
package com.obtelio.bkclient.tabmain.recharge;


import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.account.AccountDetailAc;
import com.obtelio.bkclient.tabmain.TabHostMain;
import com.obtelio.bkclient.view.ShowDialog;
import com.tendcloud.tenddata.TCAgent;

/**
 * 充值成功
 */
public class RechargeSuccessAc extends BaseActivity {

	private TextView amountView;
	private TextView phoneView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageName = "";
		TCAgent.c(this,pageName);
		TrackingUtil.trackState(pageName);
		setContentView(R.layout.ac_recharge_success);
		setTitleText("");
		setLeftButton(R.drawable.title_bar_back,new BackClickListener(this));
		amountView = (TextView) findViewById(R.id.tv_recharge_amount);
		phoneView = (TextView) findViewById(R.id.tv_recharge_phone);
		String assetSrc = "" + MetaDataUtil.formatAmount(getIntent().getStringExtra("amount")) + "";
		SpannableStringBuilder  builder = new SpannableStringBuilder(assetSrc);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.orange));
		int startIdx = assetSrc.indexOf("") + 1;
		int endIdx = assetSrc.indexOf("");
		builder.setSpan(colorSpan,startIdx,endIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		amountView.setText(builder);
		phoneView.setText(App.servicePhone);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key so it returns through RechargeAc instead of only closing this
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			backToRechargePage();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	final void backToRechargePage() {
		Intent intent = new Intent(this,RechargeAc.class);
		// CLEAR_TOP removes the activities above RechargeAc, this one included, and SINGLE_TOP
		// delivers the intent to its onNewIntent, which calls finish.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("isNeedFinishAc",true);
		startActivity(intent);
	}

	public void clicks(View view) {
		switch (view.getId()) {
		case R.id.tv_recharge_phone:
			// Tapping the phone number opens the call dialog.
			ShowDialog.showCallDialog(this, null, null);
			break;
		case R.id.tv_recharge_detail:
			TCAgent.b(this,pageName,"充值：充值完成：按钮-查看详情");
			// The return to the recharge page is started first, and the account detail screen is
			// opened after it.
			backToRechargePage();
			Bundle bundle = new Bundle();
			bundle.putInt("pageIdx",2);
			openActivity(AccountDetailAc.class,bundle);
			break;
		case R.id.tv_investment:
			TCAgent.b(this,pageName,"");
			backToRechargePage();
			Intent i = new Intent(RechargeSuccessAc.this, TabHostMain.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			i.setAction("PRODUCT_ONE");
			startActivity(i);
			break;
		}
	}


    /** 标题栏返回：回到充值页 */
    static final class BackClickListener implements View.OnClickListener {
        private final RechargeSuccessAc activity;

        BackClickListener(RechargeSuccessAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The title bar back button takes the same path as the hardware back key.
            activity.backToRechargePage();
        }
    }
}
