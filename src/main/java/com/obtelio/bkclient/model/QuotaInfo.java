/*
 * Serializable record of a bank card's quota details: bank name, quota, card type, status and
 * icon. All five are public strings with matching accessors, and toString prints each of them.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

// 银行卡限额信息
public class QuotaInfo implements Serializable {
	/**
	 * Changing this value breaks deserialization of instances written under the old value.
	 */
	private static final long serialVersionUID = 8396351425529346033L;
	public String bank_name;
	public String quota;
	/**
	 * Because these fields are public, callers can write them directly without going through the
	 * setters.
	 */
	public String card_type;
	public String status;
	public String bank_icon;

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getQuota() {
		return quota;
	}

	public void setQuota(String quota) {
		this.quota = quota;
	}

	public String getCard_type() {
		return card_type;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getBank_icon() {
		return bank_icon;
	}

	public void setBank_icon(String bank_icon) {
		this.bank_icon = bank_icon;
	}

	@Override
	public String toString() {
		return "QuotaInfo [bank_name=" + bank_name + ", quota=" + quota + ", card_type=" + card_type + ", status="
				+ status + ", bank_icon=" + bank_icon + "]";
	}

}
