/*
 * Lists the purchase records of one loan, with the joined-investor count above them and the same
 * buy bar below. onCreate reads the model, loan id and count from the extras, fills in the bar and
 * the count, builds an adapter over an empty list, and requests the records under task id 100.
 * initViews sets the list up hidden, with pulling disabled and an empty view. A successful result
 * makes the list visible and swaps in a new adapter over the returned list. A failure whose
 * message marks the end of the data is handled quietly, and every other failure falls through to
 * the superclass.
 */
package com.obtelio.bkclient.tabmain.financial.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvotia.net.callback.ResultCallback;
import com.syvotia.util.StringUtils;
import com.obtelio.bkclient.controller.adapter.LoanJoinRecordAdapter;
import com.obtelio.bkclient.model.LoanInfo;
import com.obtelio.bkclient.model.LoanJoinedItemInfo;
import com.obtelio.bkclient.model.LoanTransferInfo;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.view.LoanBottomLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 债权投资记录
 */
public class LoanJoinRecordAc extends CommonBaseActivity implements LoanBottomLayout.AmountListener {

    private LoanInfo loanInfo;
    private LoanTransferInfo loanTransferInfo;
    private LoanBottomLayout bottomLayout;
    private String loanId;

    PullToRefreshListView recordListView;

    /**
     * Starts empty so the first adapter gets a non-null list; onRequestSuccess replaces it with
     * the returned list rather than filling it.
     */
    List<LoanJoinedItemInfo> joinedItems = new ArrayList<>();
    private LoanJoinRecordAdapter adapter;
    /**
     * The count as passed in; each "人" character is stripped before display, so "12人" shows as
     * "12".
     */
    private String joinedNumber;
    private TextView numberText;
    /**
     * Picks between the transfer model and helpers and the plain ones in every callback.
     */
    private boolean transferMode = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_loan_join_records);
        setTitleText("购买记录");
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            if (bundle.containsKey("LOANINFO")) {
                Serializable model = bundle.getSerializable("LOANINFO");
                if (model instanceof LoanTransferInfo) {
                    loanTransferInfo = (LoanTransferInfo) model;
                    transferMode = true;
                }

                // Runs after the transfer check, so a model that matches both types ends up in
                // LoanInfo mode.
                if (model instanceof LoanInfo) {
                    loanInfo = (LoanInfo) model;
                    transferMode = false;
                }
            }

            loanId = bundle.getString("");
            joinedNumber = bundle.getString("JOINEDNUMBER");
            if (joinedNumber != null && StringUtils.contains(joinedNumber, "人")) {
                joinedNumber = joinedNumber.replaceAll("人", "");
            }
        }


        bottomLayout = (LoanBottomLayout) findViewById(R.id.bottomLayout);

        bottomLayout.setVisibility(View.VISIBLE);
        bottomLayout.setLoanListener(LoanJoinRecordAc.this);
        if (transferMode) {
            bottomLayout.setLoanTransferInfo(loanTransferInfo);
        } else {
            bottomLayout.setLoanInfo(loanInfo);
        }
        numberText.setText(joinedNumber);

        // Built over the still-empty joinedItems; the records arrive later and replace this
        // adapter.
        adapter = new LoanJoinRecordAdapter(LoanJoinRecordAc.this, joinedItems);
        loadJoinRecords(true);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (null != intent) {
            if ("STATE_LOGINED".equals(intent.getAction())) {
                if (transferMode) {
                    investTransferLoan(loanTransferInfo, loanId, buyAmount);
                } else {
                    investLoan(loanInfo, loanId, buyAmount);
                }
            }
        }
    }

    /**
     * show is passed through to sendRequest: the first load uses true and the refresh listener
     * uses false.
     */
    private void loadJoinRecords(boolean show) {
        TreeMap<String, String> params = new TreeMap();
        params.put("lid", loanId);
        // Both filter values are fixed, and 100 is the task id that both result handlers check.
        params.put("ishide", "0");
        sendRequest("债权投资记录", params, 100, show);
    }


    @Override
    protected final void initViews() {
        super.initViews();
        recordListView = (PullToRefreshListView) findViewById(R.id.lv_records);
        bottomLayout = (LoanBottomLayout) findViewById(R.id.bottomLayout);
        bottomLayout.setVisibility(View.VISIBLE);
        numberText = (TextView) findViewById(R.id.tv_num);
        recordListView.setMode(PullToRefreshBase.Mode.DISABLED);
        recordListView.setAdapter(adapter);
        // Hidden until the first response for task 100, success or failure, makes it visible.
        recordListView.setVisibility(View.GONE);
        recordListView.setEmptyView(LayoutInflater.from(LoanJoinRecordAc.this).inflate(R.layout.item_listview_no_data_jiacai_loan, null));
        recordListView.setOnRefreshListener(new JoinRecordRefreshListener(LoanJoinRecordAc.this));
        recordListView.setOnPullEventListener(new JoinRecordStateListener(LoanJoinRecordAc.this));//监听下拉状态

    }

    @Override
    public final void onRequestSuccess(int taskId, Object result) {
        super.onRequestSuccess(taskId, result);
        if (100 == taskId && null != result) {
            recordListView.setVisibility(View.VISIBLE);
            recordListView.onRefreshComplete();
            // Each load sets a new adapter instead of notifying the old one, and the empty view is
            // inflated and set again.
            joinedItems = (List<LoanJoinedItemInfo>) result;
            adapter = new LoanJoinRecordAdapter(LoanJoinRecordAc.this, joinedItems);
            recordListView.setAdapter(adapter);
            recordListView.setEmptyView(LayoutInflater.from(LoanJoinRecordAc.this).inflate(R.layout.item_listview_no_data_jiacai_loan, null));
        } else if (REQUEST_LOAN_INFO == taskId) {
            loanInfo = (LoanInfo) result;
            bottomLayout.setAmount(buyAmount);
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.setLoanInfo(loanInfo);
        } else if (REQUEST_TRANSFER_INFO == taskId) {
            loanTransferInfo = (LoanTransferInfo) result;
            bottomLayout.setAmount(buyAmount);
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.setLoanTransferInfo(loanTransferInfo);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        bottomLayout.setAmount(buyAmount);
    }


    @Override
    public final void onBuyAmount(String amount) {
        buyAmount = amount;
        if (transferMode) {
            investTransferLoan(loanTransferInfo, loanId, buyAmount);
        } else {
            investLoan(loanInfo, loanId, buyAmount);
        }
    }

    @Override
    public final void onMessage(String msg) {
        showToast(msg);
    }

    @Override
    public final void onRequestFailure(int taskId, ResultCallback data) {
        // Only the record request gets special handling; every other task goes straight to the
        // superclass.
        if (100 == taskId) {
            recordListView.onRefreshComplete();
            recordListView.setVisibility(View.VISIBLE);
            recordListView.setEmptyView(LayoutInflater.from(LoanJoinRecordAc.this).inflate(R.layout.item_listview_no_data_jiacai_loan, null));
            // flag becomes true only when the message equals the end-of-data text exactly; any
            // other message, or null data, takes the common path after the list has already been
            // shown.
            boolean flag = false;
            if (null != data) {
                String errorcode = data.message;
                if ("无更多数据！".equals(errorcode)) {
                    flag = true;
                }
            }
            // 没有更多数据时不走通用的错误处理
            if (flag) {
                // Hides the loading indicator here, because the superclass handler is skipped on
                // this path.
                hideLoading();
                return;
            }
        }

        super.onRequestFailure(taskId, data);
    }


    @Override
    public final void onNotice(String msg) {
        buyAmount = msg;
    }

    @Override
    public final void onReload() {
        if (transferMode) {
            loadLoanTransferInfo(true, loanId);
        } else {
            loadLoanInfo(true, loanId);
        }
    }

    /** 下拉刷新：重新读取投资记录 */
    static final class JoinRecordRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
        private final LoanJoinRecordAc activity;

        JoinRecordRefreshListener(LoanJoinRecordAc activity) {
            this.activity = activity;
        }

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // A refresh reloads with show set to false, unlike the first load.
            activity.loadJoinRecords(false);
        }
    }

    /** 下拉状态：开始下拉时在头部显示提示 */
    static final class JoinRecordStateListener implements PullToRefreshBase.OnPullEventListener<ListView> {
        private final LoanJoinRecordAc activity;

        JoinRecordStateListener(LoanJoinRecordAc activity) {
            this.activity = activity;
        }

        @Override
        public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
                PullToRefreshBase.Mode direction) {
            // Only the pull-to-refresh state sets the header's pull, release and refreshing
            // labels; other states leave them unchanged.
            if (state == PullToRefreshBase.State.PULL_TO_REFRESH) {
                refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                refreshView.getLoadingLayoutProxy().setReleaseLabel("松开刷新");
                refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
            }
        }
    }
}
