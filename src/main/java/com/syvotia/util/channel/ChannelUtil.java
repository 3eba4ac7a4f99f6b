/*
 * Reads the channel id and name from the app's manifest meta-data through the App instance's
 * PackageManager; when the bundle, the key or the package lookup is missing, the result is "".
 */
package com.syvotia.util.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.obtelio.bkclient.application.App;

/**
 * 渠道：manifest 的 meta-data REGISTER_MOBILE_MKT（渠道号）和 CHANNEL_NAME（渠道名）
 */
public class ChannelUtil {

    public static String getChannelId() {
        Object value = getMetaData("REGISTER_MOBILE_MKT");
        // Meta-data written as a number comes back as an Integer, so String.valueOf turns it into
        // text, e.g. 1001 becomes "1001".
        return value == null ? "" : String.valueOf(value);
    }

    public static String getChannelName() {
        Object value = getMetaData("CHANNEL_NAME");
        return value == null ? "" : String.valueOf(value);
    }

    private static Object getMetaData(String key) {
        Context context = App.getInstance();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
