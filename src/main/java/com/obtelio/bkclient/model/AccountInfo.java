/*
 * Plain holder for a user's account binding state (overall status, email, bank cards, phone,
 * identity check, photo) plus a flag for whether the username has been changed. It only stores and
 * returns values.
 */
package com.obtelio.bkclient.model;

public class AccountInfo {
	
	private String status;//绑定状态（账户绑定状态*N, 未绑定，已绑定)
	private String email;//绑定邮箱(未绑定，已绑定)
	private String bank_no_count;//已绑银行(null, last_bank_id)
	private String mb_phone;//绑定手机(未绑定，手机号码)
	private String identity;//实名认证(未认证，已认证)
	/**
	 * Starts at "0", so a new instance reads as never changed until setModifyUserNameFlag stores
	 * another value.
	 */
	private String modifyUserNameFlag = "0";//修改用户名标示 0-未修改过,1-修改过
	private String photo_url; // "头像地址(如果为登录状态下为用户头像,如果真实认证为绑定人头像)",
	
	public String getPhoto_url() {
		return photo_url;
	}
	public void setPhoto_url(String photo_url) {
		this.photo_url = photo_url;
	}
	public String getModifyUserNameFlag() {
		return modifyUserNameFlag;
	}
	public void setModifyUserNameFlag(String modifyUserNameFlag) {
		this.modifyUserNameFlag = modifyUserNameFlag;
	}
	public String getIdentity() {
		return identity;
	}
	public void setIdentity(String identity) {
		this.identity = identity;
	}
	public String getMb_phone() {
		return mb_phone;
	}
	public void setMb_phone(String mb_phone) {
		this.mb_phone = mb_phone;
	}
	public String getBank_no_count() {
		return bank_no_count;
	}
	public void setBank_no_count(String bank_no_count) {
		this.bank_no_count = bank_no_count;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

}
