package com.obtelio.bkclient.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.json.JSONArray;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 公共方法: empty checks, number conversion, input clean-up and checks, the network state and the
 * soft keyboard.
 */
public class CommonMethod {
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/**
	 * True for null, blank text, the text "null" (an absent JSON value), and an empty collection,
	 * map or JSONArray.
	 */
	public static boolean isNullOrEmpty(Object obj) {
		if (obj == null) {
			return true;
		}
		if (obj instanceof CharSequence) {
			String s = obj.toString().trim();
			return s.length() == 0 || "null".equals(s);
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		}
		if (obj instanceof JSONArray) {
			return ((JSONArray) obj).length() == 0;
		}
		return false;
	}

	/**
	 * The whole-number value of a number or its text ("100", "2.0"); 0 when there is none.
	 */
	public static int toInt(Object obj) {
		if (obj instanceof Number) {
			return ((Number) obj).intValue();
		}
		if (isNullOrEmpty(obj)) {
			return 0;
		}
		try {
			return new BigDecimal(obj.toString().trim()).intValue();
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * The value of an amount text ("1,000.50" too); 0 when there is none.
	 */
	public static Double toDouble(String str) {
		try {
			return Double.valueOf(filterAmountString(str));
		} catch (NumberFormatException e) {
			return 0d;
		}
	}

	/** "" for null. */
	public static String nullToString(String str) {
		return str == null ? "" : str;
	}

	/**
	 * The input without spaces and dashes, e.g. a phone number typed as "138 0013 8000".
	 */
	public static String filterString(String str) {
		if (str == null) {
			return "";
		}
		return str.replaceAll("[\\s-]", "");
	}

	/**
	 * An amount as the server takes it: without spaces, thousands separators and the yuan signs.
	 */
	public static String filterAmountString(String str) {
		if (str == null) {
			return "";
		}
		return str.replaceAll("[\\s,￥¥元]", "");
	}

	/**
	 * Whether the text is a mainland mobile number (11 digits starting with 1).
	 */
	public static boolean publicAmountRegxCheck(String str) {
		return str != null && MOBILE.matcher(filterString(str)).matches();
	}

	public static boolean isEmail(String str) {
		return str != null && EMAIL.matcher(str.trim()).matches();
	}

	/** Whether a network is connected. */
	public static boolean isNetWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Whether a banner item names its image (a non-empty id). */
	public static boolean isHasImage(String id) {
		return !isNullOrEmpty(id);
	}

	/** Hides the soft keyboard of the activity's focused view. */
	public static void hideSofeKeyboard(Context context, Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus == null) {
			focus = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/** Hides the soft keyboard when the context is an activity. */
	public static void hintKb(Context context) {
		if (context instanceof Activity) {
			hideSofeKeyboard(context, (Activity) context);
		}
	}
}
