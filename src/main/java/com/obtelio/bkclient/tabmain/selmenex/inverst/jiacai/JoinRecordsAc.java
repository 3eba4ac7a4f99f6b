/*
 * Shows the join records of the product whose fp_id comes from the intent, with a pull-to-refresh
 * list and a total count. Both init and pull-down ask fineWealthAddRecord for the first page
 * without a page number, while pull-up asks fineWealthRecordList for page count. Every request
 * uses key 0, and result tells the two reply shapes apart by count and type. count starts at 1 and
 * advances after each accepted page, so it always holds the next page to request.
 */
package com.obtelio.bkclient.tabmain.selmenex.inverst.jiacai;

import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.obtelio.bkclient.adapter.JoinRecordsAdpter;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.Utils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

@InjectLayer(parent = R.id.body, value = R.layout.ac_join_records)
public class JoinRecordsAc extends BaseTypeAc{
	@InjectView(down=true, pull=true) 
	private ListView lv_records;
	@InjectView TextView tv_num;
	
	private int count = 1;
	private String fp_id;
	/**
	 * The adapter shares this list, so it is changed in place and then notifyDataSetChanged is
	 * called.
	 */
	private ArrayList<HashMap<String, Object>> data_list = new ArrayList<HashMap<String,Object>>();
	private JoinRecordsAdpter adapter;
	
	@Override
	protected void init() {
		super.init();
		TCAgent.onEvent(JoinRecordsAc.this, "加入记录" , "进入加入记录页面");
		AdobeAnalyticsUtil.trackState("示例金融：投资：嘉财：信息：加入记录");
		setTitle(R.string.join_records);
		adapter = new JoinRecordsAdpter(this, data_list);
		lv_records.setAdapter(adapter);
		fp_id = getIntent().getStringExtra("fp_id");
		getFineWealthAddRecordData("https://app-api.lending.example/v3.0/mobile/service/fineWealthAddRecord", false);
	}
	
	private void getFineWealthAddRecordData(String url, boolean tipsFlag) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("fp_id", fp_id);
		// Only pull-up sends count; first-page requests omit it.
		if (tipsFlag) {//加载更多时带上页码
			params.put("count", count + "");
		}
		httpUtil.ajax(url, params, 0);
	}

	@InjectPullRefresh
	private void call(int type){
		switch (type) {
		case 1://上拉加载更多
			getFineWealthAddRecordData("https://app-api.lending.example/v3.0/mobile/service/fineWealthRecordList", true);
			break;
		case 2://下拉刷新
			// Resetting to 1 makes result treat the reply as a first-page map.
			count = 1;
			getFineWealthAddRecordData("https://app-api.lending.example/v3.0/mobile/service/fineWealthAddRecord", false);
			break;
		default:
			break;
		}
	}
	
	@SuppressWarnings("unchecked")
	@InjectHttp
	void result(ResponseEntity r){
		Object object = httpUtil.getResultData(r);
		// Both header and footer are closed on every reply, whichever gesture started it.
		PullToRefreshManager.getInstance().onFooterRefreshComplete();
		PullToRefreshManager.getInstance().onHeaderRefreshComplete();
		int key = r.getKey();
		switch (key) {
		case 0://加入记录
			if(object instanceof String){
				showToast(Utils.formatString(object));
			}else{
				// An empty object sets the total to 0 and returns, leaving the current list in
				// place.
				if (object.toString().equals("{}")) {
					tv_num.setText("0");
					return;
				}
				// First page: the map sets the total and replaces the list with fund_record, and
				// count goes from 1 to 2; the next pull-up then sends count=2.
				if (count == 1 && object instanceof HashMap) {
					HashMap<String, Object> map= (HashMap<String, Object>) object;
					String add_count = Utils.getValueFromMap(map, "add_count");
					tv_num.setText(add_count);
					if(map.containsKey("fund_record")){
						data_list.clear();
						data_list.addAll((ArrayList<HashMap<String,Object>>) map.get("fund_record"));
						adapter.notifyDataSetChanged();
						count++;
					}
				} else {
					// Later pages must be a List to be appended; a reply of any other type is
					// ignored.
					if (object instanceof List) {
						ArrayList<HashMap<String, Object>> new_list = 
								(ArrayList<HashMap<String, Object>>) object;
						data_list.addAll(new_list);
						adapter.notifyDataSetChanged();
						count++;
						if (Utils.isEmptyList(new_list)) {
							showToast("无更多数据");
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}
}
