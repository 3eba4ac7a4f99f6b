/*
 * Supplies static string parts that SecretKey places first when assembling each key.
 */
package com.obtelio.bkclient.utils.secretkey;

public class SeretKeyConfoundTwo {

	/**
	 * 拼接属性值（1）
	 */
	public static String getKeys() {
		return "";
	}
	
	/**
	 * 拼接属性值（2）
	 */
	public static String getKeyss() {
		return "";
	}
	
}
