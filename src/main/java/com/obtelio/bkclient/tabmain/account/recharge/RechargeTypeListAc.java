/*
 * Lets the user choose a recharge method and returns it to the calling screen. init binds the
 * adapter to the shared data list, sets the click handler and requests the method list.
 * requestDeal appends the returned entries to that list and refreshes the adapter. Tapping a row
 * sends that row's fields back as an OK result and closes the screen.
 */
package com.obtelio.bkclient.tabmain.account.recharge;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.obtelio.bkclient.adapter.RechargeTypeListAdapter;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.Utils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 充值方式列表页面
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_recharge_typelist)
public class RechargeTypeListAc extends BaseTypeAc {
	

	
	private RechargeTypeListAdapter adapter;
	@InjectView
	private ListView lv_recharge_type;
	private final String TAG = "充值方式";
	
	/**
	 * The adapter is given this same list in init, so requestDeal adds to it and notifies instead
	 * of replacing it.
	 */
	private ArrayList<HashMap<String, Object>> data=new ArrayList<HashMap<String, Object>>();
	@Override
	protected void init() {
		super.init();
		TCAgent.onEvent(this, TAG, "进入充值方式页面");
		setTitle(TAG);
		adapter=new RechargeTypeListAdapter(this, data);
		lv_recharge_type.setAdapter(adapter);
		lv_recharge_type.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AdobeAnalyticsUtil.trackAction("充值确认：充值方式：选择-充值方式名称");
				// The row map is read before the local Intent named data hides the field for the
				// rest of this method.
				HashMap<String, Object> map=data.get(position);
				Intent data=new Intent();
				data.putExtra("recharge_icon", Utils.getValueFromMap(map, "recharge_icon"));
				data.putExtra("recharge_way_name", Utils.getValueFromMap(map, "recharge_way_name"));
				data.putExtra("recharge_way_desc", Utils.getValueFromMap(map, "recharge_way_desc"));
				data.putExtra("recharge_id", Utils.getValueFromMap(map, "recharge_id"));
				data.putExtra("is_display", Utils.getValueFromMap(map, "is_display"));
				// Returns the same method keys that RechargeAc passes on in its Bundle, without
				// factorage, bank_list or amount.
				setResult(Activity.RESULT_OK, data);
				finish();
				
			}
		});
		requestRechargeWayList();
	}

	private void requestRechargeWayList() {
		showProgressDialog();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// No parameters are sent; the trailing 0 is the key handled by case 0 in requestDeal.
		httpUtil.ajax("https://app-api.example/v3.0/mobile/service/v334/rechargeWayList", params, true, true, 0);
	}

	@InjectHttp
	void requestDeal(ResponseEntity r) {
		dismissProgressDialog();
		Object object = httpUtil.getResultDataWithOutCheck(r);
		if (object instanceof String) {
			showToast(Utils.formatString(object));
		} else {
			switch (r.getKey()) {
			case 0:				
				@SuppressWarnings("unchecked")
				HashMap<String, Object>map=(HashMap<String, Object>)object;
				ArrayList<HashMap<String, Object>> list=(ArrayList<HashMap<String, Object>>)map.get("recharge_way_list");
				// A missing or empty list only shows a toast and leaves the list as it was.
				if(Utils.isEmptyList(list)){
					showToast("无更多数据");
				}else{
					// Appends rather than replaces; init sends the request once for each time the
					// screen is created.
					data.addAll(list);
					adapter.notifyDataSetChanged();
				}
				break;

			}
		}
	}

}
