/*
 * Holds two public String fields and prints both in toString.
 */
package com.obtelio.bkclient.http.infos;

public class BankcardqueryTaskInfo {
	public String bank_name;
	public String is_first_recharge;

	@Override
	public String toString() {
		return "BankcardqueryTaskInfo [bank_name=" + bank_name
				+ ", is_first_recharge=" + is_first_recharge + "]";
	}
}
