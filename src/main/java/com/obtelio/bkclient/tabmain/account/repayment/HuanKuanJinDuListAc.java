package com.obtelio.bkclient.tabmain.account.repayment;

import android.os.Bundle;
import android.text.TextUtils;

import com.syvotia.net.callback.ResultCallback;
import com.syvotia.ui.base.BaseActivity;
import com.obtelio.bkclient.controller.adapter.HuanKuanJinDuAdapter;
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
    HuanKuanJinDuAdapter adapter;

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
        listView.setOnRefreshListener(new JinDuRefreshListener(this));
        adapter = new HuanKuanJinDuAdapter(getApplicationContext(), new ArrayList<>());
        listView.setAdapter(adapter);
        Bundle extras = getIntent().getExtras();
        if( extras != null )
        {
            loanId = extras.getString( "" );
            if(!TextUtils.isEmpty( loanId ))
            {
                TreeMap<String, String> parms = new TreeMap<String, String>();
                parms.put("", loanId);
                parms.put("count", "1");
                this.requestData("还款分页列表", parms, 100);
            }
        }
    }

    @Override
    public final void onResult( int event , Object obj )
    {
        super.onResult( event , obj );
        if(100 == event)
        {
            listView.i();
            List datas = (List)obj;
            if( datas != null && datas.size() > 0 )
            {
                adapter.dataList.addAll(datas);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onError( int event , ResultCallback callback )
    {
        super.onError( event , callback );
        if(100 == event)
        {
            listView.i();
        }
    }

}
