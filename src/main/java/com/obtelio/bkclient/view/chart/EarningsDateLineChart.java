/*
 * Draws a seven-day earnings chart: vertical grid lines, a baseline axis, day labels under it, a
 * filled area under a polyline through the values, a rounded value bubble with a down arrow over
 * the selected node, and a title box at the top left. Sizes come from onSizeChanged, and setData
 * turns the parsed values into cached node coordinates using stepX and plotHeight, so it needs a
 * laid-out view. onDraw reuses a cached grid bitmap and reads the cached nodes. When doShade is
 * on, a white shade shrinks from the right over 500 ms after each setData, revealing the chart
 * left to right.
 */
package com.obtelio.bkclient.view.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.syvotia.util.ScreenUtil;
import com.syvotia.util.LogUtil;
import com.syvotia.util.StringUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.obtelio.bkclient.tabmain.R;

import java.text.DecimalFormat;

/**
 * 七日线性收益图
 */
public class EarningsDateLineChart extends View {

	/**
	 * Created lazily by updateTitleBounds; its bottom edge sets bottomY, the band kept free for
	 * the title above the highest node.
	 */
	private RectF titleBounds;
	private Paint titlePaint;  //标题画笔
	private Paint titleBgPaint;  //标题背景画笔
	private int stepX;  //每一格横向的间距
	
	
	private Bitmap cachedBitmap = null;
	private int plotHeight = 0;
	private int gridStroke = 0;
	private int axisStroke = 0;
	private int labelOffset = 0;
	private int topPadding = 0;
	private int leftPadding = 10;
	private int rightPadding = 0;
	/**
	 * Offset from topPadding down to where the largest value is plotted, so the peak node sits
	 * below the title box.
	 */
	private float bottomY = 0;
	private int lineStrokeWidth = 3;
	private int bubbleRadius = 0;
	private String titleText = "七日收益(元)";
	private int dotRadius = 0;
	private int arrowSize = 0;
	/**
	 * Fixed seven slots filled by setData and read by onDraw and updateBubble; entries setData
	 * does not fill keep their earlier values.
	 */
	private float[] pointX = new float[7];
	private float[] pointY = new float[7];
	/**
	 * Largest parsed value, never below 0, since the search in setData starts from 0.
	 */
	private double maxValue = 0;
	
	private Paint bitmapPaint;  //绘制背景图片画笔
	private Paint gridPaint;  //格子画笔
	private Paint axisPaint; //中轴线笔画
	private Paint labelPaint;  //文字标签画笔
	private float labelHeight; //文字高度
	private Paint areaPaint;  //区域画笔
	private Paint linePaint;  //线画笔
	private Paint valuePaint; //节点数值画笔
	private float valueTextHeight; //节点文字高度
	private float valueTextWidth; //节点文字宽度
	private Paint bubblePaint;  //节点数值气泡画笔
	private RectF bubbleRect;  //气泡矩形框
	private Paint dotCenterPaint; //节点中心圆画笔
	private Paint dotOuterPaint; //节点外圆画笔

	
	private String[] labels = null;
	private double[] values = null;
	
	private int selectedIndex;
	private DisplayMetrics displayMetrics;  //屏幕大小
	
	/**
	 * Reset to the full chart width in onSizeChanged, so while doShade is on the white shade hides
	 * the whole chart until setData starts the animation.
	 */
	int shadeWidth = 0;  //遮罩层宽度
	private Paint shadePaint;  //遮罩层画笔
	boolean doShade = false;  //是否要显示加载动画遮罩层
	
	private int chartWidth;  //整个图像宽度
	private int chartHeight;  //整个图像高度
	
	
	private DecimalFormat valueFormat = new DecimalFormat("0.00");  //数据结果格式化类
	

	public EarningsDateLineChart(Context context) {
		super(context);
		initPaints();
	}

	public EarningsDateLineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public EarningsDateLineChart(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		initPaints();
	}

	/**
	 * 初始化画笔
	 */
	private void initPaints() {
		// The shade animation is enabled only on API 14 and above; setDoShade can change this
		// later.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			doShade = true;
		}
		
