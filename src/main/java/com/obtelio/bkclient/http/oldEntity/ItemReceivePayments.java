/*
 * Holds one repayment row as strings, each stored exactly as set with no parsing, so amounts and
 * dates stay in the text form they arrive in.
 */
package com.obtelio.bkclient.http.oldEntity;

/**
 * 回款计划的一条: a repayment of a project, due on shoudDate (yyyy-MM-dd), status 已收 or 待收.
 */
public class ItemReceivePayments {
	private String projectId;
	private String projectName;
	private String tpld;
	private String amount;
	/**
	 * Stored as given. Nothing here limits it to the two values named above.
	 */
	private String status;
	/**
	 * Kept as text in yyyy-MM-dd form. String order matches date order only while every value
	 * keeps that exact format.
	 */
	private String shoudDate;
	private String factDate;
	private String type;

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getTpld() {
		return tpld;
	}

	public void setTpld(String tpld) {
		this.tpld = tpld;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getShoudDate() {
		return shoudDate;
	}

	public void setShoudDate(String shoudDate) {
		this.shoudDate = shoudDate;
	}

	public void setFactDate(String factDate) {
		this.factDate = factDate;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
