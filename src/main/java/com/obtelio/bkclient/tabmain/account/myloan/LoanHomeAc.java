package com.obtelio.bkclient.tabmain.account.myloan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.net.callback.ResultCallback;
import com.syvotia.util.PageTracker;
import com.obtelio.bkclient.controller.adapter.LoanStatusAdapter;
import com.obtelio.bkclient.model.RepaymentIndexInfo;
import com.obtelio.bkclient.model.RepaymentIndexLoanListInfo;
import com.obtelio.bkclient.tabmain.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LoanHomeAc extends BaseActivity {

	View titleView;
	RadioGroup stateGroup;
	LoanStatusAdapter statusAdapter;
	
	PullToRefreshListView refreshList;
	ListView listView;
	//选项的分页情况
	@SuppressLint("UseSparseArrays")
	Map<Integer, Integer> pageCounts = new HashMap<Integer, Integer>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageName = "";
		TCAgent.c(this, pageName);
		PageTracker.trackPage(pageName);
		setContentView(R.layout.ac_myloan);
		titleBar.setTitle("");
		titleView = findViewById(R.id.myloan_state_title);
		stateGroup = (RadioGroup) titleView.findViewById(R.id.rg_state);
		refreshList = (PullToRefreshListView) findViewById(R.id.listview_myloan);
		refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView = (ListView) refreshList.getRefreshableView();
		listView.setDivider(null);
		
		titleBar.setRightButton(R.drawable.apply_record, new ApplyRecordListener(this));
		listView.setOnScrollListener(new ScrollListener(this));
		refreshList.setOnPullToRefreshStateChangeListener(new PullStateListener(this));
		stateGroup.setOnCheckedChangeListener(new CheckedChangeListener(this));
		refreshList.setOnRefreshListener(new RefreshListener(this));
		listView.setOnItemClickListener(new ItemClickListener(this));
		
		statusAdapter = new LoanStatusAdapter(this);
		refreshList.setAdapter(statusAdapter);
		
		loadHome(true);
	}
	
	final void onStateChecked(int checkedId){
		if(checkedId==R.id.rb_state_in_payment){
			TCAgent.b(this, pageName, "财富：借款：按钮-借款还款中");
		} else if(checkedId==R.id.rb_state_paid_debt){
			TCAgent.b(this, pageName, "");
		} else if(checkedId==R.id.rb_state_bid_take){
			TCAgent.b(this, pageName, "");
		} else if(checkedId==R.id.rb_check_pending){
			TCAgent.b(this, pageName, "");
		} else if(checkedId==R.id.rb_failure){
			TCAgent.b(this, pageName, "");
		}
		statusAdapter.selectedId = checkedId;
		if(statusAdapter.dataMap.containsKey(checkedId)){
			statusAdapter.currentList = statusAdapter.dataMap.get(checkedId);
		}else{
			statusAdapter.currentList = null;
		}
		statusAdapter.notifyDataSetChanged();
		if(!pageCounts.containsKey(checkedId)){
			loadHome(true);
		}
		else{
			if(statusAdapter.currentList!=null && statusAdapter.currentList.size() >= 20){
				refreshList.setMode(PullToRefreshBase.Mode.BOTH);
			}else{
				refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}
	}

	/*
	 * 必须在statusAdapter选好id后才能加载
	 */
	private void loadHome(boolean showLoading){
		statusAdapter.getSelectedId();
		String curId = getStatusCode();
		if(curId != null){//加载借款状态
		    TreeMap<String, String> treeMap = new TreeMap<String, String>();
	        treeMap.put("status", curId);
	        requestData("我的借款-首页", treeMap, 110, showLoading);
		}
	}
	
	//加载下一页
	private void loadMore(){
		statusAdapter.getSelectedId();
		String curId = getStatusCode();
		if(curId == null){
			handler.sendEmptyMessageDelayed(MSG_BACKTOP, 400L);
		}else if(!pageCounts.containsKey(statusAdapter.getSelectedId())){
			handler.sendEmptyMessageDelayed(MSG_BACKTOP, 400L);
		}else{
			int pageIndex = pageCounts.get(statusAdapter.getSelectedId()).intValue();
			TreeMap<String, String> treeMap = new TreeMap<String, String>();
			treeMap.put("count", String.valueOf(pageIndex + 1));
			treeMap.put("status", curId);
			requestData("我的借款-分页", treeMap, 120, false);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(21 == requestCode 
				&& RESULT_OK == resultCode){
			loadHome(true);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onResult(int requestCode, Object result) {
		super.onResult(requestCode, result);
		int selectedId;
		if (110 == requestCode) {//借款状态首页
		    refreshList.b("");
			if(result == null){
				return;
			}
			RepaymentIndexInfo info = (RepaymentIndexInfo) result;
			List<RepaymentIndexLoanListInfo> new_list = info.getLoan_list();
			if(new_list!=null&&new_list.size() >= 20){
				refreshList.setMode(PullToRefreshBase.Mode.BOTH);//有更多时可以上拉刷新
			}else{
				Message message = Message.obtain();
				message.what = MSG_REFRESHED;
				handler.sendMessageDelayed(message, 1000);//更多为空
			}
			pageCounts.put(statusAdapter.getSelectedId(), 1);//"处于第一页"
			statusAdapter.info=info;
			selectedId = statusAdapter.getSelectedId();
			if(new_list==null ||new_list.isEmpty()){
			    new_list=new ArrayList<RepaymentIndexLoanListInfo>();
			    new_list.add(null);
			}
			statusAdapter.dataMap.put(selectedId, new_list);
			statusAdapter.currentList = statusAdapter.dataMap.get(selectedId);
		} else if (120 == requestCode) {//借款状态更多
		    refreshList.b("");
			if(result == null){
				return;
			}
			List<RepaymentIndexLoanListInfo> new_list = (List<RepaymentIndexLoanListInfo>) result;
			if(new_list!=null && new_list.size() >= 20){
				refreshList.setMode(PullToRefreshBase.Mode.BOTH);
			}else{
				Message message = Message.obtain();
				message.what = MSG_REFRESHED;
				handler.sendMessageDelayed(message, 1000);
			}
			int pageIndex = pageCounts.get(statusAdapter.getSelectedId()).intValue();
			pageCounts.put(statusAdapter.getSelectedId(), pageIndex + 1);
			
			selectedId = statusAdapter.getSelectedId();
			if(statusAdapter.dataMap.containsKey(selectedId)){
				List<RepaymentIndexLoanListInfo> old_list = statusAdapter.dataMap.get(selectedId);
				old_list.addAll(new_list);
				statusAdapter.dataMap.put(selectedId, old_list);
			}else{//第二页先于第一页返回
				statusAdapter.dataMap.put(selectedId, new_list);
			}
			statusAdapter.currentList = statusAdapter.dataMap.get(selectedId);
		} else {
			return;
		}
		statusAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onError(int requestCode, ResultCallback callback) {
		if (110 == requestCode) {//加载首页
			Message message = Message.obtain();
			message.what = MSG_REFRESHED;
			handler.sendMessageDelayed(message, 1000);
			if("无更多数据！".equals(callback.message)){//没有更多时上拉，发送“没有更多”
				dismissLoading();
				refreshList.b("");
				return;
			}else{
				refreshList.i();
			}
		} else if (120 == requestCode) {//加载更多
			Message message = Message.obtain();
			message.what = MSG_REFRESHED;
		    handler.sendMessageDelayed(message, 1000);
		    if("无更多数据！".equals(callback.message)){
		        dismissLoading();
		        refreshList.b("");
		        return;
		    }else{
		        refreshList.i();
		    }
		} 
		super.onError(requestCode, callback);
	}

	final static int MSG_REFRESHED = 97;
	final static int MSG_SELECT = 98;
	final static int MSG_BACKTOP = 99;
	@Override
	protected final void onMessage(int what, Object obj) {
		super.onMessage(what, obj);
		if (MSG_SELECT == what) {
			onStateChecked((Integer)obj);
		} else if (MSG_BACKTOP == what) {
			refreshList.i();
		} else if (MSG_REFRESHED == what) {
			refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	//当前选中项对应的借款状态码
	public final String getStatusCode() {
		String status = null;
		switch(statusAdapter.getSelectedId()){
		case R.id.rb_state_in_payment:
			status = "0";
			break;
		case R.id.rb_state_paid_debt:
			status = "1";
			break;
		case R.id.rb_state_bid_take:
			status = "2";
			break;
		case R.id.rb_check_pending:
			status = "3";
			break;
		case R.id.rb_failure:
			status = "4";
			break;
		}
		return status;
	}
	
}
