/*
 * Static helpers for Android screens: unit conversion, blank-text checks that count the literal
 * "null" as empty, lenient conversions that fall back to 0, false or "", bitmap cropping and
 * rounding, input validation by regex, reading rows of HashMap lists or bean getters into String
 * arrays, money and number formatting, and reading device identifiers. Most helpers catch their
 * own exceptions and return a default, and several build on each other, e.g. toInt goes through
 * formatString, which goes through isNull.
 */
package com.obtelio.bkclient.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.android.pc.util.Handler_System;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {


    /**
     * px 转 dp
     *
     * @param pxSize
     * @param context
     * @return dp value
     */
    public static int PXtoDP(int pxSize, Context context) {
        // Multiplies by the inverse density and adds 0.5 so the cast rounds to the nearest value
        // for positive sizes, e.g. 25 px at density 2.0 gives 12.5 + 0.5 = 13 dp.
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return (int) (pxSize / dm.density + 0.5);

    }

    /**
     * dp 转 px
     *
     * @param dpSize
     * @param context
     * @return px value
     */
    public static int DPtoPX(int dpSize, Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // Same rounding as PXtoDP: 13 dp at density 1.5 gives 19.5 + 0.5, which casts to 20 px.
        return (int) (dpSize * dm.density + 0.5);

    }

    /**
     * @param list
     * @return true-null,false not null
     */
    public static boolean isEmptyList(List<?> list) {
        if (null == list || list.size() == 0)
            return true;
        else
            return false;
    }

    public static boolean isEmptyList(Object[] list) {
        if (null == list || list.length == 0)
            return true;
        else
            return false;
    }

    /**
     * @param texts
     * @return true if any is null
     */
    public static boolean isNull(String... texts) {
        // True as soon as any entry is null, empty or "null" in any letter case; an empty argument
        // list gives false.
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] == null || texts[i].equals("") || texts[i].equalsIgnoreCase("null")) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param model
     * @return true is null
     */
    public static boolean isNull(String model) {
        if (model == null || model.equals("") || model.equalsIgnoreCase("null")) {
            return true;
        }
        return false;
    }

    /**
     * @param texts
     * @return true if any is not null
     */
    public static boolean antiIsNull(String... texts) {
        // The opposite test: true as soon as one entry has real content, false when every entry is
        // blank or no entries are given.
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null && !texts[i].equals("") && !texts[i].equalsIgnoreCase("null")) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param tvs
     * @return true is null
     */
    public static boolean isNull(TextView... tvs) {
        for (int i = 0; i < tvs.length; i++) {
            // A null view counts as blank, and text is trimmed by getText first, so a view showing
            // only spaces is blank too.
            if (tvs[i] == null || isNull(getText(tvs[i]))) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param tv
     * @return true is null
     */
    public static boolean isNull(TextView tv) {
        if (tv == null || isNull(getText(tv))) {
            return true;
        }
        return false;
    }

    /**
     * Picks how getMethodValue reads each list element: by calling a no-arg method (BEAN) or by
     * map key (MAP).
     */
    public enum Type {BEAN, MAP}

    /**
     * 格式化参数为字符型
     *
     * @param obj
     * @return
     */
    public static String formatString(Object obj) {
        String s = "";
        try {
            // For a null obj the concatenation yields "null", which isNull rejects, so null comes
            // back as "" rather than the text "null".
            if (!isNull("" + obj)) {
                s = "" + obj;
            } else {
                s = "";
            }
        } catch (Exception e) {
            s = "";
        }
        return s;
    }

    public static String formatMoney(Object obj) {
        String money = formatString(obj);
        if (TextUtils.isEmpty(money)) {
            // Only blank input becomes "0.00"; any other value is returned as its unformatted
            // text, e.g. 12 gives "12".
            money = "0.00";
        }
        return money;
    }

    public static int toInt(Object obj) {
        int i = 0;
        try {
            // Blank, null or decimal input such as "12.5" makes parseInt throw, so the result
            // falls back to 0.
            i = Integer.parseInt(formatString(obj));
        } catch (Exception e) {
            i = 0;
            e.printStackTrace();
        }
        return i;
    }

    public static double toDouble(Object obj) {
        double i = 0;
        try {
            i = Double.parseDouble(formatString(obj));
        } catch (Exception e) {
            i = 0;
            e.printStackTrace();
        }
        return i;
    }

    public static boolean toBoolean(Object obj) {
        boolean i = false;
        try {
            // parseBoolean gives true only for "true" in any letter case; everything else,
            // including "" from null, gives false.
            i = Boolean.parseBoolean(formatString(obj));
        } catch (Exception e) {
            i = false;
        }
        return i;
    }

    public static String getText(TextView tv) {
        if (tv != null) {
            return tv.getText().toString().trim();
        }
        return "";
    }

    public static String getTag(TextView tv) {
        String s = "";
        try {
            if (tv != null) {
                // A null tag throws on toString and is caught, so a view without a tag yields "".
                s = tv.getTag().toString().trim();
            }
        } catch (Exception e) {
            s = "";
        }
        return s;
    }

    public static void setText(TextView tv, String text) {
        if (tv != null) {
            tv.setText(text);
        }
    }

    public static void setTag(TextView tv, String text) {
        if (tv != null) {
            tv.setTag(text);
        }
    }

    public static void setBoldText(TextView tv) {
        if (tv != null) {
            tv.getPaint().setFakeBoldText(true);
        }
    }

    /**
     * @param context
     * @param name
     * @param tpye     id,string
     * @return
     */
    public static int getIdFromName(Context context, String name, String tpye) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when no resource of that name and type exists in this package.
        return res.getIdentifier(name, tpye, context.getPackageName());
    }

    /**
     * 本函数输入Bitmap对象与圆角的弧度
     * 输出一个圆角的Bitmap对象，注意这个输入对象是方的，
     * 返回的对象是圆角的。
     *
     * @param bitmap       原Bitmap对象
     * @param roundPixels  the round corner radius(像素)
     * @return Bitmap 圆角Bitmap对象
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int roundPixels) {

        Bitmap roundConerBitmap = bitmap;
        if (bitmap == null) {
            return roundConerBitmap;
        }
        try {
            // Draws onto a new ARGB_8888 bitmap so the trimmed corners can be transparent.
            roundConerBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(roundConerBitmap);
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectF = new RectF(rect);
            float roundPx = (float) roundPixels;

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(0xff424242);
            // The rounded rectangle acts as a mask: with SRC_IN below, source pixels are kept only
            // where this shape was painted.
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
        } catch (Exception e) {
            // On any failure the untouched input bitmap is returned instead of a partly drawn one.
            roundConerBitmap = bitmap;
        }
        return roundConerBitmap;
    }

    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            // Cropping to a square first makes a radius of half the width produce a circle, e.g.
            // 200x100 becomes 100x100 with radius 50.
            bitmap = cutSquareBitmap(bitmap);
            bitmap = toRoundCorner(bitmap, bitmap.getWidth() / 2);
        }
        return bitmap;
    }

    /**
     * 裁剪成正方形
     *
     * @param bitmap
     * @return
     */
    public static Bitmap cutSquareBitmap(Bitmap bitmap) {
        try {
            if (bitmap != null) {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                // Keeps the centred square of the shorter side, e.g. 300x200 starts at x = (300 -
                // 200) / 2 = 50 and takes 200x200.
                if (w > h) {
                    return Bitmap.createBitmap(bitmap, (w - h) / 2, 0, h, h);
                } else {
                    return Bitmap.createBitmap(bitmap, 0, (h - w) / 2, w, w);
                }
            }
        } catch (Exception e) {

        }
        return bitmap;
    }

    /**
     * 隐藏输入法
     *
     * @param acty
     * @param view
     */
    public static void hideKeyboard(Activity acty, View view) {

        InputMethodManager imm = (InputMethodManager) acty.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard whether or not it was opened explicitly; view must be attached
        // to give a window token.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    //** 手机号码验证
    public static boolean validatePhone(String account) {

        if (Utils.isNull(account)) {
            return false;
        } else {
            // 验证手机号码
            Pattern p = Pattern.compile("^[1][0-9]{10}$");
            Matcher m = p.matcher(account);
            return m.matches();
        }
    }

    /**
     * 判断电话号码是否是座机
     */
    public static boolean isPhone(String str) {
        Pattern p1, p2;
        Matcher m;
        boolean b = false;
        p1 = Pattern.compile("^[0][1-9]{2,3}-[0-9]{5,10}$");  // 验证带区号的
        p2 = Pattern.compile("^[1-9]{1}[0-9]{5,8}$");         // 验证没有区号的
        // Length decides the pattern: "0571-1234567" (12 chars) needs the area-code form,
        // "1234567" (7 chars) the short form, so a 10+ character number without area code always
        // fails. str must not be null.
        if (str.length() > 9) {
            m = p1.matcher(str);
            b = m.matches();
        } else {
            m = p2.matcher(str);
            b = m.matches();
        }
        return b;
    }

    public static void visiblityView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void goneView(View view) {
        view.setVisibility(View.GONE);
    }

    public static void inVisiblityView(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * @param sList
     * @param keyName
     * @param keyId
     * @return 每行为 {id, name}
     */
    public static String[][] getNameAndId(List<HashMap<String, Object>> sList, String keyName, String keyId) {

        int[] sizes = new int[]{sList.size(), 2};

        // Creates a String[size][2] array; keys missing from a row end up as the text "null"
        // through concatenation.
        String[][] returnStr = (String[][]) Array.newInstance(String.class, sizes);

        for (int i = 0; i < sList.size(); i++) {
            HashMap<String, Object> s = sList.get(i);
            returnStr[i][0] = s.get(keyId) + "";
            returnStr[i][1] = s.get(keyName) + "";
        }
        return returnStr;
    }

    public static String[] getName(String keyName, List<?> sList) {

        String[] returnStr = new String[sList.size()];

        for (int i = 0; i < sList.size(); i++) {
            // Every element must be a HashMap, or the cast throws ClassCastException.
            HashMap<String, Object> s = (HashMap<String, Object>) sList.get(i);
            returnStr[i] = s.get(keyName) + "";
        }
        return returnStr;
    }

    /**
     * @param methodName BEAN 时为方法名，MAP 时为 key
     * @param sList
     * @param type
     * @return
     */
    public static String[] getMethodValue(String methodName, List<?> sList, Type type) {

        String[] returnStr = new String[sList.size()];

        if (type == Type.BEAN) {
            String obj = null;
            for (int i = 0; i < sList.size(); i++) {
                Object s = sList.get(i);
                try {
                    // A missing, non-public or null-returning method throws and is caught, leaving
                    // that slot null rather than stopping the loop.
                    obj = invokeGetMethod(s, methodName).toString();
                    returnStr[i] = obj;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            returnStr = getName(methodName, sList);
        }
        return returnStr;
    }

    /**
     * 执行某对象方法
     *
     * @throws Exception
     */
    public static Object invokeGetMethod(Object ownerObj, String methodName) throws Exception {

        // getDeclaredMethod finds only methods declared on the object's own class, not inherited
        // ones.
        Method method = ownerObj.getClass().getDeclaredMethod(methodName);

        return method.invoke(ownerObj);
    }

    /**
     * @param context
     * @return true is avaliable
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo[] info = cm.getAllNetworkInfo();

            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    // True if any network the manager reports is CONNECTED, whatever its type.
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static String formatDouble(double num) {
        // One decimal place, e.g. 3.14159 gives "3.1" and 5 gives "5.0".
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(num);
    }

    public static String getValueFromMap(HashMap<String, Object> map, String key) {
        String value = "";
        if (map == null || map.isEmpty()) {
            return value;
        }
        if (isNull(key)) {
            return value;
        }
        if (map.containsKey(key)) {
            // A key mapped to null returns null here, unlike the "" returned for a missing key.
            value = (String) map.get(key);
        }

        return value;
    }

    /**
     * 在list中找到key_1对应值等于value的项，返回其key_2对应的值
     */
    public static String getValueFromList(ArrayList<HashMap<String, Object>> list, String value, String key_1, String key_2) {
        String returnValue = "";
        if (TextUtils.isEmpty(value)) return returnValue;
        if (list == null || list.size() <= 0) return returnValue;

        // The loop does not stop at a match, so when several rows match, the last one's key_2
        // value wins.
        for (HashMap<String, Object> temp : list) {
            String value_1 = Utils.getValueFromMap(temp, key_1);
            if (value.equals(value_1)) {
                returnValue = Utils.getValueFromMap(temp, key_2);
            }
        }
        return returnValue;
    }


    /**
     * 一位数字前补0，如9变成09
     */
    public static String formatNum(int num) {
        String str_num = "0";
        // Only single-character numbers get the leading 0: 9 gives "09", 10 gives "10", and -5
        // stays "-5".
        if (Integer.toString(num).length() < 2) {
            str_num += num;
        } else {
            str_num = num + "";
        }

        return str_num;
    }

    /**
     * 获取图缩放的值
     * 传入原始值 及原图大小
     */
    public static int getScaleSize(int oldValue, int oldMax) {
        // 0 is treated as a 640-wide original, the same width the one-argument overload passes.
        if (oldMax == 0) oldMax = 640;

        int newMax = (Integer) (Handler_System.getDisplayMetrics().get("width"));
        float n = (float) oldMax / (float) newMax;
        // The factor is always the smaller width over the larger, so it never exceeds 1: value 100
        // with oldMax 640 gives 59 on a 1080-wide screen and 50 on a 320-wide one.
        if (n > 1) n = (float) newMax / (float) oldMax;
        return (int) ((float) oldValue * n);
    }

    /**
     * 获取图缩放的值
     * 传入原始值，原图大小按640
     */
    public static int getScaleSize(int oldValue) {
        return getScaleSize(oldValue, 640);
    }

    /**
     * 判断String内汉字个数是否再min~max之间
     *
     * @param text
     * @param min
     * @param max
     * @return
     */
    public static boolean checkInputStr(String text, int min, int max) {
        int sum = 0;
        for (int i = 0; i < text.length(); i++) {
            char char1 = text.charAt(i);
            if (('一' <= char1) && (char1 < '\u9EAF')) {
                sum += 1;
            }
        }

        if (sum >= min && sum <= max) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断String长度是否在min~max之间
     *
     * @param text
     * @param min
     * @param max
     * @return
     */
    public static boolean checkInputLen(String text, int min, int max) {
        boolean flag = false;
        if (text != null) {
            // Counts UTF-16 chars, so characters outside the Basic Multilingual Plane count twice;
            // null text gives false.
            int length = text.length();
            if (length >= min && length <= max) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 方法名:   checkMatcherChinese
     * 功能描述:校验汉字范围
     *
     * @param data
     * @param min
     * @param max
     * @return
     */
    public static boolean checkMatcherChinese(String data, int min, int max) {
        // matches() needs the whole string to consist of CJK unified or compatibility ideographs,
        // with a count between min and max.
        String pattern = "^[\\u4E00-\\u9FA5\\uF900-\\uFA2D]{" + min + "," + max + "}";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(data);
        return m.matches();
    }

    /**
     * 判断data2是否晚于data1
     *
     * @param data1
     * @param data2
     * @param formatter
     * @return
     */
    public static boolean dataJudge(String data1, String data2, SimpleDateFormat formatter) {
        boolean flag = false;

        //将字符串形式的时间转化为Date类型的时间
        try {
            Date d1 = formatter.parse(data1);
            Date d2 = formatter.parse(data2);
            //毫秒ms
            long diff = d2.getTime() - d1.getTime();
            // Strictly later only: equal times, or either string failing to parse, give false.
            if (diff > 0) {
                flag = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 格式化金额 保留两位小数
     *
     * @param amount
     * @return
     */
    public static String formateAmount(String amount) {
        String result = "0.00";

        if (amount != null && amount.length() > 0) {
            // 保留2位小数，带千分位
            DecimalFormat df = new DecimalFormat();
            df.applyPattern("###,##0.00");
            // Rounds to two places with a thousands separator, e.g. "1234567.891" gives
            // "1,234,567.89"; text BigDecimal cannot parse, including "1,000", throws
            // NumberFormatException to the caller.
            result = df.format(new BigDecimal(amount));
        }
        return result;
    }

    /**
     * 格式化金额为字符串
     *
     * @param amount
     * @return
     */
    public static String formateAmountStr(String amount) {
        String result = "";

        // 去掉千分位逗号及小数部分
        if (!TextUtils.isEmpty(amount)) {
            result = amount.replaceAll(",", "");
            int index = result.indexOf(".");
            if (index != -1) {
                // Drops the fraction without rounding, e.g. "1,234.56" becomes "1234".
                result = result.substring(0, index);
            }
        }

        return result;
    }


    /**
     * 获取设备IMEI 需要许权限
     * android.permission.READ_PHONE_STATE
     *
     * @param context
     * @return
     */
    public static String getDeviceId(Context context) {
        TelephonyManager tManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        String imei = tManager.getDeviceId();
        // A null or empty id is normalised to "" so callers never get null.
        if (TextUtils.isEmpty(imei)) {
            imei = "";
        }

        return imei;
    }

    /**
     * 获取 AndroidID
     *
     * @param context
     * @return
     */
    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Normalised to "" for the same reason as the IMEI.
        if (TextUtils.isEmpty(androidId)) {
            androidId = "";
        }
        return androidId;
    }

    /**
     * 获取mac地址，需要WIFI权限,(  <uses-permission
     * android:name="android.permission.ACCESS_WIFI_STATE" />)
     *
     * @param context
     * @return
     */
    public static String getMacAddress(Context context) {

        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);

        WifiInfo info = wifi.getConnectionInfo();
        String macAddress = info.getMacAddress();
        // A missing address comes back as "" rather than null.
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = "";
        }
        return macAddress;
    }

}
