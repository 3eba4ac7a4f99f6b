/*
 * On confirm, marks the app logged out, clears the stored login info, opens the phone-number login
 * page and finishes the account page. The calls run in that order, so the login page opens with
 * the session already cleared.
 */
package com.obtelio.bkclient.tabmain.account.info;

import android.view.View;

import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.tabmain.login.InputPhoneNumAc;
import com.syvotia.store.database.Store;

/**
 * 账户信息：确认退出登录，清除登录信息后回到输入手机号的登录页
 */
final class LogoutListener implements View.OnClickListener {

    private final AccountInfoAc activity;

    LogoutListener(AccountInfoAc activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        App.getInstance().setLogged(false);
        Store.logoutClearLoginInfo();
        InputPhoneNumAc.start(activity);
        activity.finish();
    }
}
