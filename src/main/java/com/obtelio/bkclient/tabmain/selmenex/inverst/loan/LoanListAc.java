/*
 * Shows a paged list of either loans or transfer listings, picked by the "type" extra, with three
 * sort headers: default, term and annual rate. Each header click goes through clicks, which sets
 * the selection and the sort tags, clears the rows and calls requestList. Pull refresh and
 * onResume also call requestList. requestList works out the page from how many rows are already
 * held and sends the active sort flag. requestFinish appends the returned rows to the list the
 * adapter shares and toggles the empty-state text, and tapping a row stores its ids in the session
 * and opens the detail screen.
 */
package com.obtelio.bkclient.tabmain.selmenex.inverst.loan;

import com.obtelio.bkclient.tabmain.financial.loan.LoanDetailAc;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.obtelio.bkclient.adapter.LoanListAdapter;
import com.obtelio.bkclient.logic.MySession;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.Utils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 债权列表、转让专区列表
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_loan_list)
public class LoanListAc extends BaseTypeAc {

	/**
	 * Pull-to-refresh list that can be pulled both ways; its gestures arrive in refresh.
	 */
	@InjectView(down = true, pull = true)
	private ListView lv;
	@InjectView
	private TextView tv_nodata;
	/**
	 * Sort header views, filled by injection; their clicks are bound to clicks.
	 */
	@InjectAll
	private Views vs;

	public static final String TYPE_LOAN_LIST = "borrow";
	public static final String TYPE_TRANSFER_LIST = "transfer";

	/**
	 * borrow or transfer
	 */
	private String mType;

