/*
 * Shows a paged list of the project items in one plan. count is the next page to request and
 * starts at 1: a pull-down refresh (key 2) resets it and clears the list, a pull-up (key 1) asks
 * for the next page, and each list response appends its rows and advances count.
 */
package com.obtelio.bkclient.tabmain.selmenex.inverst.jiacai;

import android.widget.ListView;

import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.obtelio.bkclient.adapter.InvestmentProjectsAdpter;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.Utils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

@InjectLayer(parent = R.id.body, value = R.layout.ac_investment_projects)
public class InvestmentProjectsAc extends BaseTypeAc {
	private String fp_id;
	private int count = 1;
	@InjectView(pull = true, down = true)
	private ListView lv_projects;

	private InvestmentProjectsAdpter adapter;
	private ArrayList<HashMap<String, Object>> data_list = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void init() {
		super.init();
		TCAgent.onEvent(this, "投资项目", "收益明细");

		setTitle(R.string.investment_projects);
		adapter = new InvestmentProjectsAdpter(this, data_list);
		lv_projects.setAdapter(adapter);
		fp_id = getIntent().getStringExtra("fp_id");
		getFineWealthAddRecordData();

	}

	private void getFineWealthAddRecordData() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("fp_id", fp_id);
		// Sends the page number held in count, e.g. "1" for the first load.
		params.put("count", new StringBuilder().append(count).toString());
		httpUtil.ajax("https://app-api.lending.example/v3.0/mobile/service/fineWealthItem", params, 0);
	}

	@InjectPullRefresh
	private void call(int key) {
		switch (key) {
		case 2:
			// Resetting and clearing before the request keeps the new page-1 rows from being
			// appended after the old ones.
			count = 1;
			data_list.clear();
			adapter.notifyDataSetChanged();
			getFineWealthAddRecordData();
			break;
		case 1:
			getFineWealthAddRecordData();
			break;
		default:
			break;
		}
	}

	@InjectHttp
	void result(ResponseEntity r) {
		Object data = null;
		data = httpUtil.getResultData(r);
		// Both refresh indicators are stopped for every response so that either pull direction
		// finishes.
		PullToRefreshManager.getInstance().onFooterRefreshComplete();
		PullToRefreshManager.getInstance().onHeaderRefreshComplete();
		switch (r.getKey()) {
		case 0:
			if (data instanceof String) {
				showToast(Utils.formatString(data));
			} else if (data instanceof List<?>) {
				ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) data;
				data_list.addAll(list);
				adapter.notifyDataSetChanged();
				// count advances even when a page comes back empty: after pages 1 and 2 it is 3,
				// and an empty page 3 makes it 4 while showing the no-more-data message.
				count++;
				if (Utils.isEmptyList(list)) {
					showToast("无更多数据");
				}
			}
			break;
		default:
			break;
		}
	}
}
