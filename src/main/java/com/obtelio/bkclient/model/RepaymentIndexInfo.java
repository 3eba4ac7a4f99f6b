/*
 * Serializable summary for a repayment overview. It holds string totals, details of the nearest
 * current installment, and lists of loan and status entries. Three amount getters
 * (should_repayment, success_amount and should_amount) return "0" when isNotEmpty rejects the
 * stored value, so displays need no null check for them. Every other getter, including
 * getOverdue_amount, returns the raw field and can yield null.
 */
package com.obtelio.bkclient.model;

import com.syvotia.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class RepaymentIndexInfo implements Serializable{

	/**
	 * Changing this value makes earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = -7565417908146287058L;
	private String should_repayment;
	private String success_amount;
	private String should_day; // 最近一笔还款日期
	private String should_amount; // 最近一笔还款金额
	private String is_overdue;  // 最近一笔在期是否逾期
	private String overdue_amount; // 最近一笔逾期金额
	private String rid; // 最近一笔在期对应的记录ID
	private String should_lid; // 最近一笔在期对应的loan_id
	private List<RepaymentIndexLoanListInfo> loan_list;
	private List<RepaymentIndexStatusListInfo> status_list;


	public String getShould_repayment() {
		// A value that was never set is null and comes back as "0". A set value such as "250.00"
		// is returned unchanged, with no numeric check.
		return StringUtils.isNotEmpty(should_repayment) ? should_repayment : "0";
	}

	public void setShould_repayment(String should_repayment) {
		this.should_repayment = should_repayment;
	}

	public String getSuccess_amount() {
		return StringUtils.isNotEmpty(success_amount) ? success_amount : "0";
	}

	public void setSuccess_amount(String success_amount) {
		this.success_amount = success_amount;
	}

	public String getShould_day() {
		return should_day;
	}

	public void setShould_day(String should_day) {
		this.should_day = should_day;
	}

	public String getShould_amount() {
		return StringUtils.isNotEmpty(should_amount) ? should_amount : "0";
	}

	public void setShould_amount(String should_amount) {
		this.should_amount = should_amount;
	}

	public String getIs_overdue() {
		return is_overdue;
	}

	public void setIs_overdue(String is_overdue) {
		this.is_overdue = is_overdue;
	}

	public String getOverdue_amount() {
		// Unlike should_amount, this getter applies no "0" default.
		return overdue_amount;
	}

	public void setOverdue_amount(String overdue_amount) {
		this.overdue_amount = overdue_amount;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getShould_lid() {
		return should_lid;
	}

	public void setShould_lid(String should_lid) {
		this.should_lid = should_lid;
	}

	/**
	 * The stored list itself is returned, so changes made through the returned list also change
	 * this object.
	 */
	public List<RepaymentIndexLoanListInfo> getLoan_list() {
		return loan_list;
	}

	public void setLoan_list(List<RepaymentIndexLoanListInfo> loan_list) {
		this.loan_list = loan_list;
	}

	public List<RepaymentIndexStatusListInfo> getStatus_list() {
		return status_list;
	}

	public void setStatus_list(List<RepaymentIndexStatusListInfo> status_list) {
		this.status_list = status_list;
	}
}
