/*
 * Shows the user's recommendation results once. initViews requests page 1 under code 100. A
 * non-empty reply becomes the list's adapter, and its size goes into tuijian_num_text. A null or
 * empty reply leaves the list and the count as they were.
 */
package com.obtelio.bkclient.tabmain.more;

import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import android.widget.TextView;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.controller.adapter.RecommendListAdapter;
import com.obtelio.bkclient.tabmain.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;
import java.util.TreeMap;

public class TuiJianResultListAc extends BaseActivity {
    private ListView resultListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_tuijian_result_list);
        setTitleText("");
        pageName = "";
        TCAgent.c(this, pageName);
        TrackingUtil.trackPage(pageName);
    }

    @Override
    protected final void initViews() {
        // Only the inner ListView of the PullToRefreshListView is kept. No refresh listener is
        // set, so nothing reloads the data.
        resultListView = ((PullToRefreshListView) findViewById(R.id.listview)).getRefreshableView();
        final TreeMap params = new TreeMap<String, String>();
        // Page 1 is the only page this screen ever requests.
        params.put("count", "1");
        sendRequest("", params, 100);
    }

    @Override
    public final void onRequestSuccess(int requestCode, Object result) {
        super.onRequestSuccess(requestCode, result);
        if (requestCode == 100) {
            final List recommendations = (List) result;
            if (recommendations != null && recommendations.size() > 0) {
                resultListView.setAdapter(new RecommendListAdapter(
                        getApplicationContext(), recommendations));
                final TextView tv =(TextView) findViewById(R.id.tuijian_num_text);
                // The number shown is the count of returned rows, so a three-item reply shows 3.
                tv.setText((recommendations.size() + "")+"");
            }
        }
    }
}
