/*
 * Final screen after a loan application is submitted. init picks one button label, tip text and
 * target screen from the login state and the is_exist extra. Click starts that target and closes
 * this screen.
 */
package com.obtelio.bkclient.tabmain.selmenex.borrow;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.login.LoginActivity;
import com.obtelio.bkclient.tabmain.login.Register_Activity;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;

@InjectLayer(value = R.layout.ac_borrower_result, parent = R.id.body)
public class BorrowResultAc extends BaseTypeAc {
	
	@InjectView
	TextView tv_infos, tv_tips;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
	TextView tv_result;
	@InjectView
	private ImageView iv_status;
	
	
	private String is_exist = "";
	private String apply_id;
	/**
	 * Built once in init and reused by Click, so init must have run before the button is tapped.
	 */
	private Intent intent = new Intent();

	@Override
	protected void init() {
		super.init();
		visibleLeftView();
		AdobeAnalyticsUtil.trackState("示例贷：借款：申请提交");
		setTitle("申请成功");
		Intent it = getIntent();
		is_exist = it.getStringExtra("is_exist");
		apply_id = it.getStringExtra("apply_id");
		// A logged-out user goes to registration only when is_exist is exactly "0"; any other
		// value, including a missing extra, leads to login. A logged-in user goes to the borrower
		// info screen with apply_id.
		if (! App.getInstance().getLogged()) {
			if ("0".equals(is_exist)) {
				tv_result.setText("注册");
				tv_tips.setText("注册后补充更多借款信息，可以加快您的借款速度，有助于提高您的借款成功率！");
				intent.setClass(this, Register_Activity.class);
			} else {
				tv_result.setText("登录");
				tv_tips.setText("登录后补充更多借款信息，可以加快您的借款速度，有助于提高您的借款成功率！");
				intent.setClass(this, LoginActivity.class);
			}
		} else {
			tv_tips.setText("补充更多借款信息，可以加快您的借款速度，有助于提高您的借款成功率！");
			tv_result.setText("完善借款信息");
			intent.setClass(this, BorrowerInfoAc.class);
			intent.putExtra("apply_id", apply_id);
		}
	}

	void Click(View view) {
		switch (view.getId()) {
		case R.id.tv_result:
			// Login state is read again here rather than taken from init; the action is tracked
			// only when logged in.
			if (App.getInstance().getLogged()) {
				AdobeAnalyticsUtil.trackAction("借款：申请提交：按钮-完善信息");
			}
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

}
