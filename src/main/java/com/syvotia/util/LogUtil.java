/*
 * Writes messages to the Android log at debug, info, error, verbose or warn level, either under
 * the fixed tag below or under a tag the caller passes in.
 */
package com.syvotia.util;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {

    private static final String TAG = "syvotia";

    public static void debug(String message) {
        // String.valueOf turns a null message into the text "null", so the log call never receives
        // a null message.
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void verbose(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }
}
