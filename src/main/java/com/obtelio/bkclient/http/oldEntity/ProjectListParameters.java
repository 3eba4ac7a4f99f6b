/*
 * Collects the fields of an older-interface reply into one object that parsers fill through
 * setters. Every field except audit_list is a String stored exactly as set, so numbers, flags and
 * times arrive unparsed. Any field whose setter was never called stays null, so readers must
 * expect null for keys a reply lacks.
 */
package com.obtelio.bkclient.http.oldEntity;

import java.util.ArrayList;
import java.util.Map;

/**
 * 旧接口的通用返回: code, message and sign of the reply, and the project, loan, security and
 * ticket fields the old parsers fill.
 */
public class ProjectListParameters {
	/**
	 * Reply-level fields. code and message can be read back through getters, and all three are
	 * stored exactly as set.
	 */
	private String code;
	private String message;
	private String sign;
	/**
	 * amount, balance and the other money-like fields are text, so arithmetic needs parsing first;
	 * BigDecimal keeps decimal amounts exact where double would round.
	 */
	private String amount;
	/**
	 * The only field not typed as String: a list of maps from string keys to string values.
	 */
	private ArrayList<Map<String, String>> audit_list;
	private String balance;
	private String bank;
	private String bid_num;
	private String birth;
	private String browse_num;
	private String car;
	private String channel;
	private String coupon_id;
	private String creditor_worth;
	private String culture;
	private String cycle;
	private String discount;
	private String discount_flg;
	private String due_amount;
	private String email;
	/**
	 * Times such as end_time and time_remaining are stored in whatever form the setter receives.
	 * No format is imposed here.
	 */
	private String end_time;
	private String guarantee;
	private String hasEndowmentInsurance;
	private String hasLifeInsurance;
	private String hire;
	private String house;
	/**
	 * id, product_id and coupon_id are independent strings, and none is derived from another here.
	 */
	private String id;
	private String image_id;
	/**
	 * Flags such as is_first_bid and discount_flg are strings, so testing a flag value must
	 * compare text with equals, not ==.
	 */
	private String is_first_bid;
	private String lid;
	private String loan_cycle_attr;
	private String loan_type;
	private String loan_type_name;
	private String marriage;
	private String minimum_amount;
	private String name;
	private String need_amount;
	private String offspring;
	private String overdue_paid;
	private String overdue_unpaid;
	private String pay_off;
	private String product_id;
	private String progress;
	private String purchaseID;
	/**
	 * rate and progress are unparsed strings, so any unit or sign in the text stays there.
	 */
	private String rate;
	private String real_name_authentication;
	private String release;
	private String remaining_cycle;
	private String repayment_type;
	private String resident;
	private String reward_amount;
	private String sex;
	private String state;
	private String succeed;
	private String tag;
	private String time_remaining;
	private String title;
	private String total_cycle;
	private String total_overdue;
	/**
	 * tpld is kept exactly as spelled, the same name the repayment row uses.
	 */
	private String tpld;
	private String transfer_worth;
	private String user_name;
	/**
	 * jUid keeps its unusual case, so its setter is spelled setjUid.
	 */
	private String jUid;

	/**
	 * Returns null until setCode runs, so comparisons should call equals on the constant, not on
	 * this value.
	 */
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	/**
	 * Keeps a reference to the caller's list, not a copy, so later changes to that list show here
	 * too.
	 */
	public void setAudit_list(ArrayList<Map<String, String>> audit_list) {
		this.audit_list = audit_list;
	}

