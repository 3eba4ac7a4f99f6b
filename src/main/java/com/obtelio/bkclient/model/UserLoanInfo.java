/*
 * Holds one loan application's id, a completion percentage and five section strings. Only the
 * percentage getter supplies a default.
 */
package com.obtelio.bkclient.model;

import com.syvotia.util.StringUtils;

public class UserLoanInfo {

	/**
	 * 认证用户贷款bean
	 */
	private String apply_id;
	private String finish_percent;
	private String loan_info;
	private String member_info;
	private String relation_info;
	private String job_info;
	private String assets_info;
	
	/**
	 * Returns "0" when StringUtils.isBlank reports the value blank; it uses isBlank, where other
	 * models here use isEmpty. A set value such as "60" is returned unchanged, and no range check
	 * keeps it within 0 to 100.
	 */
	public String getFinish_percent() {
		if (StringUtils.isBlank(finish_percent)) {
			return "0";
		} else {
			return finish_percent;
		}
	}
	public void setFinish_percent(String finish_percent) {
		this.finish_percent = finish_percent;
	}
	public String getLoan_info() {
		return loan_info;
	}
	public void setLoan_info(String loan_info) {
		this.loan_info = loan_info;
	}
	public String getMember_info() {
		return member_info;
	}
	public void setMember_info(String member_info) {
		this.member_info = member_info;
	}
	public String getRelation_info() {
		return relation_info;
	}
	public void setRelation_info(String relation_info) {
		this.relation_info = relation_info;
	}
	public String getJob_info() {
		return job_info;
	}
	public void setJob_info(String job_info) {
		this.job_info = job_info;
	}
	public String getAssets_info() {
		return assets_info;
	}
	public void setAssets_info(String assets_info) {
		this.assets_info = assets_info;
	}
	public String getApply_id() {
		return apply_id;
	}
	public void setApply_id(String apply_id) {
		this.apply_id = apply_id;
	}
	
	
}
