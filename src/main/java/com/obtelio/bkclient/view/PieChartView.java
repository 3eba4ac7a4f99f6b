/*
 * Draws a ring-shaped pie chart with a coloured indicator line, end dot and text label for each
 * slice, rendered once into an off-screen bitmap and reused on later draws. setPieChartList parses
 * each slice label as a number and turns its share of the total into a sweep angle. onSizeChanged
 * derives the centre, radii, stroke widths and arc bounds from the smaller view side. onDraw
 * builds the bitmap through drawChart only when it is missing, and both setPieChartList and
 * onSizeChanged recycle it so the next draw rebuilds it with current data and geometry.
 */
package com.obtelio.bkclient.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.syvotia.util.MetaDataUtil;

import java.util.List;

/**
 * 饼图
 */
public class PieChartView extends View {

	/**
	 * Set by onSizeChanged; drawChart makes its bitmap exactly this size.
	 */
	private int viewWidth;
	private int viewHeight;
	private float centerX;

	private float centerY;
	// 圆盘半径
	private float sliceRadius;
	/**
	 * Radius of the faint background circle and the end point of each indicator line, kept one
	 * border width inside half of the chart square.
	 */
	private float outerRadius;
	private int borderWidth;
	// 标签与指示线的垂直间距
	private float labelOffset;

	// 标签与指示线的水平间距
	private float labelMargin;
	private float dotRadius;
	// 标签字号
	private float labelTextSize;
	// 超过11个字符时的标签字号
	private float smallLabelTextSize;

	/**
	 * Stroke width is set in onSizeChanged, and the colour is switched to each slice in turn while
	 * drawing.
	 */
	private Paint slicePaint;
	private Paint outlinePaint;
	private Paint circlePaint;
	private Paint linePaint;
	private Paint labelPaint;
	private Paint dotPaint;
	private Paint bitmapPaint;

	/**
	 * Cached on first use by dpToPx.
	 */
	private DisplayMetrics displayMetrics;

	/** 饼图要填充的矩形框 **/
	private RectF sliceBounds = null;
	/** 饼图外圈要填充的矩形框 **/
	private RectF outlineBounds = null;
	/**
	 * Reused for each slice: reset, then a radial segment followed by a horizontal segment to the
	 * dot.
	 */
	private Path linePath = new Path();
	private Rect textBounds = new Rect();
	/**
	 * Held by reference, so setPieChartList writes the computed angles into the caller's slice
	 * objects.
	 */
	private List<PieChartSlice> slices = null;

	/**
	 * Cached chart image; null means onDraw must rebuild it.
	 */
	private Bitmap chartBitmap = null;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = measureSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int h = measureSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	/**
	 * @param DefaultSize
	 *            默认大小
	 * @param measureSpec
	 *            尺寸约束
	 */
	private static int measureSize(int DefaultSize, int measureSpec) {
		int result = DefaultSize;
		int specSize = MeasureSpec.getSize(measureSpec);
		switch (MeasureSpec.getMode(measureSpec)) {
		case MeasureSpec.UNSPECIFIED: // 如果没有指定大小，就设置为默认大小
			result = DefaultSize;
			break;
		case MeasureSpec.AT_MOST: // 如果测量模式是最大取值为size
			// 取约束大小与默认大小中的较大值
			result = Math.max(specSize, DefaultSize);
			break;
		case MeasureSpec.EXACTLY: // 如果是固定的大小，那就不要去改变它
			result = specSize;
			break;
		}
		return result;
	}

	/** 指定扇形的结构 **/
	public static final class PieChartSlice {
		/** 扇形区域对应的标签数字 **/
		String label = "";

		/** 扇形的颜色 **/
		int color = 0;

		/** 扇形所占的角度 **/
		float angle = 0;
	}

	/**
	 * 设置扇形列表
	 * 
	 * @param slices
	 *            扇形列表
	 */
	public void setPieChartList(List<PieChartSlice> slices) {
		this.slices = slices;
		// Sum of all parsed labels; an unparsable label counts as zero, so it gets no angle and is
		// skipped when drawing. Example: labels "1,000" and "3,000" give a total of 4000 and
		// angles 90 and 270.
		double amount = 0;
		for (PieChartSlice slice : slices) {
			amount = amount + parseAmount(slice.label);
		}

		for (PieChartSlice slice : slices) {
			slice.angle = (float) (360 * (parseAmount(slice.label) / amount));
		}

		// invalidate bitmap;
		if (chartBitmap != null) {
			// The old pixels are freed and the reference cleared so that onDraw rebuilds the chart
			// from the new angles.
			chartBitmap.recycle();
			chartBitmap = null;
		}
		invalidate();
	}

	public PieChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	public PieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public PieChartView(Context context) {
		super(context);
		initPaints();
	}

