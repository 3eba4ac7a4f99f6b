/*
 * Shows the signed-in user's asset breakdown. init sets the title, records an analytics state and
 * calls requestAccount, which shows a progress dialog and posts the stored uid. The framework
 * hands the response to requestDeal, which closes the dialog and then either toasts a String
 * result or fills the five amount TextViews from the returned map. The top-right button only
 * records analytics and opens an explanatory dialog.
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

@InjectLayer(value = R.layout.ac_account_detail, parent = R.id.body)
public class AccountDetailAc extends BaseTypeAc {
	private final String TAG = "账号资产明细";
	@InjectView
	TextView tv_amount;
	@InjectView
	TextView tv_jiacai;
	@InjectView
	TextView tv_claim;
	@InjectView
	TextView tv_balance;
	@InjectView
	TextView tv_borrow;

	@Override
	protected void init() {
		super.init();
		setTitle("资产明细");
		AdobeAnalyticsUtil.trackState("我的账户：资产明细");
		// Runs once per init, so the figures load when the screen is created; the screen has no
		// refresh path.
		requestAccount();
	}

	@InjectMethod({ @InjectListener(listeners = OnClick.class, ids = { R.id.tv_top_right }) })
	void clicks() {
		TCAgent.onEvent(this, "账号资产明细", "账号资产明细提示");
		AdobeAnalyticsUtil.trackAction("我的账户：资产明细：按钮-资产说明");
		// The null listener on the positive button means tapping it only dismisses the dialog.
		new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.inall_message)).setTitle("提示！").setPositiveButton("确定", null).show();
	}

	private void requestAccount() {
		showProgressDialog();
		LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
		paramsMap.put("uid", Store.getUserUid(context));
		httpUtil.ajax("https://app-api.lending.example/v3.0/mobile/service/assetsAccount", paramsMap);
	}

	/**
	 * Response callback for the request started in requestAccount. The dialog is dismissed first,
	 * so it closes whichever branch follows.
	 */
	@InjectHttp
	void requestDeal(ResponseEntity r) {
		dismissProgressDialog();
		Object resultData = httpUtil.getResultData(r);
		// A String result is shown as a toast and the text views keep their layout defaults.
		if (resultData instanceof String) {
			showToast(Utils.formatString(resultData));
		} else {
			HashMap<String, String> dataMap = (HashMap<String, String>) resultData;
			// A null map leaves every view unchanged without an error.
			if (dataMap != null) {
				tv_amount.setText(dataMap.get("net_asset"));// 净资产
				tv_jiacai.setText(Utils.formatMoney(dataMap.get("ff_assets")) + "元");// 嘉财资产
				tv_claim.setText(Utils.formatMoney(dataMap.get("claims_assets")) + "元");// 债权资产
				tv_balance.setText(Utils.formatMoney(dataMap.get("balance")) + "元");// 我的余额
				// The loan figure is shown with a leading minus sign; every amount except
				// net_asset is passed through formatMoney and given a 元 suffix.
				tv_borrow.setText("-" + Utils.formatMoney(dataMap.get("loan_assets")) + "元");// 我的借款
			}
		}

	}
}
