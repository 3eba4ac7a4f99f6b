/*
 * Null-tolerant string checks (empty, blank, equal, contains, numeric, the "null" text), plus
 * amount formatting through Utils and removal of leading zeros.
 */
package com.syvotia.util;

import android.text.TextUtils;

import com.obtelio.bkclient.utils.Utils;

/**
 * 字符串判断
 */
public class StringUtils {

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * 数组不为 null 且至少有一项
     */
    public static boolean isNotEmpty(String[] texts) {
        return texts != null && texts.length > 0;
    }

    /**
     * null、空串或文字 "null"
     */
    public static boolean isNullOrEmpty(String text) {
        return Utils.isNull(text);
    }

    /**
     * 是否数字，例如 "1000"、"12.5"
     */
    public static boolean isNumber(String text) {
        // matches requires the whole string to fit: "12.5" and "-3" pass, while ".5", "12.", "+1"
        // and "1,000" fail.
        return text != null && text.matches("-?[0-9]+(\\.[0-9]+)?");
    }

    /**
     * null、空串或只有空白
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * 两个字符串相同（都为 null 也算相同）
     */
    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean equals(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean contains(String text, String part) {
        // A null on either side gives false; a non-null text with an empty part gives true,
        // because contains("") is true.
        return text != null && part != null && text.contains(part);
    }

    /**
     * 金额加千分位并保留两位小数，例如 "1234.5" 得到 "1,234.50"
     */
    public static String formatAmount(String amount) {
        return Utils.formateAmount(amount);
    }

    /**
     * 去掉开头的 0，例如 "03" 得到 "3"；全是 0 时得到 "0"
     */
    public static String removeLeadingZero(String text) {
        // Only the leading run of zeros is stripped: "0030" gives "30", and "000" gives "", which
        // is then returned as "0".
        String result = text.replaceFirst("^0+", "");
        return result.length() == 0 ? "0" : result;
    }
}
