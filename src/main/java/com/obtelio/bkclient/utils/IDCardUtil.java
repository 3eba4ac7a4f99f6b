package com.obtelio.bkclient.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 身份证信息: what an identity card number tells.
 */
public class IDCardUtil {

	/**
	 * "dateBirth" (yyyy-MM-dd) and "sex" ("0" male, "1" female) of an 18- or 15-digit number;
	 * an empty map for any other length.
	 */
	public static Map<String, Object> getCard(String idCard) {
		Map<String, Object> map = new HashMap<String, Object>();
		if (idCard == null) {
			return map;
		}
		String id = idCard.trim();
		String birth;
		int sexDigit;
		if (id.length() == 18) {
			birth = id.substring(6, 14);
			sexDigit = id.charAt(16) - '0';
		} else if (id.length() == 15) {
			birth = "19" + id.substring(6, 12);
			sexDigit = id.charAt(14) - '0';
		} else {
			return map;
		}
		map.put("dateBirth", birth.substring(0, 4) + "-" + birth.substring(4, 6) + "-" + birth.substring(6, 8));
		map.put("sex", sexDigit % 2 == 1 ? "0" : "1");
		return map;
	}
}
