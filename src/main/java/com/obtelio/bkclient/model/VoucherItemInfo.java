package com.obtelio.bkclient.model;

import java.io.Serializable;

public class VoucherItemInfo implements Serializable{

	private static final long serialVersionUID = -6209575929996768295L;
	/**
	 * Money for type "1", but a rate for type "99". Read type before treating this as an amount.
	 */
	public String amount;//代金券金额/加息券加息比例    "14.09"（红包） "1"（加息券）
	public String coupon_id;//代金券id
	public String end_time;//过期时间
	public String is_use;//是否需要充值后使用 0：不需要充值 1：需要充值 2：不显示
	public String minimum_amount;//代金券使用金额描述："2千元可用"
	public String note;//代金券才有  备注
	public String state;//'1':未使用 '2':使用中，'3'已使用
	public String type;//'1'代金券   '99'加息券
	public String use_time;//使用时间
	
	/**
	 * Only "99" counts as a rate-increase coupon. A null type gives false, because the literal is
	 * the receiver.
	 */
	public boolean isJiaXiType() {
		return "99".equals(type);
	}

	
}
