/*
 * Holds one product's detail strings, its color spans, its parameter list and its point text. The
 * getters and setters store and return values unchanged. It mirrors part of
 * TiroProductDetailInfo's fields but uses the Wanyuanhu types for its nested data. It applies no
 * defaults anywhere, the rate included, and it is not Serializable.
 */
package com.obtelio.bkclient.model;

import java.util.List;

public class WanyuanhuDetailInfo {

	private String product_name;
	/**
	 * The getter returns this field raw, so an unset rate comes back null rather than the "" that
	 * TiroProductDetailInfo returns for an empty one.
	 */
	private String rate;//购买年化
	private String cycle;//出借期限
	private String cycle_unit;//出借期限单位
	private String capital_pay;//本息归还
	private String wyh_desc;//理财描述
	/**
	 * The element type is WanyuanhuColorData, not TiroProductDetailInfo.ColorListInfo, so the two
	 * lists can't be swapped for each other.
	 */
	private List<WanyuanhuColorData> color_list;//变色数据结
	private String wyh_desc_url;//理财描述链接
	/**
	 * The value is kept as text, and any decision based on it happens in callers, since this class
	 * only stores it.
	 */
	private String userType;//用户类型 0 老用户 1 新用户（只用来判断是否显示加入记录条目）
	private String old_user_desc;//老户描述（用来判断是否显示加入记录条目）
	private List<WanyuanhuParamData> detail_list;//产品属性
	/**
	 * WanyuanhuPointData carries the same two fields as TiroProductDetailInfo.Point but is a
	 * separate, non-Serializable type.
	 */
	private WanyuanhuPointData point;//产品说明
	private String indemnify_capital;//本金本息保障
	private String indemnify_interest;//利息补偿金保障
	
	public String getIndemnify_capital() {
		return indemnify_capital;
	}
	public void setIndemnify_capital(String indemnify_capital) {
		this.indemnify_capital = indemnify_capital;
	}
	public String getIndemnify_interest() {
		return indemnify_interest;
	}
	public void setIndemnify_interest(String indemnify_interest) {
		this.indemnify_interest = indemnify_interest;
	}
	public WanyuanhuPointData getPoint() {
		return point;
	}
	public void setPoint(WanyuanhuPointData point) {
		this.point = point;
	}
	public List<WanyuanhuParamData> getDetail_list() {
		return detail_list;
	}
	public void setDetail_list(List<WanyuanhuParamData> detail_list) {
		this.detail_list = detail_list;
	}
	public String getCycle_unit() {
		return cycle_unit;
	}
	public void setCycle_unit(String cycle_unit) {
		this.cycle_unit = cycle_unit;
	}
	public String getOld_user_desc() {
		return old_user_desc;
	}
	public void setOld_user_desc(String old_user_desc) {
		this.old_user_desc = old_user_desc;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	public String getCycle() {
		return cycle;
	}
	public void setCycle(String cycle) {
		this.cycle = cycle;
	}
	public String getCapital_pay() {
		return capital_pay;
	}
	public void setCapital_pay(String capital_pay) {
		this.capital_pay = capital_pay;
	}
	public String getWyh_desc() {
		return wyh_desc;
	}
	public void setWyh_desc(String wyh_desc) {
		this.wyh_desc = wyh_desc;
	}
	
	public String getWyh_desc_url() {
		return wyh_desc_url;
	}
	public void setWyh_desc_url(String wyh_desc_url) {
		this.wyh_desc_url = wyh_desc_url;
	}
	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	public List<WanyuanhuColorData> getColor_list() {
		return color_list;
	}
	public void setColor_list(List<WanyuanhuColorData> color_list) {
		this.color_list = color_list;
	}
	
	
}
