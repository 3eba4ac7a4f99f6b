/*
 * Plain holder of seven private String properties. Each has a getter and setter that store and
 * return the value unchanged, with no validation or conversion, and every field stays null until
 * its setter is called.
 */
package com.obtelio.bkclient.http.oldEntity;

/**
 * 委托项目
 */
public class DelegatioNominis {
	// 项目订单号
	private String lid;
	// 状态
	private String stutas;
	// 投资金额
	private String money;
	// 投资的项目
	private String project;
	// 基本投资收益
	private String apr;
	// 已投
	private String surplusIssue;
	// 共投
	private String allIssue;
	
	public String getLid() {
		return lid;
	}
	public void setLid(String lid) {
		this.lid = lid;
	}
	public String getStutas() {
		return stutas;
	}
	public void setStutas(String stutas) {
		this.stutas = stutas;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getProject() {
		return project;
	}
	public void setProject(String project) {
		this.project = project;
	}
	public String getApr() {
		return apr;
	}
	public void setApr(String apr) {
		this.apr = apr;
	}
	public String getSurplusIssue() {
		return surplusIssue;
	}
	public void setSurplusIssue(String surplusIssue) {
		this.surplusIssue = surplusIssue;
	}
	public String getAllIssue() {
		return allIssue;
	}
	public void setAllIssue(String allIssue) {
		this.allIssue = allIssue;
	}
	
	

}
