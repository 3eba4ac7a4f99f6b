/*
 * Listener for the logout report that only logs success or failure. It never asks to drop the
 * result.
 */
package com.syvotia.net.http;

import com.syvotia.net.callback.ResultCallback;
import com.syvotia.net.request.RequestManager;
import com.syvotia.util.LogUtil;

/**
 * 上报登出的结果：用户已经登出，结果只记日志
 */
public class LogoutCallback implements RequestManager.ResponseListener {

    @Override
    public void onSuccess(Object result) {
        LogUtil.log("logout reported");
    }

    @Override
    public void onFailure(ResultCallback error) {
        LogUtil.error("logout report failed: " + error.message);
    }

    @Override
    public boolean isCancelled() {
        return false;
    }
}
