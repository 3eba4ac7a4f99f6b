/*
 * Six string fields with matching getters and setters. It is Serializable, so a whole card can go
 * into an Intent or Bundle, and values are stored unchanged.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

/**
 * 银行卡信息：添加/修改银行卡页面填写的内容，也是“银行卡基本信息”请求的结果。
 * province、city 是省份、城市的代码。
 */
public class BankCardDetailInfo implements Serializable {

	private String bank_id;
	private String bank_name;
	/**
	 * Stored as given; spaces or other separators are not removed here.
	 */
	private String card_number;
	private String branch;
	/**
	 * Holds the province code, not its display name, and city works the same way.
	 */
	private String province;
	private String city;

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

	public String getCard_number() {
		return card_number;
	}

	public void setCard_number(String card_number) {
		this.card_number = card_number;
	}

	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
