/*
 * Exposes the app's version name to web pages through one JavaScript bridge object, which is
 * created when the class loads and handed out by getInstance.
 */
package com.obtelio.bkclient.controller.business;

import android.webkit.JavascriptInterface;

import com.syvotia.utils.app.AppUtils;

/**
 * H5与Native的交互方法
 */
public class H5ForNative {
	private static H5ForNative mH5ForNative = new H5ForNative();

	public static H5ForNative getInstance() {
		if (mH5ForNative == null) {
			mH5ForNative = new H5ForNative();
		}
		return mH5ForNative;
	}

	private H5ForNative() {
	}

	@JavascriptInterface
	public String getAppVersion() {
		return AppUtils.getVersionName();
	}
}
