/*
 * Saves what a successful login returned: the user fields and the given password go into Store,
 * the phone and uid are optionally kept for the next login screen, and only after that is the App
 * instance marked as logged in.
 */
package com.syvotia.util;

import android.app.Activity;

import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.model.UserInfo;
import com.syvotia.store.database.Store;

/**
 * 登录信息的保存
 */
public class LoginUtil {

    /**
     * 保存登录返回的用户信息和加密后的密码，并记为已登录
     *
     * @param remember 是否记住这个手机号（下次登录时显示）
     * @return 用户信息里没有 uid 时为 false，什么都不保存
     */
    public static boolean saveLoginInfo(Activity context, UserInfo userInfo, String pwd, boolean remember) {
        // The uid check runs before any write, so a null user or one without a uid leaves Store
        // untouched and the login flag unchanged.
        if (userInfo == null || StringUtils.isEmpty(userInfo.getUid())) {
            return false;
        }
        Store.setUserUid(context, userInfo.getUid());
        Store.setUserPassword(context, pwd);
        Store.setUserPhone(context, userInfo.getMobile());
        Store.setUserContent(context, userInfo.getContent());
        Store.setUserReal_name(context, userInfo.getReal_name());
        if (remember) {
            Store.setLastPhone(context, userInfo.getMobile());
            Store.setLastUid(context, userInfo.getUid());
        }
        App.getInstance().setLogged(true);
        return true;
    }
}
