// Stand-in for the Baidu push SDK: binds nothing, receives nothing.
package com.baidu.android.pushservice;

import android.content.Context;

public final class PushManager {

    private PushManager() {
    }

    public static void startWork(Context context, int loginType, String apiKey) {
    }

    public static void stopWork(Context context) {
    }
}
