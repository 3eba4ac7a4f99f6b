/*
 * Shows a paged list of loan application records. onCreate sets up a list that only pulls from the
 * bottom, then loadRecords requests the first page with request code 1101. Each pull-up calls
 * loadRecords again, which asks for page pageIndex + 1. onRequestSuccess appends the returned maps
 * to the adapter, advances pageIndex and turns pulling off once a page holds fewer than 20
 * entries. An empty first page, or a failure with nothing loaded, swaps the list for the empty
 * view, and tapping a row opens BorrowerInfoAc with that record's apply_id.
 */
package com.obtelio.bkclient.tabmain.account.myloan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.net.callback.ResultCallback;
import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.TrackingUtil;
import com.syvotia.util.collection.CollectionUtils;
import com.obtelio.bkclient.controller.adapter.RecordAdapter;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.selmenex.borrow.BorrowerInfoAc;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LoanApplyRecordAc extends BaseActivity {

	private ViewGroup emptyView;
	private PullToRefreshListView refreshList;
	ListView listView;
	
	RecordAdapter adapter;
	
	//分页
	private int pageIndex = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageName = "";
		TCAgent.c(this, pageName);
		TrackingUtil.trackPage(pageName);
		setContentView(R.layout.ac_loan_apply_record);
		setTitle("");
		emptyView = (ViewGroup) findViewById(R.id.view_no_data);
		refreshList = (PullToRefreshListView) findViewById(R.id.listview_loan_apply_record);
		// Only pull-from-end is enabled, so the gesture always fetches the next page and is never
		// used to reload the first one.
		refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView = refreshList.getRefreshableView();
		listView.setDivider(null);
		
		adapter = new RecordAdapter();
		refreshList.setAdapter(adapter);
		refreshList.setOnRefreshListener(new RecordRefreshListener(this));
		listView.setOnItemClickListener(new RecordItemClickListener(this));
		
		loadRecords();
	}
	
	/**
	 * 加载申请记录
	 */
	final void loadRecords(){
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		// pageIndex counts pages already loaded, so count is 1-based: the first call sends "1",
		// and after one successful page the next call sends "2".
		treeMap.put("count", String.valueOf(pageIndex + 1));
		sendRequest("我的借款-借款记录", treeMap, 1101);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final void onRequestSuccess(int requestCode, Object result) {
		super.onRequestSuccess(requestCode, result);
		if (1101 == requestCode) {//借款申请记录
			refreshList.b("");
			// A null result returns before pageIndex changes, so a later pull asks for the same
			// page again.
			if(result == null){
				return;
			}
			List new_list = (List)result;
			// Only an empty first page shows the empty view. An empty later page falls to the else
			// branch, adds nothing, still advances pageIndex and then disables pulling because 0 <
			// 20.
			if(new_list.isEmpty() && 0 == pageIndex){
				refreshList.setVisibility(View.GONE);
				((TextView) emptyView.findViewById(R.id.tv_no_data)).setText("暂无申请记录");
				emptyView.setVisibility(View.VISIBLE);
			}else{
				// The adapter's list is created lazily on the first reply that reaches this
				// branch.
				if(adapter.items == null){
					adapter.items = new ArrayList<>();
				}
				if(CollectionUtils.isNotEmpty(new_list)){
					adapter.items.addAll(new_list);
				}
				adapter.notifyDataSetChanged();
				pageIndex++;
				// A short page is taken as the last one. A reply of 7 entries ends paging, while
				// exactly 20 leaves pull-up on for the following page.
				if(new_list.size() < 20){
					refreshList.setMode(PullToRefreshBase.Mode.DISABLED);
				}
			}
		} 
	}
	
	@Override
	public final void onRequestFailure(int requestCode, ResultCallback callback) {
		if (1101 == requestCode) {
			// The empty view replaces the list only when no record has been loaded, so rows
			// already shown stay visible. Pulling is disabled in either case, so a failed page is
			// not retried by pulling. Other request codes go to the base class.
			hideLoading();
			//显示空界面
			if (adapter.items == null || adapter.items.isEmpty()) {
				refreshList.setVisibility(View.GONE);
				((TextView) emptyView.findViewById(R.id.tv_no_data)).setText("暂无申请记录");
				emptyView.setVisibility(View.VISIBLE);
			}
			refreshList.setMode(PullToRefreshBase.Mode.DISABLED);
			refreshList.onRefreshComplete();
		} else {
			super.onRequestFailure(requestCode, callback);
		}
	}

	/** 上拉：读取下一页 */
	static final class RecordRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
		private final LoanApplyRecordAc activity;

		RecordRefreshListener(LoanApplyRecordAc activity) {
			this.activity = activity;
		}

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// Uses the current pageIndex, so each pull asks for the page after the last one
			// loaded.
			activity.loadRecords();
		}
	}

	/** 一条申请：借款人信息（新版的申请详情没有编入，打开旧版的 BorrowerInfoAc） */
	static final class RecordItemClickListener implements AdapterView.OnItemClickListener {
		private final LoanApplyRecordAc activity;

		RecordItemClickListener(LoanApplyRecordAc activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// the list's header row comes first
			Map<String, Object> record = activity.adapter.items.get(position - activity.listView.getHeaderViewsCount());
			Intent intent = new Intent(activity, BorrowerInfoAc.class);
			// The apply_id of the clicked record is the only extra passed to BorrowerInfoAc.
			intent.putExtra("apply_id", MetaDataUtil.getString(record, "apply_id"));
			activity.startActivity(intent);
		}
	}
}
