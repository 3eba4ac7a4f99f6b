/*
 * Serializable record of a bank card and its balance, built from a mix of public and private
 * string fields plus a list of coupon items. Most accessors return fields unchanged. A few derive
 * other forms: getBalanceAndUnit adds the unit character, getBalanceDecimal and
 * getFactorageDecimal strip commas and parse to BigDecimal, and getCert_identity trims whitespace.
 * Several fields are public, so callers can write them without the setters, and the derived
 * getters read whatever value is stored at that moment.
 */
package com.obtelio.bkclient.model;

import com.syvotia.util.StringUtils;
import com.obtelio.bkclient.model.coupon.CouponInfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class OpenRechargeInfo implements Serializable{

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -5006634651386505103L;
	public String bank_id;// 银行ID
	public String bank_name;// 银行卡名称
	public String bank_num;
	public String quota;// 限额
	public String bank_icon;// 银行卡图片
	public String balance;// 金额
	private String cert_identity;// 身份证号码
	public String quota_url;
	public String factorage;
	public String blackUserFlag; // 是否是黑户
	public String blackErrorMsg;
	private String ticket_mark; // 优惠券可用标识
	private String state; //银行卡状态
	public ArrayList<CouponInfo.TicketItemInfo> bestCoupons;

	/**
	 * Returns the literal "0 元" when isEmpty holds, returns the balance unchanged if it already
	 * contains 元, and otherwise appends 元; for example "100" becomes "100元", while "100元" is
	 * returned as is.
	 */
	public String getBalanceAndUnit() {

		if (StringUtils.isEmpty(balance)) {
			return "0 元";
		}

		if (StringUtils.contains(balance, "元")) {
			return balance;
		} else {
			return balance + "元";
		}
	}

	public String getBank_id() {
		return bank_id;
	}

	public void setBank_id(String bank_id) {
		this.bank_id = bank_id;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getBank_num() {

		return bank_num;
	}

	public void setBank_num(String bank_num) {
		this.bank_num = bank_num;
	}

	public String getQuota() {
		return quota;
	}

	public void setQuota(String quota) {
		this.quota = quota;
	}

	public String getBank_icon() {

		return bank_icon;
	}

	public void setBank_icon(String bank_icon) {
		this.bank_icon = bank_icon;
	}

	public String getBalance() {
		return balance;
	}

	/**
	 * Commas are removed before parsing, so "1,234.50" yields 1234.50. A balance for which isBlank
	 * holds yields zero, and any other non-numeric text makes the BigDecimal constructor throw
	 * NumberFormatException.
	 */
	public BigDecimal getBalanceDecimal() {
		if (StringUtils.isBlank(balance)) {
			return new BigDecimal(0);
		}
		return new BigDecimal(balance.replaceAll(",", ""));
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getCert_identity() {
		// Trims only when a value is set, so a null field is returned as null instead of throwing.
		if(cert_identity != null)
			return cert_identity.trim();
		return cert_identity;
	}

	public void setCert_identity(String cert_identity) {
		this.cert_identity = cert_identity;
	}

	public String getQuota_url() {
		return quota_url;
	}

	public void setQuota_url(String quota_url) {
		this.quota_url = quota_url;
	}

	public String getFactorage() {
		return factorage;
	}

	/**
	 * Parses factorage the same way getBalanceDecimal parses balance, with the same zero fallback
	 * and the same exception on non-numeric text.
	 */
	public BigDecimal getFactorageDecimal() {
		if (StringUtils.isBlank(factorage)) {
			return new BigDecimal(0);
		}
		return new BigDecimal(factorage.replaceAll(",", ""));
	}

	public void setFactorage(String factorage) {
		this.factorage = factorage;
	}

	public String getBlackUserFlag() {
		return blackUserFlag;
	}

	public void setBlackUserFlag(String blackUserFlag) {
		this.blackUserFlag = blackUserFlag;
	}

	public String getBlackErrorMsg() {
		return blackErrorMsg;
	}

	public void setBlackErrorMsg(String blackErrorMsg) {
		this.blackErrorMsg = blackErrorMsg;
	}


	public ArrayList<CouponInfo.TicketItemInfo> getBestCoupons() {
		return bestCoupons;
	}

	public void setBestCoupons(ArrayList<CouponInfo.TicketItemInfo> bestCoupons) {
		this.bestCoupons = bestCoupons;
	}

	public String getTicket_mark() {
		return ticket_mark;
	}

	public void setTicket_mark(String ticket_mark) {
		this.ticket_mark = ticket_mark;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