	/**
	 * 初始化画笔
	 */
	private void initPaints() {
		slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		slicePaint.setStyle(Paint.Style.STROKE);

		outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setColor(0x33111111);

		// dpToPx adds 0.5, so the cast rounds to the nearest pixel; the same width is subtracted
		// from outerRadius in onSizeChanged.
		borderWidth = (int) dpToPx(1.5f);
		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(borderWidth);
		circlePaint.setColor(0x33cccccc);

		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(dpToPx(1.5f));

		labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// drawChart swaps between these two sizes per slice, based on label length.
		labelTextSize = dpToPx(16);
		smallLabelTextSize = dpToPx(14);
		labelPaint.setTextSize(labelTextSize);

		labelOffset = dpToPx(5);
		labelMargin = dpToPx(8);

		dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dotPaint.setStyle(Paint.Style.FILL);
		dotRadius = dpToPx(3);

		bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	}

	private static double parseAmount(String amountStr) {
		double amount = 0;
		try {
			if (!MetaDataUtil.isEmpty(amountStr)) {
				// Both ASCII and full-width commas are stripped as thousands separators, so
				// "1,234.5" parses as 1234.5; a string rejected by the empty check or by
				// Double.valueOf yields 0.
				amount = Double.valueOf(amountStr.replaceAll(",", "")
						.replaceAll("，", ""));
			}
		} catch (Exception e) {
			amount = 0;
		}
		return amount;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until a non-empty list has been set.
		if (slices != null && slices.size() > 0) {
			if (chartBitmap == null) {
				drawChart();
			}
			if (chartBitmap != null) {
				canvas.drawBitmap(chartBitmap, 0, 0, bitmapPaint);
			}
		}
	}

