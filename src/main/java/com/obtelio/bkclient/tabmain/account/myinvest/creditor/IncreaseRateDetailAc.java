/*
 * Lists the rate-increase entries for one item, identified by an id and a type passed in through
 * start. onCreate reads both extras and sends one request whose only parameter uses the type as
 * key and the id as value; onRequestSuccess casts the response to a list and binds it to the
 * ListView through a new IncreaseRateAdapter.
 */
package com.obtelio.bkclient.tabmain.account.myinvest.creditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.MetaDataUtil;
import com.obtelio.bkclient.controller.adapter.IncreaseRateAdapter;
import com.obtelio.bkclient.model.IncreaseRateInfo;
import com.obtelio.bkclient.tabmain.R;

import java.util.ArrayList;
import java.util.TreeMap;

public class IncreaseRateDetailAc extends BaseActivity {

    private static String EXTRA_ID_KEY = "EXTRA_ID";
    private static String EXTRA_ID_TYPE_KEY = "EXTRA_ID_TYPE";
    private final int requestType = 1;
    private String extraId;
    private ListView rateListView;
    private IncreaseRateAdapter rateAdapter;
    private ArrayList<IncreaseRateInfo> rateList;
    private String idType;

    /**
     * Launching through this helper sets both extras under the keys onCreate reads back.
     */
    public static void start(Activity activity, String type, String id){
        Intent intent = new Intent(activity, IncreaseRateDetailAc.class);
        intent.putExtra(EXTRA_ID_KEY, id);
        intent.putExtra(EXTRA_ID_TYPE_KEY, type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_increate_rate_detail);
        setTitleText("");
        extraId = getIntent().getStringExtra(EXTRA_ID_KEY);
        idType = getIntent().getStringExtra(EXTRA_ID_TYPE_KEY);

        // the id type is used as the request parameter key
        TreeMap<String, Object> params = new TreeMap<>();
        // For example type t and id 42 give a map with the single entry t to 42.
        params.put(idType, extraId);
        sendRequest("", params
                , requestType);
    }

    @Override
    protected final void initViews() {
        super.initViews();
        rateListView = (ListView) findViewById(R.id.lv_increate_rate);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onRequestSuccess(int requestType, Object data) {
        super.onRequestSuccess(requestType, data);
        rateList = (ArrayList<IncreaseRateInfo>) data;
        // When MetaDataUtil.isEmpty reports the list empty, no adapter is set and the list stays
        // blank.
        if(!MetaDataUtil.isEmpty(rateList)){
            rateAdapter = new IncreaseRateAdapter(rateList);
            rateListView.setAdapter(rateAdapter);
        }
    }
}
