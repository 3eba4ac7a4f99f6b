/*
 * Holds six asset answers as raw strings and normalises them on read. Each getter returns "0" when
 * the stored value fails the StringUtils emptiness test or when FlagChecker.isValidFlag rejects
 * it, and otherwise returns the stored string. Setters store input unchanged, so a rejected value
 * stays in the object and is only masked when read.
 */
package com.obtelio.bkclient.model;

import com.syvotia.util.StringUtils;
import com.obtelio.bkclient.controller.helper.FlagChecker;

public class LoanAssetsDetailInfo {
	
	private String has_house; //是否有房
    private String house_info; //房产信息
    private String has_car;  // 是否有车
    private String car_info; // 车产信息
    private String has_credit_card;  //是否有信用卡
    private String has_bank_loan;   // 是否有银行贷款
    
    /**
     * @Description 是否有房
     */
	public String getHas_house() {
    	// Example: null, "" or a value isValidFlag rejects all read as "0"; a value it accepts is
    	// returned exactly as stored.
    	if (StringUtils.isBlank(has_house) || !FlagChecker.isValidFlag(has_house)) {
    		return "0";
    	}
		return has_house;
	}
	/**
	 * Setters keep the raw value; the "0" default is applied only when the getter runs, so setting
	 * "" still reads back as "0".
	 */
	public void setHas_house(String has_house) {
		this.has_house = has_house;
	}
	
	/**
	 * @Description 房产信息
	 */
	public String getHouse_info() {
    	// The info fields go through the same flag test as the yes/no fields, so descriptive text
    	// that isValidFlag rejects reads back as "0".
    	if (StringUtils.isBlank(house_info) || !FlagChecker.isValidFlag(house_info)) {
    		return "0";
    	}
		return house_info;
	}
	public void setHouse_info(String house_info) {
		this.house_info = house_info;
	}
	
	/**
	 * @Description 是否有车
	 */
	public String getHas_car() {
    	if (StringUtils.isBlank(has_car) || !FlagChecker.isValidFlag(has_car)) {
    		return "0";
    	}
		return has_car;
	}
	public void setHas_car(String has_car) {
		this.has_car = has_car;
	}
	
	/**
	 * @Description 车产信息
	 */
	public String getCar_info() {
    	if (StringUtils.isBlank(car_info) || !FlagChecker.isValidFlag(car_info)) {
    		return "0";
    	}
		return car_info;
	}
	public void setCar_info(String car_info) {
		this.car_info = car_info;
	}

	/**
	 * @Description 是否有信用卡
	 */
	public String getHas_credit_card() {
    	if (StringUtils.isBlank(has_credit_card) || !FlagChecker.isValidFlag(has_credit_card)) {
    		return "0";
    	}
		return has_credit_card;
	}
	public void setHas_credit_card(String has_credit_card) {
		this.has_credit_card = has_credit_card;
	}
	
	/**
	 * @Description 是否有银行贷款
	 */
	public String getHas_bank_loan() {
    	// This getter tests StringUtils.isEmpty where the others test isBlank; any value the two
    	// helpers treat differently is decided by isValidFlag alone.
    	if (StringUtils.isEmpty(has_bank_loan) || !FlagChecker.isValidFlag(has_bank_loan)) {
    		return "0";
    	}
		return has_bank_loan;
	}
	public void setHas_bank_loan(String has_bank_loan) {
		this.has_bank_loan = has_bank_loan;
	}

}
