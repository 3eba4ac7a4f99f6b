/*
 * Static input checks and helpers; most delegate to Utils or CommonMethod, while isEmpty and
 * formatPhone do their own work.
 */
package com.syvotia.util;

import android.app.Activity;
import android.content.Context;

import com.obtelio.bkclient.utils.CommonMethod;
import com.obtelio.bkclient.utils.Utils;

import java.util.Collection;
import java.util.Map;

/**
 * 输入校验
 */
public class CommonUtil {

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean isMobileNumber(String phone) {
        return Utils.validatePhone(phone);
    }

    /**
     * 姓名：2 到 15 个汉字
     */
    public static boolean isValidName(String name) {
        // The null check comes first so checkMatcherChinese never receives null.
        return name != null && Utils.checkMatcherChinese(name, 2, 15);
    }

    /**
     * 空值：null、空文字、空集合或空 Map
     */
    public static boolean isEmpty(Object value) {
        // Values other than text, a Collection or a Map are never empty, so an empty array returns
        // false.
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        return false;
    }

    /**
     * 收起 activity 当前焦点的软键盘
     */
    public static void hideKeyboard(Activity context, Activity activity) {
        CommonMethod.hideSofeKeyboard(context, activity);
    }
    /**
     * 电子邮箱地址
     */
    public static boolean isEmail(String email) {
        return CommonMethod.isEmail(email);
    }

    /**
     * 去掉手机号里的空格
     */
    public static String formatPhone(String phone) {
        // Only ASCII spaces are removed, so "12 34" becomes "1234", while tabs and other
        // whitespace stay; null stays null.
        return phone == null ? null : phone.replace(" ", "");
    }

    /**
     * 是否有可用的网络连接
     */
    public static boolean isNetworkAvailable(Context context) {
        return Utils.isNetworkAvailable(context);
    }
}
