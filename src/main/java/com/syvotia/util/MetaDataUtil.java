/*
 * Gathers small conversions used by screens: reading trimmed or space-stripped text and tags from
 * TextViews, turning map values and objects into text through Utils.formatString, parsing grouped
 * numeric text into the narrowest Number, masking phones and names for display, and building
 * Universal Image Loader options. Many methods only delegate to Utils. toNumber and formatAmount
 * both pass their input through toNumberString first, so text that is not a number is handled as
 * "0" rather than reaching BigDecimal or Utils unparsed.
 */
package com.syvotia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.TextView;

import com.obtelio.bkclient.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * 取值和转换：控件文字、Map 的值、数字，以及图片显示选项
 */
public class MetaDataUtil {

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isEmpty(List<?> list) {
        return Utils.isEmptyList(list);
    }

    /**
     * 去掉首尾空白的文字
     */
    public static String getText(TextView view) {
        return Utils.getText(view);
    }

    /**
     * 文字不超过 maxLength 个字符（null 算作空）
     */
    public static boolean isWithinLength(String text, int maxLength) {
        // A null text passes for any maxLength, even a negative one; getTrimmedText and
        // isLengthValid below repeat getText and this rule exactly.
        return text == null || text.length() <= maxLength;
    }

    /**
     * 设备标识，推送设置等按它区分设备
     */
    public static String getDeviceId(Context context) {
        return Utils.getDeviceId(context);
    }

    /**
     * 控件的 tag（例如银行卡 ID），没有时为空串
     */
    public static String getTagString(TextView view) {
        // Any tag object is turned into text with toString, so an Integer id tag of 12 gives "12".
        return view.getTag() == null ? "" : view.getTag().toString();
    }

    public static void setText(TextView view, String text) {
        view.setText(text);
    }

    public static String getTrimmedText(TextView view) {
        return Utils.getText(view);
    }

    /**
     * 去掉所有空格的文字，例如分组显示的银行卡号
     */
    public static String getTextWithoutSpaces(TextView view) {
        // Only the space character is removed, so "6222 0201 2345" becomes "622202012345"; tabs or
        // other whitespace inside the text stay.
        return Utils.getText(view).replaceAll(" ", "");
    }

    /**
     * Map 中的值转成文字，没有时为 ""
     */
    public static String getString(Map<String, ?> map, String key) {
        // A null map short-circuits to "" before map.get is called.
        return map == null ? "" : Utils.formatString(map.get(key));
    }

    /**
     * 转成文字，null 为 ""
     */
    public static String toText(Object value) {
        return Utils.formatString(value);
    }

    public static String asString(Object value) {
        return Utils.formatString(value);
    }

    public static String toDisplayString(Object value) {
        return Utils.formatString(value);
    }

    public static String safeString(Object value) {
        return Utils.formatString(value);
    }

    /**
     * 数字文字（可带千分位）转成数字：整数为 Integer 或 Long，带小数为 Double，不是数字时为 0
     */
    public static Number toNumber(String text) {
        // Example: "1,200.00" becomes "1200.00", and stripTrailingZeros gives 1.2E+3 with scale
        // -3; since the scale is not positive, longValue 1200 fits an int and an Integer is
        // returned. "12.50" becomes 12.5 with scale 1 and is returned as a Double.
        BigDecimal number = new BigDecimal(toNumberString(text)).stripTrailingZeros();
        if (number.scale() <= 0) {
            long value = number.longValue();
            // Whole numbers outside the int range, such as 3000000000, are returned as a Long.
            if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
                return (int) value;
            }
            return value;
        }
        return number.doubleValue();
    }

    /**
     * 去掉千分位的数字文字，不是数字时为 "0"，可直接交给 new BigDecimal
     */
    public static String toNumberString(String text) {
        // Commas are removed before trimming, so " 1,234.5 " becomes "1234.5"; null becomes "",
        // and "" makes BigDecimal throw, so the method returns "0".
        String number = text == null ? "" : text.replaceAll(",", "").trim();
        try {
            // Parsing only validates: the text itself is returned, so "007" stays "007" and is not
            // normalized.
            new BigDecimal(number);
            return number;
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    /**
     * 金额加千分位并保留两位小数，例如 "1234.5" 得到 "1,234.50"
     */
    public static String formatAmount(String amount) {
        return Utils.formateAmount(toNumberString(amount));
    }

    /**
     * 转成整数，小数部分舍去，不是数字时为 0
     */
    public static int toInt(Object value) {
        // The cast truncates toward zero, so 12.9 gives 12 and -12.9 gives -12.
        return (int) Utils.toDouble(value);
    }

    public static double toDouble(Object value) {
        return Utils.toDouble(value);
    }

    /**
     * 手机号中间四位显示为 *，例如 13812345678 得到 138****5678
     */
    public static String maskPhone(String phone) {
        // Text shorter than 11 characters is returned unchanged. Longer text keeps its first three
        // and last four characters, so the result always has 11 characters, e.g. "8613812345678"
        // gives "861****5678".
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * 姓名只显示第一个字，其余显示为 *，例如 张三丰 得到 张**
     */
    public static String formatName(String name) {
        // The result has the same length as the name, so a two-character name becomes its first
        // character followed by a single *.
        if (name == null || name.length() < 2) {
            return name;
        }
        StringBuilder masked = new StringBuilder(name.substring(0, 1));
        for (int i = 1; i < name.length(); i++) {
            masked.append('*');
        }
        return masked.toString();
    }

    /**
     * 选择列表的项目类型
     */
    public enum ItemType {
        /** 银行 */
        BANK
    }

    /**
     * 图片显示选项：内存和磁盘缓存
     */
    public static DisplayImageOptions getDisplayOptions() {
        // Passes -1 for defaultImage and enables both memory and disk caching.
        return getImageOptions(-1, true);
    }

    /**
     * 图片显示选项
     *
     * @param defaultImage 占位图，-1 为不用
     * @param cacheOnDisk  是否缓存到磁盘
     */
    public static DisplayImageOptions getImageOptions(int defaultImage, boolean cacheOnDisk) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(cacheOnDisk);
        // RGB_565 stores two bytes per pixel and no alpha, half the memory of ARGB_8888, so
        // transparent areas are not kept.
        return builder.bitmapConfig(Bitmap.Config.RGB_565).build();
    }
    /**
     * 推送用的设备标识
     */
    public static String getDeviceToken(Context context) {
        // Returns the same value as getDeviceId.
        return Utils.getDeviceId(context);
    }

    /**
     * 文字长度不超过 maxLength（null 算 0）
     */
    public static boolean isLengthValid(String text, int maxLength) {
        return text == null || text.length() <= maxLength;
    }

    /**
     * 控件的 tag 的文字，没有 tag 时为 ""
     */
    public static String getTagValue(TextView view) {
        return view.getTag() == null ? "" : view.getTag().toString();
    }
}
