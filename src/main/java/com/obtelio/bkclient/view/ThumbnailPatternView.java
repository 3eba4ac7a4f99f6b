/*
 * Draws a 3x3 grid of circles as a small square preview of a lock pattern, filling and outlining
 * each circle in selected or default colors according to the public cellSelected array. onMeasure
 * makes the view square, onSizeChanged derives circle radius and spacing from the width, and
 * onDraw reads cellSelected on each pass; callers set cells directly, and clearSelection resets
 * all nine and redraws.
 */
package com.obtelio.bkclient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obtelio.bkclient.tabmain.R;

/**
 * 描述：自定义手势密码小图显示视图
 */
public class ThumbnailPatternView extends View {

    /**
     * Read by onDraw as cellSelected[column][row]; writing to it does not trigger a redraw.
     */
    public boolean[][] cellSelected = new boolean[3][3];


    private int regularColor;
    private int successColor;
    private int defaultFillColor;
    private int selectedFillColor;

    private Paint fillPaint;
    private Paint strokePaint;
    private int strokeWidth;

    private float circleRadius;
    private float circleSpacing;

    public ThumbnailPatternView(Context context) {
        this(context, null);
    }

    public ThumbnailPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        regularColor = getResources().getColor(R.color.lock_pattern_view_regular_light);
        successColor = getResources().getColor(R.color.lock_pattern_view_success_light);
        defaultFillColor = getResources().getColor(R.color.lock_pattern_view_default_fill_color);
        selectedFillColor = getResources().getColor(R.color.lock_pattern_view_selected_fill_color);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.thumbnail_circle_stroke_width);
        strokePaint.setStrokeWidth(strokeWidth);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: w = 310 gives a unit of 10, radius 25 and spacing 40, and 4 * 40 + 3 * 50 = 310
        // fills the width exactly.
        float standWidth = w / 31f;
        //宽度分为31份：3个圆的直径各占5份，4个间隙各占4份
        circleRadius = 5f  * standWidth / 2;
        circleSpacing = standWidth * 4 ;
    }

    /**
     * 设置为正方形，用最小的那边作为宽度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the smaller spec size so the grid fits; onSizeChanged sizes circles from the width
        // alone, which the square keeps equal to the height.
        int minSize = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(minSize, minSize);
    }

    public final void clearSelection() {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                cellSelected[i][j] = false;
            }
        }
        invalidate();
    }

    /** 清除小图中的手势 */
    public final void clearPattern() {
        clearSelection();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float currentX;
        float currentY;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                //圆心 = 间隙 + 半径 + 序号 * (间隙 + 直径)
                currentX = circleSpacing + circleRadius + j * (circleSpacing + 2 * circleRadius);
                currentY = circleSpacing + circleRadius + i * (circleSpacing + 2 * circleRadius);

                if (cellSelected[j][i]) {
                    fillPaint.setColor(selectedFillColor);
                    strokePaint.setColor(successColor);
                } else {
                    fillPaint.setColor(defaultFillColor);
                    strokePaint.setColor(regularColor);
                }

                // Fill first, then the outline with the same radius on top, so the stroke
                // straddles the circle's edge.
                canvas.drawCircle(currentX, currentY, circleRadius, fillPaint);
                canvas.drawCircle(currentX, currentY, circleRadius, strokePaint);
            }
        }
    }
}
