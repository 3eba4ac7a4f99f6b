/*
 * Lazily creates one shared controller, synchronized so concurrent first calls build a single
 * instance.
 */
package com.obtelio.bkclient.controller.manager;

import android.content.Context;

/**
 * 债权页面的控制器，整个应用一个实例
 */
public class LoanController {

    private static LoanController instance;

    private final Context context;

    private LoanController(Context context) {
        // The static instance keeps the application context rather than the Activity passed in.
        this.context = context.getApplicationContext();
    }

    public static synchronized LoanController getInstance(Context context) {
        if (instance == null) {
            instance = new LoanController(context);
        }
        return instance;
    }
}
