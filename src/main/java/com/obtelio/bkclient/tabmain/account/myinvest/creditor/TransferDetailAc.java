/*
 * Shows the details of one creditor-rights transfer, identified by the tpid extra, as a
 * pull-to-refresh list of fields, and lets the user revoke the transfer when the server allows it.
 * loadDetail sends request 100, whose response replaces the adapter's rows and shows or hides the
 * revoke button bar. The revoke button sends request 200; a success reply shows a dialog whose
 * confirm reloads the detail, so the fields and the bar reflect the new state. Pull-to-refresh and
 * that reload pass false as loadDetail's blockUi flag, while the first load passes true. Rows
 * flagged for detail open their link in LoadHtmlAc.
 */
package com.obtelio.bkclient.tabmain.account.myinvest.creditor;

import com.obtelio.bkclient.tabmain.selmenex.LoadHtmlAc;
import android.widget.AdapterView;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.net.callback.ResultCallback;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.controller.adapter.TransferFieldAdapter;
import com.obtelio.bkclient.model.TransferDetailInfo;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.view.dialog.ConfirmDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.Map;
import java.util.TreeMap;

public class TransferDetailAc extends BaseActivity {

    String transferId;
    private PullToRefreshListView listView;
    private LinearLayout bottomButtons;
    private Button undoButton;

    TransferFieldAdapter adapter;
    private TransferDetailInfo detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_transfer_detail);
        setTitleText("");

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            transferId = bundle.getString("tpid");
        }

        // Without a tpid nothing is bound, no listeners are set and no request is sent.
        if (transferId != null) {
            listView = (PullToRefreshListView) findViewById(R.id.listview_transfer_detail);
            ((ListView)listView.getRefreshableView()).setDivider(null);
            bottomButtons = (LinearLayout) findViewById(R.id.ll_bottom_btn);
            undoButton = (Button) findViewById(R.id.btn_undo_transfer);

            listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    loadDetail(false);
                }
            });

            listView.setOnItemClickListener(new TransferItemClickListener(this));

            // revoke the transfer
            undoButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TreeMap<String, Object> map = new TreeMap<>();
                    map.put("", transferId);
                    sendRequest("", map, 200);
                }
            });

            // The first load passes true; later reloads, from pulling the list or confirming a
            // revoke, pass false.
            loadDetail(true);

            pageName = "";
        	TCAgent.c(this, pageName);
           	TrackingUtil.trackPage(pageName);

        }

    }

    /**
     * blockUi is handed on as sendRequest's fourth argument; the response comes back as request
     * code 100.
     */
    private void loadDetail(boolean blockUi) {
        TreeMap<String, Object> map = new TreeMap<String, Object>();
        map.put("", transferId);
        sendRequest("", map, 100,
                blockUi);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onRequestSuccess(int requestType, Object data) {
        super.onRequestSuccess(requestType, data);
        switch (requestType) {
            case 100:
                listView.b("");
                if (data != null) {
                    detail = (TransferDetailInfo) data;

                    // The adapter is created on the first response only and then reused, so later
                    // loads just swap its items and notify the list.
                    if (adapter == null) {
                        adapter = new TransferFieldAdapter(this);
                        listView.setAdapter(adapter);
                    }

                    adapter.items = detail.getFieldList();
                    adapter.notifyDataSetChanged();

                    // The revoke bar shows only for exactly "1"; any other value, null included,
                    // hides it, so a reload after revoking can remove it.
                    if("1".equals(detail.getIsShowRevokeBtn())){
                        bottomButtons.setVisibility(View.VISIBLE);
                    }else{
                        bottomButtons.setVisibility(View.GONE);
                    }

                }
                break;
            case 200:
                if (data != null) {
                    Map<String, Object> resultMap = (Map<String, Object>) data;
                    // A reply without a "success" key, or with any status other than "1", shows
                    // nothing.
                    if (resultMap.containsKey("success")) {
                        // String.valueOf lets a numeric and a text status compare alike: an
                        // Integer 1 becomes "1" and passes, while true becomes "true" and does
                        // not.
                        String status = String.valueOf(resultMap.get("success"));
                        if ("1".equals(status)) {
                            ConfirmDialog statusDialog = new ConfirmDialog(TransferDetailAc.this);
                            statusDialog.setContentText("\u503a\u6743\u8f6c\u8ba9\u64a4\u9500\u6210\u529f");
                            statusDialog.setConfirmButton("", new OnClickListener(){
                                @Override
                                public void onClick(View v) {
                                    // Reloading after the confirm refreshes the fields and the
                                    // revoke bar's visibility.
                                    loadDetail(false);
                                }
                            });
                            statusDialog.show();
                        }
                    }

                }
        }
    }

    @Override
    public final void onRequestFailure(int requestType,
                            ResultCallback callBack) {
        super.onRequestFailure(requestType, callBack);
        listView.b("");
    }

    /**
     * 有详情链接的一行：打开链接
     */
    static final class TransferItemClickListener implements AdapterView.OnItemClickListener {
        private final TransferDetailAc activity;

        TransferItemClickListener(TransferDetailAc activity) {
            this.activity = activity;
        }

        /**
         * Only items that are FieldList rows with isShowDetail equal to "1" open a page, titled
         * with the row's name and pointing at its detail link; any other item is ignored.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object item = parent.getItemAtPosition(position);
            if (item instanceof TransferDetailInfo.FieldList) {
                TransferDetailInfo.FieldList field = (TransferDetailInfo.FieldList) item;
                if ("1".equals(field.getIsShowDetail())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("web_view_title", field.getName());
                    bundle.putString("web_view_url", field.getDetailLink());
                    activity.openActivity(LoadHtmlAc.class, bundle);
                }
            }
        }
    }
}
