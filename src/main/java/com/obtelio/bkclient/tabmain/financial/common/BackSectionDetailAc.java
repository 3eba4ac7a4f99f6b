/*
 * Shows the repayment schedule for one product in a pull-to-refresh list, with a buy bar for the
 * same loan at the bottom. onCreate reads the loan model and the two ids from the launch extras,
 * wires up the list, adapter and bottom bar, then calls loadDetail. The result comes back through
 * onRequestSuccess under task id 100 and replaces the adapter's items. The bar reports back
 * through the AmountListener callbacks, which route to the transfer or plain invest and reload
 * helpers depending on transferMode.
 */
package com.obtelio.bkclient.tabmain.financial.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.syvotia.net.callback.ResultCallback;
import com.obtelio.bkclient.controller.adapter.financial.repay.LoanRecordAdapter;
import com.obtelio.bkclient.model.LoanInfo;
import com.obtelio.bkclient.model.LoanTransferInfo;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.view.LoanBottomLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.List;
import java.util.TreeMap;

/**
 * 回款信息
 */
public class BackSectionDetailAc extends CommonBaseActivity implements LoanBottomLayout.AmountListener {

    private LoanInfo loanInfo;
    private LoanTransferInfo loanTransferInfo;
    private LoanBottomLayout bottomLayout;

    private String loanId;
    private String productId;

    private PullToRefreshListView recordListView;
    private LoanRecordAdapter recordAdapter;

    /**
     * True when the launch model is a LoanTransferInfo; it decides which model and which helper
     * every bottom-bar callback uses.
     */
    private boolean transferMode = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_back_section_detail);
        setTitleText("回款信息");
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            if (bundle.containsKey("LOANINFO")) {
                Serializable model = bundle.getSerializable("LOANINFO");
                if (model instanceof LoanTransferInfo) {
                    this.loanTransferInfo = (LoanTransferInfo) model;
                    transferMode = true;
                }
                // Checked after the transfer case, so a model that passes both instanceof tests
                // ends up as a LoanInfo with transferMode false.
                if (model instanceof LoanInfo) {
                    this.loanInfo = (LoanInfo) model;
                    transferMode = false;
                }
            }
            // loanId feeds the invest and reload calls, while productId is the only parameter of
            // the schedule request.
            loanId = bundle.getString("LID");
            productId = bundle.getString("product_id");
        }
        recordListView = (PullToRefreshListView) findViewById(R.id.lv_records);
        bottomLayout = (LoanBottomLayout) findViewById(R.id.bottomLayout);
        recordListView.setOnRefreshListener(new BackSectionRefreshListener(BackSectionDetailAc.this));
        recordAdapter = new LoanRecordAdapter(BackSectionDetailAc.this);
        recordListView.setAdapter(recordAdapter);
        bottomLayout.setVisibility(View.VISIBLE);
        bottomLayout.setLoanListener(BackSectionDetailAc.this);
        if (transferMode) {
            bottomLayout.setLoanTransferInfo(loanTransferInfo);
        } else {
            bottomLayout.setLoanInfo(loanInfo);
        }
        loadDetail();
    }

    /**
     * Package-private so the pull-to-refresh listener can call it; 100 is the task id that
     * onRequestSuccess matches.
     */
    final void loadDetail() {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("product_id", productId);
        sendRequest("转让标-回款详情", params, 100);
    }


    @Override
    public final void onRequestSuccess(int taskId, Object result) {
        super.onRequestSuccess(taskId, result);
        // A null result is ignored, so the rows already on screen stay as they are.
        if (100 == taskId && null != result) {
            recordListView.b("加载完成");
            // The adapter's list is replaced wholesale with an unchecked cast, so the result must
            // hold the row type the adapter expects.
            recordAdapter.items = (List) result;
            recordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onRequestFailure(int taskId, ResultCallback data) {
        super.onRequestFailure(taskId, data);
        // Stops the pull-to-refresh indicator for any failed task, not only the schedule request.
        recordListView.onRefreshComplete();
    }

    @Override
    public final void onBuyAmount(String amount) {
        // Stored before investing so the inherited invest helpers and later callbacks all see the
        // same amount.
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
    public final void onNotice(String msg) {
        // The notice text is only kept as the pending buy amount; nothing is shown or sent.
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

    /** 下拉刷新：重新读取回款计划 */
    static final class BackSectionRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
        private final BackSectionDetailAc activity;

        BackSectionRefreshListener(BackSectionDetailAc activity) {
            this.activity = activity;
        }

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            activity.loadDetail();
        }
    }
}
