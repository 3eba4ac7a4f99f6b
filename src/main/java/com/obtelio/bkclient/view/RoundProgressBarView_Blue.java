/*
 * Animates a blue arc and a centered percent label from 0 up to a target on a grey ring.
 * setMaxAngel clamps and stores the target, resets the drawn percent and starts stepTask. The task
 * raises percent by one every 10 ms and redraws until it reaches the target.
 */
package com.obtelio.bkclient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 蓝色圆形进度: a grey ring with a blue arc that grows from the top to the percentage given to
 * setMaxAngel, and the percentage in the middle.
 */
public class RoundProgressBarView_Blue extends View {
    private static final int COLOR_RING = Color.parseColor("#E1E8F0");
    private static final int COLOR_PROGRESS = Color.parseColor("#3A8EE6");

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    /** 目标百分比 0..100 */
    private int maxPercent = 0;
    /** 当前绘制到的百分比 */
    private int percent = 0;

    /**
     * Stops on its own once percent reaches maxPercent; e.g. a target of 75 takes 75 steps, about
     * 0.75 s.
     */
    private final Runnable stepTask = new Runnable() {
        @Override
        public void run() {
            if (percent < maxPercent) {
                percent++;
                invalidate();
                postDelayed(this, 10);
            }
        }
    };

    public RoundProgressBarView_Blue(Context context) {
        this(context, null);
    }

    public RoundProgressBarView_Blue(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(COLOR_PROGRESS);
    }

    /** 设置完成百分比（0~100），进度弧从0开始增长到该值 */
    public void setMaxAngel(int maxPercent) {
        // Clamped to 0..100, e.g. 150 becomes 100 and -5 becomes 0; the arc always restarts from
        // 0, even when the new target is lower.
        this.maxPercent = Math.max(0, Math.min(100, maxPercent));
        percent = 0;
        // Cancels a running animation so that only one chain advances percent.
        removeCallbacks(stepTask);
        post(stepTask);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(stepTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // E.g. a 120 px side gives a 10 px stroke and a 50 px radius.
        float stroke = size / 12f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f - stroke;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(COLOR_RING);
        canvas.drawCircle(cx, cy, radius, ringPaint);
        ringPaint.setColor(COLOR_PROGRESS);
        // The sweep is 3.6 degrees per percent, clockwise from -90 (the top); 25 percent covers 90
        // degrees.
        canvas.drawArc(oval, -90, 360f * percent / 100f, false, ringPaint);

        textPaint.setTextSize(size / 5f);
        // Ascent is negative, so subtracting the average of descent and ascent centers the glyphs
        // vertically on cy.
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(percent + "%", cx, cy - textOffset, textPaint);
    }
}
