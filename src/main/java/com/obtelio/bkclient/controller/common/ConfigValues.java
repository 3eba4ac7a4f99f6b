/*
 * Shared steps after a successful recharge: one records a tracking event with the amount, and the
 * other opens RechargeSuccessAc.
 */
package com.obtelio.bkclient.controller.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obtelio.bkclient.tabmain.recharge.RechargeSuccessAc;
import com.syvotia.util.TrackingUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 充值结果的共用处理
 */
public class ConfigValues {

    /** 统计一次成功的充值 */
    public static void recordRecharge(Context context, String amount) {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("recharge.amount", amount);
        // The event name is fixed, and the amount is stored under "recharge.amount" exactly as
        // passed.
        TrackingUtil.trackEventValues("充值成功", values);
    }

    /** 充值成功：进入充值成功页（它只显示金额） */
    public static void generateSuccessDialog(Activity activity, String amount, String cardNum, String cardId,
            String orderNo, String forwardRechargeName) {
        // Only the amount is put into the intent, under the "amount" extra.
        Intent intent = new Intent(activity, RechargeSuccessAc.class);
        intent.putExtra("amount", amount);
        activity.startActivity(intent);
    }
}
