/*
 * ResultCallback subtype that pages receive in onRequestFailed. create fills message the same way
 * as ResultCallback.create.
 */
package com.syvotia.net.request;

import com.syvotia.net.callback.ResultCallback;

/**
 * 请求失败时交给页面 onRequestFailed 的结果（requestData 和上传请求），message 是提示文字
 */
public class RequestError extends ResultCallback {

    public static RequestError create(String message) {
        RequestError error = new RequestError();
        error.message = message;
        return error;
    }
}
