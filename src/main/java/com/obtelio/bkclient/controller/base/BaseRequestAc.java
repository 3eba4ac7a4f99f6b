/*
 * Runs a card-payment purchase in three steps. submitRequest posts the order, onRequestSuccess
 * hands the returned order data to MobileSecurePayer, and onHandleMessage reads the payment
 * result. The order number and lib from the order step stay in fields until the result arrives;
 * they are then passed with the business type and plan sign to BuyLoadingAc, and this page
 * finishes. A failed payment only shows a toast and leaves the page open.
 */
package com.obtelio.bkclient.controller.base;

import android.os.Bundle;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.MetaDataUtil;
import com.obtelio.bkclient.tabmain.buy.BuyLoadingAc;
import com.yintong.pay.utils.BaseHelper;
import com.yintong.pay.utils.MobileSecurePayer;

import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * 购买页的基类：需要银行卡支付的购买先向服务器下单，再用连连支付付款，付款成功后进入确认结果页
 */
public class BaseRequestAc extends BaseActivity {

    /** 下单的请求码 */
    private static final int REQUEST_SUBMIT_ORDER = 9001;

    /** 支付结果的消息 */
    private static final int MSG_PAY_RESULT = 9002;

    /** 当前提交的购买 */
    protected BuyRequest mBuyRequest;

    /** 统计用的页面状态名 */
    protected String mAdobeState = "";

    /** 是否有购买请求在进行中 */
    protected boolean mIsRequesting = false;

    /** 下单返回的订单号和支付渠道，付款成功后带到确认结果页 */
    private String orderNo;
    private String orderLib;

    /**
     * 下单并支付
     */
    protected void submitRequest(BuyRequest request) {
        mBuyRequest = request;
        mIsRequesting = true;
        // A TreeMap keeps the keys sorted. put leaves null fields out of the request entirely.
        TreeMap<String, String> params = new TreeMap<String, String>();
        put(params, "product_id", request.productId);
        put(params, "plan_sign", request.planSign);
        put(params, "businessType", request.businessType);
        put(params, "realname", request.realName);
        put(params, "identity", request.identity);
        put(params, "card_number", request.bankCardNum);
        put(params, "bank_id", request.bankId);
        put(params, "couponType", request.couponType);
        put(params, "couponId", request.couponId);
        put(params, "amount", request.amount);
        put(params, "original_amount", request.originalAmount);
        // pay_amount carries actualPayAmount, not payAmount.
        put(params, "pay_amount", request.actualPayAmount);
        put(params, "pay_amount_except_fees", request.payAmountExceptFees);
        sendRequest("银行卡支付购买", params, REQUEST_SUBMIT_ORDER);
    }

    private static void put(TreeMap<String, String> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, Object result) {
        super.onRequestSuccess(requestCode, result);
        // Payment starts only for the order request code with a Map result; any other result gets
        // only the base handling above.
        if (requestCode == REQUEST_SUBMIT_ORDER && result instanceof Map) {
            Map<?, ?> order = (Map<?, ?>) result;
            orderNo = MetaDataUtil.toText(order.get("no_order"));
            orderLib = MetaDataUtil.toText(order.get("lib"));
            // 连连支付的订单数据
            new MobileSecurePayer().pay(MetaDataUtil.toText(order.get("data")), handler, MSG_PAY_RESULT,
                    this, false);
        }
    }

    @Override
    protected void onHandleMessage(int what, Object obj) {
        super.onHandleMessage(what, obj);
        if (what != MSG_PAY_RESULT) {
            return;
        }
        // Cleared as soon as any payment result arrives, whether it succeeded or not.
        mIsRequesting = false;
        JSONObject payResult = BaseHelper.string2JSON(obj == null ? null : obj.toString());
        // Only ret_code "0000" counts as success; any other code, or a missing one (optString
        // gives ""), takes the toast branch.
        if ("0000".equals(payResult.optString("ret_code"))) {
            // 付款成功：到确认结果页查询订单
            Bundle bundle = new Bundle();
            bundle.putString("no_order", orderNo);
            bundle.putString("lib", orderLib);
            // Without a stored request, the bundle still carries the order number and lib but no
            // business type or plan sign.
            if (mBuyRequest != null) {
                bundle.putString("businessType", mBuyRequest.businessType);
                bundle.putString("projectSign", mBuyRequest.planSign);
            }
            openActivity(BuyLoadingAc.class, bundle);
            finish();
        } else {
            String message = payResult.optString("ret_msg");
            // An empty ret_msg falls back to a fixed message.
            showToast(message.length() > 0 ? message : "支付未完成");
        }
    }
}
