/*
 * Draws a horizontal bar chart around a vertical center axis, one row per item, each with a
 * colored dot on the axis, a bar whose length is proportional to the item's numeric text, and that
 * text as a label on the opposite side. onMeasure sets the height from the row count and computes
 * each item's bar length. onDraw renders the whole chart once into a cached bitmap that later
 * draws reuse. Changing the list or the thickness, or a new measured size, drops the cache so the
 * next draw rebuilds it.
 */
package com.obtelio.bkclient.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.syvotia.util.MetaDataUtil;

import java.util.List;

public class ColumnChartView extends View {
    
    /**
     * One chart row: text is both the number to plot and the label, color is used for the dot and
     * the bar, and length is written by onMeasure rather than by callers.
     */
    public static final class ColumnItem {
        String   text   = "";
        int      color  = 0;
        float    length = 0;
    }
    
    
    /**
     * Measured size in pixels; viewHeight comes from the row count, never from the parent's height
     * spec.
     */
    private float           viewWidth, viewHeight;
    private float           centerX;
    private float           edgeMargin;
    private float           columnThickness;
    /**
     * Half the column thickness, used as the gap between rows and as the padding above the first
     * row and below the last.
     */
    private float           halfThickness;
    private float           dotRadius;
    private float           labelOffset;
    private float           labelGap;
    
    private Rect            textBounds          = new Rect();
    
    /**
     * Whole chart drawn once; recycled and set to null whenever its contents or size no longer
     * match.
     */
    private Bitmap          cacheBitmap         = null;
    private List<ColumnItem> items               = null;
    private DisplayMetrics  displayMetrics;
    
    private Paint           bitmapPaint         = null;
    private Paint           axisPaint           = null;
    private Paint           barPaint            = null;
    private Paint           textPaint           = null;
    private Paint           dotPaint            = null;
    private float axisWidth;

    public ColumnChartView(Context context) {
        super(context);
        initPaints();
    }
    
    public ColumnChartView(Context context, AttributeSet attr) {
        super(context, attr);
        initPaints();
    }
    
