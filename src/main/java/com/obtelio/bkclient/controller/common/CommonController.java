package com.obtelio.bkclient.controller.common;

import android.content.Context;

/**
 * 页面共用的控制器，整个应用一个实例
 */
public class CommonController {

    private static CommonController instance;

    private final Context context;

    private CommonController(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CommonController getInstance(Context context) {
        if (instance == null) {
            instance = new CommonController(context);
        }
        return instance;
    }
}
