/*
 * Holder of six String properties and one int, all private, with getters and setters that pass
 * values through unchanged. Four fields begin with a capital letter, and their setters assign them
 * without this because the lowercase parameter names differ only in case.
 */
package com.obtelio.bkclient.http.oldEntity;

/**
 * 投资项目的基本信息
 * 
 */
public class ItemInformation {
	private String InvestmentProjectItemMoney;
	private String InvestmentProjectItemRate;
	private String InvestmentProjectItemMoneyInfo;
	private String InvestmentProjectItemNum;
	private String mainPageItemName;
	private String mainPageItemInfo;
	/**
	 * Unlike the String fields this one cannot be null; an object whose setter was never called
	 * reports 0.
	 */
	private int mainPageItemicon;

	public String getInvestmentProjectItemMoney() {
		return InvestmentProjectItemMoney;
	}

	public void setInvestmentProjectItemMoney(String investmentProjectItemMoney) {
		InvestmentProjectItemMoney = investmentProjectItemMoney;
	}

	public String getInvestmentProjectItemRate() {
		return InvestmentProjectItemRate;
	}

	public void setInvestmentProjectItemRate(String investmentProjectItemRate) {
		InvestmentProjectItemRate = investmentProjectItemRate;
	}

	public String getInvestmentProjectItemMoneyInfo() {
		return InvestmentProjectItemMoneyInfo;
	}

	public void setInvestmentProjectItemMoneyInfo(String investmentProjectItemMoneyInfo) {
		InvestmentProjectItemMoneyInfo = investmentProjectItemMoneyInfo;
	}

	public String getInvestmentProjectItemNum() {
		return InvestmentProjectItemNum;
	}

	public void setInvestmentProjectItemNum(String investmentProjectItemNum) {
		InvestmentProjectItemNum = investmentProjectItemNum;
	}

	public String getMainPageItemName() {
		return mainPageItemName;
	}

	public void setMainPageItemName(String mainPageItemName) {
		this.mainPageItemName = mainPageItemName;
	}

	public String getMainPageItemInfo() {
		return mainPageItemInfo;
	}

	public void setMainPageItemInfo(String mainPageItemInfo) {
		this.mainPageItemInfo = mainPageItemInfo;
	}

	public int getMainPageItemicon() {
		return mainPageItemicon;
	}

	public void setMainPageItemicon(int mainPageItemicon) {
		this.mainPageItemicon = mainPageItemicon;
	}

}
