// Stand-in for the lorreren device-fingerprint SDK: describes the device from android.os.Build, no network.
package cn.lorreren.android.sdk;

import android.content.Context;
import android.os.Build;

public final class DeviceManager {

    private DeviceManager() {
    }

    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + "/" + Build.MODEL + "/Android " + Build.VERSION.RELEASE
                + "/API " + Build.VERSION.SDK_INT;
    }
}
