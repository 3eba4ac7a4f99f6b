/*
 * Lists the repayment periods of one loan page by page. The loan id comes from the intent, and the
 * page number is sent under the count key. JinDuRefreshListener owns the page number. A pull-down
 * clears the rows and asks for page 1. A pull-up advances the page before asking. Every successful
 * page is appended. A failed request steps the page back through loadFailed.
 */
package com.obtelio.bkclient.tabmain.account.repayment;

import android.os.Bundle;
import android.text.TextUtils;

import com.syvotia.net.callback.ResultCallback;
import android.widget.ListView;
import com.syvotia.ui.base.BaseActivity;
import com.obtelio.bkclient.controller.adapter.RepaymentListAdapter;
import com.obtelio.bkclient.tabmain.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 还款进度列表
 */
public class HuanKuanJinDuListAc extends BaseActivity {

    String loanId;

    private PullToRefreshListView listView;
    RepaymentListAdapter adapter;
    /**
     * Kept as a field so onRequestFailure can reach its page counter.
     */
    JinDuRefreshListener refreshListener;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView(R.layout.ac_huankuan_jindu_list);
        setTitle("");
    }

    @Override
    protected final void initViews()
    {
        listView = (PullToRefreshListView) findViewById(R.id.listview_back_section);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListener = new JinDuRefreshListener(this);
        listView.setOnRefreshListener(refreshListener);
        adapter = new RepaymentListAdapter(getApplicationContext(), new ArrayList<>());
        listView.setAdapter(adapter);
        Bundle extras = getIntent().getExtras();
        if( extras != null )
        {
            loanId = extras.getString( "" );
            if(!TextUtils.isEmpty( loanId ))
            {
                TreeMap<String, String> parms = new TreeMap<String, String>();
                parms.put("", loanId);
                // The first request asks for page 1, which matches the listener's starting page.
                parms.put("count", "1");
                sendRequest("还款分页列表", parms, 100);
            }
        }
    }

    @Override
    public final void onRequestSuccess( int event , Object obj )
    {
        super.onRequestSuccess( event , obj );
        if(100 == event)
        {
            listView.onRefreshComplete();
            List datas = (List)obj;
            if( datas != null && datas.size() > 0 )
            {
                // Rows are only appended here. A pull-down clears them itself before its request.
                adapter.items.addAll(datas);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onRequestFailure( int event , ResultCallback callback )
    {
        super.onRequestFailure( event , callback );
        if(100 == event)
        {
            listView.onRefreshComplete();
            // Winds back the page counter of the listener so a failed pull-up can be retried.
            refreshListener.loadFailed();
        }
    }

    /**
     * 下拉重新读取第 1 页，上拉读取下一页
     */
    static final class JinDuRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
        private final HuanKuanJinDuListAc activity;
        /**
         * Page last requested. It starts at 1 to match the request made in initViews.
         */
        private int page = 1;

        JinDuRefreshListener(HuanKuanJinDuListAc activity) {
            this.activity = activity;
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            page = 1;
            // Clearing before the request means a failed pull-down leaves the list empty.
            activity.adapter.items.clear();
            activity.adapter.notifyDataSetChanged();
            load();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // An empty page keeps the advanced number. For example, if page 3 comes back empty,
            // the next pull-up asks for page 4.
            page++;
            load();
        }

        void loadFailed() {
            // Only a pull-up moves past page 1, so this steps back the page of a failed pull-up.
            if (page > 1) {
                page--;
            }
        }

        private void load() {
            TreeMap<String, String> parms = new TreeMap<String, String>();
            parms.put("", activity.loanId);
            parms.put("count", String.valueOf(page));
            activity.sendRequest("还款分页列表", parms, 100);
        }
    }
}
