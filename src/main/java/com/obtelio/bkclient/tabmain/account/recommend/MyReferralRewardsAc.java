/*
 * Lists the user's referral reward records, loading 20-entry pages as the user pulls for more.
 * init attaches the adapter to data and fetches page 1 with key 1, and the pull-refresh callback
 * call(1) fetches the next page. result appends each non-empty page and refreshes the adapter, so
 * data.size() decides which page to request next.
 */
package com.obtelio.bkclient.tabmain.account.recommend;

import android.widget.ListView;

import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.obtelio.bkclient.adapter.MyRecommendAdapter;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.Utils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

@InjectLayer(parent = R.id.body, value = R.layout.ac_myreferral_rewards)
public class MyReferralRewardsAc extends BaseTypeAc {

	private final String TAG = "推荐奖励";

	@InjectView(pull = true, down = false)
	private ListView lv_recommended;

	private MyRecommendAdapter adapter_success;	

	/**
	 * Server page number, recalculated from data.size() on each request.
	 */
	private int count = 1;
	private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void init() {
		super.init();
		TCAgent.onEvent(this, TAG, "进入推荐奖励");
		setTitle("推荐奖励");
		adapter_success = new MyRecommendAdapter(this, data);
		lv_recommended.setAdapter(adapter_success);
		getData("https://app-api.lender.example/v3.0/mobile/service/v320/recommendList", 1);

	}

	/**
	 * For example, with no entries this asks for page 1, with 20 entries page 2, and with 35
	 * entries it shows the no-more-data toast and sends nothing.
	 */
	private void getData(String address, int key) {
		int countAll = data.size();
		if (countAll == 0) {
			count = 1;
		} else {
			// pages hold 20 entries; a partial page means everything has been loaded
			if (countAll % 20 != 0) {
				showToast("无更多数据");
				PullToRefreshManager.getInstance().onFooterRefreshComplete();
				return;
			} else {
				count = (countAll / 20) + 1;
			}
		}

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", Store.getUserUid(this));
		params.put("count", count + "");
		httpUtil.ajax(address, params, true, true, key);
		showProgressDialog();
	}

	@InjectPullRefresh
	private void call(int type) {
		switch (type) {
		case 1:
			getData("https://app-api.lender.example/v3.0/mobile/service/v320/recommendList", 1);
			break;
		}
	}

	@InjectHttp
	void result(ResponseEntity entity) {
		dismissProgressDialog();
		Object obj = httpUtil.getResultData(entity);
		// Called before the key switch so the footer always stops, including on error strings.
		PullToRefreshManager.getInstance().onFooterRefreshComplete();
		switch (entity.getKey()) {
		case 1:
			if (obj instanceof List) {
				ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) obj;
				// With an empty page nothing is added, so the following pull requests that same
				// page once more.
				if (list == null || list.size() == 0) {
					showToast("无更多数据");
				} else {
					data.addAll(list);
					adapter_success.notifyDataSetChanged();
				}
			} else if (obj instanceof String) {
				// A string result carries the server's message and is shown as a toast.
				showToast(Utils.formatString(obj));
			}
			break;
		default:
			break;
		}
	}

}
