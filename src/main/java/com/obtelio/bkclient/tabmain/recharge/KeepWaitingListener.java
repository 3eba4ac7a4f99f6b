/*
 * Handles the click by doing nothing, leaving the user on the current screen.
 */
package com.obtelio.bkclient.tabmain.recharge;

import android.view.View;

/**
 * 离开确认框的“继续等待”：留在本页，确认框自己关闭
 */
final class KeepWaitingListener implements View.OnClickListener {

    KeepWaitingListener(RechargeYiLianLoadingAc activity) {
    }

    @Override
    public void onClick(View v) {
    }
}