	/**
	 * 绘制饼图, 绘制一次后保存在chartBitmap中, 每次重画时若不需要重新绘制则不绘制
	 * 
	 * @return 绘制好的位图
	 */
	private synchronized Bitmap drawChart() {
		// Sized from onSizeChanged; every later call draws into this bitmap rather than onto the
		// view.
		chartBitmap = Bitmap.createBitmap(viewWidth, viewHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(chartBitmap);

		canvas.drawCircle(centerX, centerY, outerRadius, circlePaint);

		// Running start angle in degrees, clockwise from the top; it advances by each drawn
		// slice's sweep.
		float angle = 0;
		for (PieChartSlice slice : slices) {
			// Slices whose label parses to zero or less get no arc, line or label, and they do not
			// advance the running angle.
			if (parseAmount(slice.label) <= 0) {
				continue;
			}
			slicePaint.setColor(slice.color);
			// The -90 moves the start to twelve o'clock, and the extra degree makes each arc
			// overlap the start of the next one.
			canvas.drawArc(sliceBounds, -90 + angle, slice.angle + 1, false,
					slicePaint);
			float targetAngle = angle + slice.angle;

			linePaint.setColor(slice.color);
			// Mid-angle of the slice in canvas degrees, where 0 points right and 90 points down.
			double lineAngle = (targetAngle - angle) / 2 + angle - 90;

			// A midpoint within 20 degrees of an axis (the last two tests cover straight up, 270
			// or -90) is moved to one sixth into the slice. Example: a slice from 0 to 180 has
			// midpoint 0, which moves to 180 / 6 - 90 = -60.
			if ((lineAngle > -20 && lineAngle < 20)
					|| (lineAngle > 70 && lineAngle < 110)
					|| (lineAngle > 160 && lineAngle < 200)
					|| (lineAngle > 250) || (lineAngle < -70)) {
				lineAngle = (targetAngle - angle) / 6 + angle - 90;
			}

			// If the one-sixth point is still near an axis, the point one sixth before the slice
			// end is used instead, with no further check.
			if ((lineAngle > -20 && lineAngle < 20)
					|| (lineAngle > 70 && lineAngle < 110)
					|| (lineAngle > 160 && lineAngle < 200)
					|| (lineAngle > 250) || (lineAngle < -70)) {
				lineAngle = (targetAngle - (targetAngle - angle) / 6 - 90);
			}
			lineAngle = (double) (lineAngle * (Math.PI / 180));

			// The line starts at sliceRadius, the outer edge of the coloured ring, and ends at
			// outerRadius.
			float startX = (float) (centerX + (sliceRadius * (Math.cos(lineAngle))));
			float startY = (float) (centerY + (sliceRadius * (Math.sin(lineAngle))));
			float stopX = (float) (centerX + (outerRadius * (Math
					.cos(lineAngle))));
			float stopY = (float) (centerY + (outerRadius * (Math
					.sin(lineAngle))));
			float dotX = 0;
			// The horizontal leg stays at the height of the line end.
			float dotY = stopY;
			linePath.reset();
			linePath.moveTo(startX, startY);
			linePath.lineTo(stopX, stopY);

			labelPaint.setColor(slice.color);
			final String labelStr = slice.label;
			// Labels longer than 11 characters use the smaller size.
			if (labelStr.length() > 11) {
				labelPaint.setTextSize(smallLabelTextSize);
			} else {
				labelPaint.setTextSize(labelTextSize);
			}
			labelPaint.getTextBounds(labelStr, 0, labelStr.length(), textBounds);
			int labelWidth = textBounds.width();
			int labelHeight = textBounds.height();
			// Left half: labelWidth is negated so the text ends labelMargin left of the line end,
			// and the horizontal leg runs leftward past it.
			if (stopX < centerX) {
				labelWidth = -labelWidth;
				// Above the centre, the baseline sits labelOffset above the leg; below it, the
				// text top sits labelOffset under the leg.
				if (stopY < centerY) {
					canvas.drawText(labelStr, stopX + labelWidth - labelMargin,
							stopY - labelOffset, labelPaint);
				} else {

					canvas.drawText(labelStr, stopX + labelWidth - labelMargin,
							stopY + labelHeight + labelOffset, labelPaint);
				}
				// The dot lies one more labelMargin beyond the far end of the text.
				dotX = stopX + labelWidth - labelMargin * 2;
				linePath.lineTo(dotX, dotY);
			} else {
				if (stopY < centerY) {
					canvas.drawText(labelStr, stopX + labelMargin, stopY
							- labelOffset, labelPaint);
				} else {

					canvas.drawText(labelStr, stopX + labelMargin, stopY
							+ labelHeight + labelOffset, labelPaint);
				}
				// The right half mirrors this: the text starts labelMargin right of the line end,
				// and the dot sits labelMargin past the text end.
				dotX = stopX + labelWidth + labelMargin * 2;
				linePath.lineTo(dotX, dotY);
			}
			canvas.drawPath(linePath, linePaint);
			dotPaint.setColor(slice.color);
			canvas.drawCircle(dotX, dotY, dotRadius, dotPaint);

			angle = targetAngle;
		}
		// 开始画外圈
		canvas.drawArc(outlineBounds, -90, 360, false, outlinePaint);
		return chartBitmap;

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		viewWidth = w;
		viewHeight = h;
		// Integer division happens before the float conversion, so an odd size loses half a pixel.
		centerX = w / 2;
		centerY = h / 2;
		// Example with w=1000 and h=800: side 800, minSliceWidth 640, minRadius 512, sliceWidth
		// about 106.7, outline width about 16.4, outerRadius 320 minus the border, sliceRadius
		// 256.
		float minCenter = w > h ? h : w;
		float minSliceWidth = minCenter - minCenter / 5;
		float minRadius = minSliceWidth - minSliceWidth / 5;
		float sliceWidth = minRadius / 4.8f;
		float outlineSliceWidth = sliceWidth / 6.5f;

		this.outerRadius = minSliceWidth / 2f - borderWidth;
		this.sliceRadius = minRadius / 2f; // 小圆圈圈

		// Arc bounds mark the stroke centre line; with the example numbers the slice ring spans
		// radius 149.3 to 256, so its outer edge equals sliceRadius.
		float tempSlice = (minRadius - sliceWidth) / 2f;
		// Places the outline stroke so its inner edge meets the slice ring's inner edge, both at
		// minRadius / 2 - sliceWidth (149.3 in the example).
		float tempOutline = (minRadius - 2 * sliceWidth + outlineSliceWidth) / 2f;

		slicePaint.setStrokeWidth(sliceWidth);
		outlinePaint.setStrokeWidth(outlineSliceWidth);
		sliceBounds = new RectF(centerX - tempSlice, centerY - tempSlice,
				centerX + tempSlice, centerY + tempSlice);
		outlineBounds = new RectF(centerX - tempOutline, centerY - tempOutline,
				centerX + tempOutline, centerY + tempOutline);
		// The cached bitmap has the old size, so it is dropped and rebuilt on the next draw.
		if (chartBitmap != null) {
			chartBitmap.recycle();
			chartBitmap = null;
		}
	}

	/**
	 * 
	 * 像素 dp px = dp / 480 * width(width是屏幕宽度)
	 * 
	 * @param dpSize
	 * @return
	 */
	private float dpToPx(float dpSize) {
		if (displayMetrics == null) {
			displayMetrics = getContext().getResources().getDisplayMetrics();
		}
		int width = 0;
		float px;
		// Portrait screens scale against 480 pixels of width and landscape screens against 800.
		// Example: a 1080-pixel-wide portrait screen turns 16 into 1080 / 480 * 16 + 0.5 = 36.5.
		if (displayMetrics.heightPixels > displayMetrics.widthPixels) {
			width = 480;
		} else {
			width = 800;
		}
		px = (float) displayMetrics.widthPixels / width * dpSize + 0.5f;
		// Results are clamped to at least one pixel.
		return px < 1 ? 1 : px;
	}

}
