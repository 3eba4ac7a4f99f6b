/*
 * Lists the user's plans in three tabs, driven by status: holding "0", exiting "1" and exited "2".
 * Each tab has its own list, adapter, page counter and server total, and the shared status field
 * decides which set every listener, request and response uses. onResume selects the holding tab
 * and requests the index endpoint with key 0; that response fills the header figures, tab counts
 * and totals and replaces the holding list. Paged list requests use key 1, and each page is
 * appended to whichever tab is current when the response arrives. Pull-down clears the current tab
 * and reloads from page 1, while pull-up first checks the total.
 */
package com.obtelio.bkclient.tabmain.account;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.ioc.view.listener.OnClick;
import com.obtelio.bkclient.adapter.AccountJiacaiAdapter;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.selmenex.inverst.jiacai.AccountJiaCaiDetailAc;
import com.obtelio.bkclient.tabmain.selmenex.inverst.jiacai.JiaCaiSecretaryAc;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.Utils;
import com.obtelio.bkclient.view.PullToRefreshView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

@InjectLayer(value = R.layout.ac_account_jiacai, parent = R.id.body)
public class AccountJiaCaiAc extends BaseTypeAc {
	private final String TAG = "嘉财有道";
	@InjectView
	PullToRefreshView pr_parent;
	@InjectAll
	private Views views;
	@InjectView
	private ListView lv_records;// 投资列表
	/**
	 * Server-reported item counts per tab, read from the key 0 response; the footer refresh
	 * compares them with the loaded sizes to stop paging.
	 */
	private int total_count_hold = 0;
	private int total_count_exiting;
	private int total_count_exited;
	
