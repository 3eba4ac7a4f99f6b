/*
 * Plain data holder with public fields and no checks. Any field may be null, and null fields are
 * left out of the order request.
 */
package com.obtelio.bkclient.controller.base;

/**
 * 一次需要银行卡支付的购买：购买页填好后交给 BaseRequestAc.submitRequest 下单并支付
 */
public class BuyRequest {

    /** 请求的种类 */
    public enum BuyRequestType {
        /** 银行卡支付（不足部分充值）并购买 */
        doBuyRecharge
    }

    /**
     * Not sent with the order; doBuyRecharge is its only value.
     */
    public BuyRequestType type;
    /** 计划标识 */
    public String planSign;
    /** 业务类型：0 嘉财有道，1 债权，2 转让，3 新手专享，4 理财金 */
    public String businessType;
    /** 产品（标的）ID */
    public String productId;
    /** 未实名认证时填写的真实姓名 */
    public String realName;
    /** 未实名认证时填写的身份证号 */
    public String identity;
    /** 银行卡号 */
    public String bankCardNum;
    /** 已绑定银行卡的 ID */
    public String bankId;
    /** 券类型 */
    public String couponType;
    /** 券 ID */
    public String couponId;
    /** 购买金额 */
    public String amount;
    /** 订单原始金额 */
    public String originalAmount;
    /** 需支付的金额 */
    public String payAmount;
    /** 实际支付的金额（含各种费用） */
    public String actualPayAmount;
    /** 实际支付的金额（不含各种费用） */
    public String payAmountExceptFees;

    @Override
    public String toString() {
        // Lists the type, amounts, coupon and product fields but leaves out realName, identity and
        // bankCardNum.
        return "BuyRequest{type=" + type + ", planSign=" + planSign + ", businessType=" + businessType
                + ", productId=" + productId + ", bankId=" + bankId + ", couponType=" + couponType
                + ", couponId=" + couponId + ", amount=" + amount + ", originalAmount=" + originalAmount
                + ", payAmount=" + payAmount + ", actualPayAmount=" + actualPayAmount
                + ", payAmountExceptFees=" + payAmountExceptFees + "}";
    }
}
