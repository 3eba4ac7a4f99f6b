/*
 * Serializable record of one entry with join amount and time, period number, fp id and name,
 * earned amount and a further time, all as text; getFormateJoinTime adds a display form of the
 * join time.
 */
package com.obtelio.bkclient.model;

import com.syvotia.util.DateUtil;
import com.syvotia.util.LogUtil;

import java.io.Serializable;

public class JiaCaiAccountFinancialRecord implements Serializable {

	private static final long serialVersionUID = 6205578595817925355L;

	private String amount_join;
	private String time_join;
	private String period_no;
	private String fp_id;
	private String fp_name;
	private String earned_amount;
	private String should_or_exit_time;
	
	public String getAmount_join() {
		return amount_join;
	}
	public void setAmount_join(String amount_join) {
		this.amount_join = amount_join;
	}
	public String getTime_join() {
		return time_join;
	}
	
	/**
	 * Parses time_join with DateUtil.parseDate and reformats it with the pattern MM/dd, keeping
	 * only month and day; any exception is caught, its message logged through LogUtil.error, and
	 * an empty string returned, so a join time DateUtil cannot handle shows as "" instead of
	 * failing.
	 */
	public String getFormateJoinTime(){
		String time="";
		
		try {
			time = DateUtil.formatDate(DateUtil.parseDate(getTime_join()), "MM/dd");
		} catch (Exception e) {
			LogUtil.error(e.getMessage());
		}
		return time;
	}
	public void setTime_join(String time_join) {
		this.time_join = time_join;
	}
	public String getPeriod_no() {
		return period_no;
	}
	public void setPeriod_no(String period_no) {
		this.period_no = period_no;
	}
	public String getFp_id() {
		return fp_id;
	}
	public void setFp_id(String fp_id) {
		this.fp_id = fp_id;
	}
	public String getFp_name() {
		return fp_name;
	}
	public void setFp_name(String fp_name) {
		this.fp_name = fp_name;
	}
	public String getEarned_amount() {
		return earned_amount;
	}
	public void setEarned_amount(String earned_amount) {
		this.earned_amount = earned_amount;
	}
	public String getShould_or_exit_time() {
		return should_or_exit_time;
	}
	public void setShould_or_exit_time(String should_or_exit_time) {
		this.should_or_exit_time = should_or_exit_time;
	}
	
	
}
