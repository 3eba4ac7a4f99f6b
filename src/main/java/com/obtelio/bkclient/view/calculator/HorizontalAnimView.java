/*
 * Draws a horizontal progress bar that grows by animation instead of jumping to its length. Color,
 * maximum, duration and starting progress come from styleable attributes, and the setters change
 * them later. A caller sets shouldAnimate to true and triggers a draw. onDraw then reads the sizes
 * cached by onMeasure, computes the target length, clears the flag and starts a ValueAnimator; its
 * ProgressUpdateListener moves endX each frame and invalidates.
 */
package com.obtelio.bkclient.view.calculator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.nineoldandroids.animation.ValueAnimator;
import com.obtelio.bkclient.tabmain.R;

import java.math.BigDecimal;

/**
 * Draws the progress bar as one horizontal line, as thick as the view is tall. It runs from startX
 * to endX. Its final length is viewWidth scaled by progress / maxProgress, worked out when a run
 * starts.
 */
public class HorizontalAnimView extends View {

    // 当前进度
    private float progress;
    // 最大进度
    private int maxProgress;
    // 动画时长
    private int duration;
    // 进度画笔
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 进度画笔颜色值
    private int progressColor;
    // 进度起始X
    private int startX = 0;

    /**
     * Cached by onMeasure: the height sets the line thickness and the width is the length at full
     * progress.
     */
    private int viewHeight;
    private int viewWidth;

    // 进度起始 Y
    private int startTop = -1;
    // 终点X
    float endX = -1;

    private float animEndWidth = -1;

    // 是否执行动画
    public boolean shouldAnimate = false;


    public HorizontalAnimView(Context context) {
        this(context, null);
    }

    public HorizontalAnimView(Context context, final AttributeSet attr) {
        this(context, attr, 0);
    }

    public HorizontalAnimView(Context context, final AttributeSet attr, final int defStyleAttr) {
        super(context, attr, defStyleAttr);
        // 设置画笔抗锯齿
        paint.setAntiAlias(true);
        // 设置画笔样式
        paint.setStyle(Paint.Style.FILL);

        // Attributes are read by index: 0 color, 1 maximum, 2 duration in ms, 3 starting progress.
        // The defaults are red, 100, 5000 and 100, so with no attributes a run fills the whole
        // width.
        final TypedArray typedArray = context.obtainStyledAttributes(attr,
                R.styleable.HorizontalAnimViewStyleable);
        // 设置进度条颜色
        progressColor = typedArray.getColor(0,
                Color.RED);
        paint.setColor(progressColor);

        // 最大进度与当前进度
        maxProgress = typedArray.getInteger(1, 100);
        progress = typedArray.getInteger(3, 100);

        duration = typedArray.getInteger(2, 5000);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke as thick as the view, drawn along the vertical middle, covers the full height;
        // the default butt cap keeps it from reaching past its end points.
        paint.setStrokeWidth(viewHeight);

        if (shouldAnimate) {
            // 获取进度条起始坐标.
            if (endX == -1)
                endX = startX;
            if (-1 == startTop)
                startTop = getTop();

            // The end width is worked out on each run, so a setProgress before it takes effect.
            animEndWidth = getAnimWidth();

            // Cleared before the animator starts, so the redraws caused by each frame only paint
            // the line and do not start another run.
            shouldAnimate = false;
            // Each run starts from startX rather than the current endX, so a second run restarts
            // from the left edge; AccelerateInterpolator makes it slow at first and fast at the
            // end.
            final ValueAnimator aWValueAnimator = ValueAnimator.ofFloat(startX, animEndWidth);
            aWValueAnimator.addUpdateListener(new ProgressUpdateListener(this));
            aWValueAnimator.setDuration(duration);
            aWValueAnimator.setInterpolator(new AccelerateInterpolator());
            aWValueAnimator.start();
        }
        canvas.drawLine(startX, (int) (getHeight() / 2), endX, getHeight() / 2, paint);
    }

    @Override
    protected void onMeasure(int w, int h) {
        super.onMeasure(w, h);
        final int height = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        viewHeight = height;
    }


    /**
     * Rounds progress / maxProgress to two decimals (HALF_UP) before scaling by the width:
     * progress 1, maximum 3, width 300 gives 0.33 × 300 = 99. A maximum of zero makes divide throw
     * ArithmeticException, and progress above the maximum gives a line longer than the view.
     */
    private float getAnimWidth() {
        final BigDecimal big1 = new BigDecimal(viewWidth);
        final BigDecimal big2 = new BigDecimal(maxProgress);
        final BigDecimal big3 = new BigDecimal(progress);
        final BigDecimal result = big3.divide(big2, 2, BigDecimal.ROUND_HALF_UP).multiply(big1);
        return result.floatValue();
    }

    /**
     * 设置进度.
     *
     * @param pProgress 进度
     */
    public void setProgress(float pProgress) {
        // Takes effect only on the next run, because the target length is computed when onDraw
        // starts an animation.
        progress = pProgress;
    }

    /**
     * 获得进度.
     *
     * @return 进度
     */
    public float getProgress() {
        return progress;
    }

    /**
     * 设置进度条颜色.
     *
     * @param pColor 颜色
     */
    public void setProgressColor(int pColor) {
        progressColor = pColor;
        paint.setColor(pColor);
    }

    /**
     * 设置进度条颜色.
     *
     * @param pColor 颜色 字符串
     */
    public void setProgressColor(String pColor) {
        // Empty strings and strings without a leading '#' are ignored and keep the current color;
        // a '#' string that Color.parseColor cannot read throws IllegalArgumentException.
        if (TextUtils.isEmpty(pColor)) {
            return;
        } else if (!pColor.startsWith("#")) {
            return;
        } else {
            progressColor = Color.parseColor(pColor);
            paint.setColor(progressColor);
        }
    }

    /**
     * 获得进度条颜色.
     *
     * @return 颜色
     */
    public int getProgressColor() {
        return progressColor;
    }

    /**
     * 设置动画时长.
     *
     * @param pDuration 时长
     */
    public void setDuration(int pDuration) {
        duration = pDuration;
    }

    /**
     * 获取动画时长.
     *
     * @return 动画时长
     */
    public int getDuration() {
        return duration;
    }

    /**
     * 动画的每一帧：进度线的终点移到当前值
     */
    static final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private final HorizontalAnimView view;

        ProgressUpdateListener(HorizontalAnimView view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Called on each frame; invalidate makes onDraw paint the line to the new endX, and
            // the last frame leaves it at animEndWidth.
            view.endX = ((Number) animation.getAnimatedValue()).floatValue();
            view.invalidate();
        }
    }
}
