/*
 * Holds one product entry as a serializable set of String fields, each read and written through a
 * plain getter and setter with no parsing, defaults or checks. Amounts, progress, rate and period
 * all stay as text, so any arithmetic or comparison must parse them at the caller, and a value
 * never set reads back as null. Instances are collected in the financial list of IndexInfo, which
 * is why this class has to stay Serializable.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

public class FinancialInfo implements Serializable {
	/**
	 * The fixed value lets serialized copies still load after fields change; changing the number
	 * makes older serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	// p2p相关字段
	private String fp_name;//指数名
	private String progress;//进度
	
	private String amount_plan;//计划金额
	private String collect_amount;//已认购金额
	private String fp_status;//状态
	
	private String funds_needed;//投资起点
	private String contract_period;//封闭期
	
	private String fp_id;//指数id
	private String fp_feature;//指数特点
	private String rate_max;//参考年化率
	
	/**
	 * plan_sign and financial_sign get no formatting here; whatever text is set is returned
	 * unchanged.
	 */
	private String plan_sign;
	private String financial_sign;
	
	public String getFinancial_sign() {
		return financial_sign;
	}
	public void setFinancial_sign(String financial_sign) {
		this.financial_sign = financial_sign;
	}
	public String getFp_id() {
		return fp_id;
	}
	public void setFp_id(String fp_id) {
		this.fp_id = fp_id;
	}
	public String getRate_max() {
		return rate_max;
	}
	public void setRate_max(String rate_max) {
		this.rate_max = rate_max;
	}
	public String getFp_name() {
		return fp_name;
	}
	public void setFp_name(String fp_name) {
		this.fp_name = fp_name;
	}
	public String getFp_feature() {
		return fp_feature;
	}
	public void setFp_feature(String fp_feature) {
		this.fp_feature = fp_feature;
	}
	public String getPlan_sign() {
		return plan_sign;
	}
	public void setPlan_sign(String plan_sign) {
		this.plan_sign = plan_sign;
	}
	public String getProgress() {
		return progress;
	}
	public void setProgress(String progress) {
		this.progress = progress;
	}
	public String getAmount_plan() {
		return amount_plan;
	}
	public void setAmount_plan(String amount_plan) {
		this.amount_plan = amount_plan;
	}
	public String getCollect_amount() {
		return collect_amount;
	}
	public void setCollect_amount(String collect_amount) {
		this.collect_amount = collect_amount;
	}
	public String getFp_status() {
		return fp_status;
	}
	public void setFp_status(String fp_status) {
		this.fp_status = fp_status;
	}
	public String getFunds_needed() {
		return funds_needed;
	}
	public void setFunds_needed(String funds_needed) {
		this.funds_needed = funds_needed;
	}
	public String getContract_period() {
		return contract_period;
	}
	public void setContract_period(String contract_period) {
		this.contract_period = contract_period;
	}
	/**
	 * Static accessor that only returns the serialVersionUID constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
