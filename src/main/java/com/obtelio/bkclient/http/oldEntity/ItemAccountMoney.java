/*
 * Plain holder of four private String properties, each read and written only through pass-through
 * getters and setters; unset values stay null.
 */
package com.obtelio.bkclient.http.oldEntity;

public class ItemAccountMoney {
	private String tradeDate;
	private String tradeMoney;
	private String tradeBalance;
	private String tradeStatus;

	public String getTradeStatus() {
		return tradeStatus;
	}

	public void setTradeStatus(String tradeStatus) {
		this.tradeStatus = tradeStatus;
	}

	public String getTradeMoney() {
		return tradeMoney;
	}

	public void setTradeMoney(String tradeMoney) {
		this.tradeMoney = tradeMoney;
	}

	public String getTradeDate() {
		return tradeDate;
	}

	public void setTradeDate(String tradeDate) {
		this.tradeDate = tradeDate;
	}

	public String getTradeBalance() {
		return tradeBalance;
	}

	public void setTradeBalance(String tradeBalance) {
		this.tradeBalance = tradeBalance;
	}

	
}
