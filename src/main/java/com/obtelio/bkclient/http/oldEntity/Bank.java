/*
 * Holds one bank or card of the older screens as five strings behind plain accessors.
 */
package com.obtelio.bkclient.http.oldEntity;

/**
 * 银行卡: a bank or a bound card of the old bank-card screens.
 */
public class Bank {
	/**
	 * Each field is null until its setter runs. Setters store values as given, with no trimming or
	 * checks.
	 */
	private String bankId;
	private String bankName;
	private String bankCode;
	private String bankCard;
	private String bankBindingId;

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getBankCard() {
		return bankCard;
	}

	public void setBankCard(String bankCard) {
		this.bankCard = bankCard;
	}

	public String getBankBindingId() {
		return bankBindingId;
	}

	public void setBankBindingId(String bankBindingId) {
		this.bankBindingId = bankBindingId;
	}
}
