// Stand-in for the LoonAndroid IoC library (com.android.pc.util): screen size and network state helpers.
package com.android.pc.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.android.pc.ioc.app.Ioc;

import java.util.HashMap;

public final class Handler_System {
    private Handler_System() {
    }

    /** "width" and "height" in pixels of the default display of the Ioc application. */
    public static HashMap<String, Integer> getDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        Context app = Ioc.getIoc().getApplication();
        WindowManager wm = app == null ? null : (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        } else {
            dm.setTo(app != null ? app.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics());
        }
        HashMap<String, Integer> map = new HashMap<>();
        map.put("width", dm.widthPixels);
        map.put("height", dm.heightPixels);
        return map;
    }

    /** true when there is an active, connected network. */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
