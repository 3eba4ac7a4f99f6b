/*
 * Converts dp and sp to pixels, reads the screen size and measures a view's natural height. dp and
 * screen size come from Resources.getSystem, which gives the system display metrics without
 * needing a Context.
 */
package com.syvotia.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

/**
 * 屏幕尺寸和单位换算
 */
public class ScreenUtil {

    public static int dp2px(float dp) {
        // Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 is 4.5, plus 0.5 gives 5,
        // where plain truncation would give 4.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * 按内容测量的高度（未显示的控件也可以用）
     */
    public static int getViewHeight(View view) {
        // UNSPECIFIED in both directions puts no limit from a parent, so the view reports the
        // height its content needs.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        return view.getMeasuredHeight();
    }

    /**
     * 小号字（14sp）的像素大小，用于金额后的单位
     */
    public static int getSmallTextSize(Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics());
    }
}
