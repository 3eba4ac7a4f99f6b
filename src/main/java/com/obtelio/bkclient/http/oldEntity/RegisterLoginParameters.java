/*
 * Holds one register or login reply as strings, read and written through plain accessors with no
 * parsing or checks.
 */
package com.obtelio.bkclient.http.oldEntity;

/**
 * 注册/登录返回: code, message and sign of the reply and the user it names.
 */
public class RegisterLoginParameters {
	/**
	 * code and message are returned unchanged. code is text, so a success test must compare
	 * strings with equals.
	 */
	private String code;
	private String message;
	private String sign;
	private String id;
	/**
	 * uid and id are separate fields with separate setters, and nothing here keeps them in step.
	 */
	private String uid;
	private String user_name;
	private String real_name;
	/**
	 * Stored unchanged, with no format check.
	 */
	private String mobile;
	private String content;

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

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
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
}
