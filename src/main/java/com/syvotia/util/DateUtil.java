/*
 * Formats, parses and compares dates, by default in the yyyy-MM-dd form, creating a new
 * SimpleDateFormat on each call so no formatter state is shared between calls.
 */
package com.syvotia.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期的文字和比较
 */
public class DateUtil {

    /** 服务器使用的日期格式 */
    public static final String DATE_PATTERN = "yyyy-MM-dd";

    public static String formatDate(Date date) {
        return formatDate(date, DATE_PATTERN);
    }

    public static String formatDate(Date date, String pattern) {
        // A null date gives an empty string rather than throwing.
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static Date parseDate(String text) {
        return parseDate(text, DATE_PATTERN);
    }

    /**
     * @return 文字不是这个格式时为 null
     */
    public static Date parseDate(String text, String pattern) {
        try {
            // Parsing is lenient by default and reads only from the start of the text, so an
            // out-of-range month rolls into the next year and trailing text is ignored instead of
            // giving null.
            return text == null ? null : new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static boolean isSameDay(Date a, Date b) {
        // Compares in the device's default time zone; a null argument makes setTime throw.
        Calendar x = Calendar.getInstance(), y = Calendar.getInstance();
        x.setTime(a);
        y.setTime(b);
        return x.get(Calendar.YEAR) == y.get(Calendar.YEAR) && x.get(Calendar.DAY_OF_YEAR) == y.get(Calendar.DAY_OF_YEAR);
    }
}
