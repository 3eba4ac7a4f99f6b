/*
 * Plain serializable holder for one entry of a loan's repayment plan: its progress, planned date,
 * status and amount, all kept as strings. It has no logic beyond getters and setters.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

/**
 * 信宝还款计划
 */
public class AccountLoanRepaymentInfo implements Serializable {

	/**
	 * Fixed so Java serialization does not derive the version from the class shape; changing it
	 * makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = -8412697286883167550L;
	private String repayment_progress; //当前还款进度
	private String repayment_date; //计划还款日期
	private String repayment_status; //还款状态
	private String repayment_amount; //还款金额
	
	public String getRepayment_progress() {
		return repayment_progress;
	}
	public void setRepayment_progress(String repayment_progress) {
		this.repayment_progress = repayment_progress;
	}
	public String getRepayment_date() {
		return repayment_date;
	}
	public void setRepayment_date(String repayment_date) {
		this.repayment_date = repayment_date;
	}
	public String getRepayment_status() {
		return repayment_status;
	}
	public void setRepayment_status(String repayment_status) {
		this.repayment_status = repayment_status;
	}
	public String getRepayment_amount() {
		return repayment_amount;
	}
	public void setRepayment_amount(String repayment_amount) {
		this.repayment_amount = repayment_amount;
	}
	
}
