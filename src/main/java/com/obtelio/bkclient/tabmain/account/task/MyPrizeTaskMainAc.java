/*
 * Shows the task centre page with two links: the title bar's right button opens the task record
 * list, and the link under the task rules opens the points page. Both links go through
 * BaseActivity.openActivity with no extras, and each is a static listener that holds the activity.
 */
package com.obtelio.bkclient.tabmain.account.task;

import com.obtelio.bkclient.tabmain.account.point.MyPointMainAc;
import android.view.View;
import android.os.Bundle;

import com.syvotia.ui.base.BaseActivity;
import com.obtelio.bkclient.tabmain.R;

public class MyPrizeTaskMainAc extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_my_prize_task_main);
        setTitleText("");

        // The right button gets an empty label here in onCreate, while the rule link is wired
        // later in initViews.
        setRightButton("", new PrizeTaskListener(this));
    }

    @Override
    protected final void initViews() {
        findViewById(R.id.task_rule_text_2).setOnClickListener(new TaskRuleClickListener(this));
    }

    /**
     * 标题栏右侧：任务记录
     */
    static final class PrizeTaskListener implements View.OnClickListener {
        private final MyPrizeTaskMainAc activity;

        PrizeTaskListener(MyPrizeTaskMainAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.openActivity(TaskRecordListAc.class, null);
        }
    }

    /**
     * 任务规则下的链接：我的积分（任务的奖励）
     */
    static final class TaskRuleClickListener implements View.OnClickListener {
        private final MyPrizeTaskMainAc activity;

        TaskRuleClickListener(MyPrizeTaskMainAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.openActivity(MyPointMainAc.class, null);
        }
    }
}
