/*
 * Draws a horizontal progress track: a full-width background line, a row of evenly spaced circular
 * nodes, and an overlay line from the left edge to the last reached node. onMeasure fixes the
 * height, exact from the parent or defaultHeight otherwise, and derives the line centre and stroke
 * width from it before drawing. setProgress stores the reached node index and node count and
 * triggers a redraw in which nodes up to that index take the blue colour and the rest the
 * background colour.
 */
package com.obtelio.bkclient.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.syvotia.util.ScreenUtil;
import com.obtelio.bkclient.tabmain.R;

/**
 * 线条
 */
public class ProgressLineChart extends View {
    /**
     * Raw pixels, not dp; used only when the parent gives an AT_MOST or UNSPECIFIED height.
     */
    private final int defaultHeight = 25;
    private int centerY;
    private int strokeWidth;
    private Paint bgPaint;
    private Paint progressPaint;
    private Paint nodePaint;
    private int progress;
    private int nodeCount;

    /**
     * Inset of the first and last node centres from the left and right edges, computed once at
     * construction.
     */
    private int leftRightNodePadding = ScreenUtil.dp2px(13.0F);

    public ProgressLineChart(Context context) {
        super(context);
        initPaints();
    }

    public ProgressLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ProgressLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //宽度由父容器决定
        int mHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int mHeight = MeasureSpec.getSize(heightMeasureSpec);

        //高度无限制，给默认值
        if (MeasureSpec.AT_MOST == mHeightMode || MeasureSpec.UNSPECIFIED == mHeightMode) {
            mHeight = defaultHeight;
        }

        // With a 25 px height, centerY is 12 and strokeWidth 8; node circles use centerY as
        // radius, so their diameter nearly fills the height.
        centerY = mHeight / 2;
        strokeWidth = mHeight / 3;

        //重新设置线宽
        bgPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeWidth(strokeWidth);

        // Forcing EXACTLY means an AT_MOST parent still gets defaultHeight, whether it offered
        // more or less room.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
    }

    private void initPaints() {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(getResources().getColor(R.color.bg_line));
        bgPaint.setAntiAlias(true);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(getResources().getColor(R.color.mc_blue_title));
        progressPaint.setAntiAlias(true);

        nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        nodePaint.setStyle(Paint.Style.FILL);
        nodePaint.setColor(getResources().getColor(R.color.mc_blue_title));
        nodePaint.setAntiAlias(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int startX = 0;

        //画线
        canvas.drawLine(startX, centerY, getWidth(), centerY, bgPaint);
        canvas.save();

        //画点和进度线
        int progressWidth = 0;
        // With fewer than two nodes no circles are drawn and only the full-width check below can
        // draw progress.
        if (nodeCount >= 2) {
            // Node 0 counts as reached for any progress of 0 or more; a negative progress leaves
            // every node grey and progressWidth at 0, so no progress line is drawn.
            if (progress >= 0) {
                nodePaint.setColor(getResources().getColor(R.color.mc_blue_title));
                progressWidth = leftRightNodePadding;
            }else{
                nodePaint.setColor(getResources().getColor(R.color.bg_line));
            }
            canvas.drawCircle(leftRightNodePadding, centerY, centerY, nodePaint);
            canvas.save();
            
            if (progress >= nodeCount - 1) {
                nodePaint.setColor(getResources().getColor(R.color.mc_blue_title));
            }else{
                nodePaint.setColor(getResources().getColor(R.color.bg_line));
            }
            canvas.drawCircle(getWidth() - leftRightNodePadding, centerY, centerY, nodePaint);
            canvas.save();

            if (nodeCount > 2) {
                // Integer division spreads the nodes; e.g. width 400, inset 20 and 5 nodes give a
                // gap of 90 and centres at 20, 110, 200, 290 and 380, the last one drawn above at
                // width minus inset.
                int node2NodeGap = (getWidth() - 2 * leftRightNodePadding) / (nodeCount - 1);
                for (int i = 2; i < nodeCount; i++) {
                    int currentNodeX = leftRightNodePadding + (i - 1) * node2NodeGap;
                    // Loop index i draws the node at position i-1, so progress is compared with
                    // that position; with progress 2 in the example above, positions 0 to 2 are
                    // blue and progressWidth ends at 200.
                    if (progress >= i-1) {
                        nodePaint.setColor(getResources().getColor(R.color.mc_blue_title));
                        progressWidth = currentNodeX;
                    }else{
                        nodePaint.setColor(getResources().getColor(R.color.bg_line));
                    }
                    canvas.drawCircle(currentNodeX, centerY, centerY, nodePaint);
                }
            }
            canvas.save();
        }

        // Reaching the last node fills the whole width rather than stopping at its centre; with
        // nodeCount 0 or 1 this holds for any progress of at least -1 or 0.
        if(progress >= nodeCount - 1){
            progressWidth =getWidth();
        }
        if (progressWidth > 0) {
            canvas.drawLine(0, centerY, progressWidth, centerY, progressPaint);
            canvas.save();
        }

    }

    /**
     * progress is the zero-based index of the last reached node; both values are read only in
     * onDraw.
     */
    public void setProgress(int progress, int nodeCount) {
        this.progress = progress;
        this.nodeCount = nodeCount;
        invalidate();
    }

    public int getLefeRightNodePadding() {
        return leftRightNodePadding;
    }
}
