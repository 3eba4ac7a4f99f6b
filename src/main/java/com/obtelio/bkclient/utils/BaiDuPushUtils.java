/*
 * Keeps one lazily created shared instance that starts or stops Baidu push work. It checks the
 * bound flag stored by BDUtils, so each call acts only when the state changes. Every getInstance
 * call replaces the context that bindBD and unBindBD use.
 */
package com.obtelio.bkclient.utils;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;

public class BaiDuPushUtils {
	private static Context myContext;
	private static BaiDuPushUtils baiduPushUtils;

	public static BaiDuPushUtils getInstance(Context context) {
		myContext = context;
		if (baiduPushUtils == null) {
			baiduPushUtils = new BaiDuPushUtils();
		}
		return baiduPushUtils;
	}

	public void bindBD() {
		if (!BDUtils.hasBind(myContext)) {
			PushManager.startWork(myContext, 0,
					BDUtils.getMetaValue(myContext, "api_key"));
			BDUtils.setBind(myContext, true);
		}
	}

	public void unBindBD() {
		if (BDUtils.hasBind(myContext)) {
			PushManager.stopWork(myContext);
			BDUtils.setBind(myContext, false);
		}
	}
}
