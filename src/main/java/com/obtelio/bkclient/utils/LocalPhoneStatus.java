package com.obtelio.bkclient.utils;

import android.os.Build;

/**
 * 手机信息.
 */
public class LocalPhoneStatus {

	/** The Android release, e.g. "15". */
	public static String getAndroidSystemVersion() {
		return Build.VERSION.RELEASE;
	}
}
