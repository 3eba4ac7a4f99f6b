/*
 * Holds one payment row of four strings: period, money, date and rate. The paired getters and
 * setters store and return values unchanged. Nothing is parsed, so amounts and dates stay in
 * whatever text form they arrive in.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

public class TransferPaymentInfo implements Serializable{

	/**
	 * 转让回款
	 */
	private static final long serialVersionUID = -7291117678411383762L;
	private String payment_period;//回款期
	private String payment_money;//回款金额
	private String payment_date;//回款日期
	private String payment_rate;//回款利息
	
	public String getPayment_period() {
		return payment_period;
	}
	public String getPayment_money() {
		return payment_money;
	}
	public String getPayment_date() {
		return payment_date;
	}
	public String getPayment_rate() {
		return payment_rate;
	}
	public void setPayment_period(String payment_period) {
		this.payment_period = payment_period;
	}
	public void setPayment_money(String payment_money) {
		this.payment_money = payment_money;
	}
	public void setPayment_date(String payment_date) {
		this.payment_date = payment_date;
	}
	public void setPayment_rate(String payment_rate) {
		this.payment_rate = payment_rate;
	}
	
	
}
