/*
 * Plain holder of five String properties with matching getters and setters that pass values
 * through unchanged; nothing is validated, and unset fields stay null.
 */
package com.obtelio.bkclient.http.oldEntity;

public class GiftCertificate {
	private String gifName;
	private String gifDate;
	private String gifMoney;
	private String gifStatue;
	private String gifEnDate;

	public String getGifEnDate() {
		return gifEnDate;
	}

	public void setGifEnDate(String gifEnDate) {
		this.gifEnDate = gifEnDate;
	}

	public String getGifStatue() {
		return gifStatue;
	}

	public void setGifStatue(String gifStatue) {
		this.gifStatue = gifStatue;
	}

	public String getGifMoney() {
		return gifMoney;
	}

	public void setGifMoney(String gifMoney) {
		this.gifMoney = gifMoney;
	}

	public String getGifName() {
		return gifName;
	}

	public void setGifName(String gifName) {
		this.gifName = gifName;
	}

	public String getGifDate() {
		return gifDate;
	}

	/**
	 * Stores the parameter in gifDate despite the parameter's plural name.
	 */
	public void setGifDate(String gifDates) {
		this.gifDate = gifDates;
	}

}
