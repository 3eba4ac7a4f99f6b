/*
 * Holds account strings, a blocking flag with its message, a group of first-login gift fields and
 * three tiyanjin fields. Every accessor stores or returns its field unchanged. Whoever reads the
 * block flag must act on it and show the message, because nothing in this class enforces either.
 * The class does not implement Serializable.
 */
package com.obtelio.bkclient.model;

public class UserInfo {
	private String content;
	private String uid;
	private String mobile;
	private String real_name;
	
	/**
	 * The flag is a string, so checking it means comparing text. A null value, meaning the field
	 * was never set, matches neither documented value.
	 */
	private String blackUserFlag;//不可以发起借款申请;1=不可以，0=可以
	private String blackErrorMsg;//不可以下单错误提示
	//首次登录显示新手礼
	private String first_login_title;//标题
	private String first_login_skip;//路由跳转地址
	private String first_login_img;//图片项目相对地址
	private String vouchers_img_url;//礼包图片地址，首登弹出图片地址
	
	/**
	 * The three tiyanjin fields are set and read independently, and nothing ties the description
	 * to either schema.
	 */
	private String tiyanjin_describe;
	private String tiyanjin_use_schema;
	private String tiyanjin_view_schema;
	
	public String getVouchers_img_url() {
		return vouchers_img_url;
	}
	public void setVouchers_img_url(String vouchers_img_url) {
		this.vouchers_img_url = vouchers_img_url;
	}
	public String getFirst_login_title() {
		return first_login_title;
	}
	public void setFirst_login_title(String first_login_title) {
		this.first_login_title = first_login_title;
	}
	public String getFirst_login_skip() {
		return first_login_skip;
	}
	public void setFirst_login_skip(String first_login_skip) {
		this.first_login_skip = first_login_skip;
	}
	public String getFirst_login_img() {
		return first_login_img;
	}
	public void setFirst_login_img(String first_login_img) {
		this.first_login_img = first_login_img;
	}
	public String getBlackUserFlag() {
		return blackUserFlag;
	}
	public void setBlackUserFlag(String blackUserFlag) {
		this.blackUserFlag = blackUserFlag;
	}
	public String getBlackErrorMsg() {
		return blackErrorMsg;
	}
	public void setBlackErrorMsg(String blackErrorMsg) {
		this.blackErrorMsg = blackErrorMsg;
	}
	public String getReal_name() {
		return real_name;
	}
	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTiyanjin_describe() {
		return tiyanjin_describe;
	}
	public void setTiyanjin_describe(String tiyanjin_describe) {
		this.tiyanjin_describe = tiyanjin_describe;
	}
	public String getTiyanjin_use_schema() {
		return tiyanjin_use_schema;
	}
	public void setTiyanjin_use_schema(String tiyanjin_use_schema) {
		this.tiyanjin_use_schema = tiyanjin_use_schema;
	}
	public String getTiyanjin_view_schema() {
		return tiyanjin_view_schema;
	}
	public void setTiyanjin_view_schema(String tiyanjin_view_schema) {
		this.tiyanjin_view_schema = tiyanjin_view_schema;
	}
	
}
