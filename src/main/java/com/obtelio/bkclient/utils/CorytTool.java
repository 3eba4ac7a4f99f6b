package com.obtelio.bkclient.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.security.MessageDigest;

/**
 * 工具: md5 of passwords and signs, empty text for null values, list heights inside scroll views
 * and the underline of the selected tab.
 */
public class CorytTool {
	/** Colour of the selected tab's underline (the title bar blue); the others get none. */
	private static final int SELECTED_COLOR = 0xFF1E6FC8;

	/**
	 * MD5 of the UTF-8 bytes as 32 lowercase hex digits; null stays null.
	 */
	public static String ecodeByMD5(String originstr) {
		if (originstr == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(originstr.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * "" for null or the text "null" (how an absent JSON value reads), otherwise the value.
	 */
	public static String valueIsNull(String value) {
		if (value == null || "null".equals(value)) {
			return "";
		}
		return value;
	}

	/**
	 * Gives a ListView inside a ScrollView the height of all its rows, so that it shows them all.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	/**
	 * Colours the underline view whose id is selectedId and clears the other ones.
	 */
	public static void changeViewColor(int selectedId, Activity activity, View[] views) {
		for (View view : views) {
			if (view == null) {
				continue;
			}
			view.setBackgroundColor(view.getId() == selectedId ? SELECTED_COLOR : Color.TRANSPARENT);
		}
	}
}