	/**
	 * Page numbers sent as count. getFinancialIndexData recomputes them from list sizes before
	 * each request.
	 */
	private int count_hold = 1;
	private int count_exiting = 1;
	private int count_exited = 1;
	/**
	 * The current tab. It must be set before any request, because both the request parameters and
	 * the key 1 response routing read it.
	 */
	private String status = "0";
	/**
	 * Each list is handed to its adapter in init and is then changed in place, followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, Object>> data_hold = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> data_exiting = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> data_exited = new ArrayList<HashMap<String, Object>>();

	private AccountJiacaiAdapter adapter_hold;
	private AccountJiacaiAdapter adapter_exiting;
	private AccountJiacaiAdapter adapter_exited;

	@Override
	protected void init() {
		super.init();
		setTitle("嘉财有道");
		AdobeAnalyticsUtil.trackState("我的账户：嘉财有道");
		// The three adapters are created once; switching tabs swaps which one the single ListView
		// shows.
		adapter_hold = new AccountJiacaiAdapter(this, data_hold);
		adapter_exiting = new AccountJiacaiAdapter(this, data_exiting);
		adapter_exited = new AccountJiacaiAdapter(this, data_exited);
		lv_records.setAdapter(adapter_hold);

		// The clicked position indexes into the current tab's list, and that row's fp_id is passed
		// to the detail screen.
		lv_records.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Bundle b = new Bundle();
				if ("0".equals(status)) {
					b.putString("fp_id", Utils.getValueFromMap(data_hold.get(arg2), "fp_id"));
				} else if ("1".equals(status)) {
					b.putString("fp_id", Utils.getValueFromMap(data_exiting.get(arg2), "fp_id"));
				} else if ("2".equals(status)) {
					b.putString("fp_id", Utils.getValueFromMap(data_exited.get(arg2), "fp_id"));
				}
				TCAgent.onEvent(AccountJiaCaiAc.this, "嘉财有道", "嘉财有道详情");
				AdobeAnalyticsUtil.trackAction("我的账户：嘉财有道：跳转-计划详情");
				startAc(AccountJiaCaiDetailAc.class, b);
			}
		});

		// Tab labels show a count of 0 until the key 0 response replaces them.
		views.tv_jiacaihold.setText(String.format(getString(R.string.jiacai_hold),
				"0"));
		views.tv_jiacaiexiting.setText(String.format(getString(R.string.jiacai_exiting),
				"0"));
		views.tv_jiacaiexited.setText(String.format(getString(R.string.jiacai_exited),
				"0"));
		
		// Clearing the list first makes getFinancialIndexData see size 0, so it resets the counter
		// and requests page 1, e.g. for the exiting tab with 40 rows loaded.
		pr_parent.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				if ("0".equals(status)) {
					count_hold = 1;
					data_hold.clear();
					adapter_hold.notifyDataSetChanged();
				} else if ("1".equals(status)) {
					count_exiting = 1;
					data_exiting.clear();
					adapter_exiting.notifyDataSetChanged();
				} else if ("2".equals(status)) {
					count_exited = 1;
					data_exited.clear();
					adapter_exited.notifyDataSetChanged();
				}
				getFinancialIndexData("https://app-api.lending.example/v3.0/mobile/service/financialList", true, 1);
			}
		});
		
		// Stops when the loaded rows already reach the server total, e.g. total 20 with 20 rows:
		// the footer closes and the no-more-data toast shows without a request.
		pr_parent.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				if ("0".equals(status)) {
					if (total_count_hold <= data_hold.size()) {
						pr_parent.onFooterRefreshComplete();
						showToast("无更多数据");
						return;
					}
				} else if ("1".equals(status)) {
					if (total_count_exiting <= data_exiting.size()) {
						pr_parent.onFooterRefreshComplete();
						showToast("无更多数据");
						return;
					}
				} else if ("2".equals(status)) {
					if (total_count_exited <= data_exited.size()) {
						pr_parent.onFooterRefreshComplete();
						showToast("无更多数据");
						return;
					}
				}
				// Otherwise asks for the next page; the page number comes from the list size, not
				// from this call.
				getFinancialIndexData("https://app-api.lending.example/v3.0/mobile/service/financialList", true, 1);
			}
		});
	}

	/**
	 * On every return to the screen it selects the holding tab and reloads the index (key 0, no
	 * count). The exiting and exited lists keep what they already loaded.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		status = "0";
		lv_records.setAdapter(adapter_hold);
		views.tv_jiacaihold.setChecked(true);
		views.view_hold.setVisibility(View.VISIBLE);
		views.view_exiting.setVisibility(View.INVISIBLE);
		views.view_exited.setVisibility(View.INVISIBLE);
		getFinancialIndexData("https://app-api.lending.example/v3.0/mobile/service/v320/financialIndex", false, 0);
		TCAgent.onResume(this);
	}

	/**
	 * Page size is 20. For the current tab, size 0 gives page 1 and a size that is an exact
	 * multiple gives size/20+1, e.g. 40 rows gives page 3. For exiting and exited, any other size
	 * (e.g. 35) means a short last page arrived, so it toasts, closes both footer indicators and
	 * returns without a request. For holding, such a size leaves count_hold as it was.
	 */
	private void getFinancialIndexData(String api, boolean page, int key) {
		if ("0".equals(status)) {
			int size = data_hold.size();
			if (size == 0) {
				count_hold = 1;
			} else if (size % 20 == 0) {
				count_hold = size / 20 + 1;
			}
		} else if ("1".equals(status)) {
			int size = data_exiting.size();
			if (size == 0) {
				count_exiting = 1;
			} else if (size % 20 == 0) {
				count_exiting = size / 20 + 1;
			} else {
				showToast("无更多数据");
				pr_parent.onFooterRefreshComplete();
				PullToRefreshManager.getInstance().onFooterRefreshComplete();
				return;
			}
		} else if ("2".equals(status)) {
			int size = data_exited.size();
			if (size == 0) {
				count_exited = 1;
			} else if (size % 20 == 0) {
				count_exited = size / 20 + 1;
			} else {
				showToast("无更多数据");
				pr_parent.onFooterRefreshComplete();
				PullToRefreshManager.getInstance().onFooterRefreshComplete();
				return;
			}
		}
		// Every request carries uid and status; count is added only when page is true, so the
		// index call sends no page number.
		LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
		paramsMap.put("uid", Store.getUserUid(this));
		paramsMap.put("status", status);
		if (page) {
			if ("0".equals(status)) {
				paramsMap.put("count", count_hold + "");
			} else if ("1".equals(status)) {
				paramsMap.put("count", count_exiting + "");
			} else if ("2".equals(status)) {
				paramsMap.put("count", count_exited + "");
			}
		}
		// The key returns on the response so result can tell index data (0) from list pages (1).
		httpUtil.ajax(api, paramsMap, key);
		showProgressDialog();
	}

