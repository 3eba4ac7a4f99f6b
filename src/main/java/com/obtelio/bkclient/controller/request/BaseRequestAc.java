/*
 * Drives a recharge in steps. submitRecharge sends an order request, and its reply adds fee and
 * order fields to the BuyRequest and opens RechargeConfirmAc. The pay methods send a payment
 * request, and the data JSON in its reply goes to MobileSecurePayer. The payment outcome returns
 * as MSG_PAY_RESULT in onHandleMessage, which opens RechargeYiLianLoadingAc or shows a toast.
 * buyRequest, isLoading and orderNo carry state between these steps, so each reply works on
 * whatever request begin stored last.
 */
package com.obtelio.bkclient.controller.request;

import android.os.Bundle;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.MetaDataUtil;
import com.obtelio.bkclient.tabmain.recharge.RechargeConfirmAc;
import com.obtelio.bkclient.tabmain.recharge.RechargeYiLianLoadingAc;
import com.yintong.pay.utils.BaseHelper;
import com.yintong.pay.utils.MobileSecurePayer;

import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * 充值页的基类：充值先下单（服务器算出手续费），在充值确认页用连连支付付款，付款后等待充值结果
 */
public class BaseRequestAc extends BaseActivity {

    /** 充值下单的请求码 */
    private static final int REQUEST_SUBMIT_RECHARGE = 9101;
    /** 支付下单的请求码 */
    private static final int REQUEST_PAY = 9102;
    /** 支付结果的消息 */
    private static final int MSG_PAY_RESULT = 9103;

    /** 当前的充值 */
    protected BuyRequest buyRequest;
    /** 统计用的页面状态名 */
    protected String adobeState = "";
    /** 是否有请求在进行中 */
    protected boolean isLoading = false;
    /** 支付下单返回的订单号 */
    private String orderNo;

    /**
     * 充值下单，成功后进入充值确认页
     */
    protected void submitRecharge(BuyRequest request) {
        // begin stores the request and sets isLoading. Name and identity are sent only when
        // non-null.
        TreeMap<String, String> params = begin(request);
        put(params, "realname", request.realName);
        put(params, "identity", request.idNumber);
        sendRequest("充值下单", params, REQUEST_SUBMIT_RECHARGE);
    }

    /** 用未绑定的新卡充值 */
    protected void rechargeWithNewCard(BuyRequest request) {
        pay("充值支付", request);
    }

    /** 用已绑定的卡充值 */
    protected void rechargeWithBoundCard(BuyRequest request) {
        pay("充值支付", request);
    }

    /** 绑卡并充值 */
    protected void bindCardAndRecharge(BuyRequest request) {
        pay("绑卡充值支付", request);
    }

    private void pay(String name, BuyRequest request) {
        sendRequest(name, begin(request), REQUEST_PAY);
    }

    /** 记下这次充值，返回它的银行卡和金额参数 */
    private TreeMap<String, String> begin(BuyRequest request) {
        // Stored before sending, because onRequestSuccess and onHandleMessage read it when the
        // replies arrive.
        buyRequest = request;
        isLoading = true;
        // A TreeMap keeps the keys sorted, e.g. amount, bank_id, bank_num.
        TreeMap<String, String> params = new TreeMap<String, String>();
        put(params, "bank_id", request.bankId);
        put(params, "bank_num", request.cardNumber);
        put(params, "amount", request.amount);
        return params;
    }

    private static void put(TreeMap<String, String> params, String key, String value) {
        // Null values are left out of the request, but empty strings are still sent.
        if (value != null) {
            params.put(key, value);
        }
    }

    /**
     * 一个请求成功并交给页面之后调用
     */
    protected void onRequestComplete(int requestCode, Object result) {
    }

    @Override
    public void onRequestSuccess(int requestCode, Object result) {
        // The base class handles the reply first. onRequestComplete then runs for every request
        // code, including ones not matched here.
        super.onRequestSuccess(requestCode, result);
        if (requestCode == REQUEST_SUBMIT_RECHARGE && result instanceof Map) {
            Map<?, ?> order = (Map<?, ?>) result;
            buyRequest.feeAmount = MetaDataUtil.toText(order.get("factorage"));
            buyRequest.extraInfoA = MetaDataUtil.toText(order.get("no_agree"));
            buyRequest.extraInfoB = MetaDataUtil.toText(order.get("recharge_id"));
            buyRequest.extraInfoC = MetaDataUtil.toText(order.get("recharge_count"));
            Bundle bundle = new Bundle();
            // The request, now holding the reply fields, goes to RechargeConfirmAc under
            // paramRechargeconfirm, which requires BuyRequest to be Serializable.
            bundle.putSerializable("paramRechargeconfirm", buyRequest);
            openActivity(RechargeConfirmAc.class, bundle);
        } else if (requestCode == REQUEST_PAY && result instanceof Map) {
            JSONObject data = BaseHelper.string2JSON(MetaDataUtil.toText(((Map<?, ?>) result).get("data")));
            // Kept until the payment succeeds, when onHandleMessage passes it on as no_order.
            orderNo = data.optString("no_order");
            // The handler and MSG_PAY_RESULT passed here route the payment outcome back to
            // onHandleMessage.
            new MobileSecurePayer().pay(data.toString(), handler, MSG_PAY_RESULT, this, false);
        }
        onRequestComplete(requestCode, result);
    }

    @Override
    protected void onHandleMessage(int what, Object obj) {
        super.onHandleMessage(what, obj);
        if (what != MSG_PAY_RESULT) {
            return;
        }
        // Loading ends on any payment outcome, success or not.
        isLoading = false;
        JSONObject payResult = BaseHelper.string2JSON(obj == null ? null : obj.toString());
        // ret_code "0000" is the only value treated as success.
        if ("0000".equals(payResult.optString("ret_code"))) {
            // 付款成功：等待充值结果
            Bundle bundle = new Bundle();
            bundle.putString("amount", buyRequest.amount);
            bundle.putString("cardNum", buyRequest.cardNumber);
            bundle.putString("cardId", buyRequest.bankId);
            bundle.putString("no_order", orderNo);
            openActivity(RechargeYiLianLoadingAc.class, bundle);
        } else {
            String message = payResult.optString("ret_msg");
            // An empty ret_msg falls back to a fixed text, so a failure always shows a toast.
            showToast(message.length() > 0 ? message : "支付未完成");
        }
    }

    /**
     * 关闭本页用 startActivityForResult(intent, requestCode) 打开的页面
     */
    protected void finishByCode(int requestCode) {
        finishActivity(requestCode);
    }
}
