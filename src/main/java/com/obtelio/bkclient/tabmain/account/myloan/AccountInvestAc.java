/*
 * Lists the user's claims in three tabs: success (status 0), pending (1) and failed (2). Each tab
 * has its own data list, adapter and page counter, and all three share one ListView whose adapter
 * Click swaps. init loads the claimsIndex summary (key 0), which fills the header totals, the tab
 * counts and the success rows. Pending and failed fetch claimsList (key 1) when first opened, and
 * call either appends the next page or clears and reloads the current tab. result routes each
 * reply by key, and status decides which tab's list a key-1 reply extends.
 */
package com.obtelio.bkclient.tabmain.account.myloan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.ioc.view.listener.OnClick;
import com.obtelio.bkclient.adapter.AccountInvestAdapter;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.Utils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/***
 * 我的债权
 * 
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_account_invest)
public class AccountInvestAc extends BaseTypeAc {

	/**
	 * Used both as the screen title and as the analytics event label.
	 */
	private final String TAG = "我的债权";
	
	/**
	 * Next page number to request for each tab, in pages of 20; getAccountInvestIndexData
	 * recomputes it from the list size before each request.
	 */
	private int count_success = 1, count_pending = 1, count_faild = 1;
	/**
	 * Selected tab: "0" success, "1" pending, "2" failed. It picks the list for item clicks, for
	 * paging and for incoming key-1 replies.
	 */
	private String status = "0";
	private ArrayList<HashMap<String, Object>> data_success = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> data_pending = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> data_faild = new ArrayList<HashMap<String, Object>>();
	private AccountInvestAdapter adapter_success, adapter_pending, adapter_faild; 
	
	@InjectView(down = false, pull = true)
	private ListView lv_InvesRecords;
	

	@Override
	protected void init() {
		super.init();
		
		this.setTitle(TAG);
		AdobeAnalyticsUtil.trackState("我的账户：我的债权");
		
		adapter_success = new AccountInvestAdapter(this, data_success);
		adapter_pending = new AccountInvestAdapter(this, data_pending);
		adapter_faild = new AccountInvestAdapter(this, data_faild);
		// The success tab is shown first, matching the initial status "0".
		lv_InvesRecords.setAdapter(adapter_success);
		lv_InvesRecords.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Bundle b = new Bundle();
				// The tapped row is looked up in the current tab's list, because arg2 is a
				// position in whichever adapter is attached; the state label is fixed per tab.
				if("0".equals(status)) {
					HashMap<String, Object> temp = data_success.get(arg2);
					b.putString("lid", Utils.getValueFromMap(temp, "lid"));
					b.putString("title", Utils.getValueFromMap(temp, "title"));
					b.putString("amount", Utils.getValueFromMap(temp, "amount"));
					b.putString("rate", Utils.getValueFromMap(temp, "rate"));
					b.putString("project_type", Utils.getValueFromMap(temp, "project_type"));
					b.putString("state", "成功");
					b.putString("cycle", Utils.getValueFromMap(temp, "cycle"));
					b.putString("cycle_type", Utils.getValueFromMap(temp, "cycle_type"));
					b.putString("invest_date", Utils.getValueFromMap(temp, "invest_date"));
				}else if("1".equals(status)) {
					HashMap<String, Object> temp = data_pending.get(arg2);
					b.putString("lid", Utils.getValueFromMap(temp, "lid"));
					b.putString("title", Utils.getValueFromMap(temp, "title"));
					b.putString("amount", Utils.getValueFromMap(temp, "amount"));
					b.putString("rate", Utils.getValueFromMap(temp, "rate"));
					b.putString("project_type", Utils.getValueFromMap(temp, "project_type"));
					b.putString("state", "待审核");
					b.putString("cycle", Utils.getValueFromMap(temp, "cycle"));
					b.putString("cycle_type", Utils.getValueFromMap(temp, "cycle_type"));
					b.putString("invest_date", Utils.getValueFromMap(temp, "invest_date"));
				}else if("2".equals(status)) {
					HashMap<String, Object> temp = data_faild.get(arg2);
					b.putString("lid", Utils.getValueFromMap(temp, "lid"));
					b.putString("title", Utils.getValueFromMap(temp, "title"));
					b.putString("amount", Utils.getValueFromMap(temp, "amount"));
					b.putString("rate", Utils.getValueFromMap(temp, "rate"));
					b.putString("project_type", Utils.getValueFromMap(temp, "project_type"));
					b.putString("state", "失败");
					b.putString("cycle", Utils.getValueFromMap(temp, "cycle"));
					b.putString("cycle_type", Utils.getValueFromMap(temp, "cycle_type"));
					b.putString("invest_date", Utils.getValueFromMap(temp, "invest_date"));
				}
				// Only lid, project_type and the state label are read back from the bundle. Rows
				// from the pending or failed tabs get status "no", and success rows get "yes".
				Intent intent=new Intent();    
				intent.putExtra("uid", Store.getUserUid(context));
				intent.putExtra("lid", b.get("lid")+"");
				intent.putExtra("tpld", b.get("project_type")+"");
				
				if(b.get("state").equals("待审核") || b.get("state").equals("失败")){
					intent.putExtra("status", "no");    
				}else{
					intent.putExtra("status", "yes");    
				}
				
				
				TCAgent.onEvent(AccountInvestAc.this, TAG,
						"项目详情");
				AdobeAnalyticsUtil.trackAction("我的账户：我的债权：跳转-项目详情");
				intent.setClass(context, ProjectDetailedMainActivity.class);
				startActivity(intent);
			}
		});
		// Tab labels show zero until the index reply in result replaces them with the real counts.
		this.views.tv_investsuccess.setText(String.format(
				this.getString(R.string.invest_success), "0"));
		this.views.tv_investpending.setText(String.format(
				this.getString(R.string.invest_pending), "0"));
		this.views.tv_investfaild.setText(String.format(
				this.getString(R.string.invest_faild), "0"));
		// Index request: pullToRefreshCallBack is false, so only uid is sent, and the reply
		// arrives under key 0.
		this.getAccountInvestIndexData("https://app-api.lender.example/v3.0/mobile/service/claimsIndex", false, 0);
		
	}

	/**
	 * 获取债权数据，pullToRefreshCallBack 为 true 时按当前状态分页请求（每页 20 条）
	 */
	private void getAccountInvestIndexData(String url,
			boolean pullToRefreshCallBack, int key) {
		// Paging rule: an empty list starts at page 1, and a size that is a multiple of 20 asks
		// for the following page (40 rows gives page 3). Any other size means the last page was
		// short, so no request is made and the footer spinner is stopped.
		if ("0".equals(status)) {
			int size = data_success.size();
			if (size == 0) {
				count_success = 1;
			} else if (size % 20 == 0) {
				count_success = size / 20 + 1;
			} else {
				showToast("无更多数据");
				PullToRefreshManager.getInstance().onFooterRefreshComplete();
				return;
			}
		}else if("1".equals(status)) {
			int size = data_pending.size();
			if (size == 0) {
				count_pending = 1;
			} else if (size % 20 == 0) {
				count_pending = size / 20 + 1;
			} else {
				showToast("无更多数据");
				PullToRefreshManager.getInstance().onFooterRefreshComplete();
				return;
			}
		}else if("2".equals(status)) {
			int size = data_faild.size();
			if (size == 0) {
				count_faild = 1;
			} else if (size % 20 == 0) {
				count_faild = size / 20 + 1;
			} else {
				showToast("无更多数据");
				PullToRefreshManager.getInstance().onFooterRefreshComplete();
				return;
			}
		}
		
		// count and status are sent only for list requests; the index call sends uid alone.
		LinkedHashMap<String, String> map_request = new LinkedHashMap<String, String>();
		map_request.put("uid", Store.getUserUid(this));
		if (pullToRefreshCallBack) {
			if ("0".equals(status)) {
				map_request.put("count", count_success + "");
			} else if ("1".equals(status)) {
				map_request.put("count", count_pending + "");
			} else if ("2".equals(status)) {
				map_request.put("count", count_faild + "");
			}
			map_request.put("status", status);
		}

		httpUtil.ajax(url, map_request, key);
		// Each request made here shows the progress dialog, which result dismisses for any key.
		showProgressDialog();
	}

	/**
	 * Switching tabs swaps the adapter and the indicator views. The success tab never fetches here
	 * because its rows come from the index reply. Pending and failed fetch page 1 only while their
	 * list is still empty, so revisiting a loaded tab reuses its cached rows.
	 */
	void Click(View v) {
		switch (v.getId()) {
		case R.id.tv_investsuccess:
			TCAgent.onEvent(this, TAG, "我的债权-成功");
			AdobeAnalyticsUtil.trackAction("我的账户：我的债权：tab-成功");
			status = "0";
			lv_InvesRecords.setAdapter(adapter_success);
			views.tv_investsuccess.setChecked(true);
			adapter_success.notifyDataSetChanged();
			views.view_success.setVisibility(View.VISIBLE);
			views.view_pending.setVisibility(View.INVISIBLE);
			views.view_faild.setVisibility(View.INVISIBLE);
			break;

		case R.id.tv_investpending:
			TCAgent.onEvent(this, TAG, "我的债权-待审核");
			AdobeAnalyticsUtil.trackAction("我的账户：我的债权：tab-待审核");
			status = "1";
			lv_InvesRecords.setAdapter(adapter_pending);
			views.tv_investpending.setChecked(true);
			adapter_pending.notifyDataSetChanged();
			views.view_success.setVisibility(View.INVISIBLE);
			views.view_pending.setVisibility(View.VISIBLE);
			views.view_faild.setVisibility(View.INVISIBLE);

			int size = data_pending.size();
			if (size == 0) {
				data_pending.clear();
				adapter_pending.notifyDataSetChanged();
				getAccountInvestIndexData("https://app-api.lender.example/v3.0/mobile/service/claimsList",
						true, 1);
			}
			break;

		case R.id.tv_investfaild:
			TCAgent.onEvent(this, TAG, "我的债权-失败");
			AdobeAnalyticsUtil.trackAction("我的账户：我的债权：tab-失败");
			status = "2";
			lv_InvesRecords.setAdapter(adapter_faild);
			views.tv_investfaild.setChecked(true);
			adapter_faild.notifyDataSetChanged();
			views.view_success.setVisibility(View.INVISIBLE);
			views.view_pending.setVisibility(View.INVISIBLE);
			views.view_faild.setVisibility(View.VISIBLE);

			int size1 = data_faild.size();
			if (size1 == 0) {
				data_faild.clear();
				adapter_faild.notifyDataSetChanged();
				getAccountInvestIndexData("https://app-api.lender.example/v3.0/mobile/service/claimsList",
						true, 1);
			}
			break;
		}
	}

	@InjectPullRefresh
	private void call(int whichButton) {
		// whichButton 1 appends the next page of the current tab. whichButton 2 first resets that
		// tab's counter and list, so the following request starts again at page 1.
		switch (whichButton) {

		case 1:
			getAccountInvestIndexData("https://app-api.lender.example/v3.0/mobile/service/claimsList", true,
					1);
			break;
		case 2:
			if ("0".equals(status)) {
				count_success = 1;
				data_success.clear();
				adapter_success.notifyDataSetChanged();
			} else if ("1".equals(status)) {
				count_pending = 1;
				data_pending.clear();
				adapter_pending.notifyDataSetChanged();
			} else if ("2".equals(status)) {
				count_faild = 1;
				data_faild.clear();
				adapter_faild.notifyDataSetChanged();
			}
			this.getAccountInvestIndexData("https://app-api.lender.example/v3.0/mobile/service/claimsList",
					true, 1);
			break;
		}
	}
	
	@InjectHttp
	void result(ResponseEntity r) {
		this.dismissProgressDialog();
		Object obj = this.httpUtil.getResultData(r);
		// Both pull indicators are stopped before the reply is handled, so an error or an unknown
		// key still ends the refresh.
		PullToRefreshManager.getInstance().onFooterRefreshComplete();
		PullToRefreshManager.getInstance().onHeaderRefreshComplete();
		switch (r.getKey()) {
		case 0:
			// A String reply is an error message; it is shown and the summary stays as it was.
			if (obj instanceof String) {
				this.showToast(Utils.formatString(obj));
				break;
			}
			// A non-string index reply is treated as a map of totals, tab counts and an optional
			// claims_list.
			HashMap<String, Object> map = (HashMap<String, Object>) obj;
			this.views.claims_assets.setText(Utils.formatMoney(map
					.get("claims_assets")) + "元");
			this.views.income_amount.setText(Utils.formatMoney(map
					.get("income_amount")) + "元");
			this.views.total_amount.setText(Utils.formatMoney(map
					.get("total_amount")) + "元");
			String success_count = Utils.getValueFromMap(map, "success_count");
			success_count = String.format(this.getString(R.string.invest_success), success_count);
			this.views.tv_investsuccess.setText(success_count);
			
			String pending_count = Utils.getValueFromMap(map, "pending_count");
			pending_count = String.format(this.getString(R.string.invest_pending),
					pending_count);
			this.views.tv_investpending
					.setText(pending_count);
			
			String faild_count = Utils.getValueFromMap(map, "fail_count");
			faild_count = String.format(this.getString(R.string.invest_faild),
					faild_count);
			this.views.tv_investfaild.setText(faild_count);
			// Success rows are replaced rather than appended. count_success becomes 2, the page
			// that paging would ask for after a full first page of 20.
			data_success.clear();
			if (map.containsKey("claims_list")) {
				data_success.addAll((ArrayList) map.get("claims_list"));
				count_success = 2;
			}
			adapter_success.notifyDataSetChanged();
			break;

		case 1:
			// A list reply is appended to the list of the tab named by status, and that tab's
			// counter is advanced; an empty page only triggers the no-more-data toast.
			if (obj instanceof List) {
				ArrayList<HashMap<String, Object>> data = (ArrayList<HashMap<String, Object>>) obj;
				if ("0".equals(status)) {
					this.notifyDataChange(data_success, data, adapter_success,
							count_success);
					count_success++;
				} else if ("1".equals(status)) {
					this.notifyDataChange(data_pending, data, adapter_pending,
							count_pending);
					count_pending++;
				} else if ("2".equals(status)) {
					this.notifyDataChange(data_faild, data, adapter_faild,
							count_faild);
					count_faild++;
				}

				if (data == null || data.size() == 0) {
					showToast("无更多数据");
				}
			} else {
				if (obj instanceof String) {
					this.showToast(Utils.formatString(obj));
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Appends the page to the tab's backing list and refreshes its adapter so the ListView shows
	 * the new rows.
	 */
	private void notifyDataChange(ArrayList<HashMap<String, Object>> data_base,
			ArrayList<HashMap<String, Object>> data, AccountInvestAdapter adapter,
			int count) {
		data_base.addAll(data);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Holds the header totals, the three tab buttons and their indicator views; the binder
	 * annotation routes button clicks to Click.
	 */
	private class Views {

		// 顶部数据
		TextView claims_assets, income_amount, total_amount;

		@InjectBinder(listeners = OnClick.class, method = "Click")
		private RadioButton tv_investsuccess, tv_investpending, tv_investfaild;

		/**
		 * Indicator under each tab; Click makes one of them visible and hides the other two.
		 */
		private View view_success, view_pending, view_faild;

	}

	@InjectAll
	private AccountInvestAc.Views views;
}
