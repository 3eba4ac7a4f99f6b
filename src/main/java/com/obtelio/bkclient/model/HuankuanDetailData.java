/*
 * Describes one repayment item: loan amount, rate, cycle, pay type, overdue state, next due time
 * and the parts of the next payment such as penalty, maintenance fee and deposit, plus a repayment
 * status and an id. All values are text except repayment_status, and the accessors pass them
 * through unchanged with one exception: getIndex substitutes "0" for a missing index, so index is
 * the only text value callers can count on being non-null. Field declarations are split around the
 * first accessors, which has no effect on behaviour.
 */
package com.obtelio.bkclient.model;

import android.text.TextUtils;

/**
 * 单笔还款详情
 *
 */
public class HuankuanDetailData {

	/**
	 * index has no default of its own; the "0" fallback is applied only on read in getIndex, so
	 * the field itself may still be null.
	 */
	private String index;
	
	/**
	 * Set and returned as given; the period count is text, so callers must parse it before
	 * comparing it with index.
	 */
	private String total_payee_cycle;
	
	/**
	 * 应还款日
	 */
	private String should_day;
	
	/**
	 * 逾期金额
	 */
	private String overdue_amount;
	
	public String getOverdue_amount() {
		return overdue_amount;
	}

	public void setOverdue_amount(String overdue_amount) {
		this.overdue_amount = overdue_amount;
	}

	public String getShould_day() {
		return should_day;
	}

	public void setShould_day(String should_day) {
		this.should_day = should_day;
	}

	public String getLoan_title() {
		return loan_title;
	}

	public void setLoan_title(String loan_title) {
		this.loan_title = loan_title;
	}

	/**
	 * 项目名称
	 */
	private String loan_title;
	
	/**
	 * 是否逾期
	 */
	private String is_overdue;
	
	/**
	 * loan_amount 借款金额
	 */
	private String loan_amount;
	
	/**
	 * balance：待还剩余
	 */
	private String balance;
	
	/**
	 * rate：借款年化利率
	 */
	private String rate;
	
	/**
	 * loan_cycle：还款周期
	 */
	private String loan_cycle;
	
	/**
	 * pay_type：还款方式
	 */
	private String pay_type;
	
	
	
	
	/**
	 * 下期应还款时间
	 */
	private String should_time;
	
	/**
	 * 下期应还款金额
	 */
	private String should_amount;
	
	/**
	 * 下期应还款本/增额本
	 */
	private String should_cap_int;
	
	/**
	 * 下期应还款罚息
	 */
	private String should_fine;
	
	
	/**
	 * 下期应还款维护费
	 */
	private String should_maintenance;
	
	
	/**
	 * 是否可以还款
	 */
	private String is_repayment;
	
	
	/**
	 * 是否显示担保金（保证金）
	 */
	private String is_show_deposit;
	
	/**
	 * 担保金（保证金）
	 */
	private String should_deposit;
	
	
	/**
	 * overage_amount is a separate text value from balance and overdue_amount; no code here
	 * relates the three.
	 */
	private String overage_amount;
	
	/**
	 * 还款状态
	 */
	private Integer repayment_status;
	
	
	/**
	 * lid is held as text and passed through unchanged.
	 */
	private String lid;
	
	
	/**
	 * 偿还的总期数
	 */
	public String getTotal_payee_cycle() {
		return total_payee_cycle;
	}

	public void setTotal_payee_cycle(String total_payee_cycle) {
		this.total_payee_cycle = total_payee_cycle;
	}

	/**
	 * TextUtils.isEmpty treats both null and "" as empty, so an unset index or "" reads back as
	 * "0", while "3", or even " " (a space, which is not empty), is returned as is.
	 */
	public String getIndex() {
		return TextUtils.isEmpty(index) ? "0" : index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getShould_time() {
		return should_time;
	}

	public void setShould_time(String should_time) {
		this.should_time = should_time;
	}

	public String getShould_amount() {
		return should_amount;
	}

	public void setShould_amount(String should_amount) {
		this.should_amount = should_amount;
	}

	

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getLid() {
		return lid;
	}

	public void setLid(String lid) {
		this.lid = lid;
	}

	public String getOverage_amount() {
		return overage_amount;
	}

	public void setOverage_amount(String overage_amount) {
		this.overage_amount = overage_amount;
	}

	public String getLoan_amount() {
		return loan_amount;
	}

	public void setLoan_amount(String loan_amount) {
		this.loan_amount = loan_amount;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getLoan_cycle() {
		return loan_cycle;
	}

	public void setLoan_cycle(String loan_cycle) {
		this.loan_cycle = loan_cycle;
	}

	public String getShould_cap_int() {
		return should_cap_int;
	}

	public void setShould_cap_int(String should_cap_int) {
		this.should_cap_int = should_cap_int;
	}

	public String getShould_fine() {
		return should_fine;
	}

	public void setShould_fine(String should_fine) {
		this.should_fine = should_fine;
	}

	public String getShould_maintenance() {
		return should_maintenance;
	}

	public void setShould_maintenance(String should_maintenance) {
		this.should_maintenance = should_maintenance;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	/**
	 * repayment_status is boxed, so it reads null when never set, and unboxing it to int then
	 * throws NullPointerException.
	 */
	public Integer getRepayment_status() {
		return repayment_status;
	}

	public void setRepayment_status(Integer repayment_status) {
		this.repayment_status = repayment_status;
	}

	public String getIs_repayment() {
		return is_repayment;
	}

	public void setIs_repayment(String is_repayment) {
		this.is_repayment = is_repayment;
	}

	public String getIs_show_deposit() {
		return is_show_deposit;
	}

	public void setIs_show_deposit(String is_show_deposit) {
		this.is_show_deposit = is_show_deposit;
	}

	public String getShould_deposit() {
		return should_deposit;
	}

	public void setShould_deposit(String should_deposit) {
		this.should_deposit = should_deposit;
	}

	public String getIs_overdue() {
		return is_overdue;
	}

	public void setIs_overdue(String is_overdue) {
		this.is_overdue = is_overdue;
	}
	
	
}
