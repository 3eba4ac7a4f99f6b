/*
 * Read-only referral cash reward row whose name, amount and date are plain strings shown as
 * received.
 */
package com.obtelio.bkclient.model;

/**
 * 推荐的现金奖励：被推荐人、奖励金额和日期
 */
public class XianJinJiangLiListInfo {

	private String name;

	private String amount;

	private String date;

	public String getName() {
		return name;
	}

	public String getAmount() {
		return amount;
	}

	public String getDate() {
		return date;
	}
}
