package com.selmenex.specter.manager;

import com.adobe.mobile.Analytics;
import com.syvotia.util.LogUtil;

/**
 * 统计的发送：没有网络时统计数据在队列里等着，网络连上后发出
 */
public class SpecterManager {

    private static final SpecterManager INSTANCE = new SpecterManager();

    /** 最近一次网络连上的时间（毫秒），还没连上过时为 0 */
    long connectedTime;

    public static SpecterManager getInstance() {
        return INSTANCE;
    }

    public void onNetworkConnected() {
        connectedTime = System.currentTimeMillis();
    }

    /**
     * 发出等待中的统计数据
     */
    public void processPending() {
        LogUtil.log("sending " + Analytics.getQueueSize() + " queued analytics hits");
        Analytics.sendQueuedHits();
    }
}
