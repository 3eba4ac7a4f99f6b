// Stand-in for the TalkingData analytics SDK: records nothing, sends nothing.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * Each method is empty; TalkingData's SDK instead records the sessions and events passed in.
 */
public final class TCAgent {

    private TCAgent() {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, Object> values) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onError(Context context, Throwable error) {
    }

    /** Obfuscated page-start call. */
    public static void c(Context context, String pageName) {
    }

    /** Obfuscated event call. */
    public static void b(Context context, String eventId, String label) {
    }
}