    public ColumnChartView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initPaints();
    }
    
    /**
     * The list is kept as given and onMeasure overwrites each item's length in place.
     * requestLayout is needed because both the height and the bar lengths depend on the list, and
     * they must be set before onDraw rebuilds the bitmap.
     */
    public synchronized void setColumnChartList(List<ColumnItem> list) {
        items = list;
        if (cacheBitmap != null) {
            cacheBitmap.recycle();
            cacheBitmap = null;
        }
        requestLayout();
        invalidate();
    }
    
    /**
     * Expects pixels; thickness also sets the row spacing and the view height, hence the relayout.
     */
    public void setColumnThickness(float thickness) {
        columnThickness = thickness;
        halfThickness = columnThickness / 2f;
        barPaint.setStrokeWidth(columnThickness);
        if (cacheBitmap != null) {
            cacheBitmap.recycle();
            cacheBitmap = null;
        }
        requestLayout();
        invalidate();
    }
    
    private void initPaints() {
        // Sizes are given for the reference screen width and scaled by toPixels.
        columnThickness = toPixels(46);
        halfThickness = columnThickness / 2f;
        dotRadius = toPixels(3);
        labelOffset = toPixels(20);
        labelGap = toPixels(1.5f);
        
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Semi-transparent light gray axis line.
        axisPaint.setColor(0x66CCCCCC);
        axisWidth = toPixels(3);
        axisPaint.setStrokeWidth(axisWidth);
        
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStrokeWidth(columnThickness);
        
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(toPixels(20));
        textPaint.setColor(0xFF999999);
        
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }
    
    // Positive values are drawn to the right of the axis, negative ones to the left.
    private synchronized Bitmap renderChartBitmap() {
        // Sized to the measured view, so onMeasure must already have set viewWidth, viewHeight,
        // centerX and every item's length.
        cacheBitmap = Bitmap.createBitmap((int) viewWidth, (int) viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cacheBitmap);
        canvas.drawLine(centerX, 0, centerX, viewHeight, axisPaint);
        
        for (int i = 0; i < items.size(); i++) {
            ColumnItem item = items.get(i);
            
            dotPaint.setColor(item.color);
            // firstRowY works out to one full thickness, and each later row sits 1.5 thicknesses
            // lower: with 46 px, rows 0, 1 and 2 are centered at y = 46, 115 and 184, which fits
            // the 230 px height getMeasuredViewHeight gives for three rows.
            final float firstRowY = (columnThickness / 2f) + halfThickness;
            float startY = firstRowY + (i * (columnThickness + halfThickness));
            canvas.drawCircle(centerX, startY, dotRadius, dotPaint);
            
            barPaint.setColor(item.color);
            // Zero and unparsable text count as non-negative, so they go on the right with a
            // zero-length bar.
            if (parseAmount(item.text) >= 0) {
                textPaint.getTextBounds(item.text, 0, item.text.length(), textBounds);
                // The bar starts just past the dot so the dot stays visible; the label is
                // right-aligned to end labelOffset left of the axis.
                float posX = centerX + dotRadius + labelGap;
                canvas.drawLine(posX, startY, posX + item.length, startY, barPaint);
                String str = item.text;
                float tx = centerX - labelOffset - textBounds.width();
                // Integer half of the text height below the row center puts the baseline so the
                // label sits roughly centered on the bar.
                float ty = startY + textBounds.height() / 2;
                canvas.drawText(str, tx, ty, textPaint);
            } else {
                // drop the leading minus sign from the label
                String str = item.text.substring(1);
                textPaint.getTextBounds(str, 0, str.length(), textBounds);
                // Mirror of the positive case: the bar grows leftward from just past the dot and
                // the label starts labelOffset right of the axis.
                float posX = centerX - dotRadius - labelGap;
                canvas.drawLine(posX, startY, posX - item.length, startY, barPaint);
                
                float tx = centerX + labelOffset;
                float ty = startY + textBounds.height() / 2;
                canvas.drawText(str, tx, ty, textPaint);
            }
        }
        return cacheBitmap;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // With no items nothing is drawn and no bitmap is created.
        if (items == null || items.size() <= 0) {
            return;
        }
        
        // Built only on the first draw after the cache was dropped; later draws just copy the
        // bitmap.
        if (cacheBitmap == null) {
            renderChartBitmap();
        }
        
        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, 0, 0, bitmapPaint);
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the spec size whatever its mode; the height spec is not read at all.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = getMeasuredViewHeight();
        // A bitmap of the old size is dropped here and rebuilt at the next draw.
        if (cacheBitmap != null && (cacheBitmap.getWidth() != (int) viewWidth
                || cacheBitmap.getHeight() != (int) viewHeight)) {
            cacheBitmap.recycle();
            cacheBitmap = null;
        }
        
        centerX = viewWidth / 2f;
        // A ninth of the width stays free at each side, so a bar can reach at most width/2 -
        // width/9 from the axis.
        edgeMargin = viewWidth / 9f;
        
        if (items != null && items.size() > 0) {
            // bar lengths are scaled against the largest absolute value
            double max = 0;
            for (ColumnItem item : items) {
                double temp = Math.abs(parseAmount(item.text));
                if (temp > max) {
                    max = temp;
                }
            }
            for (ColumnItem item : items) {
                // The largest absolute value gets the full length: with a width of 900 that is 450
                // - 100 = 350 px, so values 200 and -50 get 350 and 87.5 px.
                item.length = (float) (Math.abs(parseAmount(item.text)) / max * (viewWidth / 2f - edgeMargin));
            }
        }
        
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
    }
    
    private int getMeasuredViewHeight() {
        int height = 0;
        if (items != null && items.size() > 0) {
            int temp = items.size();
            // One thickness per row plus a half-thickness gap before, between and after the rows,
            // each truncated to int first: 3 rows at 46 px give 138 + 4 × 23 = 230 px.
            height = (int) columnThickness * temp;
            height += (temp + 1) * ((int) halfThickness);
        }
        return height;
    }
    
    // Scales a size given for a 480px (portrait) or 800px (landscape) wide screen.
    private float toPixels(float size) {
        if (displayMetrics == null) {
            displayMetrics = getContext().getResources().getDisplayMetrics();
        }
        float factor;
        // Portrait uses 480 as the reference width, landscape 800: on a 720 px wide portrait
        // screen the factor is 1.5.
        if (displayMetrics.heightPixels > displayMetrics.widthPixels) {
            factor = displayMetrics.widthPixels / 480f;
        } else {
            factor = displayMetrics.widthPixels / 800f;
        }
        // Continuing that example, toPixels(46) returns 69 + 0.5 = 69.5; the 0.5 is added without
        // truncating, and any result below 1 becomes 1.
        float result = size * factor + 0.5f;
        return result < 1 ? 1 : result;
    }
    
    /**
     * Removes ASCII and full-width commas before parsing, so "1,234.5" gives 1234.5; empty or
     * unparsable text gives 0.
     */
    private static double parseAmount(String amount) {
        try {
            if (!MetaDataUtil.isEmpty(amount)) {
                return Double.valueOf(amount.replaceAll(",", "").replaceAll("，", ""));
            }
        } catch (Exception e) {
        }
        return 0;
    }
    
}
