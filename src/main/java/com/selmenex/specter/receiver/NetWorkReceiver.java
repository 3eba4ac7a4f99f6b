/*
 * Listens for connectivity broadcasts and, when an active network is available, tells
 * SpecterManager it is connected and then has it process pending work, in that order.
 */
package com.selmenex.specter.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selmenex.specter.manager.SpecterManager;
import com.syvotia.util.LogUtil;

/**
 * 网络变化监听
 */
public class NetWorkReceiver extends BroadcastReceiver{

    private final String TAG = "NetWorkReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        LogUtil.info(TAG, " onReceive   action:" + action);

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // Null when no network is active; then, as on any disconnection, nothing is sent to
            // SpecterManager.
            NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                LogUtil.info(TAG, " onReceive   action:" + action + "    网络已连接");
                SpecterManager.getInstance().onNetworkConnected();
                SpecterManager.getInstance().processPending();
            }
        }
    }
}
