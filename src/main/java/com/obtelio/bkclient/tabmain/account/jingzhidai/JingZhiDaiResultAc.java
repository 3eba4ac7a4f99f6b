/*
 * Success screen after a net-value loan is posted. init fills a tip line from the amount, rate and
 * paid_type extras set by JingZhiDaiConfirmAc and keeps lid; tapping tv_result stores lid with
 * fixed flags in the shared session and opens LoanDetailAc.
 */
package com.obtelio.bkclient.tabmain.account.jingzhidai;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.obtelio.bkclient.logic.MySession;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.financial.loan.LoanDetailAc;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.tendcloud.tenddata.TCAgent;

/**
 * 
 * 净值贷结果页
 *
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_jingzhidai_result)
public class JingZhiDaiResultAc extends BaseTypeAc {

	
	@InjectView
	TextView tv_tips;
	
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
	TextView tv_result;
	
	private String lid;  // 标的id

	private final String TAG = "净值贷发布結果页";
	
	@Override
	protected void init() {
		super.init();
		this.visibleLeftView();
		TCAgent.onEvent(this, TAG, "进入净值贷发布結果页面");
		AdobeAnalyticsUtil.trackState("我的账户：发布借款：发布成功");
		this.setTitle("发布成功");
		
		Intent it = getIntent();
		lid = it.getStringExtra("lid");
		// The jingzhidai_tips string is a format template that takes three values in order:
		// amount, rate with % appended, and the paid type. For example, rate "12" is inserted as
		// "12%".
		String rawStr = getResources().getString(R.string.jingzhidai_tips);
		String paid_type = it.getStringExtra("paid_type");
		String str = String.format(rawStr, it.getStringExtra("amount"), it.getStringExtra("rate") + "%", paid_type);
		tv_tips.setText(str);
	}

	
	void Click(View v) {
		switch (v.getId()) {
		case R.id.tv_result: // 查看详情
			TCAgent.onEvent(this, TAG, "进入产品介绍页面");
			AdobeAnalyticsUtil.trackAction("发布借款：发布成功：按钮-查看详情");
			Intent intent = new Intent();
			// Session entries are written before the detail screen is started and this screen
			// finishes, so they are set by the time it opens.
			MySession.getSession().put("BorrowActivity", "borrow");
			MySession.getSession().put("lid", lid);
			MySession.getSession().put("tpld", "");
			MySession.getSession().put("state", "1");
			// LoanDetailAc reads the loan id from the "" extra.
			intent.putExtra("", lid);
			intent.setClass(this, LoanDetailAc.class);
			this.startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}
}
