/*
 * Holds six string values for one summary view, each set and returned unchanged, with no defaults,
 * parsing or checks.
 */
package com.obtelio.bkclient.model;

/**
 * Unlike most of the neighbouring models, this class does not implement Serializable, so its
 * instances can't go through Java object serialization.
 */
public class TuijianyoujiangMainInfo {
	
	private String recommend_level;//所处等级
	/**
	 * The amount and count fields are text, so any sum or comparison on them needs parsing first.
	 */
	private String total_fact_income;//累计获得奖励
	private String certificate_amount;//累计推荐金额
	private String recommended_number;//累计推荐人数
	private String recommend_url;//悬浮按钮链接
	private String recommend_title;//悬浮按钮
	
	public String getRecommend_level() {
		return recommend_level;
	}
	public void setRecommend_level(String recommend_level) {
		this.recommend_level = recommend_level;
	}
	public String getTotal_fact_income() {
		return total_fact_income;
	}
	public void setTotal_fact_income(String total_fact_income) {
		this.total_fact_income = total_fact_income;
	}
	public String getCertificate_amount() {
		return certificate_amount;
	}
	public void setCertificate_amount(String certificate_amount) {
		this.certificate_amount = certificate_amount;
	}
	public String getRecommended_number() {
		return recommended_number;
	}
	public void setRecommended_number(String recommended_number) {
		this.recommended_number = recommended_number;
	}
	public String getRecommend_url() {
		return recommend_url;
	}
	public void setRecommend_url(String recommend_url) {
		this.recommend_url = recommend_url;
	}
	public String getRecommend_title() {
		return recommend_title;
	}
	public void setRecommend_title(String recommend_title) {
		this.recommend_title = recommend_title;
	}
	
	
}
