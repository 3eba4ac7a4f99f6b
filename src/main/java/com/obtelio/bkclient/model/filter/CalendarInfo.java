/*
 * Holds one calendar day as a string plus a selection flag; only the two-argument constructor or
 * setIsSelector changes the flag from false.
 */
package com.obtelio.bkclient.model.filter;

public class CalendarInfo {
	
	private String day;// 日期
	/**
	 * Stays false when either of the first two constructors is used.
	 */
	private boolean isSelector = false;// 是否选中
	
	
	public CalendarInfo() {
		super();
	}

	public CalendarInfo(String day) {
		super();
		this.day = day;
	}

	public CalendarInfo(String day, boolean isSelector) {
		super();
		this.day = day;
		this.isSelector = isSelector;
	}

	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public boolean isSelector() {
		return isSelector;
	}
	public void setIsSelector(boolean isSelector) {
		this.isSelector = isSelector;
	}
}
