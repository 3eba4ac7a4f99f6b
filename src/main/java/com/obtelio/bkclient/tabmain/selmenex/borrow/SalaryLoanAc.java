/*
 * Shows a loan detail image scaled to the screen width, logs the visit with two analytics calls,
 * and closes when the apply button is tapped.
 */
package com.obtelio.bkclient.tabmain.selmenex.borrow;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.obtelio.bkclient.logic.Constants;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.tendcloud.tenddata.TCAgent;

@InjectLayer(parent = R.id.body, value = R.layout.ac_salary_loan_detail)
public class SalaryLoanAc extends BaseTypeAc {
	class Views {
		private Button btn_apply;
		ImageView iv_salary_loan;
	}

	/**
	 * Binds the Views fields and routes their clicks to Click by method name, so renaming Click
	 * breaks the binding.
	 */
	@InjectAll(@InjectBinder(listeners = OnClick.class, method = "Click"))
	private Views views;

	void Click(View v) {
		int v_id = v.getId();
		switch (v_id) {
		case R.id.btn_apply:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void init() {
		super.init();
		setTitle("借款详情");
		TCAgent.onEvent(this, "借款详情", "进入借款详情页面");
		AdobeAnalyticsUtil.trackState("你我贷：借款：产品介绍");
		
		
		Bitmap oldBm = BitmapFactory.decodeResource(getResources(), R.drawable.xinjindai);
		int width = Constants.getInstance().getWidth();
		// Keeps the image's aspect ratio at the full width from Constants. Multiplying before
		// dividing avoids integer truncation: a 750x1000 image at width 1080 gets a height of
		// 1000*1080/750 = 1440.
		int newHeight =oldBm.getHeight() * width / oldBm.getWidth();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
        							width,newHeight);
        views.iv_salary_loan.setLayoutParams(lp);
		views.iv_salary_loan.setImageBitmap(oldBm);
	}

}
