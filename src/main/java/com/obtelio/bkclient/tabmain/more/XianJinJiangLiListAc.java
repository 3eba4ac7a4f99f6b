/*
 * Shows the cash-reward list and its total. initViews finds the list inside the pull-to-refresh
 * widget and requests the reward list with "count" set to "1" under id 0x64. onRequestSuccess
 * takes that reply, gives a non-empty list to a RewardListAdapter, and writes the sum of every
 * entry's amount into the total label.
 */
package com.obtelio.bkclient.tabmain.more;

import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import android.widget.TextView;

import com.syvotia.ui.base.BaseActivity;
import com.obtelio.bkclient.controller.adapter.RewardListAdapter;
import com.obtelio.bkclient.model.XianJinJiangLiListInfo;
import com.obtelio.bkclient.tabmain.R;

import java.util.List;
import java.util.TreeMap;

public class XianJinJiangLiListAc extends BaseActivity{
	
    private ListView listView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_xian_jin_jiang_li_list);		
		setTitleText("现金奖励");
	}	
	
	@Override
	protected final void initViews() {
		super.initViews();
		listView = ((PullToRefreshListView) findViewById(R.id.listview)).getRefreshableView();
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("count", "1");
		// The id 0x64 ties this request to the matching case in onRequestSuccess.
		sendRequest("推荐奖励列表", params, 0x00000064);
	}

	@Override
	public final void onRequestSuccess(int id, Object obj) {
		super.onRequestSuccess(id, obj);
		switch (id) {
		case 0x00000064:
			List<XianJinJiangLiListInfo> xianJinJiangLiList = (List<XianJinJiangLiListInfo>) obj;
			if(xianJinJiangLiList != null && xianJinJiangLiList.size() > 0){
				// A new adapter is made only for a non-empty reply, so an empty reply leaves
				// whatever the list already showed.
				listView.setAdapter(new RewardListAdapter(getApplicationContext(), xianJinJiangLiList));
			}
			// Each amount string is parsed as a double and added up: amounts "3" and "2.5" give
			// 5.5, and "3" and "2" give 5.0, because a double always prints with a decimal part.
			double totalAmout = 0;
			for(XianJinJiangLiListInfo info : xianJinJiangLiList){
				totalAmout += Double.parseDouble(info.getAmount());
			}
			((TextView)findViewById(R.id.total_amout_text)).setText("奖励总额："+totalAmout+"元");
		}
	}
}
