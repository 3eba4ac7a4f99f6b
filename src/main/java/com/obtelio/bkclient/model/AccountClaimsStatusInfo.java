/*
 * Status label and claim count, both text, with getters only and no setters.
 */
package com.obtelio.bkclient.model;

/**
 * 债权状态统计：一种状态的描述和其债权数
 */
public class AccountClaimsStatusInfo {
	private String status_desc;
	private String loan_count;

	public String getStatus_desc() {
		return status_desc;
	}

	public String getLoan_count() {
		return loan_count;
	}
}
