package com.obtelio.bkclient.tabmain.account.task;

import android.os.Bundle;

import com.syvotia.ui.base.BaseActivity;
import com.obtelio.bkclient.tabmain.R;

public class MyPrizeTaskMainAc extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_my_prize_task_main);
        setTitleText("");

        setRightButton("", new PrizeTaskListener(this));
    }

    @Override
    protected final void initViews() {
        findViewById(R.id.task_rule_text_2).setOnClickListener(new TaskRuleClickListener(this));
    }
}
