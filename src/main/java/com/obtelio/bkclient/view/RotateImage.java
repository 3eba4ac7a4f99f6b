/*
 * Draws a light ring with a quarter-circle arc that turns while frameTask reposts itself every 30
 * ms. startRotate clears stopped and schedules the task; once stopped is true the task stops
 * reposting and the last frame stays on screen.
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
 * 旋转加载图: a ring with a turning arc, drawn with Canvas. startRotate starts it; setting the public
 * stopped flag stops it at the next frame.
 */
public class RotateImage extends View {
    /** 置为true后停止旋转 */
    public boolean stopped = true;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float angle = 0;

    /**
     * Each frame adds 10 degrees, so a full turn takes 36 frames, about 1.08 s, and angle stays
     * within 0..359.
     */
    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (!stopped) {
                angle = (angle + 10) % 360;
                invalidate();
                postDelayed(this, 30);
            }
        }
    };

    public RotateImage(Context context) {
        this(context, null);
    }

    public RotateImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** 开始旋转 */
    public void startRotate() {
        stopped = false;
        // Removing pending frames first keeps a repeated start from running two chains at double
        // speed.
        removeCallbacks(frameTask);
        post(frameTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frameTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a tenth of the shorter side but at least 2 px; e.g. a 48 px side gives a
        // 4.8 px stroke and a 19.2 px radius.
        float stroke = Math.max(2, size / 10f);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f - stroke;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#E1E8F0"));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.parseColor("#3A8EE6"));
        // A start angle of angle - 90 puts the arc's start at the top when angle is 0.
        canvas.drawArc(oval, angle - 90, 90, false, paint);
    }
}
