// Stand-in for the LianLian (Yintong) secure pay SDK: nothing is ever paid; every call answers "not paid".
package com.yintong.pay.utils;

import android.app.Activity;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileSecurePayer {

    public MobileSecurePayer() {
    }

    /** Does not pay: posts message `what` to the handler with a JSON string saying the payment was not made. */
    public void pay(String order, Handler handler, int what, Activity activity, boolean isTestMode) {
        postUnpaid(handler, what);
    }

    /** Does not pay: posts message `what` to the handler with a JSON string saying the payment was not made. */
    public void payAuth(String order, Handler handler, int what, Activity activity, boolean isTestMode) {
        postUnpaid(handler, what);
    }

    private static void postUnpaid(Handler handler, int what) {
        if (handler == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("ret_code", "9999");
            result.put("ret_msg", "支付未完成（支付插件不可用）");
            result.put("result_pay", "FAILURE");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        handler.obtainMessage(what, result.toString()).sendToTarget();
    }
}