	void Click(View view) {
		switch (view.getId()) {
		case R.id.tv_jiacaistate:// 进入小秘书
			AdobeAnalyticsUtil.trackAction("我的账户：嘉财有道：跳转-小秘书");
			startAc(JiaCaiSecretaryAc.class);
			break;
		case R.id.tv_jiacaihold:// 持有中
			TCAgent.onEvent(this, "嘉财有道", "嘉财有道持有");
			AdobeAnalyticsUtil.trackAction("我的账户：嘉财有道：tab-持有中");
			// The holding tab fetches nothing here because the key 0 response in onResume already
			// fills it.
			status = "0";// 持有
			lv_records.setAdapter(adapter_hold);
			adapter_hold.notifyDataSetChanged();
			views.tv_jiacaihold.setChecked(true);
			views.view_hold.setVisibility(View.VISIBLE);
			views.view_exiting.setVisibility(View.INVISIBLE);
			views.view_exited.setVisibility(View.INVISIBLE);
			break;
		case R.id.tv_jiacaiexiting:// 退出中
			TCAgent.onEvent(this, "嘉财有道", "嘉财有道退出中");
			AdobeAnalyticsUtil.trackAction("我的账户：嘉财有道：tab-退出中");
			status = "1";
			views.tv_jiacaiexiting.setChecked(true);
			lv_records.setAdapter(adapter_exiting);
			adapter_exiting.notifyDataSetChanged();

			views.view_hold.setVisibility(View.INVISIBLE);
			views.view_exiting.setVisibility(View.VISIBLE);
			views.view_exited.setVisibility(View.INVISIBLE);
			// Fetches only when the tab is empty, so returning to this tab reuses the rows already
			// loaded.
			if (data_exiting.size() == 0) {
				getFinancialIndexData("https://app-api.lending.example/v3.0/mobile/service/financialList", true, 1);
			}
			break;
		case R.id.tv_jiacaiexited:// 已退出
			TCAgent.onEvent(this, "嘉财有道", "嘉财有道已退出");
			AdobeAnalyticsUtil.trackAction("我的账户：嘉财有道：tab-已退出");
			status = "2";
			views.tv_jiacaiexited.setChecked(true);
			lv_records.setAdapter(adapter_exited);
			adapter_exited.notifyDataSetChanged();

			views.view_hold.setVisibility(View.INVISIBLE);
			views.view_exiting.setVisibility(View.INVISIBLE);
			views.view_exited.setVisibility(View.VISIBLE);
			if (data_exited.size() == 0) {
				getFinancialIndexData("https://app-api.lending.example/v3.0/mobile/service/financialList", true, 1);
			}
			break;
		default:
			break;
		}
	}

