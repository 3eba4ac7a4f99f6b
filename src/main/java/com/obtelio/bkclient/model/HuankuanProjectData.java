/*
 * Pairs a loan id with a project title as two text fields; its accessors store and return them
 * unchanged.
 */
package com.obtelio.bkclient.model;

/**
 * 项目信息Data
 */
public class HuankuanProjectData{
	

	//放款ID
	private String loan_lid;
	
	//项目名称
	private String loan_title;

	public String getLoan_lid() {
		return loan_lid;
	}

	public void setLoan_lid(String loan_lid) {
		this.loan_lid = loan_lid;
	}

	public String getLoan_title() {
		return loan_title;
	}

	public void setLoan_title(String loan_title) {
		this.loan_title = loan_title;
	}
	
	
	
	
}
