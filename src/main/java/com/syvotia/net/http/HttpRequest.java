/*
 * Sends a named request outside any page. ConfigManager finds the config by name, the context's
 * class name and the code. RequestManager.send posts the request, and the listener gets the
 * result. Image loads go straight to the shared ImageLoader.
 */
package com.syvotia.net.http;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.syvotia.net.callback.ResultCallback;
import com.syvotia.net.request.RequestManager;
import com.syvotia.net.request.config.ConfigItem;
import com.syvotia.net.request.config.ConfigManager;
import com.syvotia.util.LogUtil;

import java.util.Map;

/**
 * 不在页面里的请求（例如推送、浮标）：按请求名发送，结果交给 listener；以及图片加载
 */
public class HttpRequest {

    /**
     * @param context     发起请求的页面，可为 null
     * @param code        请求码，请求名为空时和 context 的类名一起查找配置
     * @param showLoading 不在页面里时不显示加载框
     */
    public static void request(String name, Map<String, ?> params, Context context, int code, boolean showLoading,
                               RequestManager.ResponseListener listener) {
        // The context contributes only its simple class name to the lookup, and a null context
        // passes null.
        ConfigItem config = ConfigManager.getConfig(name, context == null ? null : context.getClass().getSimpleName(), code);
        // Without a config nothing is sent. The listener fails at once with an empty message, so
        // it must not be null.
        if (config == null) {
            LogUtil.log("Request Config Key == " + name + " Not find Config info");
            listener.onFailure(ResultCallback.create(""));
            return;
        }
        RequestManager.send(config, params, listener);
    }

    /**
     * 加载图片（内存和磁盘缓存见 App 里 ImageLoader 的配置），完成后交给 listener
     *
     * @param code 请求码，只用于日志
     */
    public static void loadImage(int code, String url, ImageLoadingListener listener) {
        LogUtil.log("load image " + code + " " + url);
        // Loads with no display options, and the library calls the listener back.
        ImageLoader.getInstance().loadImage(url, listener);
    }
}
