/*
 * Base for product pages with a JiaCaiBottomLayout purchase bar. Subclasses pass the bar's
 * ButtonState and the loaded product info to handleBuyClick. It opens the buy page with the bar's
 * amount, opens the secretary page to reserve, or shows a toast. Both page targets require login
 * and send a logged-out user to the phone-number login page instead. The static amount fields are
 * shared by every instance until a page clears them.
 */
package com.obtelio.bkclient.tabmain.financial.jiacai;

import android.os.Bundle;
import android.view.View;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.StringUtils;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.model.JiaCaiInfo;
import com.obtelio.bkclient.model.TiroProductDetailInfo;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.buy.FinancialBuyAc;
import com.obtelio.bkclient.tabmain.login.InputPhoneNumAc;
import com.obtelio.bkclient.tabmain.selmenex.inverst.jiacai.JiaCaiSecretaryAc;
import com.obtelio.bkclient.view.JiaCaiBottomLayout;
import com.obtelio.bkclient.view.JiaCaiBottomLayout.ButtonState;

/**
 * 嘉财产品页（详情、介绍网页、加入记录）的基类：按底部购买栏的按钮状态处理购买
 *
 * <p>产品 ID 是打开页面时的 "" 参数，购买金额是底部购买栏（R.id.bottomLayout）里的金额。
 */
public class JiaCaiBaseAc extends BaseActivity {

    /** 底部购买栏里输入的金额，同一个产品的各页之间共用，离开详情页时清空 */
    protected static String investAmount = "";

    /** 底部购买栏里输入的金额（介绍网页、新手专享页），离开页面时清空 */
    protected static String amount = "";

    /** 产品 ID */
    protected String productId;

    /** 产品 ID（介绍网页） */
    protected String fpId;

    /** 产品 ID（加入记录页） */
    protected String paramValue;

    /** 产品名称 */
    protected String productName = "";

    /** 产品的起投金额 */
    protected String minInvestAmount;

    /** 产品的默认购买金额 */
    protected String defaultAmount;

    /** 点击购买时底部购买栏带出的金额 */
    protected String buyDesc;

    /** 介绍网页里最近一次输入的金额 */
    protected String amountCache;

    /** 加入记录页底部购买栏里输入的金额 */
    protected String amountHint;

    /**
     * 嘉财有道产品底部按钮的处理：可购买时进入购买页，可预约时打开嘉财小秘书，其余状态提示
     */
    protected void handleBuyClick(ButtonState state, JiaCaiInfo info) {
        // Nothing happens until both the state and the product are known, so a tap before loading
        // is ignored.
        if (state == null || info == null) {
            return;
        }
        switch (state) {
            case NOT_FILL_TO_CAPACITY:
            case NEW_CLIENT_CAN_BUY:
                // A buyable state opens the buy page with business type "0", the product name and
                // the plan sign.
                openBuyPage("0", info.getFp_name(), info.getPlan_sign());
                break;
            case NOT_TO_DATE:
            case STATUS_COUNTDOWN:
            case HAVE_FULL_TO_CAPACITY:
                // These states reserve instead of buying. STATUS_COUNTDOWN lands here for this
                // product, so its toast in showStateMessage is reached only from the new-client
                // handler.
                openSecretary(info.getPlan_sign());
                break;
            default:
                showStateMessage(state);
                break;
        }
    }

    /**
     * 新手专享产品底部按钮的处理：可购买时进入购买页，其余状态提示
     */
    protected void handleBuyClick(ButtonState state, TiroProductDetailInfo info) {
        if (state == null || info == null) {
            return;
        }
        switch (state) {
            case NOT_FILL_TO_CAPACITY:
            case NEW_CLIENT_CAN_BUY:
                // New-client products use business type "3" and have no reservation path; every
                // non-buyable state goes to showStateMessage.
                openBuyPage("3", info.getProduct_name(), info.getPlan_sign());
                break;
            default:
                showStateMessage(state);
                break;
        }
    }

    /** 带着底部购买栏的金额进入购买页；未登录时先登录 */
    private void openBuyPage(String businessType, String name, String planSign) {
        if (!App.getInstance().isLoggedIn()) {
            InputPhoneNumAc.start(this);
            return;
        }
        // Starts empty, so a page whose bottomLayout is missing or not a JiaCaiBottomLayout gets
        // the enter-amount toast.
        String buyAmount = "";
        View bottom = findViewById(R.id.bottomLayout);
        if (bottom instanceof JiaCaiBottomLayout) {
            // Commas and edge spaces are stripped, so "2,000 " becomes "2000".
            buyAmount = ((JiaCaiBottomLayout) bottom).getAmount().replace(",", "").trim();
        }
        if (StringUtils.isBlank(buyAmount)) {
            showToast("请输入购买金额");
            return;
        }
        Bundle bundle = new Bundle();
        // Forwards the same extra from the intent that opened this page, not productId, fpId or
        // paramValue.
        bundle.putString("", getIntent().getStringExtra(""));
        bundle.putString("productName", name);
        bundle.putString("plan_sign", planSign);
        bundle.putString("businessType", businessType);
        bundle.putString("AMOUNT", buyAmount);
        openActivity(FinancialBuyAc.class, bundle);
    }

    /** 预约：嘉财小秘书按计划标识自动加入；未登录时先登录 */
    private void openSecretary(String planSign) {
        if (!App.getInstance().isLoggedIn()) {
            InputPhoneNumAc.start(this);
            return;
        }
        Bundle bundle = new Bundle();
        // Only the plan sign is passed, so the secretary page gets no amount.
        bundle.putString("plan_sign", planSign);
        openActivity(JiaCaiSecretaryAc.class, bundle);
    }

    /**
     * Only three states have messages; any other state reaching here is ignored without feedback.
     */
    private void showStateMessage(ButtonState state) {
        switch (state) {
            case HAVE_APPOINTMENT:
                showToast("您已预约");
                break;
            case STATUS_SOLD_OUT:
                showToast("产品已售罄");
                break;
            case STATUS_COUNTDOWN:
                showToast("产品尚未开售");
                break;
            default:
                break;
        }
    }
}
