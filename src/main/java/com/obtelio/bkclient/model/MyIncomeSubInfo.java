/*
 * Holds one income row, the element type of MyIncomeMainInfo's income_list: a name, description
 * and amount as strings plus a list of StringColorInfo entries, all kept and returned unchanged by
 * plain accessors.
 */
package com.obtelio.bkclient.model;

import java.util.List;

public class MyIncomeSubInfo {
	private String income_name;
	private String income_desc;
	private String income;
	private List<StringColorInfo> color_list;

	public String getIncome_name() {
		return income_name;
	}

	public void setIncome_name(String income_name) {
		this.income_name = income_name;
	}

	public String getIncome_desc() {
		return income_desc;
	}

	public void setIncome_desc(String income_desc) {
		this.income_desc = income_desc;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public List<StringColorInfo> getColor_list() {
		return color_list;
	}

	public void setColor_list(List<StringColorInfo> color_list) {
		this.color_list = color_list;
	}

}
