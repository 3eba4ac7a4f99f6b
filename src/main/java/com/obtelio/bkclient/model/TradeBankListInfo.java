/*
 * Holds one bank card entry as strings. Every field is public and also wrapped in plain getters
 * and setters, so values may be read or written either way. The only derived value is the balance
 * without its unit, and toString prints all twelve instance fields.
 */
package com.obtelio.bkclient.model;

import com.syvotia.util.StringUtils;

import java.io.Serializable;

public class TradeBankListInfo implements Serializable{

	/**
	 * 充值：提现银行卡
	 */
	private static final long serialVersionUID = 1705145492168127795L;
	public String quota;
	public String bind_id;
	public String bank_name;
	public String card_number;
	/**
	 * Starts as "" rather than null, so until something assigns it, getCard_number_full returns an
	 * empty string.
	 */
	public String card_number_full = "";//完整卡号
	public String balance;
	public String is_match;
	public String bank_icon;
	public String is_complete;//是否已经完成支付 0:未支付;1:已支付
	public String bank_no_display;//银行卡后4位
	public String realname_display;//收款人姓名：脱敏 如1**
	public String realname;//充值中：充值人姓名
	
	public String getQuota() {
		return quota;
	}
	public void setQuota(String quota) {
		this.quota = quota;
	}
	public String getBind_id() {
		return bind_id;
	}
	public void setBind_id(String bind_id) {
		this.bind_id = bind_id;
	}
	public String getBank_name() {
		return bank_name;
	}
	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
	public String getCard_number() {
		return card_number;
	}
	public void setCard_number(String card_number) {
		this.card_number = card_number;
	}
	public String getCard_number_full() {
		return card_number_full;
	}
	public void setCard_number_full(String card_number_full) {
		this.card_number_full = card_number_full;
	}
	public String getBalance() {
		return balance;
	}
	/**
	 * Returns "0" when StringUtils.isEmpty reports the balance empty. Otherwise it removes every 元
	 * character and returns the rest, leaving the field untouched. Example: "1,200.50元" gives
	 * "1,200.50" with the comma kept, and "300" comes back as "300".
	 */
	public String getBalanceRemoveUnit() {
		String result = "";
		if (StringUtils.isEmpty(balance)) {
			result = "0";
		} else {
			if (StringUtils.contains(balance, "元")) {
				// replaceAll takes a regex, but this pattern has no special characters, so it
				// matches the literal character wherever it appears.
				result = balance.replaceAll("元", ""); 
			} else {
				result = balance;
			}
		}
		return result;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getIs_match() {
		return is_match;
	}
	public void setIs_match(String is_match) {
		this.is_match = is_match;
	}
	public String getBank_icon() {
		return bank_icon;
	}
	public void setBank_icon(String bank_icon) {
		this.bank_icon = bank_icon;
	}
	public String getIs_complete() {
		return is_complete;
	}
	public void setIs_complete(String is_complete) {
		this.is_complete = is_complete;
	}
	
	public String getBank_no_display() {
		return bank_no_display;
	}
	public void setBank_no_display(String bank_no_display) {
		this.bank_no_display = bank_no_display;
	}
	
	public String getRealname_display() {
		return realname_display;
	}
	public void setRealname_display(String realname_display) {
		this.realname_display = realname_display;
	}
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	@Override
	public String toString() {
		// Concatenates all twelve instance fields in declaration order; any null field prints as
		// the text null.
		return "TradeBankListInfo [quota=" + quota + ", bind_id=" + bind_id
				+ ", bank_name=" + bank_name + ", card_number=" + card_number
				+ ", card_number_full=" + card_number_full + ", balance="
				+ balance + ", is_match=" + is_match + ", bank_icon="
				+ bank_icon + ", is_complete=" + is_complete
				+ ", bank_no_display=" + bank_no_display
				+ ", realname_display=" + realname_display + ", realname="
				+ realname + "]";
	}
	
	
}