	/**
	 * Returns the balance text unchanged, or null if it was never set.
	 */
	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public void setBid_num(String bid_num) {
		this.bid_num = bid_num;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public void setBrowse_num(String browse_num) {
		this.browse_num = browse_num;
	}

	public void setCar(String car) {
		this.car = car;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}

	public void setCreditor_worth(String creditor_worth) {
		this.creditor_worth = creditor_worth;
	}

	public void setCulture(String culture) {
		this.culture = culture;
	}

	public void setCycle(String cycle) {
		this.cycle = cycle;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public void setDiscount_flg(String discount_flg) {
		this.discount_flg = discount_flg;
	}

	public void setDue_amount(String due_amount) {
		this.due_amount = due_amount;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setGuarantee(String guarantee) {
		this.guarantee = guarantee;
	}

	public void setHasEndowmentInsurance(String hasEndowmentInsurance) {
		this.hasEndowmentInsurance = hasEndowmentInsurance;
	}

	public void setHasLifeInsurance(String hasLifeInsurance) {
		this.hasLifeInsurance = hasLifeInsurance;
	}

	public void setHire(String hire) {
		this.hire = hire;
	}

	public void setHouse(String house) {
		this.house = house;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImage_id(String image_id) {
		this.image_id = image_id;
	}

	/**
	 * Returns the text as set. No conversion to a boolean happens here.
	 */
	public String getIs_first_bid() {
		return is_first_bid;
	}

	public void setIs_first_bid(String is_first_bid) {
		this.is_first_bid = is_first_bid;
	}

	public void setLid(String lid) {
		this.lid = lid;
	}

	public void setLoan_cycle_attr(String loan_cycle_attr) {
		this.loan_cycle_attr = loan_cycle_attr;
	}

	public void setLoan_type(String loan_type) {
		this.loan_type = loan_type;
	}

	/**
	 * Returns the type name text. loan_type itself is stored separately through setLoan_type.
	 */
	public String getLoan_type_name() {
		return loan_type_name;
	}

	public void setLoan_type_name(String loan_type_name) {
		this.loan_type_name = loan_type_name;
	}

	public void setMarriage(String marriage) {
		this.marriage = marriage;
	}

	public void setMinimum_amount(String minimum_amount) {
		this.minimum_amount = minimum_amount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNeed_amount(String need_amount) {
		this.need_amount = need_amount;
	}

	public void setOffspring(String offspring) {
		this.offspring = offspring;
	}

	public void setOverdue_paid(String overdue_paid) {
		this.overdue_paid = overdue_paid;
	}

	public void setOverdue_unpaid(String overdue_unpaid) {
		this.overdue_unpaid = overdue_unpaid;
	}

	public void setPay_off(String pay_off) {
		this.pay_off = pay_off;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	/**
	 * purchaseID is mixed-case, unlike the snake_case fields around it, so its accessors are
	 * getPurchaseID and setPurchaseID.
	 */
	public String getPurchaseID() {
		return purchaseID;
	}

	public void setPurchaseID(String purchaseID) {
		this.purchaseID = purchaseID;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public void setReal_name_authentication(String real_name_authentication) {
		this.real_name_authentication = real_name_authentication;
	}

	public void setRelease(String release) {
		this.release = release;
	}

	public void setRemaining_cycle(String remaining_cycle) {
		this.remaining_cycle = remaining_cycle;
	}

	public void setRepayment_type(String repayment_type) {
		this.repayment_type = repayment_type;
	}

	public void setResident(String resident) {
		this.resident = resident;
	}

	public String getReward_amount() {
		return reward_amount;
	}

	public void setReward_amount(String reward_amount) {
		this.reward_amount = reward_amount;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setSucceed(String succeed) {
		this.succeed = succeed;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setTime_remaining(String time_remaining) {
		this.time_remaining = time_remaining;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTotal_cycle(String total_cycle) {
		this.total_cycle = total_cycle;
	}

	public void setTotal_overdue(String total_overdue) {
		this.total_overdue = total_overdue;
	}

	public void setTpld(String tpld) {
		this.tpld = tpld;
	}

	public void setTransfer_worth(String transfer_worth) {
		this.transfer_worth = transfer_worth;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public void setjUid(String jUid) {
		this.jUid = jUid;
	}
}
