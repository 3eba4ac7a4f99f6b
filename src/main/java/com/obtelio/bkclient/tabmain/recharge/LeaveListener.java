/*
 * Forwards each click to the activity given at construction, whose goToRecharge does the leaving.
 */
package com.obtelio.bkclient.tabmain.recharge;

import android.view.View;

/**
 * 离开确认框的“确定离开”：回到充值页
 */
final class LeaveListener implements View.OnClickListener {

    /**
     * The screen that receives the goToRecharge call on every click.
     */
    private final RechargeYiLianLoadingAc activity;

    LeaveListener(RechargeYiLianLoadingAc activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goToRecharge();
    }
}
