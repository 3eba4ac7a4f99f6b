/*
 * Keeps a static list of activities that callers add and remove, so finishAllActivities can finish
 * the ones still open. The list and the methods are static, and getInstance's object holds no
 * state.
 */
package com.syvotia.app.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开着的新版页面（BaseActivity 在创建时加入、销毁时移除），用于一次关闭全部页面
 */
public class AppManager {

    private static AppManager instance;

    private static final List<Activity> activities = new ArrayList<>();

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭全部页面
     */
    public static void finishAllActivities() {
        // Iterates over a copy, so a removeActivity during the loop cannot disturb the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Empties the list even before those activities are destroyed, so their later
        // removeActivity finds nothing to remove.
        activities.clear();
    }
}
