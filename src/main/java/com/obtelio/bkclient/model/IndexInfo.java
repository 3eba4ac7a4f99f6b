/*
 * Holds index-level display data together with a list of FinancialInfo entries, each field reached
 * through getters and setters that store and return values unchanged. It implements Serializable,
 * and so does FinancialInfo, so the whole list can be serialized with it; because no
 * serialVersionUID is declared, the JVM computes one from the class shape, and adding or removing
 * a field makes older serialized copies fail to load.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;
import java.util.ArrayList;

//指数信息
public class IndexInfo implements Serializable {
	private String fp_desc;
	private String is_hide;
	/**
	 * The list is public as well as exposed through getFinancialList and setFinancialList, so
	 * callers may read or replace it either way; the setter keeps the passed reference rather than
	 * copying it.
	 */
	public ArrayList<FinancialInfo> financialList;
	private String loan_count;//可合作标的数量显示
	private String transfer_count;//可转让份额
	
	private String cert_identity;
	private String platform_url;
	private String company_phone;
	private String fp_status_desc;
	private String fp_parent_status;
	
	public ArrayList<FinancialInfo> getFinancialList() {
		return financialList;
	}
	public String getCert_identity() {
		return cert_identity;
	}
	public void setCert_identity(String cert_identity) {
		this.cert_identity = cert_identity;
	}
	public String getPlatform_url() {
		return platform_url;
	}
	public void setPlatform_url(String platform_url) {
		this.platform_url = platform_url;
	}
	public String getCompany_phone() {
		return company_phone;
	}
	public void setCompany_phone(String company_phone) {
		this.company_phone = company_phone;
	}
	public String getFp_status_desc() {
		return fp_status_desc;
	}
	public void setFp_status_desc(String fp_status_desc) {
		this.fp_status_desc = fp_status_desc;
	}
	public String getFp_parent_status() {
		return fp_parent_status;
	}
	public void setFp_parent_status(String fp_parent_status) {
		this.fp_parent_status = fp_parent_status;
	}
	public void setFinancialList(ArrayList<FinancialInfo> financialList) {
		this.financialList = financialList;
	}
	private String fp_parent_name;
	private String fp_pid;
	/**
	 * countdown and period_no are text; anything that counts down or compares periods must parse
	 * them first.
	 */
	private String countdown;
	private String period_no;
	public String getPeriod_no() {
		return period_no;
	}
	public void setPeriod_no(String period_no) {
		this.period_no = period_no;
	}
	public String getCountdown() {
		return countdown;
	}
	public void setCountdown(String countdown) {
		this.countdown = countdown;
	}
	public String getFp_pid() {
		return fp_pid;
	}
	public void setFp_pid(String fp_pid) {
		this.fp_pid = fp_pid;
	}
	public String getFp_parent_name() {
		return fp_parent_name;
	}
	public void setFp_parent_name(String fp_parent_name) {
		this.fp_parent_name = fp_parent_name;
	}
	public String getFp_desc() {
		return fp_desc;
	}
	public void setFp_desc(String fp_desc) {
		this.fp_desc = fp_desc;
	}
	public String getIs_hide() {
		return is_hide;
	}
	public void setIs_hide(String is_hide) {
		this.is_hide = is_hide;
	}
	public String getLoan_count() {
		return loan_count;
	}
	public void setLoan_count(String loan_count) {
		this.loan_count = loan_count;
	}
	public String getTransfer_count() {
		return transfer_count;
	}
	public void setTransfer_count(String transfer_count) {
		this.transfer_count = transfer_count;
	}
	
	
}
