/*
 * Opens identity verification in mode 2 for index 0 and in mode 6 for any other index. The mode
 * values are passed on unchanged to VerifyIdentityAc.
 */
package com.obtelio.bkclient.tabmain.account.info;

import com.obtelio.bkclient.view.ActionSheet;

/**
 * 账户信息：交易密码的选项，0 找回交易密码，1 修改交易密码，都先验证身份
 */
final class RealNameActionListener implements ActionSheet.OnItemClickListener {

    private final AccountInfoAc activity;

    RealNameActionListener(AccountInfoAc activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int index) {
        VerifyIdentityAc.startWithMode(activity, index == 0 ? 2 : 6);
    }
}
