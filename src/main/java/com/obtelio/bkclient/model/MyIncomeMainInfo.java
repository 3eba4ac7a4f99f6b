/*
 * Holds an income summary: tip title and content, total income with its description, and a list of
 * MyIncomeSubInfo rows, all stored and returned unchanged by plain accessors.
 */
package com.obtelio.bkclient.model;

import java.util.List;

public class MyIncomeMainInfo {
	private String tip_title;
	private String tip_content;
	private String total_income;
	private String total_income_desc;

	/**
	 * Stays null until setIncome_list is called; the getter returns the same list reference the
	 * setter received.
	 */
	private List<MyIncomeSubInfo> income_list;

	public String getTip_title() {
		return tip_title;
	}

	public void setTip_title(String tip_title) {
		this.tip_title = tip_title;
	}

	public String getTip_content() {
		return tip_content;
	}

	public void setTip_content(String tip_content) {
		this.tip_content = tip_content;
	}

	public String getTotal_income() {
		return total_income;
	}

	public void setTotal_income(String total_income) {
		this.total_income = total_income;
	}

	public String getTotal_income_desc() {
		return total_income_desc;
	}

	public void setTotal_income_desc(String total_income_desc) {
		this.total_income_desc = total_income_desc;
	}

	public List<MyIncomeSubInfo> getIncome_list() {
		return income_list;
	}

	public void setIncome_list(List<MyIncomeSubInfo> income_list) {
		this.income_list = income_list;
	}

}