	private LoanListAdapter adapter;
	private final String TAG = "债权列表";
	/**
	 * Rows from every page loaded so far. The adapter holds this same instance, so each change is
	 * followed by notifyDataSetChanged, and its size drives paging in requestList.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void init() {
		super.init();
		// A missing or empty type falls back to the loan list, and the chosen type is also stored
		// in the session under "BorrowActivity".
		mType = getIntent().getStringExtra("type");
		if (TextUtils.isEmpty(mType)) {
			mType = TYPE_LOAN_LIST;
		}
		MySession.getSession().put("BorrowActivity", mType);

		if (TYPE_TRANSFER_LIST.equals(mType)) {
			TCAgent.onEvent(LoanListAc.this, TAG, "进入债权列表页面");
			AdobeAnalyticsUtil.trackState("你我贷：投资：转让");
			setTitle("转让专区");
			// Adapter mode 1 is used for transfer listings and 0 for loans.
			adapter = new LoanListAdapter(context, list, 1);
		} else {
			TCAgent.onEvent(LoanListAc.this, TAG, "进入债权列表页面");
			AdobeAnalyticsUtil.trackState("你我贷：投资：债权");
			setTitle("债权列表");
			adapter = new LoanListAdapter(context, list, 0);
		}
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TCAgent.onEvent(LoanListAc.this, TAG, "进入产品介绍页面");
				if (TYPE_TRANSFER_LIST.equals(mType)) {
					AdobeAnalyticsUtil.trackAction("投资：转让：跳转-债权信息");
				} else {
					AdobeAnalyticsUtil.trackAction("投资：债权：跳转-债权信息");
				}
				// The row's lid, tpld and state are stored in the session as strings before the
				// detail screen starts.
				HashMap<String, Object> map = adapter.getItem(position);
				MySession.getSession().put("lid",
						Utils.formatString(map.get("lid")));
				MySession.getSession().put("tpld",
						Utils.formatString(map.get("tpld")));
				MySession.getSession().put("state",
						Utils.formatString(map.get("state")));
				Bundle b = new Bundle();
				// LoanDetailAc reads the loan id from the "" extra.
				b.putString("", Utils.formatString(map.get("lid")));
				startAc(LoanDetailAc.class, b);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With a sort column active, the next page is requested without clearing and is appended
		// to the rows held. Otherwise the default header is clicked, which clears the rows and
		// reloads from page 1. The first resume takes the second path, since no header is selected
		// yet.
		if (vs.rl_cycle.isSelected() || vs.rl_rate.isSelected()) {
			requestList();
		} else {
			clicks(vs.rl_default);
		}
	}

	void clicks(View v) {
		System.out.println("v.getID:" + v.getId());
		System.out.println("R.id.rl_default:2131099898");
		// The selection is set before the request because requestList reads isSelected to choose
		// the sort parameter.
		resetChecked(v.getId());
		switch (v.getId()) {
		case R.id.rl_default:
			TCAgent.onEvent(LoanListAc.this, TAG, "默认排序");
			if (TYPE_TRANSFER_LIST.equals(mType)) {
				AdobeAnalyticsUtil.trackAction("投资：转让：按钮-默认排序");
			} else {
				AdobeAnalyticsUtil.trackAction("投资：债权：按钮-默认排序");
			}
			// Default resets both tags to "1", so the next click on either column starts
			// ascending.
			vs.rl_cycle.setTag("1");
			vs.rl_rate.setTag("1");
			vs.tv_cycle.setText("期限");
			vs.tv_rate.setText("年利率");
			break;
		case R.id.rl_cycle:
			TCAgent.onEvent(LoanListAc.this, TAG, "按期限排序");
			vs.rl_rate.setTag("1");
			vs.tv_rate.setText("年利率");
			// The tag toggles, and the other column is reset to "1". "1" becomes "0" and shows ↑,
			// while "0" becomes "1" and shows ↓. For example, the first click after default sends
			// flag "0" with ↑, and a second click sends "1" with ↓.
			String tag = vs.rl_cycle.getTag().toString();
			if ("0".equals(tag)) {
				tag = "1";
				vs.tv_cycle.setText("期限 ↓");
				if (TYPE_TRANSFER_LIST.equals(mType)) {
					AdobeAnalyticsUtil.trackAction("投资：转让：按钮-期限降序");
				} else {
					AdobeAnalyticsUtil.trackAction("投资：债权：按钮-期限降序");
				}
			} else {
				tag = "0";
				vs.tv_cycle.setText("期限 ↑");
				if (TYPE_TRANSFER_LIST.equals(mType)) {
					AdobeAnalyticsUtil.trackAction("投资：转让：按钮-期限升序");
				} else {
					AdobeAnalyticsUtil.trackAction("投资：债权：按钮-期限升序");
				}
			}
			vs.rl_cycle.setTag(tag);
			break;
		case R.id.rl_rate:
			TCAgent.onEvent(LoanListAc.this, TAG, "按年利率排序");
			vs.rl_cycle.setTag("1");
			vs.tv_cycle.setText("期限");
			// Same toggle as the term column, applied to the rate tag.
			tag = vs.rl_rate.getTag().toString();
			if ("0".equals(tag)) {
				tag = "1";
				vs.tv_rate.setText("年利率 ↓");
				if (TYPE_TRANSFER_LIST.equals(mType)) {
					AdobeAnalyticsUtil.trackAction("投资：转让：按钮-年利率降序");
				} else {
					AdobeAnalyticsUtil.trackAction("投资：债权：按钮-年利率降序");
				}
			} else {
				tag = "0";
				vs.tv_rate.setText("年利率 ↑");
				if (TYPE_TRANSFER_LIST.equals(mType)) {
					AdobeAnalyticsUtil.trackAction("投资：转让：按钮-年利率升序");
				} else {
					AdobeAnalyticsUtil.trackAction("投资：债权：按钮-年利率升序");
				}
			}
			vs.rl_rate.setTag(tag);
			break;
		default:
			break;
		}

		// Any header click restarts from page 1 by emptying the rows first.
		list.clear();
		adapter.notifyDataSetChanged();
		requestList();
	}

	private void resetChecked(int id) {
		vs.rl_default.setSelected(id == R.id.rl_default);
		vs.rl_cycle.setSelected(id == R.id.rl_cycle);
		vs.rl_rate.setSelected(id == R.id.rl_rate);
	}

	@InjectPullRefresh
	void refresh(int type) {
		switch (type) {
		case 1:
			requestList();
			break;
		case 2:
			list.clear();
			adapter.notifyDataSetChanged();
			requestList();
			break;
		}
	}

	private void requestList() {
		// The page number comes from the rows held, at 20 per page: 0 rows gives page 1, and 40
		// rows gives 40/20+1 = 3. A count not divisible by 20, such as 25, means the last page was
		// short. In that case no request is sent and both refresh indicators are stopped.
		int count = list.size();
		if (count == 0) {
			count = 1;
		} else if (count % 20 != 0) {
			showToast("无更多数据");
			PullToRefreshManager.getInstance().onHeaderRefreshComplete();
			PullToRefreshManager.getInstance().onFooterRefreshComplete();
			return;
		} else {
			count = count / 20 + 1;
		}

		showProgressDialog();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("count", count + "");
		// Only the selected column's flag is sent; with default selected, neither flag is added.
		if (vs.rl_cycle.isSelected()) {
			params.put("loan_cycle_order_flg", vs.rl_cycle.getTag().toString());
		} else if (vs.rl_rate.isSelected()) {
			params.put("rate_order_flg", vs.rl_rate.getTag().toString());
		}
		String address = "https://app-api.lending.example/v3.0/mobile/service/loanlist";
		if (TYPE_TRANSFER_LIST.equals(mType)) {
			address = "https://app-api.lending.example/v3.0/mobile/service/transferlist";
		}
		// The response is delivered to requestFinish.
		httpUtil.ajax(address, params, false);
	}

	@InjectHttp
	void requestFinish(ResponseEntity r) {
		// The dialog and both refresh indicators are stopped first, so they close on every
		// outcome.
		dismissProgressDialog();
		PullToRefreshManager.getInstance().onHeaderRefreshComplete();
		PullToRefreshManager.getInstance().onFooterRefreshComplete();
		Object result = httpUtil.getResultData(r);
		// A String result is shown as a message and the rows stay unchanged.
		if (result instanceof String) {
			showToast(result.toString());
			nodataDeal();
			return;
		}

		@SuppressWarnings("unchecked")
		ArrayList<HashMap<String, Object>> listRes = (ArrayList<HashMap<String, Object>>) result;
		// A null or empty page shows "no more data" and leaves the rows as they are.
		if (listRes == null || listRes.size() <= 0) {
			showToast("无更多数据");
		} else {
			list.addAll(listRes);
			adapter.notifyDataSetChanged();
		}
		nodataDeal();
	}

	private void nodataDeal() {
		// The empty text shows only when no rows are held, whether the request succeeded or
		// failed.
		if (Utils.isEmptyList(list)) {
			tv_nodata.setVisibility(View.VISIBLE);
		} else {
			tv_nodata.setVisibility(View.GONE);
		}
	}

	class Views {
		@InjectBinder(listeners = { OnClick.class }, method = "clicks")
		RelativeLayout rl_default, rl_cycle, rl_rate;

		TextView tv_default, tv_cycle, tv_rate;
	}

}
