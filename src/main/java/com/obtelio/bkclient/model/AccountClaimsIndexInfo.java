/*
 * Holds one claims-asset summary as server strings: totals, income, a date, a per-status count
 * list and the list of claims. getStatusCount reads from status_list, matching a display label
 * against each entry's status_desc. That lets a screen label a tab and fetch its count from the
 * same text.
 */
package com.obtelio.bkclient.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * 债权资产 
 */
public class AccountClaimsIndexInfo implements Serializable {

	/**
	 * Fixed so Java serialization does not derive the version from the class shape; changing this
	 * value makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 6477611510848701317L;
	private String total_amount;// "总资产",
	private String income_amount;// "总收益",
	private String claims_assets;// "当期收益",
	private String day;// "还款日期",
	private String payee_new_amount;// "待收款",
	private List<AccountClaimsStatusInfo> status_list;// "债权状态统计详情",
	private List<AccountClaimsListInfo> claims_list;// "债权列表"

	/**
	 * Walks status_list in order and returns the loan_count of the first entry whose status_desc
	 * is a prefix of statusDescText, so a label "Repaying (3)" matches an entry "Repaying". An
	 * empty string comes back when status_list is null, when the text is null or empty, or when
	 * nothing matches.
	 */
	public String getStatusCount(String statusDescText) {
		if (status_list != null && !TextUtils.isEmpty(statusDescText)) {
			Iterator<AccountClaimsStatusInfo> iterator = status_list.iterator();
			while (iterator.hasNext()) {
				AccountClaimsStatusInfo acStatusInfo = iterator.next();
				if (statusDescText.startsWith(acStatusInfo.getStatus_desc())) {
					return acStatusInfo.getLoan_count();
				}
			}
		}
		return "";
	}

	public String getTotal_amount() {
		return total_amount;
	}

	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}

	public String getIncome_amount() {
		return income_amount;
	}

	public void setIncome_amount(String income_amount) {
		this.income_amount = income_amount;
	}

	public String getClaims_assets() {
		return claims_assets;
	}

	public void setClaims_assets(String claims_assets) {
		this.claims_assets = claims_assets;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getPayee_new_amount() {
		return payee_new_amount;
	}

	public void setPayee_new_amount(String payee_new_amount) {
		this.payee_new_amount = payee_new_amount;
	}

	public List<AccountClaimsStatusInfo> getStatus_list() {
		return status_list;
	}

	public void setStatus_list(List<AccountClaimsStatusInfo> status_list) {
		this.status_list = status_list;
	}

	public List<AccountClaimsListInfo> getClaims_list() {
		return claims_list;
	}

	public void setClaims_list(List<AccountClaimsListInfo> claims_list) {
		this.claims_list = claims_list;
	}

}
