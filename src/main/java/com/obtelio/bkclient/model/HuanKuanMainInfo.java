/*
 * Groups a repayment summary (overdue flag and amount, next due payment, remaining balance) with a
 * project count and two lists, one of HuankuanProjectData and one of HuankuanRepaymentData. Every
 * field is a plain getter and setter pair, and nothing derives one value from another, so the
 * summary amounts are never recomputed from the lists. Unlike FinancialInfo, this class and its
 * list element types do not implement Serializable.
 */
package com.obtelio.bkclient.model;

import java.util.List;

public class HuanKuanMainInfo {

	/**
	 * 是否逾期
	 */
	private String is_overdue;
	/**
	 * 逾期金额
	 */
	private String overdue_amount;
	/**
	 * 下期应还款
	 */
	private String should_repayment;
	/**
	 * 应还款日
	 */
	private String should_day;
	/**
	 * 月供
	 */
	private String should_amount;
	/**
	 * 下期还款Id
	 */
	private String next_rid;
	/**
	 * 待还金额(待回本)
	 */
	private String balance;
	
    
	/**
	 *投资总计（项目数量）
	 */
	private Integer loan_count;
	
	/**
	 *投资列表
	 */
	private List<HuankuanProjectData> loan_list;
	
	/**
	 *还款列表
	 */
	private List<HuankuanRepaymentData> loan_repayment_list;

	
	public String getIs_overdue() {
		return is_overdue;
	}

	public void setIs_overdue(String is_overdue) {
		this.is_overdue = is_overdue;
	}

	public String getOverdue_amount() {
		return overdue_amount;
	}

	public void setOverdue_amount(String overdue_amount) {
		this.overdue_amount = overdue_amount;
	}

	public String getShould_repayment() {
		return should_repayment;
	}

	public void setShould_repayment(String should_repayment) {
		this.should_repayment = should_repayment;
	}

	public String getShould_day() {
		return should_day;
	}

	public void setShould_day(String should_day) {
		this.should_day = should_day;
	}

	public String getShould_amount() {
		return should_amount;
	}

	public void setShould_amount(String should_amount) {
		this.should_amount = should_amount;
	}

	public String getNext_rid() {
		return next_rid;
	}

	public void setNext_rid(String next_rid) {
		this.next_rid = next_rid;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	/**
	 * loan_count is an Integer, so it may be null, and unboxing it into an int then throws; it is
	 * stored apart from loan_list and nothing keeps the two in step, so a count of 3 can sit
	 * beside a list of 2.
	 */
	public Integer getLoan_count() {
		return loan_count;
	}

	public void setLoan_count(Integer loan_count) {
		this.loan_count = loan_count;
	}

	public List<HuankuanProjectData> getLoan_list() {
		return loan_list;
	}

	/**
	 * The setter keeps the caller's list reference, so later changes to that list show through
	 * getLoan_list.
	 */
	public void setLoan_list(List<HuankuanProjectData> loan_list) {
		this.loan_list = loan_list;
	}

	public List<HuankuanRepaymentData> getLoan_repayment_list() {
		return loan_repayment_list;
	}

	public void setLoan_repayment_list(List<HuankuanRepaymentData> loan_repayment_list) {
		this.loan_repayment_list = loan_repayment_list;
	}
	
	
}
