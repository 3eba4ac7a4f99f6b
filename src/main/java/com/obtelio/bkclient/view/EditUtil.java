/*
 * Static input helpers. One limits an EditText to ASCII letters, digits and punctuation; the other
 * two check an account and password pair and return "yes" or a Chinese error message.
 */
package com.obtelio.bkclient.view;

import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * 输入工具类
 * 
 * 
 */
public class EditUtil {

	public static void setEditText(EditText edittext) {
		// Only characters listed in getAcceptedChars can be typed, and space is not among them.
		NumberKeyListener listener = new NumberKeyListener() {
			public int getInputType() {
				return InputType.TYPE_CLASS_TEXT;
			}

			@Override
			protected char[] getAcceptedChars() {
				return ("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
						+ "!\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~").toCharArray();
			}
		};
		edittext.setKeyListener(listener);
	}

	/**
	 * The first failing rule wins: empty fields, then the account, then the password. For example,
	 * "12345" fails because it is all digits, "abc12" passes, and the password "ab1" fails because
	 * it has only three characters.
	 */
	public static String editMessage(String account, String pwd) {
		String message = "yes";
		// 账号与密码是否为空或者空字符串
		if (TextUtils.isEmpty(account) == true
				|| TextUtils.isEmpty(pwd) == true) {
			message = "账号与密码不能为空";
		} else {
			// 账号-由英文和数字，长度5-15位
			if (TextUtils.isDigitsOnly(account) == true
					|| Pattern.matches("[a-zA-Z0-9]{5,15}", account) == false) {
				message = "账号必须是5-15位的英文和数字";
			} else {
				// 密码-由英文、数字或标点字符，长度为6-20
				if (Pattern.matches("[a-zA-Z0-9\\p{Punct}]{6,20}", pwd) == false) {
					message = "密码必须是6-20位的英文，数字或字符";
				}
			}
		}
		return message;
	}

	/**
	 * Applies the same rules and messages as editMessage.
	 */
	public static String registMessage(String account, String pwd) {
		String message = "yes";
		// 账号与密码是否为空或者空字符串
		if (TextUtils.isEmpty(account) == true
				|| TextUtils.isEmpty(pwd) == true) {
			message = "账号与密码不能为空";
		} else {
			// 账号-由英文和数字，长度5-15位
			if (TextUtils.isDigitsOnly(account) == true
					|| Pattern.matches("[a-zA-Z0-9]{5,15}", account) == false) {
				message = "账号必须是5-15位的英文和数字";
			} else {
				// 密码-由英文、数字或标点字符，长度为6-20
				if (Pattern.matches("[a-zA-Z0-9\\p{Punct}]{6,20}", pwd) == false) {
					message = "密码必须是6-20位的英文，数字或字符";
				}
			}
		}
		return message;
	}
}
