/*
 * Runs a fixed sequence of checks and returns the first failing check's message, or "" when all
 * pass. A 15-digit number is widened into the 17-digit body of the 18-digit form by inserting "19"
 * before its birth digits. Both forms then share the digit, date and area tests. Only 18-digit
 * numbers get the checksum test.
 */
package com.obtelio.bkclient.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 身份证校验: length, digits, province, birth date and the check digit (GB 11643).
 */
public class IDCardValidateUtil {
	/**
	 * One weight for each of the 17 body digits, by position.
	 */
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	/**
	 * Indexed by the weighted sum mod 11.
	 */
	private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
	private static final Set<String> PROVINCES = new HashSet<String>(Arrays.asList("11", "12", "13", "14", "15",
			"21", "22", "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50",
			"51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91"));

	/**
	 * "" when the number is valid, otherwise what is wrong with it (an impossible birth date too,
	 * so the ParseException of the signature does not escape).
	 */
	public static String IDCardValidate(String idStr) throws ParseException {
		if (idStr == null) {
			return "身份证号码不能为空。";
		}
		// Upper-casing lets a lower-case x check digit match 'X'.
		String id = idStr.trim().toUpperCase(Locale.US);
		if (id.length() != 15 && id.length() != 18) {
			return "身份证号码长度应该为15位或18位。";
		}
		// A 15-digit number's six birth digits, such as 850101, become 19850101 at body positions
		// 6 to 13.
		String body = id.length() == 18 ? id.substring(0, 17) : id.substring(0, 6) + "19" + id.substring(6, 15);
		if (!body.matches("\\d{17}")) {
			return "身份证15位号码都应为数字 ; 18位号码除最后一位外，都应为数字。";
		}
		String birth = body.substring(6, 14);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		// Strict parsing rejects dates such as 19990230 instead of rolling them into March.
		format.setLenient(false);
		Date date;
		try {
			date = format.parse(birth);
		} catch (ParseException e) {
			return "身份证生日无效。";
		}
		Calendar min = Calendar.getInstance();
		min.set(1900, Calendar.JANUARY, 1);
		if (date.after(new Date()) || date.before(min.getTime())) {
			return "身份证生日不在有效范围。";
		}
		if (!PROVINCES.contains(body.substring(0, 2))) {
			return "身份证地区编码错误。";
		}
		if (id.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (body.charAt(i) - '0') * WEIGHTS[i];
			}
			// For example, a sum of 200 gives 200 % 11 = 2, so the last character must be 'X'.
			if (id.charAt(17) != CHECK_CODES[sum % 11]) {
				return "身份证无效，不是合法的身份证号码";
			}
		}
		return "";
	}
}
