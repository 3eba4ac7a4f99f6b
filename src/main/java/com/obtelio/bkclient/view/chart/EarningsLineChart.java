/*
 * Draws an earnings line chart whose grid, axis labels, polyline and node positions are all
 * rendered once into a cached bitmap, with the selected value's bubble and dot drawn live on top.
 * Callers set the public fields xLabels, values and yAxisValues directly; nothing draws until
 * xLabels and values are non-null. The bitmap is only discarded in onSizeChanged, so data assigned
 * after the first draw leaves the cached part unchanged until the size changes, while
 * selectedIndex changes appear on the next invalidate. A tap near a node selects it through
 * onTouchEvent and setChartNodeClick.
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

import com.obtelio.bkclient.tabmain.R;

import java.text.DecimalFormat;
import java.util.Arrays;

public class EarningsLineChart extends View {

	private DisplayMetrics displayMetrics;  //屏幕大小
	private int viewWidth;  //整个图像宽度
	private int viewHeight;  //整个图像高度
	
	private Paint bitmapPaint;  //绘制背景图片画笔
	private Paint gridPaint;  //格子画笔
	private Paint linePaint;  //线画笔
	
	
	/**
	 * Holds grid lines, both label rows and the polyline; building it also fills nodeXs and
	 * nodeYs.
	 */
	private Bitmap cachedBitmap = null;
	private int topMargin = 60;
	private int plotHeight = 100;	
	private int gridStroke = 3;  //格子线宽
	private int lineStrokeWidth = 10;
	private int bottomLabelHeight = 0;
	/**
	 * Reserves the left strip for y labels drawn at x = 0: the width of "0.0000" plus 30 px.
	 */
	private float leftPadding = 0;
	/**
	 * Read as five values from top line to bottom line, so it needs at least five entries in
	 * descending order with equal steps.
	 */
	public float[] yAxisValues = null;
	
	private Paint xLabelPaint;  //x轴标签画笔
	private Paint labelPaint;  //文字标签画笔
	private float labelHeight; //文字高度
	private float valueLabelWidth;
	
	private Paint valueTextPaint; //节点数值画笔
	private float valueTextHeight; //节点文字高度
	private float valueTextWidth; //节点文字宽度
	private Paint bubblePaint;  //节点数值气泡画笔
	private RectF bubbleRect;  //气泡矩形框
	private Paint dotCenterPaint; //节点中心圆画笔
	private Paint dotOuterPaint; //节点外圆画笔
	private float downX;
	private float downY;
	private float upX;
	private float upY;
	private float[] nodeXs = new float[7];
	private float[] nodeYs = new float[7];
	
	private float xLabelHeight; //文字高度
	private float xLabelWidth;
	
	public String[] xLabels = null;
	public float[] values = null;
	
	public int selectedIndex;
	/**
	 * "#.0000" always prints four decimals but no leading zero, e.g. 2.5 gives "2.5000" and 0.5
	 * gives ".5000".
	 */
	private DecimalFormat valueFormat = new DecimalFormat("#.0000");  //数据结果格式化类

	
	
	public EarningsLineChart(Context context) {
		super(context);
		initPaints();
	}
	
	public EarningsLineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}
	
	public EarningsLineChart(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		initPaints();
	}

	private void initPaints() {
		bitmapPaint = new Paint();
		gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		gridPaint.setStyle(Style.FILL);
		gridPaint.setColor(getResources().getColor(R.color.bg_line));
		gridPaint.setStrokeWidth(gridStroke);
		
		labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		labelPaint.setStyle(Style.FILL);
		labelPaint.setColor(getResources().getColor(R.color.tv_color_99));
		labelPaint.setTextSize(dpToPx(18));
		labelHeight = fontHeight(labelPaint);
		valueLabelWidth = labelPaint.measureText("0.0000");
		leftPadding = valueLabelWidth + 30;
		
		xLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		xLabelPaint.setStyle(Style.FILL);
		xLabelPaint.setColor(getResources().getColor(R.color.tv_color_99));
		xLabelPaint.setTextSize(dpToPx(16));
		xLabelHeight = fontHeight(xLabelPaint);
		xLabelWidth = xLabelPaint.measureText("00-00");
		
		// Space under the bottom grid line for the x labels, the text height plus 50 px, truncated
		// to int.
		bottomLabelHeight = Float.valueOf(xLabelHeight + 50).intValue();
		
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStyle(Style.STROKE);
		linePaint.setStrokeWidth(lineStrokeWidth);
		linePaint.setStrokeJoin(Join.ROUND);
		linePaint.setStrokeCap(Cap.ROUND);
		linePaint.setColor(getResources().getColor(R.color.mc_orange));
		
		
		valueTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		valueTextPaint.setStyle(Style.FILL);
		valueTextPaint.setColor(Color.WHITE);
		valueTextPaint.setTextSize(dpToPx(18));
		valueTextHeight = fontHeight(valueTextPaint);
		valueTextWidth = valueTextPaint.measureText("0.0000%");
		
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
		
		setClickable(true);
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth  = 0;
		int measuredHeight = 0;
		
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		if (Integer.MIN_VALUE == widthMode) {
			widthSize = Math.min(700, widthSize);
		} 
		measuredWidth = widthSize;
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// Unspecified with size 0, or AT_MOST, uses the natural height: with the defaults and a
		// bottomLabelHeight of 80 that is 60 + 400 + 15 + 80 = 555.
		if (0 == heightMeasureSpec) {
			heightSize = topMargin + plotHeight * 4 + gridStroke * 5 + bottomLabelHeight;
		} else {
			heightMode = MeasureSpec.getMode(heightMeasureSpec); 
			heightSize = MeasureSpec.getSize(heightMeasureSpec);
			if (Integer.MIN_VALUE == heightMode) {
				heightSize = topMargin + plotHeight * 4 + gridStroke * 5 + bottomLabelHeight; //测量的高度设置为整个图像的高度，不能为0
			}
		}
		measuredHeight = heightSize;
		setMeasuredDimension(measuredWidth, measuredHeight);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		this.viewWidth = w;
		this.viewHeight = h;
		cachedBitmap = null;
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Without labels or values nothing is drawn and the node arrays stay unfilled.
		if(xLabels == null){
			return;
		}
		
		if(values== null){
			return;
		}
		
		//绘制格子
		Bitmap tmpBitmap; //图片
		if (cachedBitmap != null) {
			tmpBitmap = cachedBitmap;
		} else {
			cachedBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Config.ARGB_8888);
			Canvas bitmapCanvas = new Canvas(cachedBitmap);
			float startX =leftPadding;
			float stopX =viewWidth;
			
			// The first gap is plotHeight, the later ones plotHeight + stroke; with topMargin 60,
			// plotHeight 100 and stroke 3 the lines sit at 60, 160, 263, 366 and 469.
			for (int i = 0; i < 5; i++) {
				float startY = 0;
				if(i==0)
				{
					startY = topMargin;
				}else
				{
					startY = plotHeight + (topMargin + ( gridPaint.getStrokeWidth() + plotHeight)* (i-1));
				}
				bitmapCanvas.drawLine(startX, startY, stopX, startY, gridPaint);
				
				// Places the text baseline so the label is vertically centred on its grid line.
				float textY = startY + (labelHeight - gridStroke) /2 - labelPaint.getFontMetrics().descent;
				bitmapCanvas.drawText(formatValue(yAxisValues[i]),0,textY,labelPaint);
			}
			
			//绘制横轴标签
			float widthForOneItem = (viewWidth - leftPadding)/xLabels.length;
			float leftPaddingForOneItem = (widthForOneItem- xLabelWidth)/2;

			
			float textY = (topMargin + (plotHeight + gridStroke) * 4) + xLabelHeight;

			
			for(int i=0;i<xLabels.length;i++){
				float textX = leftPadding + widthForOneItem * i +leftPaddingForOneItem  ;
				bitmapCanvas.drawText(xLabels[i],textX, textY, xLabelPaint);
			}
			
			
			//data nodes calculate
			for(int i=0;i<xLabels.length;i++){
				nodeXs[i] = leftPadding + widthForOneItem * i +  widthForOneItem/2;
				float f = values[i];
				// One band's value span, taken from the top two labels and applied to all four
				// bands.
				float height = yAxisValues[0] - yAxisValues[1];
				// Picks the band whose upper label the value falls below and interpolates inside
				// it; with labels 4,3,2,1,0, f = 2.5 lands in band 1 at 60 + 103 + 0.5 × 100 =
				// 213. Values under the last label are pinned to the bottom line.
				if(f>=yAxisValues[1])
					nodeYs[i]= topMargin + gridPaint.getStrokeWidth() + (yAxisValues[0] - f) * plotHeight /height;
				else if(f>=yAxisValues[2])
					nodeYs[i]= topMargin + (gridPaint.getStrokeWidth()+  plotHeight) * 1 + (yAxisValues[1] - f) * plotHeight /height;
				else if(f>=yAxisValues[3])
					nodeYs[i]= topMargin + (gridPaint.getStrokeWidth()+  plotHeight) * 2 + (yAxisValues[2] - f) * plotHeight /height;
				else if(f>=yAxisValues[4])
					nodeYs[i]= topMargin + (gridPaint.getStrokeWidth()+  plotHeight) * 3 + (yAxisValues[3] - f) * plotHeight /height;
				else 
					nodeYs[i]= topMargin + (gridPaint.getStrokeWidth()+  plotHeight) * 3 + plotHeight;				
			}

			// The line always joins exactly seven nodes.
			Path path = new Path();   
			path.moveTo(nodeXs[0], nodeYs[0]);   
			path.lineTo(nodeXs[1], nodeYs[1]); 
			path.lineTo(nodeXs[2], nodeYs[2]); 
			path.lineTo(nodeXs[3], nodeYs[3]); 
			path.lineTo(nodeXs[4], nodeYs[4]); 
			path.lineTo(nodeXs[5], nodeYs[5]); 
			path.lineTo(nodeXs[6], nodeYs[6]); 
			bitmapCanvas.drawPath(path, linePaint);

			
			tmpBitmap = cachedBitmap;
		}
		canvas.drawBitmap(tmpBitmap, 0, 0, bitmapPaint);
		
		
		
		int tmpSelectedIndex = this.selectedIndex;
		
		//计算气泡框的界限

		if (bubbleRect == null) {
			bubbleRect = new RectF();
		}
		
		//处理位于两端的数据
		if(6==tmpSelectedIndex){
		bubbleRect.left = viewWidth - valueTextWidth-20;
		bubbleRect.right = viewWidth;
		bubbleRect.bottom = nodeYs[tmpSelectedIndex] - valueTextHeight / 2;
		bubbleRect.top = bubbleRect.bottom - valueTextHeight - 20;
		}else if(tmpSelectedIndex == 0){
		bubbleRect.left = leftPadding;
		bubbleRect.right = bubbleRect.left + valueTextWidth + 20;
		bubbleRect.bottom = nodeYs[tmpSelectedIndex] - valueTextHeight / 2;
		bubbleRect.top = bubbleRect.bottom - valueTextHeight - 20;
		}else{
		bubbleRect.left = nodeXs[tmpSelectedIndex]-(float)valueTextWidth / 2;
		bubbleRect.right = bubbleRect.left + valueTextWidth + 20;
		bubbleRect.bottom = nodeYs[tmpSelectedIndex] - valueTextHeight / 2;
		bubbleRect.top = bubbleRect.bottom - valueTextHeight - 20;
		}

		bubbleRect = bubbleRect;
		
		//绘制节点上的数值气泡
		canvas.drawRoundRect(bubbleRect, bubbleRadius, bubbleRadius, bubblePaint);
		// Centres using the fixed width of "0.0000%", not the measured string.
		float textX = bubbleRect.left + (bubbleRect.right - bubbleRect.left - valueTextWidth) / 2;
		float textY = bubbleRect.bottom - (bubbleRect.bottom - bubbleRect.top - valueTextHeight) / 2 - valueTextPaint.getFontMetrics().descent;
		canvas.drawText(formatValue(values[selectedIndex])+"%", textX, textY, valueTextPaint);
		
		// Radii are raw pixels, 16 for the ring and 8 for the white centre.
		canvas.drawCircle(nodeXs[selectedIndex], nodeYs[selectedIndex], 16, dotOuterPaint);
		canvas.drawCircle(nodeXs[selectedIndex], nodeYs[selectedIndex], 8, dotCenterPaint);
		
		}
	/**
	 * Corner radius of the bubble, in pixels.
	 */
	private int bubbleRadius = 10;
	
	/**
	 * Sorts the argument in place, leaving it ascending, and returns a new reversed copy, e.g. {2,
	 * 5, 1} gives {5, 2, 1}.
	 */
	public static float[] sortDescending(float[] a) {
	    Arrays.sort(a);
	    float[] b = new float[a.length];
	    for (int i = 0; i < a.length; i++)
	        b[a.length - 1 - i] = a[i];
	    return b;
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The press position is kept so the release can tell a tap from a drag.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
            downX=event.getX();
            downY=event.getY();
		}
		else
		if(MotionEvent.ACTION_UP==event.getAction()){
			upX=event.getX();
			upY=event.getY();
			// Movement under 8 px on both axes counts as a tap, and the press point is matched
			// against nodes.
			if(Math.abs(downX-upX)<8 && Math.abs(downY-upY)<8){
				//click event,calculate the index
				
				float cmpX = downX;
				float offsetPx = 40;
				float cmpY = downY;
				
				int index =-1;
				// The first node within 40 px on both axes wins, so overlapping boxes favour the
				// lower index.
				for(int i=0;i<nodeXs.length;i++){
					if(Math.abs(cmpX-nodeXs[i])<offsetPx && Math.abs(cmpY-nodeYs[i])<offsetPx){
						index = i;
						break;
					}
					
				}
				

				if(index>=0 && values != null)
					this.setChartNodeClick(index);
			}
		}
		return super.onTouchEvent(event);
	}
	
	/***
	 * 设置节点哪个节点被点击，手动触发点击事件
	 * @param index  节点位置
	 */
	public void setChartNodeClick(int index) {
		// Reads values.length, so values must be set before this is called.
		if (index >= 0 && index < values.length) {
			selectedIndex = index;
			invalidate();
		}
	}

	/**
	 * 格式化数据
	 */
	private String formatValue(float value) {
		return valueFormat.format(value);
	}


	
	
	/**
	 * 按屏幕宽度换算尺寸，最小为1
	 */
	private float dpToPx(float px) {
		if (displayMetrics == null) {
			displayMetrics = getContext().getResources().getDisplayMetrics();
		}
		float px2 = 0f;
		if (displayMetrics.heightPixels > displayMetrics.widthPixels) {
			px2 = ((displayMetrics.widthPixels / 480.0f) * px) + 0.5f;
		} else {
			px2 = ((displayMetrics.widthPixels / 800.0f) * px) + 0.5f;
		}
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
	
	
}
