/*
 * Carries one recharge between screens. The recharge page fills in the card, amount and identity
 * fields, the order reply adds the fee and the extraInfo fields, and the whole object is
 * serialized into a Bundle for the confirm screen.
 */
package com.obtelio.bkclient.controller.request;

import java.io.Serializable;

/**
 * 一次充值：充值页填好后交给 BaseRequestAc.submitRecharge 下单，确认页用它付款
 */
public class BuyRequest implements Serializable {

    /**
     * Pinned explicitly. Changing fields without updating it can break reading of serialized
     * instances.
     */
    private static final long serialVersionUID = 1L;

    /** 请求的种类 */
    public enum BuyRequestType {
        /** 银行卡充值 */
        doRecharge
    }

    public BuyRequestType requestType;
    /** 未实名认证时填写的真实姓名 */
    public String realName;
    /** 未实名认证时填写的身份证号 */
    public String idNumber;
    /** 银行卡号 */
    public String cardNumber;
    /** 已绑定银行卡的 ID */
    public String bankId;
    /** 充值金额 */
    public String amount;
    /** 需支付的金额 */
    public String payAmount;
    /** 下单返回：手续费 */
    public String feeAmount;
    /** 下单返回：已绑定卡的支付协议号（新卡为空） */
    public String extraInfoA;
    /** 下单返回：订单号 */
    public String extraInfoB;
    /** 下单返回：以前的充值次数（首次充值为空） */
    public String extraInfoC;
}
