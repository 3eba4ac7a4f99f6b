package com.syvotia.utils.app;

import com.obtelio.bkclient.application.App;

/**
 * 应用信息
 */
public class AppUtils {

    /** 当前版本名（清单的 versionName） */
    public static String getVersionName() {
        // Returns the static App.VERSION string; the package manager is not queried.
        return App.VERSION;
    }
}