		bubbleRadius = ScreenUtil.dp2px(5);
		gridStroke = ScreenUtil.dp2px(1);
		axisStroke = ScreenUtil.dp2px(1);
		topPadding = ScreenUtil.dp2px(10);
		leftPadding = ScreenUtil.dp2px(5);
		rightPadding = ScreenUtil.dp2px(25);
		dotRadius = ScreenUtil.dp2px(3);
		arrowSize = ScreenUtil.dp2px(4);
		lineStrokeWidth = ScreenUtil.dp2px(1);
		
		
		bitmapPaint = new Paint();
		gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		gridPaint.setStyle(Style.FILL);
		gridPaint.setColor(getResources().getColor(R.color.bg_line));
		gridPaint.setStrokeWidth(gridStroke);
		
		axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		axisPaint.setStyle(Style.FILL);
		axisPaint.setColor(getResources().getColor(R.color.mc_orange));
		axisPaint.setStrokeWidth(axisStroke);
		
		labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		labelPaint.setStyle(Style.FILL);
		labelPaint.setColor(getResources().getColor(R.color.tv_color_99));
		labelPaint.setTextSize(dpToPx(16));
		labelHeight = fontHeight(labelPaint);
		// Room under the axis for the day labels, the text height plus 5 px, truncated to int;
		// onSizeChanged subtracts it from plotHeight.
		labelOffset = Float.valueOf(labelHeight + 5).intValue();
		
		areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		areaPaint.setStyle(Style.FILL);
		areaPaint.setStrokeJoin(Join.ROUND);
		areaPaint.setStrokeCap(Cap.ROUND);
		areaPaint.setColor(getResources().getColor(R.color.earnings_data_chart_area_color));
		
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStyle(Style.STROKE);
		linePaint.setStrokeWidth(lineStrokeWidth);
		linePaint.setStrokeJoin(Join.ROUND);
		linePaint.setStrokeCap(Cap.ROUND);
		linePaint.setColor(getResources().getColor(R.color.earnings_data_chart_line_color));
		
		titleBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		titleBgPaint.setStyle(Style.FILL_AND_STROKE);
		titleBgPaint.setColor(getResources().getColor(R.color.white));
		titleBgPaint.setAntiAlias(true);
		
		titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		titlePaint.setStyle(Style.FILL);
		titlePaint.setColor(getResources().getColor(R.color.tv_color_99));
		titlePaint.setTextSize(dpToPx(18));
		
		valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		valuePaint.setStyle(Style.FILL);
		valuePaint.setColor(Color.WHITE);
		valuePaint.setTextSize(dpToPx(15));
		valueTextHeight = fontHeight(valuePaint);
		// Minimum bubble text width; setData can widen it but nothing narrows it again.
		valueTextWidth = valuePaint.measureText("000.00");
		
		bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bubblePaint.setStyle(Style.FILL);
		bubblePaint.setColor(getResources().getColor(R.color.mc_orange));
		bubblePaint.setAntiAlias(true);
		
		bubbleRect = new RectF();
		
		dotCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dotCenterPaint.setStyle(Style.FILL);
		dotCenterPaint.setColor(Color.WHITE);
		
		dotOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dotOuterPaint.setStyle(Style.FILL);
		dotOuterPaint.setColor(getResources().getColor(R.color.mc_orange));
		
		shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		shadePaint.setStyle(Style.FILL);
		shadePaint.setColor(getResources().getColor(R.color.white));
		shadePaint.setAntiAlias(true);
		
		setClickable(true);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth  = 0;
		int measuredHeight = 0;
		int  widthMode= MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// Integer.MIN_VALUE equals MeasureSpec.AT_MOST, in which case the width falls back to 700,
		// less if needed so that with the paddings it stays within the limit. The paddings are
		// added on top, so in other modes the measured width exceeds the spec size.
		if (Integer.MIN_VALUE == widthMode) {
			widthSize = Math.min(700, widthSize - leftPadding - rightPadding);
		} 
		measuredWidth = widthSize + leftPadding + rightPadding;
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// A spec of 0 (unspecified, size 0) or AT_MOST falls back to 100; topPadding is always
		// added, e.g. 100 + 20 gives 120.
		if (0 == heightMeasureSpec
				|| Integer.MIN_VALUE == heightMode
				) {
			heightSize = 100;
		} 
		measuredHeight = heightSize + topPadding;
		setMeasuredDimension(measuredWidth, measuredHeight);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		chartWidth = w;
		chartHeight = h;
		shadeWidth = chartWidth;
		LogUtil.debug("mCharWidth="+chartWidth+",mCharHeight="+chartHeight);
		// Seven points span six gaps, and integer division drops the remainder, e.g. (720 - 10 -
		// 50) / 6 = 110.
		stepX = (chartWidth - leftPadding - rightPadding) / 6;
		
