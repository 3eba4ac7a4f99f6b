package com.obtelio.bkclient.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕信息: the size and density of the activity's display.
 */
public class ScreenUtil {
	private DisplayMetrics metrics;

	public ScreenUtil(Activity activity) {
		metrics = activity.getResources().getDisplayMetrics();
	}

	/** Width in pixels. */
	public int getWidth() {
		return metrics.widthPixels;
	}

	/** Height in pixels. */
	public int getHeight() {
		return metrics.heightPixels;
	}

	public float getDensity() {
		return metrics.density;
	}

	public int getDensityDpi() {
		return metrics.densityDpi;
	}
}
