/*
 * Shows the screen after joining a product. onCreate sets the result layout with an empty title,
 * and initViews looks up the title, investment amount, rate and profit text views, after the base
 * class setup.
 */
package com.obtelio.bkclient.tabmain.products.inverst.jiacai;

import android.os.Bundle;
import android.widget.TextView;

import com.syvotia.ui.base.BaseActivity;
import com.obtelio.bkclient.tabmain.R;

public class JiaCaiJoinResultAc extends BaseActivity {

    private TextView titleView;
    private TextView investAmountView;
    private TextView rateView;
    private TextView profitView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_jiacai_result);
        setTitleText("");
    }

    @Override
    protected final void initViews() {
        // The base setup runs before these view lookups.
        super.initViews();

        titleView = (TextView) findViewById(R.id.tv_title);
        investAmountView = (TextView) findViewById(R.id.tv_investAmount);
        rateView = (TextView) findViewById(R.id.tv_rate);
        profitView = (TextView) findViewById(R.id.tv_shouyitouzi);

    }

}
