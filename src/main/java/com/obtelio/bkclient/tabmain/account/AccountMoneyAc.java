/*
 * Shows the user's account funds: a header with balance, frozen amount and their sum, and a
 * pull-to-refresh list of fund records loaded 20 at a time. init builds the adapter over the
 * shared accountMoneys list and fires the first request. call handles pull gestures, and
 * requestAccount derives the page from how many rows are already held. Responses arrive in
 * requestDeal, which fills the header only for page 1 and appends each page's records to the list
 * the adapter reads.
 */
package com.obtelio.bkclient.tabmain.account;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.ioc.view.listener.OnClick;
import com.obtelio.bkclient.adapter.AccountMoneyAdapter;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.Utils;
import com.tendcloud.tenddata.TCAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

@InjectLayer(parent = R.id.body, value = R.layout.ac_account_money)
public class AccountMoneyAc extends BaseTypeAc {

	@InjectView
	TextView tv_amount;
	@InjectView
	TextView tv_balance;
	@InjectView
	TextView tv_freeze;
	@InjectView(pull = true, down = true)
	private ListView lv_accountmoney;
	/**
	 * Backing list shared with the adapter; its size drives paging, so it grows only by appended
	 * pages until a refresh clears it.
	 */
	private List<HashMap<String, Object>> accountMoneys = new ArrayList<HashMap<String, Object>>();
	private AccountMoneyAdapter accountMoneyAdpter;
	/**
	 * 1-based page sent as the count parameter; it also decides whether the progress dialog is
	 * shown and dismissed and whether the header is refilled.
	 */
	private int page = 1;

	@Override
	protected void init() {
		super.init();
		setTitle("账户资金");
		AdobeAnalyticsUtil.trackState("我的账户：账户资金");
		accountMoneyAdpter = new AccountMoneyAdapter(this, accountMoneys);
		lv_accountmoney.setAdapter(accountMoneyAdpter);

		requestAccount();
	}

	@InjectMethod({ @InjectListener(ids = { R.id.btn_title_right }, listeners = { OnClick.class }) })
	void clicks() {
		TCAgent.onEvent(this, "账户资金", "账户资金帮助");
		AdobeAnalyticsUtil.trackAction("我的账户：账户资金：按钮-资金说明");
		new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.account_money)).setTitle("提示！")
				.setPositiveButton("确定", null).show();
	}

	/**
	 * 请求账户数据
	 */
	private void requestAccount() {

		// The page number is derived from rows held: 0 rows gives page 1 and 40 rows gives page 3,
		// while 45 rows means the last page came back short, so no request is made and the footer
		// spinner is stopped.
		int listSize = accountMoneys.size();
		if (listSize == 0) {
			page = 1;
		} else {
			if (listSize % 20 == 0) {
				page = listSize / 20 + 1;
			} else {
				showToast("无更多数据");
				PullToRefreshManager.getInstance().onFooterRefreshComplete();
				return;
			}
		}

		// Only the first page shows a blocking dialog; later pages rely on the list footer
		// spinner.
		if (page == 1) {
			showProgressDialog();
		}

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", Store.getUserUid(context));
		params.put("count", page + "");
		httpUtil.ajax("https://app-api.lending.example/v3.0/mobile/service/detailaccount", params, false);
	}

	@InjectPullRefresh
	private void call(int type) {
		// Type 1 appends the next page; type 2 empties the list and redraws before requesting, so
		// requestAccount sees size 0 and restarts at page 1.
		switch (type) {
		case 1:
			requestAccount();
			break;
		case 2:
			page = 1;
			accountMoneys.clear();
			accountMoneyAdpter.notifyDataSetChanged();
			requestAccount();
			break;
		}
	}

	@InjectHttp
	void requestDeal(ResponseEntity r) {
		// Matches the page 1 check in requestAccount so the dialog is dismissed only when it was
		// shown.
		if (page == 1) {
			dismissProgressDialog();
		}
		// Both spinners are stopped whatever the outcome, including error messages returned as a
		// String.
		PullToRefreshManager.getInstance().onHeaderRefreshComplete();
		PullToRefreshManager.getInstance().onFooterRefreshComplete();
		Object obj = httpUtil.getResultDataWithOutCheck(r);
		if (obj instanceof String) {
			showToast(Utils.formatString(obj));
		} else {

			HashMap<String, Object> resultMap = (HashMap<String, Object>) obj;
			if (resultMap != null) {
				if (page == 1) {
					String fund_balance = Utils.formatMoney(resultMap.get("balance"));
					String fund_freeze = Utils.formatMoney(resultMap.get("freeze"));
					// Commas are stripped because formatMoney output may carry thousands
					// separators, which BigDecimal cannot parse; e.g. "1,200.50" plus "300.00"
					// gives 1500.50 for the total.
					BigDecimal fundBalance = new BigDecimal(fund_balance.replaceAll(",", ""));
					BigDecimal fundFreeze = new BigDecimal(fund_freeze.replaceAll(",", ""));
					fundBalance = fundBalance.add(fundFreeze);
					String resultAmount = Utils.formateAmount(fundBalance.toString());
					tv_amount.setText(resultAmount);
					String fundBalanceStr = "" + fund_balance + "元";
					tv_balance.setText(fundBalanceStr);
					String fundFreezeStr = "" + fund_freeze + "元";
					tv_freeze.setText(fundFreezeStr);
				}

				ArrayList<HashMap<String, Object>> list_tmp = (ArrayList<HashMap<String, Object>>) resultMap
						.get("fund_list");
				// A null or empty fund_list leaves the list and adapter untouched.
				if (list_tmp != null && list_tmp.size() > 0) {
					accountMoneys.addAll(list_tmp);
					accountMoneyAdpter.notifyDataSetChanged();
				}
			}
		}
	}
}