		// Plot height left after the top padding, the label band and the axis stroke; the axis
		// line is drawn at topPadding + plotHeight.
		plotHeight = chartHeight - topPadding - labelOffset - axisStroke;
		cachedBitmap = null;
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	/**
	 * 按屏幕宽度换算尺寸，最小为1
	 */
	private float dpToPx(float px) {
		if (displayMetrics == null) {
			displayMetrics = getContext().getResources().getDisplayMetrics();
		}
		float px2 = 0f;
		// Scales against a 480 px wide portrait or 800 px wide landscape screen and adds 0.5, e.g.
		// width 1080 portrait, 16 gives 2.25 * 16 + 0.5 = 36.5.
		if (displayMetrics.heightPixels > displayMetrics.widthPixels) {
			px2 = ((displayMetrics.widthPixels / 480.0f) * px) + 0.5f;
		} else {
			px2 = ((displayMetrics.widthPixels / 800.0f) * px) + 0.5f;
		}
		// 1像素（1px）是显示屏上能被改变最小的一个点。显示屏像栅格一样，上面的条条框框其实就是 一个个像素。
		px2 = px2 < 1 ? 1 : px2;
		return px2;
	}
	
	/**
	 * 获取文字高度
	 */
	private static float fontHeight(Paint p) {
		FontMetrics fontMetrics = p.getFontMetrics();
		return fontMetrics.descent - fontMetrics.ascent;
	}
	
