/*
 * Holder for a failure's message text. create sets the message in one call.
 */
package com.syvotia.net.callback;

/**
 * 请求失败时交给页面的结果，message 是服务端返回的或本地生成的提示文字
 */
public class ResultCallback {

    /** 提示文字，例如 "无更多数据！" */
    public String message;

    public static ResultCallback create(String message) {
        ResultCallback callback = new ResultCallback();
        callback.message = message;
        return callback;
    }
}
