/*
 * Shows a user's loan application records and opens one for editing. initViews sends a request
 * with count set to "1" under code 100. onRequestSuccess casts the reply to a list and, if it has
 * rows, wraps it in a new RecordAdapter on the list view. Tapping a row makes the item-click
 * listener read that row's map from the adapter, take its apply_id and open LoanInfoMainAc with it
 * in a bundle. The phone button in the title bar opens the call dialog.
 */
package com.obtelio.bkclient.tabmain.account.applyrecord;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.MetaDataUtil;
import com.obtelio.bkclient.controller.adapter.RecordAdapter;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.view.ShowDialog;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ApplyRecordListMainAc extends BaseActivity {
    /**
     * Package-visible so the static item-click listener can reach its rows. It stays null until a
     * non-empty reply arrives.
     */
    RecordAdapter adapter;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_apply_record_list_main);
        setTitleText("");
        setRightButton(R.drawable.btn_tel_select, new ApplyRecordTelListener(ApplyRecordListMainAc.this));
    }

    @Override
    protected final void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new ApplyRecordItemClickListener(ApplyRecordListMainAc.this));
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("count", "1");
        sendRequest("", params, 100);
    }

    @Override
    public final void onRequestSuccess(int requestCode, Object object) {
        super.onRequestSuccess(requestCode, object);
        List infoList = (List) object;
        // A null or empty reply leaves the list without an adapter, so no rows show and no click
        // can reach the item listener.
        if (infoList != null && infoList.size() > 0) {
            adapter = new RecordAdapter();
            adapter.setData(infoList);
            listView.setAdapter(adapter);
        }
    }

    /** 标题栏右侧：客服电话 */
    static final class ApplyRecordTelListener implements View.OnClickListener {
        private final ApplyRecordListMainAc activity;

        ApplyRecordTelListener(ApplyRecordListMainAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            ShowDialog.showCallDialog(activity);
        }
    }

    /** 点一条申请记录，打开它的借款信息 */
    static final class ApplyRecordItemClickListener implements AdapterView.OnItemClickListener {
        private final ApplyRecordListMainAc activity;

        ApplyRecordItemClickListener(ApplyRecordListMainAc activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked position indexes the adapter's items, which hold the list passed to
            // setData, so the row and the map read here line up.
            Map<String, Object> record = activity.adapter.items.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("apply_id", MetaDataUtil.getString(record, "apply_id"));
            activity.openActivity(LoanInfoMainAc.class, bundle);
        }
    }
}
