/*
 * Lists the user's loan applications in a pull-to-refresh list, 20 per page, and opens the
 * borrower info screen for a tapped row. init wires the adapter and click listener, reads the uid
 * once and loads the first page. call reacts to pull gestures, and result appends each returned
 * page to data_list, which both the adapter and the paging arithmetic read.
 */
package com.obtelio.bkclient.tabmain.account;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.obtelio.bkclient.adapter.LoanApplyRecordsAdpter;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.selmenex.borrow.BorrowerInfoAc;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.Utils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 借款记录
 * 
 * */
@InjectLayer(value = R.layout.ac_loan_apply_records, parent = R.id.body)
public class LoanApplyRecordsAc extends BaseTypeAc {

	@InjectView(pull = true, down = true)
	private ListView lv_loan_apply_records;

	/**
	 * 页数
	 */
	private int count = 1;

	/**
	 * 获取个人信息的uid
	 */
	private String uid;

	private LoanApplyRecordsAdpter adapter;
	/**
	 * Shared with the adapter; clicked row positions index straight into it.
	 */
	private ArrayList<HashMap<String, Object>> data_list = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void init() {
		super.init();
		TCAgent.onEvent(this, "进入借款记录页面", "申请记录");
		AdobeAnalyticsUtil.trackState("我的账户：申请记录");
		setTitle(R.string.loan_apply_records);

		adapter = new LoanApplyRecordsAdpter(this, data_list);
		lv_loan_apply_records.setAdapter(adapter);
		// 跳转借款信息界面
		lv_loan_apply_records.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				AdobeAnalyticsUtil.trackAction("我的账户：申请记录：跳转-借款人信息");
				// arg2 is the clicked position, used to pick the row whose apply_id is passed as
				// an extra to BorrowerInfoAc.
				HashMap<String, Object> map = data_list.get(arg2);
				Intent intent = new Intent(context, BorrowerInfoAc.class);
				intent.putExtra("apply_id", Utils.getValueFromMap(map, "apply_id"));
				startActivity(intent);
			}
		});
		uid = Store.getUserUid(this);

		getLoanApplyRecordData();
	}

	/**
	 * 获取借款申请记录
	 */
	private void getLoanApplyRecordData() {
		// The page follows from rows held: 0 gives 1 and 20 gives 2; any non-multiple of 20, such
		// as 27, means the last page was short, so the footer is stopped and disabled instead of
		// requesting.
		int listSize = data_list.size();
		if (listSize == 0) {
			count = 1;
		} else {
			if (listSize % 20 == 0) {
				count = listSize / 20 + 1;
			} else {
				showToast("无更多数据");
				PullToRefreshManager.getInstance().onFooterRefreshComplete();
				PullToRefreshManager.getInstance().footerUnable();
				return;
			}
		}
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", uid);
		params.put("count", String.valueOf(count));
		// Key 0 tags the request; result acts only on responses carrying this key.
		httpUtil.ajax("https://app-api.lending.example/v3.0/mobile/service/loanRecordList", params, 0);
	}

	@SuppressWarnings("unchecked")
	@InjectHttp
	void result(ResponseEntity r) {
		Ioc.getIoc().getLogger().e("url:" + r.getUrl());
		Object obj = httpUtil.getResultData(r);
		Ioc.getIoc().getLogger().e("obj:" + obj);
		// Spinners are stopped before the key check, so every response ends a pending pull.
		PullToRefreshManager.getInstance().onFooterRefreshComplete();
		PullToRefreshManager.getInstance().onHeaderRefreshComplete();
		switch (r.getKey()) {
		case 0:
			if (obj instanceof String) {
				showToast(Utils.formatString(obj));
			} else if (obj instanceof List<?>) {
				// Any List result is appended; an empty page adds nothing and only shows the
				// no-more-data toast.
				ArrayList<HashMap<String, Object>> list_tmp = (ArrayList<HashMap<String, Object>>) obj;

				data_list.addAll(list_tmp);
				adapter.notifyDataSetChanged();
				count++;
				if (Utils.isEmptyList(list_tmp)) {
					showToast("无更多数据");
				}
			} else if (obj instanceof String) {
				showToast(Utils.formatString(obj));
			}
			break;
		default:
			break;
		}
	}

	@InjectPullRefresh
	private void call(int type) {
		// Type 1 loads the next page through the size-based paging check.
		switch (type) {
		case 1:
			getLoanApplyRecordData();
			break;
		case 2:
			// Refresh re-enables the footer disabled after a short page, then clears the list so
			// paging restarts at page 1.
			count = 1;
			PullToRefreshManager.getInstance().footerEnable();
			data_list.clear();
			adapter.notifyDataSetChanged();
			getLoanApplyRecordData();
			break;
		}
	}
}
