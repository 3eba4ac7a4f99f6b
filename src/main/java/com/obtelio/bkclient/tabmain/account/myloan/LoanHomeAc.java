/*
 * Shows the user's loans in five states picked with a RadioGroup, and getStatusCode maps each
 * state to a status code from "0" to "4". A state change goes through the handler as MSG_SELECT to
 * onStateChecked, which shows the list cached in statusAdapter.dataMap and requests a first page
 * (code 110) only for a state that has none yet. Pulling down reloads page one. Pulling up, or
 * scrolling to the last row while both pull modes are on, requests the next page (code 120), and
 * pageCounts keeps the page counter for each state. A reply with at least 20 loans keeps both pull
 * directions; a shorter reply resets the list to pull-down only one second later.
 */
package com.obtelio.bkclient.tabmain.account.myloan;

import com.obtelio.bkclient.tabmain.account.RepaymentDetailAc;
import com.obtelio.bkclient.tabmain.account.LoanApplyRecordsAc;
import android.widget.AdapterView;
import android.widget.AbsListView;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.net.callback.ResultCallback;
import com.syvotia.util.TrackingUtil;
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
	//下一页请求所属的选项
	int moreId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageName = "";
		TCAgent.c(this, pageName);
		TrackingUtil.trackPage(pageName);
		setContentView(R.layout.ac_myloan);
		setTitleText("");
		titleView = findViewById(R.id.myloan_state_title);
		stateGroup = (RadioGroup) titleView.findViewById(R.id.rg_state);
		refreshList = (PullToRefreshListView) findViewById(R.id.listview_myloan);
		// Pull-up (BOTH) is turned on only after a reply that holds at least 20 loans.
		refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView = (ListView) refreshList.getRefreshableView();
		listView.setDivider(null);
		
		setRightButton(R.drawable.apply_record, new ApplyRecordListener(this));
		listView.setOnScrollListener(new ScrollListener(this));
		refreshList.setOnPullEventListener(new PullStateListener(this));
		stateGroup.setOnCheckedChangeListener(new CheckedChangeListener(this));
		refreshList.setOnRefreshListener(new RefreshListener(this));
		listView.setOnItemClickListener(new ItemClickListener(this));
		
		statusAdapter = new LoanStatusAdapter(this);
		refreshList.setAdapter(statusAdapter);
		
		// If the adapter's selected id matches none of the five radio buttons, getStatusCode
		// returns null and nothing is requested.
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
		// The adapter's selection is updated before any reload, as loadHome requires.
		statusAdapter.selectedId = checkedId;
		// A state fetched before shows its cached list at once. A state not fetched yet shows an
		// empty (null) list until its first page arrives.
		if(statusAdapter.dataMap.containsKey(checkedId)){
			statusAdapter.currentList = statusAdapter.dataMap.get(checkedId);
		}else{
			statusAdapter.currentList = null;
		}
		statusAdapter.notifyDataSetChanged();
		// pageCounts holds a key only after a first-page reply for that state. A state seen before
		// is not refetched; only its pull mode is restored. For example, 40 cached rows after two
		// full pages re-enable pull-up, while an empty state's one-element list does not.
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
	        // The first-page request carries only the status code and no count.
	        treeMap.put("status", curId);
	        sendRequest("我的借款-首页", treeMap, 110, showLoading);
		}
	}
	
	//加载下一页
	private void loadMore(){
		statusAdapter.getSelectedId();
		String curId = getStatusCode();
		// With no status code, or no first page loaded for this state, there is nothing to page
		// from. MSG_BACKTOP closes the pull-up indicator after 400 ms instead of sending a
		// request.
		if(curId == null){
			handler.sendEmptyMessageDelayed(MSG_BACKTOP, 400L);
		}else if(!pageCounts.containsKey(statusAdapter.getSelectedId())){
			handler.sendEmptyMessageDelayed(MSG_BACKTOP, 400L);
		}else{
			// pageCounts stores the number of pages loaded. After the first page, stored as 1,
			// this sends count "2".
			int pageIndex = pageCounts.get(statusAdapter.getSelectedId()).intValue();
			TreeMap<String, String> treeMap = new TreeMap<String, String>();
			treeMap.put("count", String.valueOf(pageIndex + 1));
			treeMap.put("status", curId);
			// moreId records which state asked for the page, so the reply is filed under that
			// state even if the user switches states before it arrives.
			moreId = statusAdapter.getSelectedId();
			sendRequest("我的借款-分页", treeMap, 120, false);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child activity started with request code 21 that finishes with RESULT_OK makes this
		// screen reload the current state's first page with the loading indicator.
		if(21 == requestCode 
				&& RESULT_OK == resultCode){
			loadHome(true);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onRequestSuccess(int requestCode, Object result) {
		super.onRequestSuccess(requestCode, result);
		int selectedId;
		if (110 == requestCode) {//借款状态首页
		    refreshList.b("");
			if(result == null){
				return;
			}
			RepaymentIndexInfo info = (RepaymentIndexInfo) result;
			List<RepaymentIndexLoanListInfo> new_list = info.getLoan_list();
			// Fewer than 20 loans, or none at all, means there are no more pages, so MSG_REFRESHED
			// drops the mode back to pull-down only after one second.
			if(new_list!=null&&new_list.size() >= 20){
				refreshList.setMode(PullToRefreshBase.Mode.BOTH);//有更多时可以上拉刷新
			}else{
				Message message = Message.obtain();
				message.what = MSG_REFRESHED;
				handler.sendMessageDelayed(message, 1000);//更多为空
			}
			// Every first-page reply resets the state's counter to 1 and replaces its cached list,
			// so a pull-down refresh restarts paging from the top.
			pageCounts.put(statusAdapter.getSelectedId(), 1);//"处于第一页"
			statusAdapter.info=info;
			selectedId = statusAdapter.getSelectedId();
			// An empty state is cached as a one-element list holding null. The state therefore
			// counts as loaded, and the item click listener skips that row because it is not a
			// loan.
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
			// The counter exists here because loadMore sends code 120 only when the state already
			// has one.
			int pageIndex = pageCounts.get(moreId).intValue();
			pageCounts.put(moreId, pageIndex + 1);
			
			selectedId = moreId;
			// Appends to the requesting state's cache. For example, 20 cached loans plus 20 new
			// ones give 40, and the counter goes from 1 to 2.
			if(statusAdapter.dataMap.containsKey(selectedId)){
				List<RepaymentIndexLoanListInfo> old_list = statusAdapter.dataMap.get(selectedId);
				old_list.addAll(new_list);
				statusAdapter.dataMap.put(selectedId, old_list);
			}else{//第二页先于第一页返回
				statusAdapter.dataMap.put(selectedId, new_list);
			}
			// The visible list follows the state selected now, so a page that belongs to another
			// state is cached without being shown.
			statusAdapter.currentList = statusAdapter.dataMap.get(statusAdapter.getSelectedId());
		} else {
			return;
		}
		statusAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onRequestFailure(int requestCode, ResultCallback callback) {
		if (110 == requestCode) {//加载首页
			// Both failure codes schedule the reset to pull-down only after one second. The
			// no-more-data message returns early and skips the base class's failure handling.
			Message message = Message.obtain();
			message.what = MSG_REFRESHED;
			handler.sendMessageDelayed(message, 1000);
			if("无更多数据！".equals(callback.message)){//没有更多时上拉，发送“没有更多”
				hideLoading();
				refreshList.b("");
				return;
			}else{
				refreshList.onRefreshComplete();
			}
		} else if (120 == requestCode) {//加载更多
			Message message = Message.obtain();
			message.what = MSG_REFRESHED;
		    handler.sendMessageDelayed(message, 1000);
		    if("无更多数据！".equals(callback.message)){
		        hideLoading();
		        refreshList.b("");
		        return;
		    }else{
		        refreshList.onRefreshComplete();
		    }
		} 
		// Reached for every failure except the no-more-data message, including request codes other
		// than 110 and 120.
		super.onRequestFailure(requestCode, callback);
	}

	final static int MSG_REFRESHED = 97;
	final static int MSG_SELECT = 98;
	final static int MSG_BACKTOP = 99;
	@Override
	protected final void onHandleMessage(int what, Object obj) {
		super.onHandleMessage(what, obj);
		if (MSG_SELECT == what) {
			onStateChecked((Integer)obj);
		} else if (MSG_BACKTOP == what) {
			refreshList.onRefreshComplete();
		} else if (MSG_REFRESHED == what) {
			refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	//当前选中项对应的借款状态码
	public final String getStatusCode() {
		String status = null;
		// Any id other than the five radio buttons leaves status null, so loadHome sends nothing
		// and loadMore only closes the indicator.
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
	

	/**
	 * 标题栏右侧：借款申请记录
	 */
	static final class ApplyRecordListener implements View.OnClickListener {
		private final LoanHomeAc activity;

		ApplyRecordListener(LoanHomeAc activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.openActivity(LoanApplyRecordsAc.class, null);
		}
	}

	/**
	 * 滑到底时加载下一页
	 */
	static final class ScrollListener implements AbsListView.OnScrollListener {
		private final LoanHomeAc activity;

		ScrollListener(LoanHomeAc activity) {
			this.activity = activity;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Reaching the last row while the list is idle loads the next page, but only in BOTH
			// mode, which is set after a reply of at least 20 loans. Short pages stop this once
			// MSG_REFRESHED resets the mode.
			if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
					&& activity.refreshList.getMode() == PullToRefreshBase.Mode.BOTH) {
				activity.loadMore();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}

	/**
	 * 下拉和上拉时的提示文字
	 */
	static final class PullStateListener implements PullToRefreshBase.OnPullEventListener<ListView> {
		/**
		 * The activity argument is not kept; the listener only changes the pull label text.
		 */
		PullStateListener(LoanHomeAc activity) {
		}

		@Override
		public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
				PullToRefreshBase.Mode direction) {
			if (state == PullToRefreshBase.State.PULL_TO_REFRESH) {
				// The label depends on the direction of the pull: pulling from the end shows the
				// load-more text, and pulling from the start shows the refresh text.
				refreshView.getLoadingLayoutProxy().setPullLabel(
						direction == PullToRefreshBase.Mode.PULL_FROM_END ? "上拉加载更多" : "下拉刷新");
			}
		}
	}

	/**
	 * 切换借款状态：经 handler 交给 onStateChecked
	 */
	static final class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
		private final LoanHomeAc activity;

		CheckedChangeListener(LoanHomeAc activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Posting the id through the handler runs onStateChecked on a later turn of the
			// message loop, not inside the RadioGroup callback.
			activity.handler.obtainMessage(MSG_SELECT, checkedId).sendToTarget();
		}
	}

	/**
	 * 下拉重新加载本状态，上拉加载下一页
	 */
	static final class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
		private final LoanHomeAc activity;

		RefreshListener(LoanHomeAc activity) {
			this.activity = activity;
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// A pull-down reload runs without the loading indicator, because the pull animation
			// already shows progress.
			activity.loadHome(false);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			activity.loadMore();
		}
	}

	/**
	 * 点开一笔借款的还款详情
	 */
	static final class ItemClickListener implements AdapterView.OnItemClickListener {
		private final LoanHomeAc activity;

		ItemClickListener(LoanHomeAc activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// getItemAtPosition counts the list's header rows. Anything that is not a
			// RepaymentIndexLoanListInfo, such as a null placeholder, is ignored, so only real
			// loans open RepaymentDetailAc, with the loan's lid passed as rid.
			Object item = parent.getItemAtPosition(position);
			if (item instanceof RepaymentIndexLoanListInfo) {
				Intent intent = new Intent(activity, RepaymentDetailAc.class);
				intent.putExtra("rid", ((RepaymentIndexLoanListInfo) item).getLid());
				activity.startActivity(intent);
			}
		}
	}
}
