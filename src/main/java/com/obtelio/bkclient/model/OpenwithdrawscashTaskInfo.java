/*
 * Withdrawal task record of thirteen private string fields describing a bank card, a balance, the
 * account holder name and several status flags. Setters store values exactly as given. Every
 * getter passes the stored value through MetaDataUtil.asString before returning it, so callers
 * reading through getters always get that conversion and never the raw field. toString reads the
 * fields directly, so its output can differ from what the getters return.
 */
package com.obtelio.bkclient.model;

import com.syvotia.util.MetaDataUtil;

public class OpenwithdrawscashTaskInfo {

	private String directions;
	/**
	 * bank_no_display and card_number are stored independently, and no code here derives one from
	 * the other. The same holds for realname_display and realname.
	 */
	private String bank_no_display;
	private String balance;
	private String bank_name;
	private String bank_icon;
	private String bind_id;
	private String bank_id;
	private String card_number;
	/**
	 * is_complete, is_match and is_first_withdraw are flags kept as strings, and nothing here
	 * checks which values they hold.
	 */
	private String is_complete;
	private String realname_display;
	private String realname;
	private String is_match;
	private String is_first_withdraw;

	/**
	 * Every getter in this class uses this pattern, so a new field needs the same wrapping to keep
	 * its reads consistent with the others.
	 */
	public String getDirections() {
		return MetaDataUtil.asString(directions);
	}
	public void setDirections(String directions) {
		this.directions = directions;
	}
	public String getBank_no_display() {
		return MetaDataUtil.asString(bank_no_display);
	}
	public void setBank_no_display(String bank_no_display) {
		this.bank_no_display = bank_no_display;
	}
	public String getBalance() {
		return MetaDataUtil.asString(balance);
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getBank_name() {
		return MetaDataUtil.asString(bank_name);
	}
	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
	public String getBank_icon() {
		return  MetaDataUtil.asString(bank_icon);
	}
	public void setBank_icon(String bank_icon) {
		this.bank_icon = bank_icon;
	}
	public String getBind_id() {
		return MetaDataUtil.asString(bind_id);
	}
	public void setBind_id(String bind_id) {
		this.bind_id = bind_id;
	}
	public String getBank_id() {
		return MetaDataUtil.asString(bank_id);
	}
	public void setBank_id(String bank_id) {
		this.bank_id = bank_id;
	}
	public String getCard_number() {
		return  MetaDataUtil.asString(card_number);
	}
	public void setCard_number(String card_number) {
		this.card_number = card_number;
	}
	public String getIs_complete() {
		return  MetaDataUtil.asString(is_complete);
	}
	public void setIs_complete(String is_complete) {
		this.is_complete = is_complete;
	}
	public String getRealname_display() {
		return  MetaDataUtil.asString(realname_display);
	}
	public void setRealname_display(String realname_display) {
		this.realname_display = realname_display;
	}
	public String getRealname() {
		return  MetaDataUtil.asString(realname);
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public String getIs_match() {
		return  MetaDataUtil.asString(is_match);
	}
	public void setIs_match(String is_match) {
		this.is_match = is_match;
	}
	public String getIs_first_withdraw() {
		return MetaDataUtil.asString(is_first_withdraw);
	}
	public void setIs_first_withdraw(String is_first_withdraw) {
		this.is_first_withdraw = is_first_withdraw;
	}
	/**
	 * Prints the raw field values, not the getter output, and leaves out is_first_withdraw.
	 */
	@Override
	public String toString() {
		return "OpenwithdrawscashTaskInfo [directions=" + directions + ", bank_no_display=" + bank_no_display
				+ ", balance=" + balance + ", bank_name=" + bank_name + ", bank_icon=" + bank_icon + ", bind_id="
				+ bind_id + ", bank_id=" + bank_id + ", card_number=" + card_number + ", is_complete=" + is_complete
				+ ", realname_display=" + realname_display + ", realname=" + realname + ", is_match=" + is_match + "]";
	}

}
