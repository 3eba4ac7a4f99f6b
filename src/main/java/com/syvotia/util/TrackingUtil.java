/*
 * Reports page names and states to Adobe Analytics as states, and events with optional context
 * values as actions, through AdobeAnalyticsUtil. trackPage and trackState send the same call,
 * while trackPageEnd goes straight to the Adobe Config to pause lifecycle collection.
 */
package com.syvotia.util;

import android.app.Activity;

import com.adobe.mobile.Config;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;

import java.util.Map;

/**
 * 页面和事件统计（Adobe Analytics）
 */
public class TrackingUtil {

    public static void trackPage(String pageName) {
        AdobeAnalyticsUtil.trackState(pageName);
    }

    public static void trackState(String state) {
        AdobeAnalyticsUtil.trackState(state);
    }

    public static void trackEvent(String event) {
        AdobeAnalyticsUtil.trackAction(event, (Map<String, Object>) null);
    }

    public static void trackEventValues(String event, Map<String, Object> values) {
        AdobeAnalyticsUtil.trackAction(event, values);
    }

    /** 页面离开：暂停采集生命周期数据 */
    public static void trackPageEnd(Activity activity) {
        Config.pauseCollectingLifecycleData();
    }
}
