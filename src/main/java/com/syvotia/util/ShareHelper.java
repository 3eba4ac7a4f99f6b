/*
 * Keeps one shared instance that remembers the latest caller's context, and forwards each share to
 * OneKeyShareHelper. When the share reports "success" and eventTag was set, TrackingUtil records
 * eventTag as a state. getInstance must run before share so that a context exists, and eventTag is
 * read when share is called.
 */
package com.syvotia.util;

import android.content.Context;

import java.lang.ref.WeakReference;

import com.obtelio.bkclient.controller.share.OneKeyShareHelper;

/**
 * 分享：交给 OneKeyShareHelper，分享成功时统计 eventTag
 */
public class ShareHelper {

    private static ShareHelper instance;

    private Context context;

    private WeakReference<Context> contextRef;

    /** 分享成功时统计的状态，为空时不统计 */
    public String eventTag;

    public static ShareHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ShareHelper();
        }
        // The application context stays valid as a fallback, while the weak reference to the
        // caller lets that activity be garbage-collected.
        instance.context = context.getApplicationContext();
        instance.contextRef = new WeakReference<>(context);
        return instance;
    }

    public void share(String content, String url, String imageUrl, String title) {
        // Copying eventTag at call time means that changing the field later does not alter what
        // this share reports.
        final String tag = eventTag;
        Context current = contextRef != null ? contextRef.get() : null;
        OneKeyShareHelper.getInstance(current != null ? current : context).share(content, url, imageUrl, title,
                new OneKeyShareHelper.ShareResultListener() {
                    @Override
                    public void reportResult(String result) {
                        if (tag != null && "success".equals(result)) {
                            TrackingUtil.trackState(tag);
                        }
                    }
                }, new String[]{null});
    }
}
