/*
 * Holds one applicant's personal details as sixteen String fields: identity data, phone,
 * education, residence type, rental terms and three address-and-city pairs. Each setter stores its
 * argument unchanged and each getter returns it as stored, so no field is checked, trimmed or
 * defaulted here.
 */
package com.obtelio.bkclient.model;

public class LoanApplyPersonDetailInfo {
	private String realname;
	private String identity;
	private String sex;
	/**
	 * Birthday is kept as free text; no date format is parsed or enforced, so the format is left
	 * to the code that sets and reads it.
	 */
	private String birthday;
	private String mb_phone;
	/**
	 * Residence type is stored independently of the rent fields below; nothing here clears or
	 * requires the rent values for any particular type.
	 */
	private String residence_type;
	private String degree;  //学历
	/**
	 * Start and end times are plain strings, so neither their format nor that the start comes
	 * before the end is checked.
	 */
	private String rent_starttime; // 租房开始时间
    private String rent_endtime;   // 租房结束时间
    /**
     * Monthly rent is text rather than a number; any arithmetic needs the caller to parse it
     * first.
     */
    private String rent_amount;   // 月租金
    private String now_address;  // 现居住详细地址
    private String now_address_city;  // 现居住地址城市
    private String id_address;  // 身份证户籍详细地址 原籍贯
    private String id_city;  // 身份证户籍地址城市 原籍贯城市
    private String permanent_address;  // 常住地详细地址
    private String permanent_address_city; // 常住地地址城市
	
	/**
	 * Getters return null for any field never set, since none of the fields has an initial value.
	 */
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public String getIdentity() {
		return identity;
	}
	public void setIdentity(String identity) {
		this.identity = identity;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getMb_phone() {
		return mb_phone;
	}
	public void setMb_phone(String mb_phone) {
		this.mb_phone = mb_phone;
	}
	public String getDegree() {
		return degree;
	}
	public void setDegree(String degree) {
		this.degree = degree;
	}
	public String getResidence_type() {
		return residence_type;
	}
	public void setResidence_type(String residence_type) {
		this.residence_type = residence_type;
	}
	public String getRent_starttime() {
		return rent_starttime;
	}
	public void setRent_starttime(String rent_starttime) {
		this.rent_starttime = rent_starttime;
	}
	public String getRent_endtime() {
		return rent_endtime;
	}
	public void setRent_endtime(String rent_endtime) {
		this.rent_endtime = rent_endtime;
	}
	public String getRent_amount() {
		return rent_amount;
	}
	public void setRent_amount(String rent_amount) {
		this.rent_amount = rent_amount;
	}
	public String getNow_address_city() {
		return now_address_city;
	}
	public void setNow_address_city(String now_address_city) {
		this.now_address_city = now_address_city;
	}
	public String getNow_address() {
		return now_address;
	}
	public void setNow_address(String now_address) {
		this.now_address = now_address;
	}
	public String getId_city() {
		return id_city;
	}
	public void setId_city(String id_city) {
		this.id_city = id_city;
	}
	public String getId_address() {
		return id_address;
	}
	public void setId_address(String id_address) {
		this.id_address = id_address;
	}
	public String getPermanent_address_city() {
		return permanent_address_city;
	}
	public void setPermanent_address_city(String permanent_address_city) {
		this.permanent_address_city = permanent_address_city;
	}
	public String getPermanent_address() {
		return permanent_address;
	}
	public void setPermanent_address(String permanent_address) {
		this.permanent_address = permanent_address;
	}

}
