/*
 * Names the field keys used in interface calls so that every call site shares one spelling; for
 * example, PROJECT_ID is the key "lid".
 */
package com.obtelio.bkclient.logic;

/** 
* @ClassName: InterfaceField 
* @Description: 关于Interface对应的字段
*/
public class InterfaceField {
	/** 代表标的ID */
	public final static String PROJECT_ID = "lid";
	/**
	 * Separate from PROJECT_ID: this key is "pid", not "lid".
	 */
	public final static String PID="pid";
	/**充值渠道*/
	public static final String BANKID="";
	
	public final static String UID = "uid";
	
	/** 商户号 */
	public static final String MERCHANT_ACCOUNT = "merchant_account";
	
	/** 订单号 */
	public static final String ORDER_NUMBER = "order_number";
	
	/**
	 * The key "server_url" follows the same convention as UID.
	 */
	public static final String SERVER_URL="server_url";
	
}
