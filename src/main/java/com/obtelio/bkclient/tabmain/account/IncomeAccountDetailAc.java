/*
 * Shows the user's income breakdown: one request with the stored uid runs behind a progress
 * dialog, and requestDeal writes the total and two income parts into the three text views. The
 * title button opens a help dialog whose text comes from a string resource.
 */
package com.obtelio.bkclient.tabmain.account;

import android.app.AlertDialog;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.Utils;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.LinkedHashMap;

@InjectLayer(parent = R.id.body, value = R.layout.ac_income_account_detail)
public class IncomeAccountDetailAc extends BaseTypeAc {

	@InjectView
	TextView tv_amount;
	@InjectView
	TextView tv_jiacai;
	@InjectView
	TextView tv_claim;

	private final String TAG = "收益明细";

	@Override
	protected void init() {
		super.init();
		AdobeAnalyticsUtil.trackState("我的账户：收益明细");
		setTitle(TAG);

		requestAccount();
	}

	@InjectMethod({ @InjectListener(ids = { R.id.btn_title_right }, listeners = { OnClick.class }) })
	void clicks() {
		TCAgent.onEvent(this, "收益明细", "收益明细帮助");
		AdobeAnalyticsUtil.trackAction("我的账户：收益明细：按钮-收益说明");
		new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.inall_message1)).setTitle("提示！")
				.setPositiveButton("确定", null).show();
	}

	/**
	 * 请求账户数据
	 */
	private void requestAccount() {
		// The dialog is dismissed first thing in requestDeal, for both success and error
		// responses.
		showProgressDialog();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", Store.getUserUid(context));
		httpUtil.ajax("https://app-api.lending.example/v3.0/mobile/service/incomeAccount", params);
	}

	@InjectHttp
	void requestDeal(ResponseEntity r) {
		dismissProgressDialog();
		// A String result is an error message to toast; otherwise the result is read as a map of
		// string values.
		Object obj = httpUtil.getResultData(r);
		if (obj instanceof String) {
			showToast(Utils.formatString(obj));
		} else {
			HashMap<String, String> resultMap = (HashMap<String, String>) obj;
			if (resultMap != null) {
				// total_income is shown as received, while the two parts below are passed through
				// formatMoney and given the "元" suffix.
				tv_amount.setText(resultMap.get("total_income"));
				tv_jiacai.setText(Utils.formatMoney(resultMap.get("ff_income")) + "元");
				tv_claim.setText(Utils.formatMoney(resultMap.get("claims_income")) + "元");
			}
		}
	}
}
