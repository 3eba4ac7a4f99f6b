/*
 * Click handler that only delegates to the activity's openCertification, so the certification flow
 * stays inside AccountInfoAc.
 */
package com.obtelio.bkclient.tabmain.account.info;

import android.view.View;

/**
 * 账户信息：实名认证提示框的“去认证”，打开实名认证页面
 */
final class RealNameListener implements View.OnClickListener {

    private final AccountInfoAc activity;

    RealNameListener(AccountInfoAc activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openCertification();
    }
}