	@InjectHttp
	void result(ResponseEntity r) {
		// The dialog and both refresh indicators are closed before the key is checked, so any
		// response ends a pull in progress.
		dismissProgressDialog();
		Object obj = httpUtil.getResultData(r);
		pr_parent.onFooterRefreshComplete();
		pr_parent.onHeaderRefreshComplete();
		switch (r.getKey()) {
		case 0:
			if (obj instanceof String) {
				showToast(Utils.formatString(obj));
			} else {
				HashMap<String, Object> map = (HashMap<String, Object>) obj;

				views.tv_ff_assets.setText(Utils.formatMoney(map.get("ff_assets")) + "元");
				resetIncomeMoney(Utils.formatMoney(map.get("ff_income")));
				String fs_status = Utils.getValueFromMap(map, "fs_status");
				// fs_status "1" shows the booked product name and queue line; any other value
				// shows the secretary as off and hides that row.
				if ("1".equals(fs_status)) {
					views.tv_jiacaisecretary.setText("预约产品");
					views.tv_jiacaistate.setText(Utils.getValueFromMap(map, "fp_secretary_name"));
					views.ll_jiacaistate.setVisibility(View.VISIBLE);

					String aueue_count = Utils.formatString(map.get("aueue_count"));
					StringBuffer rank_sb = new StringBuffer("第 ");
					rank_sb.append(aueue_count);
					rank_sb.append(" 位");
					rank_sb.append("   排队时间：");
					rank_sb.append(Utils.formatString(map.get("aueue_date")));
					SpannableString rank_sp = new SpannableString(rank_sb.toString());
					ForegroundColorSpan rank_span = new ForegroundColorSpan(getResources().getColor(R.color.orange));
					// The orange span covers only the queue number. "第 " is two characters, so the
					// span starts at 2; e.g. aueue_count "12" colours indices 2 and 3.
					rank_sp.setSpan(rank_span, 2, 2 + aueue_count.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					views.tv_jiacairank.append(rank_sp);
					views.tv_jiacairank.setText(rank_sp);
				} else {
					views.tv_jiacaisecretary.setText("嘉财小秘书");
					views.tv_jiacaistate.setText("未开启");
					views.tv_jiacaistate.setTextColor(getResources().getColor(R.color.tv_color_99));
					views.ll_jiacaistate.setVisibility(View.GONE);
				}

				// Each count string is used twice: converted to an int for the paging total and
				// formatted into the tab label.
				String holds_count = Utils.getValueFromMap(map, "holds_count");
				total_count_hold = Utils.toInt(holds_count);
				holds_count = String.format(getString(R.string.jiacai_hold),
						holds_count);
				views.tv_jiacaihold.setText(holds_count);

				String exiting_count = Utils.getValueFromMap(map, "exiting_count");
				total_count_exiting = Utils.toInt(exiting_count);
				exiting_count = String.format(getString(R.string.jiacai_exiting),
						exiting_count);
				views.tv_jiacaiexiting.setText(exiting_count);

				String exited_count = Utils.getValueFromMap(map, "exited_count");
				total_count_exited = Utils.toInt(exited_count);
				exited_count = String.format(getString(R.string.jiacai_exited),
						exited_count);
				views.tv_jiacaiexited.setText(exited_count);

				// The holding list is replaced, not appended, so each index reload starts it from
				// this response's ff_list, or leaves it empty when that key is absent.
				data_hold.clear();
				if (map.containsKey("ff_list")) {
					data_hold.addAll((Collection<? extends HashMap<String, Object>>) map.get("ff_list"));
				}
				adapter_hold.notifyDataSetChanged();
			}
			break;
		case 1:
			// A List result is a page for the tab selected at response time; any other result is
			// shown as a toast.
			if (obj instanceof List) {
				ArrayList<HashMap<String, Object>> page = (ArrayList<HashMap<String, Object>>) obj;
				if ("0".equals(status)) {
					notifyDataChange(data_hold, page, adapter_hold, total_count_hold);
				} else if ("1".equals(status)) {
					notifyDataChange(data_exiting, page, adapter_exiting, total_count_exiting);
				} else if ("2".equals(status)) {
					notifyDataChange(data_exited, page, adapter_exited, total_count_exited);
				}
			} else {
				showToast(Utils.formatString(obj));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only the numeric part is orange, e.g. income "1.00" colours indices 0 to 3 and leaves the
	 * trailing 元 plain.
	 */
	private void resetIncomeMoney(String income) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(income + "元");
		ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.orange));
		ssb.setSpan(span, 0, income.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		views.tv_ff_income.setText(ssb);
	}
	
	/**
	 * Appends the page to the tab's list in place and refreshes that adapter.
	 */
	private void notifyDataChange(ArrayList<HashMap<String, Object>> data, ArrayList<HashMap<String, Object>> page, AccountJiacaiAdapter adapter, int totalCount) {
		data.addAll(page);
		adapter.notifyDataSetChanged();
	}
	
	private class Views {
		TextView tv_ff_assets;
		TextView tv_ff_income;
		@InjectBinder(listeners = OnClick.class, method = "Click")
		private TextView tv_jiacaistate;// 进入小秘书
		@InjectBinder(listeners = OnClick.class, method = "Click")
		private TextView tv_jiacairank;// 排队位置
		@InjectBinder(listeners = OnClick.class, method = "Click")
		private RadioButton tv_jiacaihold;// 持有
		@InjectBinder(listeners = OnClick.class, method = "Click")
		private RadioButton tv_jiacaiexiting;// 退出中
		@InjectBinder(listeners = OnClick.class, method = "Click")
		private RadioButton tv_jiacaiexited;// 已退出

		TextView tv_jiacaisecretary;// 小秘书预约产品
		private LinearLayout ll_jiacaistate;
		private View view_hold;// 下划线持有中
		private View view_exiting;// 下划线退出中
		private View view_exited;// 下划线已退出
	}
}
