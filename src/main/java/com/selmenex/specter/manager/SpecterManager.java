/*
 * Singleton over the Adobe Analytics queue. onNetworkConnected only logs the queue size. The
 * queued hits are sent only when processPending is called.
 */
package com.selmenex.specter.manager;

import com.adobe.mobile.Analytics;
import com.syvotia.util.LogUtil;

/**
 * 统计的发送：没有网络时统计数据在队列里等着，网络连上后发出
 */
public class SpecterManager {

    private static final SpecterManager INSTANCE = new SpecterManager();

    public static SpecterManager getInstance() {
        return INSTANCE;
    }

    public void onNetworkConnected() {
        LogUtil.log("network connected, " + Analytics.getQueueSize() + " analytics hits waiting");
    }

    /**
     * 发出等待中的统计数据
     */
    public void processPending() {
        Analytics.sendQueuedHits();
    }
}
