/*
 * Shows a screen built from the ac_repayment_huankuan_yuqidaihuan layout with an empty title, and
 * looks up its list view in initViews.
 */
package com.obtelio.bkclient.tabmain.account.repayment;

import android.os.Bundle;
import android.widget.ListView;

import com.obtelio.bkclient.tabmain.R;

public class HuanKuanYuQiDaiHuanAc extends com.syvotia.ui.base.BaseActivity {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_repayment_huankuan_yuqidaihuan);
        setTitleText("");
    }

    @Override
    protected final void initViews() {
        listView = (ListView) findViewById(R.id.listview);
    }
}
