/*
 * Two read-only strings from the repayment reply, null unless parsing sets them.
 */
package com.obtelio.bkclient.model;

/**
 * 还款请求的结果：尚有逾期时的逾期笔数和还款记录号
 */
public class DoHuanKuanResultInfo {

	private String overdue_count;

	private String rid;

	public String getOverdue_count() {
		return overdue_count;
	}

	public String getRid() {
		return rid;
	}
}
