package com.obtelio.bkclient.tabmain.account.applyrecord;

import android.os.Bundle;
import android.widget.ListView;

import com.syvotia.ui.base.BaseActivity;
import com.obtelio.bkclient.controller.adapter.ApplyRecordListAdapter;
import com.obtelio.bkclient.tabmain.R;

import java.util.List;
import java.util.TreeMap;

public class ApplyRecordListMainAc extends BaseActivity {
    ApplyRecordListAdapter adapter;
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
    public final void onRequestSuccess(int dao_apple_code, Object object) {
        super.onRequestSuccess(dao_apple_code, object);
        List infoList = (List) object;
        if (infoList != null && infoList.size() > 0) {
            adapter = new ApplyRecordListAdapter(getApplicationContext(), infoList);
            listView.setAdapter(adapter);
        }
    }
}
