/*
 * Describes one claim as server strings and adds two display helpers. getCycleContent joins the
 * term length with a month or day unit chosen by cycle_type. getInvestDateMD cuts invest_date down
 * to month and day.
 */
package com.obtelio.bkclient.model;

import com.syvotia.util.DateUtil;
import com.syvotia.util.LogUtil;
import com.syvotia.util.StringUtils;

import java.io.Serializable;

/**
 * 债权资产 
 */
public class AccountClaimsListInfo implements Serializable {

	private static final long serialVersionUID = 7080889256598443519L;
	private String lid; 		// "标ID",
	private String title;	// "标名称",
	private String amount;	// "转让金额",
	private String project_type;// "项目类型"
	private String cycle; // "期限",
	private String cycle_type;// "期限类型", 0=月，1=日
	private String invest_date;// "投资日",
	private String icon_text; // 标签内容
	
	public String getLid() {
		return lid;
	}
	public void setLid(String lid) {
		this.lid = lid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getProject_type() {
		return project_type;
	}
	public void setProject_type(String project_type) {
		this.project_type = project_type;
	}
	public String getCycle() {
		return cycle;
	}
	public void setCycle(String cycle) {
		this.cycle = cycle;
	}
	public String getCycle_type() {
		return cycle_type;
	}
	public void setCycle_type(String cycle_type) {
		this.cycle_type = cycle_type;
	}
	/**
	 * Appends cycle, then picks the unit. Cycle "3" with type "0" gives "3个月" and with type "1"
	 * gives "3天"; any other type leaves plain "3". A null cycle is appended by StringBuffer as the
	 * text "null".
	 */
	public String getCycleContent() {
		StringBuffer sb = new StringBuffer();
		sb.append(getCycle());
		if("0".equals(getCycle_type())) {
			sb.append("个月");
		} else if("1".equals(getCycle_type())) {
			sb.append("天");
		}
		return sb.toString();
	}
	public String getInvest_date() {
		return invest_date;
	}
	/**
	 * Null, empty or shorter-than-ten-character values give an empty string. Longer ones are
	 * parsed with the yyyy-MM-dd pattern and reformatted as MM-dd. A parse failure is logged and
	 * also yields an empty string.
	 */
	public String getInvestDateMD() {
		String data = "";
		if(StringUtils.isNotEmpty(invest_date) && invest_date.length() >= 10) {
			try {
				data = DateUtil.formatDate(DateUtil.parseDate(invest_date,"yyyy-MM-dd"),"MM-dd");
			} catch (Exception e) {
				LogUtil.error("getInvestDateMD Error invest_date ==" + invest_date);
			}
		}
		return data;
	}
	public void setInvest_date(String invest_date) {
		this.invest_date = invest_date;
	}

	public String getIcon_text() {
		return icon_text;
	}
	
	public void setIcon_text(String icon_text) {
		this.icon_text = icon_text;
	}
}
