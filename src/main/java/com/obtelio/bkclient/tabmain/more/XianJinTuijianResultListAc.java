/*
 * Shows two pages in a ViewPager: a cash-reward list and a recommendation-results list, each with
 * its own tab. Tab clicks move the pager, and each page change calls selectTab, which restyles the
 * tabs and loads that page's list if it is still empty. Each list has a PagedRefreshListener that
 * keeps its page number and stores a replace (1) or append (2) action on its adapter before
 * sending. The reply handlers read that action back to clear or extend the rows. Request ids 0x64
 * (rewards) and 0xC8 (results) route replies and failures to the right page.
 */
package com.obtelio.bkclient.tabmain.more;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvotia.net.callback.ResultCallback;
import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.StringUtils;
import com.obtelio.bkclient.controller.adapter.RecommendListAdapter;
import com.obtelio.bkclient.controller.adapter.RewardListAdapter;
import com.obtelio.bkclient.model.XianJinJiangLiListInfo;
import com.obtelio.bkclient.tabmain.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class XianJinTuijianResultListAc extends BaseActivity {

	ViewPager viewPager ;
	/**
	 * Both strings come from the intent extras and are shown as-is in the header labels after each
	 * reply; they are not computed from the lists.
	 */
	private String recommendedNum, totalFactIncome;	
	RewardListAdapter rewardAdapter;
	RecommendListAdapter recommendAdapter;
	RewardRefreshListener rewardRefreshListener;
	RecommendRefreshListener recommendRefreshListener;
	
	/**
	 * Page 0 is the reward page and page 1 is the results page; the pager adapter and both reply
	 * handlers look pages up by this index.
	 */
	private List<View> pageViews = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_xian_jin_tui_jian_result_list);
	}

	List<TextView> tabTexts = new ArrayList<TextView>();

	@Override
	protected final void initViews() {
		super.initViews();
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tabTexts.add((TextView) findViewById(R.id.my_assets_tab_text_1));
		tabTexts.add((TextView) findViewById(R.id.my_assets_tab_text_2));
		for(int i=0 ; i<tabTexts.size() ; i++){
			// The tag holds the tab's index as a string, which TabClickListener parses back into a
			// pager position.
			tabTexts.get(i).setTag(String.valueOf(i));
			tabTexts.get(i).setOnClickListener(new TabClickListener(this));
		}

		pageViews.add(createPage(0));
		pageViews.add(createPage(1));
		// Both pages must already be in pageViews here, because getCount reads its size.
		viewPager.setAdapter(new ResultPagerAdapter());
		viewPager.setOnPageChangeListener(new PageChangeListener(this));

		Bundle b = getIntent().getExtras();
		// Without extras neither branch runs, so no title is set and nothing is requested here.
		if (b != null) {
			recommendedNum = b.getString("recommendedNum");
			totalFactIncome = b.getString("totalFactIncome");
			// getInt returns 0 when the key is missing, so a missing index opens the reward tab.
			int pageIdx = b.getInt("pageIdx");
			if(pageIdx == 0){
				setTitleText( "现金奖励");
				TreeMap<String, String> params = new TreeMap<String, String>();
				params.put("count", "1");
				sendRequest("推荐奖励列表", params, 0x00000064);
			}else{
				setTitleText( "推荐结果");
				// The page-change listener is already attached, so moving from page 0 to 1 calls
				// selectTab(1), which sets the tab colours and requests the still-empty results
				// list.
				viewPager.setCurrentItem(1);
			}
		}
	}

	/**
	 * Hands out the prebuilt views in pageViews instead of inflating new ones. A removed view
	 * stays in the list and is added back when its page returns.
	 */
	private final class ResultPagerAdapter extends PagerAdapter {

		@Override
		public final void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public final int getCount() {
			return pageViews.size();
		}

		@Override
		public final Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position), 0);
			return pageViews.get(position);
		}

		@Override
		public final boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public final Parcelable saveState() {
			// Returning null means the pager keeps no saved state for these pages.
			return null;
		}
	}

	/**
	 * Builds page 0 or page 1 and, as a side effect, creates that page's adapter and refresh
	 * listener in the activity fields, so both pages must be built before selectTab or the
	 * handlers use them.
	 */
	private View createPage(int position){
		View view = null;
		if(position == 0){
			view = getLayoutInflater().inflate(R.layout.ac_xian_jin_jiang_li_list, null);
			PullToRefreshListView listView = (PullToRefreshListView) view.findViewById(R.id.listview);
			// BOTH allows pulling down to reload and pulling up to load the next page.
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			listView.setEmptyView(getLayoutInflater().inflate(R.layout.item_listview_no_data_common, null));
			rewardRefreshListener =new RewardRefreshListener(this);
			listView.setOnRefreshListener(rewardRefreshListener);
			// The adapter starts with an empty list, so selectTab(0) sees zero items and loads the
			// first page.
			rewardAdapter = new RewardListAdapter(getApplicationContext(), new ArrayList<XianJinJiangLiListInfo>());
			listView.setAdapter(rewardAdapter);
			// The list stays hidden until the first reply or failure for this page makes it
			// visible.
			listView.setVisibility(View.INVISIBLE);
		}else{
			view = getLayoutInflater().inflate(R.layout.ac_tuijian_result_list, null);
			PullToRefreshListView listView = (PullToRefreshListView) view.findViewById(R.id.listview);
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			recommendRefreshListener =new RecommendRefreshListener(this);
			listView.setOnRefreshListener(recommendRefreshListener);
			recommendAdapter = new RecommendListAdapter(getApplicationContext(), new ArrayList<>());
			listView.setAdapter(recommendAdapter);
			listView.setVisibility(View.INVISIBLE);
		}
		return view ;
	}

	// Highlights the chosen tab and loads its list when it is still empty
	void selectTab(int index){
		if(index == 0){
			setTitleText("现金奖励");
			tabTexts.get(0).setTextColor(getResources().getColor(R.color.text_blue));
			tabTexts.get(1).setTextColor(getResources().getColor(R.color.tv_color_66));
			findViewById(R.id.status_line_view_1).setBackgroundResource(R.color.text_blue);
			findViewById(R.id.status_line_view_2).setBackgroundResource(R.color.white);
			// A list is fetched only while its adapter is empty; switching back to a tab that
			// already has rows sends no request. This request asks for page 1 directly, without
			// going through the refresh listener, so its page counter does not change.
			if(rewardAdapter.items.size() == 0){
				TreeMap<String, String> params = new TreeMap<String, String>();
				params.put("count", "1");
				sendRequest("推荐奖励列表", params, 0x00000064);
			}
			TCAgent.onEvent(this, "财富：推荐：结果", "推荐：推荐结果：按钮-现金");
		}else{
			setTitleText("推荐结果");
			tabTexts.get(0).setTextColor(getResources().getColor(R.color.tv_color_66));
			tabTexts.get(1).setTextColor(getResources().getColor(R.color.text_blue));
			findViewById(R.id.status_line_view_1).setBackgroundResource(R.color.white);
			findViewById(R.id.status_line_view_2).setBackgroundResource(R.color.text_blue);
			if(recommendAdapter.items.size() == 0){
				TreeMap<String, String> params = new TreeMap<String, String>();
				params.put("count", "1");
				sendRequest("推荐结果列表", params, 0x000000C8);
			}
			TCAgent.onEvent(this, "财富：推荐：结果", "推荐：推荐结果：按钮-结果");
		}
	}

	@Override
	public final void onRequestSuccess(int id, Object obj) {
		super.onRequestSuccess(id, obj);
		switch (id) {
		case 0x00000064:
			PullToRefreshListView rewardListView = (PullToRefreshListView) pageViews.get(0).findViewById(R.id.listview);
			rewardListView.setVisibility(View.VISIBLE);
			// This stops the pull spinner whether or not the reply has rows.
			rewardListView.onRefreshComplete();
			List<XianJinJiangLiListInfo> rawRewardList = (List<XianJinJiangLiListInfo>) obj;
			// A null or empty reply changes no rows, but the header label is still updated below.
			if(rawRewardList != null && rawRewardList.size() > 0){
				// Action 1 (pull-down) replaces the rows. Any other action appends: after a
				// pull-up for page 2 returns 10 rows, they are added after the page-1 rows.
				if(1 == rewardAdapter.action){
					rewardAdapter.items.clear();
				}
				rewardAdapter.items.addAll(rawRewardList);
				rewardAdapter.notifyDataSetChanged();
			}
			((TextView)findViewById(R.id.total_amout_text)).setText("奖励总额："+totalFactIncome+"元");
			break;
		case 0x000000C8:
			PullToRefreshListView recommendListView = (PullToRefreshListView) pageViews.get(1).findViewById(R.id.listview);
			recommendListView.setVisibility(View.VISIBLE);
			recommendListView.onRefreshComplete();
			List rawRecommendList = (List) obj;
			if(rawRecommendList != null && rawRecommendList.size() > 0){
				if(1 == recommendAdapter.action){
					recommendAdapter.items.clear();
				}
				recommendAdapter.items.addAll(rawRecommendList);
				recommendAdapter.notifyDataSetChanged();
			}
			((TextView)findViewById(R.id.tuijian_num_text)).setText("推荐人数："+recommendedNum+"人");
			break;
		}
	}

	@Override
	public final void onRequestFailure(int id, ResultCallback callback) {
		switch (id) {
		case 0x00000064:
			PullToRefreshListView rewardListView = (PullToRefreshListView) pageViews.get(0).findViewById(R.id.listview);
			rewardListView.setVisibility(View.VISIBLE);
			rewardListView.onRefreshComplete();
			// The "无更多数据！" message hides the loading indicator and turns off pulling for this
			// list. The early return skips loadFailed, so the page counter keeps its increment,
			// and it also skips the base failure handling.
			if(callback != null && (StringUtils.isEqual("无更多数据！", callback.message))){
				hideLoading();
				rewardListView.setMode(PullToRefreshBase.Mode.DISABLED);
				return ;
			}
			// For any other failure, this undoes the page increment from a failed pull-up before
			// the base class handles the error.
			rewardRefreshListener.loadFailed();
			break;
		case 0x000000C8:
			PullToRefreshListView recommendListView = (PullToRefreshListView) pageViews.get(1).findViewById(R.id.listview);
			recommendListView.setVisibility(View.VISIBLE);
			recommendListView.onRefreshComplete();
			if(callback != null && (StringUtils.isEqual("无更多数据！", callback.message))){
				hideLoading();
				recommendListView.setMode(PullToRefreshBase.Mode.DISABLED);
				return ;
			}
			recommendRefreshListener.loadFailed();
			break;
		}
		super.onRequestFailure(id, callback);
	}

	/** 标签：切换到标签（tag 是页序号）对应的页 */
	static final class TabClickListener implements View.OnClickListener {
		private final XianJinTuijianResultListAc activity;

		TabClickListener(XianJinTuijianResultListAc activity) {
			this.activity = activity;
		}

		/**
		 * The tag set in initViews is parsed back to a page index, and the resulting page change
		 * runs selectTab through PageChangeListener.
		 */
		@Override
		public void onClick(View v) {
			activity.viewPager.setCurrentItem(Integer.parseInt(v.getTag().toString()));
		}
	}

	/** 翻页时选中对应的标签 */
	static final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
		private final XianJinTuijianResultListAc activity;

		PageChangeListener(XianJinTuijianResultListAc activity) {
			this.activity = activity;
		}

		@Override
		public void onPageSelected(int position) {
			activity.selectTab(position);
		}
	}

	/**
	 * 一个列表的下拉（重新读取第 1 页，替换已有的行）和上拉（读取下一页，接在后面）
	 */
	abstract static class PagedRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
		/**
		 * page is the next page number to request and starts at 1. lastAction records the last
		 * action sent (1 pull-down, 2 pull-up, 0 none).
		 */
		final XianJinTuijianResultListAc activity;
		private int page = 1;
		private int lastAction;

		PagedRefreshListener(XianJinTuijianResultListAc activity) {
			this.activity = activity;
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// A pull-down always restarts from page 1, however far the list had been paged.
			page = 1;
			load(1);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The page is increased before the request is sent, so a failure has to roll it back
			// through loadFailed.
			page++;
			load(2);
		}

		/**
		 * Only a failed pull-up is rolled back: at page 2, a pull-up asks for 3, and on failure
		 * page returns to 2 so the next pull-up asks for 3 again. Clearing lastAction keeps a
		 * second failure report from lowering the page twice.
		 */
		void loadFailed() {
			if (lastAction == 2) {
				page--;
				lastAction = 0;
			}
		}

		private void load(int action) {
			lastAction = action;
			TreeMap<String, String> params = new TreeMap<String, String>();
			// The server parameter "count" carries the page number being requested.
			params.put("count", String.valueOf(page));
			send(action, params);
		}

		abstract void send(int action, TreeMap<String, String> params);
	}

	static final class RewardRefreshListener extends PagedRefreshListener {
		RewardRefreshListener(XianJinTuijianResultListAc activity) {
			super(activity);
		}

		@Override
		void send(int action, TreeMap<String, String> params) {
			// The action is stored on the adapter before sending, because onRequestSuccess reads
			// it there to decide between clearing and appending.
			activity.rewardAdapter.action = action;
			activity.sendRequest("推荐奖励列表", params, 0x00000064);
		}
	}

	static final class RecommendRefreshListener extends PagedRefreshListener {
		RecommendRefreshListener(XianJinTuijianResultListAc activity) {
			super(activity);
		}

		@Override
		void send(int action, TreeMap<String, String> params) {
			activity.recommendAdapter.action = action;
			activity.sendRequest("推荐结果列表", params, 0x000000C8);
		}
	}
}
