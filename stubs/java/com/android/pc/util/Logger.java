// Stand-in for the LoonAndroid IoC library (com.android.pc.util): a small logger over android.util.Log.
package com.android.pc.util;

import android.util.Log;

public class Logger {
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void d(String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** Logs msg with the throwable's stack trace. */
    public void e(String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
