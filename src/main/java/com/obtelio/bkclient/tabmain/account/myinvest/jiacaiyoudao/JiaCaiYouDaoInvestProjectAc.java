/*
 * Shows a list of investment projects for one plan period, loading more pages as the user pulls
 * up. onCreate reads the period number, plan name and plan id from the launching intent's extras.
 * If the period number or name is missing, it only logs the error. Otherwise it binds the list to
 * an adapter and asks for the first page with a progress dialog. Each later pull from the bottom
 * asks for the next page without one. Responses come back under request code 110: items are added
 * to the adapter and pageIndex moves on, and a short page or a failure stops further loading.
 */
package com.obtelio.bkclient.tabmain.account.myinvest.jiacaiyoudao;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.net.callback.ResultCallback;
import com.syvotia.util.LogUtil;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.controller.adapter.JiaCaiInvestProjectAdapter;
import com.obtelio.bkclient.tabmain.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 我的投资-嘉财有道投资项目
 */
public class JiaCaiYouDaoInvestProjectAc extends BaseActivity {

    private PullToRefreshListView refreshListView;
    private ListView listView;

    private JiaCaiInvestProjectAdapter adapter;

    private String periodNo, fpName, fpId;
    /**
     * Starts at 0 and goes up after each successful 110 response, so the first request sends count
     * 1 and the second sends 2.
     */
    private int pageIndex = 0;

    private TextView tvPeriodNoName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "";
        TCAgent.c(this, pageName);
        TrackingUtil.trackPage(pageName);
        setContentView(R.layout.ac_jiacaiyoudao_invest_project);
        setTitleText("");
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle argBundle = getIntent().getExtras();
            if (argBundle.containsKey("argPeriodNo")) {
                periodNo = argBundle.getString("argPeriodNo");
            }
            if (argBundle.containsKey("argFpName")) {
                fpName = argBundle.getString("argFpName");
            }
            if (argBundle.containsKey("")) {
                fpId = argBundle.getString("");
            }
        }
        // If either value is missing, no view or adapter is set up and no request is sent, so
        // neither callback ever touches the null list.
        if (periodNo == null || fpName == null) {
            LogUtil.error("JiaCaiYouDaoInvestProjectAc Arg Error!"
                    + " argPeriodNo or argFpName is NULL!");
        }else{
            tvPeriodNoName = (TextView) findViewById(R.id.tv_period_no_name);
            tvPeriodNoName.setText(periodNo + "" + fpName);
            refreshListView = (PullToRefreshListView) findViewById(R.id.refreshlistview_jiacai_invest_project);
            // Only pulling up from the bottom of the list fires onRefresh. There is no pull-down
            // refresh.
            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            adapter = new JiaCaiInvestProjectAdapter(this);
            refreshListView.setAdapter(adapter);
            listView = refreshListView.getRefreshableView();
            listView.setDivider(null);
            refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    requestProjects(false);
                }
            });
            requestProjects(true);
        }
    }

    /**
     * 投资项目
     *
     * @param isShowDialog
     */
    private void requestProjects(boolean isShowDialog) {
        // TreeMap keeps the query parameters ordered by key.
        TreeMap<String, String> paramDatasOfGet = new TreeMap<String, String>();
        paramDatasOfGet.put("", fpId);
        paramDatasOfGet.put("count", String.valueOf(pageIndex + 1));
        sendRequest("我的投资-嘉财有道投资项目", paramDatasOfGet,
                110, isShowDialog);
    }

    @Override
    public final void onRequestSuccess(int reqCode, Object responseObj) {
        super.onRequestSuccess(reqCode, responseObj);
        if (110 == reqCode) {
            refreshListView.b("");
            // The page counter goes up even when responseObj is null, so the next pull asks for
            // the following page.
            pageIndex++;
            if (responseObj != null) {
                List investProjectList = (List) responseObj;

                // 不足一页时不再上拉加载
                if (investProjectList == null || investProjectList.size() < 20) {
                    refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                if (investProjectList != null) {
                    if (adapter.items == null) {
                        adapter.items = new ArrayList<>();
                    }
                    // Items are appended, so pages build up in the order they arrive.
                    adapter.items.addAll(investProjectList);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onRequestFailure(int reqCode, ResultCallback result) {
        if (110 == reqCode) {
            // Any failure on this request stops further pull-up loading.
            refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            // On the no-more-data message, the method returns early and skips the base class
            // failure handling. Any other failure ends the refresh indicator and then goes on to
            // super.
            if ("无更多数据！".equals(result.message)) {
                getStatusView();
                refreshListView.b("无更多数据！");
                return;
            }else {
                refreshListView.onRefreshComplete();
            }
        }
        super.onRequestFailure(reqCode, result);
    }
}
