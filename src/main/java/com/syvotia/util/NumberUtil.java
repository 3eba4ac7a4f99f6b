package com.syvotia.util;

import com.obtelio.bkclient.utils.Utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 数字的转换和金额格式
 */
public class NumberUtil {

    /** 金额：千分位，两位小数 */
    public static final DecimalFormat MONEY_FORMAT = new DecimalFormat("###,##0.00");

    public static String format(DecimalFormat format, Number value) {
        return format.format(value);
    }

    /**
     * 按 pattern（DecimalFormat 的格式，例如 "0.00"）格式化
     */
    public static String format(Double value, String pattern) {
        return format(new DecimalFormat(pattern), value);
    }

    /**
     * 金额：千分位，两位小数，例如 1234.5 得到 "1,234.50"
     */
    public static String formatAmount(double amount) {
        // The double reaches Utils as its Java text form, so 1234.5 is passed as "1234.5".
        return Utils.formateAmount(String.valueOf(amount));
    }

    public static String format(double amount) {
        return formatAmount(amount);
    }

    /**
     * 文字转成 double，不是数字时为 0
     */
    public static double parseDouble(String text) {
        return Utils.toDouble(text);
    }

    /**
     * 转成整数，小数部分舍去（"100.00" 得到 100），不是数字时为 0
     */
    public static int parseInt(Object value) {
        return (int) Utils.toDouble(value);
    }

    /**
     * 两个金额中较小的一个
     */
    public static BigDecimal min(BigDecimal a, BigDecimal b) {
        // The comparison is by numeric value, so 1.0 and 1.00 count as equal, and in that case a
        // is returned.
        return a.min(b);
    }

    /**
     * 按格式（例如 "#,##0.00"）写出数字
     */
    public static String format(double value, String pattern) {
        return new DecimalFormat(pattern).format(value);
    }
}
