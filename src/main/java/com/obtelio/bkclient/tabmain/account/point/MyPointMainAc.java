package com.obtelio.bkclient.tabmain.account.point;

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
	TaskIntegralRecord pointRecord;
	
	private PullToRefreshListView listView;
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
		this.sendRequest("",
				new PointResultCallback(MyPointMainAc.this));
	}
	
	@Override
	protected void onResume() { 
		super.onResume();
		adapter.pageIndex = 1;
        TreeMap<String, String> parms = new TreeMap<String, String>();
        parms.put("", "");
        this.requestData("", parms, 100);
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
    public final void onResult(int event, Object obj)
    {
        super.onResult(event, obj);
        if (100 == event)
        {
        	pointRecord = (TaskIntegralRecord)obj;
        	if(pointRecord!=null)
        	{
        		List<TaskIntegralRecordInfo> list = pointRecord.getCredits_list();
        		if(null != list && list.size() > 0)
        		{
        			listView.b("");
        			if (1 == adapter.pageIndex)
        			{
        				adapter.dataList.clear();
        			}
        			adapter.dataList.addAll(list);
        			adapter.record=pointRecord;
        			adapter.notifyDataSetChanged();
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
    public final void onError(int event, ResultCallback resultCallback)
	{
		super.onError(event, resultCallback);
		if (100 == event)
		{
			listView.i();
		}
    }
	
}
