/*
 * Counts a money amount from one value to another over one second. The value is formatted with
 * grouping and two decimals, the part before the decimal separator in one size and the rest in
 * another. animateNumber draws the start value at once, then each animator frame calls showNumber,
 * which rebuilds the spanned text.
 */
package com.obtelio.bkclient.view.textview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * 金额数字从一个值滚动到另一个值：整数部分用大字号，小数部分用小字号
 */
public class AnimationNumberView extends TextView {

    /**
     * For example, 1234.5 becomes "1,234.50" and 0 becomes "0.00" where the locale uses a comma
     * and a point.
     */
    private static final DecimalFormat FORMAT = new DecimalFormat("###,##0.00");

    public AnimationNumberView(Context context) {
        super(context);
    }

    public AnimationNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param bigSizeRes   整数部分字号（dimen 资源）
     * @param smallSizeRes 小数部分字号（dimen 资源）
     */
    public void animateNumber(double from, double to, final int bigSizeRes, final int smallSizeRes) {
        ValueAnimator animator = ValueAnimator.ofFloat((float) from, (float) to);
        animator.setDuration(1000);
        final double target = to;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The last frame shows the exact double instead of the float, since 12345678.91 as
                // a float would read 12345679.
                double value = animation.getAnimatedFraction() >= 1f ? target : (Float) animation.getAnimatedValue();
                showNumber(value, bigSizeRes, smallSizeRes);
            }
        });
        // Shows the start value before the animator's first frame.
        showNumber(from, bigSizeRes, smallSizeRes);
        animator.start();
    }

    private void showNumber(double value, int bigSizeRes, int smallSizeRes) {
        String text = FORMAT.format(value);
        // The separator comes from the format's own symbols, so it matches the text. For
        // "1,234.50" the index is 5: the big size covers "1,234" and the small size covers ".50".
        int point = text.indexOf(FORMAT.getDecimalFormatSymbols().getDecimalSeparator());
        SpannableString span = new SpannableString(text);
        span.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(bigSizeRes)), 0, point,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(smallSizeRes)), point, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(span);
    }
}
