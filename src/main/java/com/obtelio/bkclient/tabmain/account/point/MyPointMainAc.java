/*
 * Shows the user's points. On creation, a summary request fills the record that the adapter holds.
 * A paged request with code 100 fills the rows. onResume and a pull-down reset the adapter's
 * pageIndex to 1, so the next successful page replaces the rows, while a pull-up requests
 * pageIndex as it stands. Each non-empty page is appended and advances pageIndex. The button opens
 * the prize task screen.
 */
package com.obtelio.bkclient.tabmain.account.point;

import com.obtelio.bkclient.tabmain.account.task.MyPrizeTaskMainAc;
import com.syvotia.net.request.config.ConfigManager;
import com.syvotia.net.request.RequestManager;
import android.widget.ListView;
import android.view.View;
import android.os.Bundle;

import com.syvotia.net.callback.ResultCallback;
import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.controller.adapter.PointRecordAdapter;
import com.obtelio.bkclient.model.TaskIntegralRecord;
import com.obtelio.bkclient.model.TaskIntegralRecordInfo;
import com.obtelio.bkclient.tabmain.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class MyPointMainAc extends BaseActivity
{
	/**
	 * Latest points record. Both the summary callback and each code 100 response overwrite it, and
	 * each copies it into the adapter's record.
	 */
	TaskIntegralRecord pointRecord;
	
	private PullToRefreshListView listView;
	/**
	 * Holds the rows, the record and pageIndex. pageIndex is the number of the next page to
	 * request.
	 */
	PointRecordAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		pageName = "";
		TCAgent.c(this, pageName);
		TrackingUtil.trackPage(pageName);
		setContentView(R.layout.ac_my_point_main);
		setTitle("");
		// Summary request with no request code. Its answer goes to PointResultCallback, not to
		// onRequestSuccess.
		this.sendRequest("",
				new PointResultCallback(MyPointMainAc.this));
	}
	
	@Override
	protected void onResume() { 
		super.onResume();
		// With pageIndex back at 1, the next successful response clears the rows first, so
		// returning to this screen reloads from the first page.
		adapter.pageIndex = 1;
        TreeMap<String, String> parms = new TreeMap<String, String>();
        parms.put("", "");
        this.sendRequest("", parms, 100);
	}
	
	@Override
    protected final void initViews()
    {
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		findViewById(R.id.get_points_btn).setOnClickListener(new GetPointsClickListener(this));
		adapter = new PointRecordAdapter(getApplicationContext(),new ArrayList<TaskIntegralRecordInfo>(),pointRecord);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PointRefreshListener(this));
    }
	
	@Override
    public final void onRequestSuccess(int requestCode, Object obj)
    {
        super.onRequestSuccess(requestCode, obj);
        if (100 == requestCode)
        {
        	pointRecord = (TaskIntegralRecord)obj;
        	if(pointRecord!=null)
        	{
        		List<TaskIntegralRecordInfo> list = pointRecord.getCredits_list();
        		if(null != list && list.size() > 0)
        		{
        			listView.b("");
        			// The first page replaces the rows and later pages append. For example, after
        			// page 1 arrives pageIndex becomes 2, so a pull-up asks for page 2.
        			if (1 == adapter.pageIndex)
        			{
        				adapter.dataList.clear();
        			}
        			adapter.dataList.addAll(list);
        			adapter.record=pointRecord;
        			adapter.notifyDataSetChanged();
        			// pageIndex advances only when a non-empty page arrives. After an empty or
        			// failed page it stays the same, so the next pull-up asks for that same page
        			// again.
        			adapter.pageIndex ++;
        		}
        		else
        		{
        			listView.b("");
        		}
        	}
        	else
        	{
        		listView.b("");
        	}
        }
    }
	
	@Override
    public final void onRequestFailure(int requestCode, ResultCallback resultCallback)
	{
		super.onRequestFailure(requestCode, resultCallback);
		if (100 == requestCode)
		{
			// Ends the pull-to-refresh state so the list can be pulled again. pageIndex is not
			// changed on failure.
			listView.onRefreshComplete();
		}
    }
	

	/**
	 * 不带 requestCode 的请求（本页类名和 0 查配置），结果直接交给 listener
	 */
	private void sendRequest(String name, RequestManager.ResponseListener listener)
	{
		RequestManager.send(ConfigManager.getConfig(name, getClass().getSimpleName(), 0), null, listener);
	}

	/**
	 * 打开页面时的积分概况：只更新列表头部的积分，列表由 onResume 的分页请求填
	 */
	static final class PointResultCallback implements RequestManager.ResponseListener
	{
		private final MyPointMainAc activity;

		PointResultCallback(MyPointMainAc activity)
		{
			this.activity = activity;
		}

		@Override
		public void onSuccess(Object result)
		{
			// Only the record is replaced. The adapter's rows stay as they are, so this answer
			// cannot undo a page that is already shown.
			activity.pointRecord = (TaskIntegralRecord) result;
			activity.adapter.record = activity.pointRecord;
			activity.adapter.notifyDataSetChanged();
		}

		@Override
		public void onFailure(ResultCallback error)
		{
		}

		@Override
		public boolean isCancelled()
		{
			// Reports the request as cancelled once the activity is finishing.
			return activity.isFinishing();
		}
	}

	/**
	 * 去做任务赚积分
	 */
	static final class GetPointsClickListener implements View.OnClickListener
	{
		private final MyPointMainAc activity;

		GetPointsClickListener(MyPointMainAc activity)
		{
			this.activity = activity;
		}

		@Override
		public void onClick(View v)
		{
			activity.openActivity(MyPrizeTaskMainAc.class, null);
		}
	}

	/**
	 * 下拉从第一页重新加载，上拉加载下一页
	 */
	static final class PointRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
	{
		private final MyPointMainAc activity;

		PointRefreshListener(MyPointMainAc activity)
		{
			this.activity = activity;
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
		{
			// Resetting to 1 makes onRequestSuccess clear the rows when this page arrives.
			activity.adapter.pageIndex = 1;
			loadPage();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
		{
			loadPage();
		}

		private void loadPage()
		{
			TreeMap<String, String> params = new TreeMap<String, String>();
			// Sends the adapter's pageIndex, which onRequestSuccess has already moved past the
			// last page shown.
			params.put("", String.valueOf(activity.adapter.pageIndex));
			activity.sendRequest("", params, 100);
		}
	}
}
