/*
 * Holds app-wide constants referenced by name: two small integer codes, a toast time of 4000,
 * string keys for the login options and user fields, recharge-related keys, and a from-where key
 * with its value.
 */
package com.obtelio.bkclient.logic;

public class Constant {
	/**
	 * 底部登录
	 */
	public static final int BOTTOM_LOGIN = 0x3;
	/**
	 * 借款详情，底部登录。
	 */
	public static final int BORROW_INFO_LOGIN = 0x4;
	/**
	 * Toast 显示时间。
	 */
	public static final int TOAST_TIME = 4000;
	/**
	 * 登录，快速登录选框
	 */
	public static final String AUTO_LOGIN = "auto_login";
	public static final String REMEMBER_USER = "remember_user";
	/**
	 * A boxed Boolean rather than a primitive, so it is auto-unboxed wherever a boolean is
	 * required.
	 */
	public static final Boolean defautValue = false;

	public static final String USER_NAME = "user_name";
	public static final String USER_PHONE = "user_phone";
	public static final String USER_PASSWORD = "user_password";
	public static final String USER_REAL_NAME = "user_real_name";
	public static final String USER_CONTENT = "user_content";
	/**
	 * Each user key is its constant's name in lower case, e.g. USER_UID is "user_uid".
	 */
	public static final String USER_UID = "user_uid";
	
	public static final String USER_RECHARGE_TYPE= "user_recharge_type";
	public static final String USER_RECHARGE_ID= "user_recharge_id";
	public static final String XML_RECHARGE= "xml_recharge";
	
	public static final String FROMWHERE_KEY="fromwhere";
	/**
	 * The value "no_home_page" pairs with the key "fromwhere" above.
	 */
	public static final String FROMWHERE_VALUE="no_home_page";

}