	/**
	 * 设置图表的标题、节点显示值和节点坐标
	 */
	public final void setData(String title, String[] values, String[] labels) {
		// An empty title or label array keeps the previous one, whereas empty values clear the
		// data.
		if (StringUtils.isNotEmpty(title)) {
			titleText = title;
		}
		if (StringUtils.isNotEmpty(labels)) {
			this.labels = labels;
		}
		if (StringUtils.isNotEmpty(values)) {
			this.values = new double[values.length];
			for (int i = 0; i < values.length; i++) {
				if (StringUtils.isNotEmpty(values[i])) {
					try {
						// Thousands separators are stripped first, so "1,234.50" parses to 1234.5;
						// unparseable or empty entries become 0.
						this.values[i] = Double.valueOf(values[i].replaceAll(",",""));
					} catch (Exception e) {
						this.values[i] = 0;
					}
				} else {
					this.values[i] = 0.00;
				}
			}
			//取得最后节点的宽度数值
			float valueTextWidth1 = valuePaint.measureText(String.valueOf(this.values[this.values.length-1]));
			if ( valueTextWidth1> valueTextWidth ) {
				valueTextWidth = valueTextWidth1;
			}
			
			double maxValue1 = 0;
			for (double value : this.values) {
				if (value >  maxValue1) {
					maxValue1 = value; 
				}
			}
			
			maxValue = maxValue1;
			
			// The bubble starts on the last node.
			selectedIndex = this.values.length - 1;
			
			updateTitleBounds();
			// The title bounds must exist before the loop because the peak height is measured from
			// their bottom.
			bottomY = titleBounds.bottom + 5;
			// Iterates over labels, not values, so values must have at least as many entries as
			// labels, and there are only seven point slots.
			for (int i = 0; i < this.labels.length; i++) {
				pointX[i] = leftPadding + stepX * i;
				
				float startY = topPadding;
	            double value = this.values[i];
	            float stopY = plotHeight - bottomY;

	            // A zero value is placed exactly on the axis, since startY + stopY + bottomY
	            // equals topPadding + plotHeight.
	            if (0 == value) {
	            	pointY[i]= startY + (stopY + bottomY);
	            } else {
	            	value = this.values[i] / maxValue;
	                float val = Double.valueOf(value).floatValue();
	                // Non-zero ratios below 0.1, including negatives, are raised to 0.1 so they
	                // stay visibly above zero values; e.g. topPadding 20, plotHeight 300, bottomY
	                // 60 gives stopY 240, so half the maximum lands at y 200, the maximum at 80,
	                // and a tiny value at 296.
	                val = val < 0.1f ? 0.1f : val;
	                float newHeight = stopY - (stopY * val);
	            	pointY[i]= (startY + (newHeight + bottomY));
	            }
				
				
			}
			updateBubble(selectedIndex);
		} else {
			this.values = null;
		}
		
		invalidate();
		
		// Animates shadeWidth from the full width down to 0; each frame triggers a redraw, and the
		// end listener forces 0.
		if (doShade) {
			ValueAnimator animator = ValueAnimator.ofInt(new int[]{chartWidth, 0});
			animator.setDuration(500);
	        animator.addUpdateListener(new ShadeUpdateListener(this));
	        animator.addListener(new ShadeEndListener(this));
			animator.start();
		}
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Bitmap tmpBitmap; //图片
		if (cachedBitmap != null) {
			tmpBitmap = cachedBitmap;
		} else {
			// Grid and axis are drawn once into a bitmap of the current size and reused on every
			// later draw. onSizeChanged drops it, so it is rebuilt at the new size.
			cachedBitmap = Bitmap.createBitmap(chartWidth, chartHeight, Config.ARGB_8888);
			Canvas bitmapCanvas = new Canvas(cachedBitmap);
			// One vertical line per day slot, matching the pointX spacing used by setData.
			for (int i = 0; i < 7; i++) {
				float x = leftPadding + stepX * i;
				bitmapCanvas.drawLine(x, topPadding, x, topPadding + plotHeight, gridPaint);
			}
			
			bitmapCanvas.drawLine(leftPadding, (topPadding + plotHeight), chartWidth - rightPadding, (topPadding + plotHeight), axisPaint);
			tmpBitmap = cachedBitmap;
		}
		
		canvas.drawBitmap(tmpBitmap, 0, 0, bitmapPaint);
		
		
		if (labels != null && labels.length > 0) {
			// Baseline sits one text height below the axis line, inside the labelOffset band.
			float textY = (topPadding + plotHeight) + axisStroke + labelHeight;
			for (int i = 0; i < labels.length; i++) {
				float startX = leftPadding + stepX * i;
				float wordWidth = labelPaint.measureText(labels[i]);
				startX = startX - (wordWidth / 2);  //居中
				if (i==labels.length-1) { //最后一位标签，因为是在最右边，如果按照居中设置则不会显示完整
					startX = startX - 13;
				} else {
					startX = startX - 3;   //其他标签向左移动一点
				}
				canvas.drawText(labels[i], startX, textY, labelPaint);
			}
			canvas.save();
		}
		
		if (values != null && values.length > 0) {
			
			// The path follows all seven stored points, then drops to the axis and closes, so the
			// fill covers the area under the line.
			Path path = new Path();
			path.moveTo(pointX[0], pointY[0]);
			path.lineTo(pointX[1], pointY[1]);
			path.lineTo(pointX[2], pointY[2]);
			path.lineTo(pointX[3], pointY[3]);
			path.lineTo(pointX[4], pointY[4]);
			path.lineTo(pointX[5], pointY[5]);
			path.lineTo(pointX[6], pointY[6]);
			path.lineTo(pointX[6], (topPadding + plotHeight));
			path.lineTo(pointX[0], topPadding + plotHeight);
			path.lineTo(pointX[0], pointY[0]);
			canvas.drawPath(path, areaPaint);
			
			Path path2 = new Path();
			path2.moveTo(pointX[0], pointY[0]);
			path2.lineTo(pointX[1], pointY[1]);
			path2.lineTo(pointX[2], pointY[2]);
			path2.lineTo(pointX[3], pointY[3]);
			path2.lineTo(pointX[4], pointY[4]);
			path2.lineTo(pointX[5], pointY[5]);
			path2.lineTo(pointX[6], pointY[6]);
			canvas.drawPath(path2, linePaint);
			
			canvas.save();
			
			//绘制节点上的数值气泡
			updateBubble(selectedIndex);
			canvas.drawRoundRect(bubbleRect, bubbleRadius, bubbleRadius, bubblePaint);
			double value = values[selectedIndex];
			String valueStr = valueFormat.format(value);
			// Centres the formatted text using its actual width; the baseline is lowered by half
			// the spare height and raised by the descent, centring the glyphs vertically.
			float textX = bubbleRect.left + (bubbleRect.right - bubbleRect.left - valuePaint.measureText(valueStr)) / 2;
			float textY = bubbleRect.bottom - (bubbleRect.bottom - bubbleRect.top - valueTextHeight) / 2 - valuePaint.getFontMetrics().descent;
	        
			canvas.drawText(valueStr, textX, textY, valuePaint);
			//画下面的箭头
			float centerX = (bubbleRect.left + (bubbleRect.right - bubbleRect.left) / 2);
			float leftVX = centerX - arrowSize;
			float rightVX = arrowSize + centerX;
			float centerVY = bubbleRect.bottom + arrowSize;

			Path path3 = new Path();
			path3.moveTo(leftVX, bubbleRect.bottom);
			path3.lineTo(rightVX, bubbleRect.bottom);
			path3.lineTo(centerX, centerVY);
			path3.lineTo(leftVX, bubbleRect.bottom);
			canvas.drawPath(path3, bubblePaint);
			
			// The outer circle is twice the inner radius, leaving an orange ring around a white
			// centre.
			canvas.drawCircle(pointX[selectedIndex], pointY[selectedIndex], dotRadius*2, dotOuterPaint);
			canvas.drawCircle(pointX[selectedIndex], pointY[selectedIndex], dotRadius, dotCenterPaint);
			
			canvas.save();
		}
		
		// The white box is drawn after the chart so it masks grid lines under the title; the
		// baseline at top + |ascent| puts the text top at titleBounds.top.
		if (titleBounds == null) {
			updateTitleBounds();
		}
		canvas.drawRect(titleBounds, titleBgPaint);
		canvas.drawText(titleText, titleBounds.left,  topPadding + Math.abs(titlePaint.ascent())-5, titlePaint);
		
		// Drawn last so it covers everything in its strip, from the right edge leftwards.
		if (doShade && shadeWidth > 0) {
			canvas.drawRect(new RectF(chartWidth - shadeWidth, 0, chartWidth, chartHeight), shadePaint);
		}
	}
	
