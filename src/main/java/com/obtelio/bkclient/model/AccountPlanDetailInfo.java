/*
 * Holds one entry of the investment plan calendar as strings: ids for the project, repayment and
 * plan, plus a title, payment type, amount, three dates and a state. The two MMDD getters shorten
 * should_date and show_date from yyyy-MM-dd to MM-dd for display.
 */
package com.obtelio.bkclient.model;

import com.syvotia.util.DateUtil;
import com.syvotia.util.StringUtils;

import java.io.Serializable;

/**
 * 
 * 功能描述: 投资计划日历
 */
public class AccountPlanDetailInfo implements Serializable {
	
	private static final long serialVersionUID = 1257585598499461772L;
	private String lid; 			// "标ID",
	private String rid;				// "还款ID",
	private String tpld;			// "投资计划ID",
	private String title;			// "标题",
	private String type;			// "回款方式(利息,本金)",
	private String amount;			// "回款金额",
	private String show_date;		// "展示回款日期",
	private String should_date;	// "应回款日期",
	private String fact_date;		// "实际回款日期",
	private String state;			//标的状态
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getLid() {
		return lid;
	}
	public void setLid(String lid) {
		this.lid = lid;
	}
	public String getTpld() {
		return tpld;
	}
	public void setTpld(String tpld) {
		this.tpld = tpld;
	}
	public String getRid() {
		return rid;
	}
	public void setRid(String rid) {
		this.rid = rid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getShould_date() {
		return should_date;
	}
	
	/**
	 * Null or empty gives an empty string. A value that fails yyyy-MM-dd parsing is returned as it
	 * stands rather than dropped. Unlike AccountClaimsListInfo.getInvestDateMD, there is no length
	 * check and nothing is logged.
	 */
	public String getShouldMMDDDate() {
		 String shouldDate = "";
		if(StringUtils.isNotEmpty(should_date)) {
			try {
				shouldDate = DateUtil.formatDate(DateUtil.parseDate(should_date,"yyyy-MM-dd"),"MM-dd");
			} catch (Exception e) {
				shouldDate = should_date;
			}
		}
		return shouldDate;
	}
	
	public void setShould_date(String should_date) {
		this.should_date = should_date;
	}
	public String getFact_date() {
		return fact_date;
	}
	public void setFact_date(String fact_date) {
		this.fact_date = fact_date;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getShow_date() {
		return show_date;
	}
	
	/**
	 * Same conversion as getShouldMMDDDate applied to show_date, keeping the raw text when parsing
	 * fails.
	 */
	public String getshowMMDDDate() {
		 String showDate = "";
		if(StringUtils.isNotEmpty(show_date)) {
			try {
				showDate = DateUtil.formatDate(DateUtil.parseDate(show_date,"yyyy-MM-dd"),"MM-dd");
			} catch (Exception e) {
				showDate = show_date;
			}
		}
		return showDate;
	}
	
	public void setShow_date(String show_date) {
		this.show_date = show_date;
	}
	
}
