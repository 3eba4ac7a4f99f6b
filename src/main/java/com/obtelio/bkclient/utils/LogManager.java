package com.obtelio.bkclient.utils;

import android.util.Log;

/**
 * 日志: debug and error lines under one tag.
 */
public class LogManager {
	private static final String TAG = "bkclient";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
