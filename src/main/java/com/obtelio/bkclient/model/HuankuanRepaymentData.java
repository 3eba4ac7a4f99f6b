/*
 * Describes one entry of a repayment schedule with amounts, title, period position, debt id,
 * status and due time; each accessor stores or returns its field unchanged, and every field except
 * the status is text.
 */
package com.obtelio.bkclient.model;

public class HuankuanRepaymentData{

	/**
	 *还款金额
	 */
	private String should_amount;
	
	/**
	 * 已还款
	 */
	private String have_repayment;
	
	/**
	 * 项目名称
	 */
	private String loan_r_title;

	/**
	 * 当前期数
	 */
	private String repayment_index;
	
	/**
	 * 总期数
	 */
	private String total_index;
	
	/**
	 * 应还债务ID
	 */
	private String rid;
	
	
	/**
	 * 应还债务状态
	 */
	private Integer repayment_status;

	/**
	 * 应还时间
	 */
	private String should_time;
	
	public String getShould_amount() {
		return should_amount;
	}

	public void setShould_amount(String should_amount) {
		this.should_amount = should_amount;
	}

	public String getHave_repayment() {
		return have_repayment;
	}

	public void setHave_repayment(String have_repayment) {
		this.have_repayment = have_repayment;
	}

	public String getLoan_r_title() {
		return loan_r_title;
	}

	public void setLoan_r_title(String loan_r_title) {
		this.loan_r_title = loan_r_title;
	}

	/**
	 * repayment_index and total_index are separate strings; nothing checks that the current period
	 * does not exceed the total, so "5" of "3" is accepted.
	 */
	public String getRepayment_index() {
		return repayment_index;
	}

	public void setRepayment_index(String repayment_index) {
		this.repayment_index = repayment_index;
	}

	public String getTotal_index() {
		return total_index;
	}

	public void setTotal_index(String total_index) {
		this.total_index = total_index;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	/**
	 * repayment_status is an Integer, so it is null until set and must be null-checked before
	 * unboxing.
	 */
	public Integer getRepayment_status() {
		return repayment_status;
	}

	public void setRepayment_status(Integer repayment_status) {
		this.repayment_status = repayment_status;
	}

	public String getShould_time() {
		return should_time;
	}

	public void setShould_time(String should_time) {
		this.should_time = should_time;
	}
	
	
}
