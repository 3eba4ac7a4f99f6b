package com.syvotia.util;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {

    private static final String TAG = "syvotia";

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
