/*
 * Carries an account's holdings summary: status, secretary name, aueue amount, count, date and
 * start/end, holds, exiting and exited counts, ff_income and ff_assets, plus a list of
 * JiaCaiAccountFinancialRecord entries. All scalars are text passed through unchanged by their
 * accessors, so sums or comparisons need parsing at the caller. The class is Serializable and so
 * is its record type, so the list is serialized with it.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;
import java.util.List;

public class JiaCaiAccountFinancial implements Serializable{

	/**
	 * A fixed serialVersionUID keeps already serialized instances loadable while it stays the
	 * same; changing it breaks their deserialization.
	 */
	private static final long serialVersionUID = -7503827560012386536L;

	private String fs_status;
	private String fp_secretary_name;
	private String aueue_funds;
	private String aueue_count;
	private String aueue_date;
	/**
	 * holds_count, exiting_count and exited_count are independent strings; nothing here checks
	 * that they agree with each other or with the size of ff_list.
	 */
	private String holds_count;
	private String exiting_count;
	private String exited_count;
	private String ff_income;
	private String ff_assets;
	private String aueue_start;
	private String aueue_end;
	
	private List<JiaCaiAccountFinancialRecord> ff_list;

	public String getFf_assets() {
		return ff_assets;
	}
	public void setFf_assets(String ff_assets) {
		this.ff_assets = ff_assets;
	}
	public String getFf_income() {
		return ff_income;
	}
	public void setFf_income(String ff_income) {
		this.ff_income = ff_income;
	}
	public String getFs_status() {
		return fs_status;
	}
	public void setFs_status(String fs_status) {
		this.fs_status = fs_status;
	}
	public String getFp_secretary_name() {
		return fp_secretary_name;
	}
	public void setFp_secretary_name(String fp_secretary_name) {
		this.fp_secretary_name = fp_secretary_name;
	}
	public String getAueue_funds() {
		return aueue_funds;
	}
	public void setAueue_funds(String aueue_funds) {
		this.aueue_funds = aueue_funds;
	}
	public String getAueue_count() {
		return aueue_count;
	}
	public void setAueue_count(String aueue_count) {
		this.aueue_count = aueue_count;
	}
	public String getAueue_date() {
		return aueue_date;
	}
	public void setAueue_date(String aueue_date) {
		this.aueue_date = aueue_date;
	}
	public String getHolds_count() {
		return holds_count;
	}
	public void setHolds_count(String holds_count) {
		this.holds_count = holds_count;
	}
	public String getExiting_count() {
		return exiting_count;
	}
	public void setExiting_count(String exiting_count) {
		this.exiting_count = exiting_count;
	}
	public String getExited_count() {
		return exited_count;
	}
	public void setExited_count(String exited_count) {
		this.exited_count = exited_count;
	}
	public List<JiaCaiAccountFinancialRecord> getFf_list() {
		return ff_list;
	}
	/**
	 * The setter keeps the given list reference, so the record list is shared with the caller.
	 */
	public void setFf_list(List<JiaCaiAccountFinancialRecord> ff_list) {
		this.ff_list = ff_list;
	}

	public String getAueue_start() {
		return aueue_start;
	}

	public void setAueue_start(String aueue_start) {
		this.aueue_start = aueue_start;
	}

	public String getAueue_end() {
		return aueue_end;
	}

	public void setAueue_end(String aueue_end) {
		this.aueue_end = aueue_end;
	}
}