	/**
	 * 设置气泡框四边坐标
	 */
	private void updateBubble(int selectIndex) {
		if (bubbleRect == null) {
			bubbleRect = new RectF();
		}
		
		//计算气泡框的界限
		bubbleRect.left = pointX[selectIndex]-(float)valueTextWidth / 2;
		bubbleRect.right = bubbleRect.left + valueTextWidth + 5;
		bubbleRect.bottom = pointY[selectIndex] - valueTextHeight / 2 - Double.valueOf(arrowSize*1.5).intValue();
		bubbleRect.top = bubbleRect.bottom - valueTextHeight - 5;
	}
	
	
	/**
	 * 设置标题边框坐标
	 */
	private void updateTitleBounds() {
		if (titleBounds == null) {
			titleBounds = new RectF();
		}
		// Starts 5 px up and left of the padding corner and is sized to the measured title text.
		titleBounds.left = leftPadding - 5;
		titleBounds.top = topPadding - 5;
		titleBounds.right = titleBounds.left + titlePaint.measureText(titleText);
		titleBounds.bottom = titleBounds.top + fontHeight(titlePaint);
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	
	/***
	 * 设置节点哪个节点被点击，手动触发点击事件
	 * @param index  节点位置
	 */
	public void setChartNodeClick(int index) {
		// Out-of-range indexes and calls before any values are set are ignored.
		if (values != null && index >= 0 && index < values.length) {
			selectedIndex = index;
			invalidate();
		}
	}

	/**
	 * 开关启动，是否显示遮罩层
	 * @param doShade
	 */
	public void setDoShade(boolean doShade) {
		// Affects only later setData calls and draws; a running animation keeps updating
		// shadeWidth.
		this.doShade = doShade;
	}
	

	/**
	 * 遮罩动画的每一帧：遮罩宽度缩到当前值
	 */
	static final class ShadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
		private final EarningsDateLineChart chart;

		ShadeUpdateListener(EarningsDateLineChart chart) {
			this.chart = chart;
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			// ofInt produces Integer values, so the cast matches the animator created in setData.
			chart.shadeWidth = (Integer) animation.getAnimatedValue();
			chart.invalidate();
		}
	}

	/**
	 * 遮罩动画结束：去掉遮罩
	 */
	static final class ShadeEndListener extends AnimatorListenerAdapter {
		private final EarningsDateLineChart chart;

		ShadeEndListener(EarningsDateLineChart chart) {
			this.chart = chart;
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			chart.shadeWidth = 0;
			chart.invalidate();
		}
	}
}
