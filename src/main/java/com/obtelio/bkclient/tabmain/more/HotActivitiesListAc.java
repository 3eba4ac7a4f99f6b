/*
 * Lists activity messages in a pull-to-refresh list. initViews creates an empty MessageListAdapter
 * and requests the page named by the adapter's count field under code 200. Pulling down resets
 * that count to 1 and sends the same request again. A non-empty reply replaces the adapter's whole
 * list, and an empty one installs a no-data view. Tapping a row toggles the adapter's
 * openPosition, so one row at a time is expanded.
 */
package com.obtelio.bkclient.tabmain.more;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvotia.net.callback.ResultCallback;
import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.controller.adapter.MessageListAdapter;
import com.obtelio.bkclient.model.MyMsgInfo;
import com.obtelio.bkclient.model.MyMsgMainInfo;
import com.obtelio.bkclient.tabmain.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class HotActivitiesListAc extends BaseActivity {
    MessageListAdapter messageAdapter;
    private PullToRefreshListView refreshListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "";
        TCAgent.c(this, pageName);
        TrackingUtil.trackPage(pageName);

        setContentView(R.layout.ac_hot_activities_list);
        setTitleText("");
    }

    @Override
    protected final void initViews() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        // Only pulling from the top is enabled, so the list has no load-more at the bottom and
        // every pull reloads page 1.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setOnRefreshListener(new RefreshListener(this));
        refreshListView.setOnItemClickListener(new ItemClickListener(this));
        messageAdapter = new MessageListAdapter(getApplicationContext(), new
                ArrayList<MyMsgInfo>());
        refreshListView.setAdapter(messageAdapter);

        final TreeMap params = new TreeMap<String, String>();
        // The adapter's count field is sent as the page number. The refresh listener resets this
        // same field to 1.
        params.put("count", messageAdapter.count + "");
        params.put("msg_type", "1");
        sendRequest("", params, 200);
    }

    @Override
    public final void onRequestSuccess(int requestCode, Object result) {
        super.onRequestSuccess(requestCode, result);
        if (requestCode == 200) {
            final MyMsgMainInfo msgResult = (MyMsgMainInfo) result;
            if (msgResult != null) {
                final List<MyMsgInfo> lst_msg = msgResult.getMsg_list();
                if (lst_msg != null && lst_msg.size() > 0) {
                    // The refresh is ended before the data changes. The list is cleared and
                    // refilled, not appended to, so the rows match the latest reply exactly.
                    refreshListView.onRefreshComplete();
                    messageAdapter.dataList.clear();
                    messageAdapter.dataList.addAll(lst_msg);
                    messageAdapter.notifyDataSetChanged();
                } else {
                    // A reply with a null or empty message list builds a new empty view from
                    // item_listview_no_data2 and sets it on the list. Rows already in the adapter
                    // are not cleared in this branch.
                    refreshListView.b("没有更多数据");
                    final View v = this.getLayoutInflater().inflate(
                            R.layout.item_listview_no_data2, null);
                    TextView no_date_txt = (TextView) v.findViewById(R.id.tv_no_data);
                    no_date_txt.setText("暂无活动消息");
                    refreshListView.setEmptyView(v);
                }
            } else {
                // A null result still ends the refresh, so the pull header does not stay in its
                // refreshing state.
                refreshListView.onRefreshComplete();
            }
        }
    }

    @Override
    public final void onRequestFailure(int requestCode, ResultCallback error) {
        super.onRequestFailure(requestCode, error);
        if (requestCode == 200) {
            // A failed code 200 request also ends the refresh. Other codes are left to
            // BaseActivity.
            refreshListView.onRefreshComplete();
        }
    }

    /**
     * 下拉刷新：从第一页重新加载活动消息
     */
    private static final class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
        private final HotActivitiesListAc activity;

        RefreshListener(HotActivitiesListAc activity) {
            this.activity = activity;
        }

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Resetting count before building the parameters makes each pull request page 1.
            activity.messageAdapter.count = 1;
            final TreeMap params = new TreeMap<String, String>();
            params.put("count", activity.messageAdapter.count + "");
            params.put("msg_type", "1");
            activity.sendRequest("", params, 200);
        }
    }

    /**
     * 点击活动消息：展开其内容，再次点击收起
     */
    private static final class ItemClickListener implements AdapterView.OnItemClickListener {
        private final HotActivitiesListAc activity;

        ItemClickListener(HotActivitiesListAc activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The ListView position counts header views, so subtracting them gives the adapter
            // index. With one header, tapping the first data row gives position 1 and index 0.
            int index = position - ((ListView) parent).getHeaderViewsCount();
            MessageListAdapter adapter = activity.messageAdapter;
            // Tapping the open row sets -1 and collapses it. Tapping any other row opens that one
            // instead, so at most one row is open at a time.
            adapter.openPosition = adapter.openPosition == index ? -1 : index;
            adapter.notifyDataSetChanged();
        }
    }
}
