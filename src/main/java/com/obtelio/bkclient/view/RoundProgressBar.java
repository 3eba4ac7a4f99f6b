/*
 * Circular progress indicator drawn as a filled disc, a track ring, centred text and a progress
 * arc running clockwise from the top. Progress is held as a string: numeric values are shown as a
 * percentage and scale the arc against max, while non-numeric ones give a full ring. With
 * animation on, onDraw and animRunnable drive each other, advancing the arc two units per frame
 * until it reaches the progress value. setText overrides the centred text, and setProgress(int,
 * double) picks that text from a state code.
 */
package com.obtelio.bkclient.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.syvotia.util.StringUtils;
import com.obtelio.bkclient.tabmain.R;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public class RoundProgressBar extends View {
	private Paint paint;

	/**
	 * Colours and sizes come from the styleable in the constructor; the setters below change them
	 * without redrawing, so changes show at the next draw.
	 */
	private int cricleColor;

	private int roundFillColor;

	private int cricleProgressColor;

	private int textColor;

	private float textSize;

	private float roundWidth;

	private int max;

	private boolean showText;

	/**
	 * 0 draws a stroked arc with the centred text; 1 draws a filled wedge and no text.
	 */
	private int progressStyle;
	private boolean animated;

	private String text;

	/**
	 * Numeric text sets the arc length; any other text gives a full ring.
	 */
	String progress;

	private boolean hideRound = false;

	public void setAnim(boolean animated) {
		this.animated = animated;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// In the layout editor no paint or attributes are set up, and onDraw returns early to
		// match.
		if (isInEditMode())
			return;
		paint = new Paint();
		// Attributes are read by position in the RoundProgressBar styleable, so each index must
		// match the declared attribute order.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);
		// 获取自定义属性和默认值
		cricleColor = mTypedArray.getColor(0, Color.RED);
		roundFillColor = mTypedArray.getColor(2, 0xFFFFFFFF);
		cricleProgressColor = mTypedArray.getColor(1, Color.GREEN);
		textColor = mTypedArray.getColor(5, Color.GREEN);
		textSize = mTypedArray.getDimension(6, 15);
		roundWidth = mTypedArray.getDimension(4, 5);
		max = mTypedArray.getInteger(7, 100);
		animated = mTypedArray.getBoolean(9, false);
		showText = mTypedArray.getBoolean(8, true);
		progressStyle = mTypedArray.getInt(11, 0);
		// 获取自定义属性
		progress = mTypedArray.getString(12);
		mTypedArray.recycle();
	}

	/**
	 * Current animated arc value, in the same units as max; it is reset to 0 once it reaches the
	 * target.
	 */
	int animProgress = 0;

	Runnable animRunnable = new Runnable() {

		@Override
		public void run() {
			// Each step advances 2 units, capped at max, then asks the handler to redraw.
			animProgress += 2;
			if (animProgress > max) {
				animProgress = max;
			}
			animHandler.sendEmptyMessage(0);
		}
	};

	/**
	 * Bound to the thread that constructs the view, normally the UI thread, so invalidate runs
	 * there.
	 */
	Handler animHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			invalidate();
		}
	};

	private String displayText;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode())
			return;
		// Read once through the synchronized getter so that a whole frame uses one value.
		String progress = getProgress();
		// The vertical centre is also taken from the width, so the circle fills a square at the
		// top of the view; the radius keeps the stroke inside the width.
		int centre = getWidth() / 2; // 获取圆心的x坐标
		int radius = (int) (centre - roundWidth / 2); // 圆环的半径
		paint.setColor(roundFillColor); // 设置填充的颜色
		paint.setStyle(Paint.Style.FILL); // 设置实心
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setAntiAlias(true); // 消除锯齿
		canvas.drawCircle(centre, centre, radius, paint); // 画出填充圆

		centre = getWidth() / 2; // 获取圆心的x坐标
		radius = (int) (centre - roundWidth / 2); // 圆环的半径
		paint.setColor(cricleColor); // 设置圆环的颜色
		paint.setStyle(Paint.Style.STROKE); // 设置空心
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setAntiAlias(true); // 消除锯齿
		if (!hideRound) {
			canvas.drawCircle(centre, centre, radius, paint); // 画出圆环
		}
		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setStyle(Paint.Style.FILL);
		paint.setTypeface(Typeface.DEFAULT); // 设置字体
		// Custom text takes precedence over the progress; a blank value becomes a single space so
		// measuring works, and the trim check below then skips drawing it.
		if (!TextUtils.isEmpty(getText())) {
			displayText = getText();
		} else {
			displayText = progress;
		}
		if (StringUtils.isEmpty(displayText)) {
			displayText = " ";
		}
		float textWidth;
		// Numeric strings are measured together with the "%" they will be drawn with, so the whole
		// string is centred.
		if (isDecimal(displayText) || isInteger(displayText)) {
			textWidth = paint.measureText(displayText + "%");
		} else {
			textWidth = paint.measureText(displayText);
		}
		if (showText && !displayText.trim().equals("")
				&& progressStyle == 0) {
			if (isDecimal(displayText) || isInteger(displayText)) {
				// The baseline drops half the text size below the centre, less a fixed 5 pixels.
				canvas.drawText(displayText + "%", centre - textWidth / 2f,
						centre + textSize / 2.0f - 5, paint);
			} else {
				canvas.drawText(displayText, centre - textWidth / 2f, centre
						+ textSize / 2.0f - 5, paint);
			}
		}

		// 设置进度是实心还是空心
		if (!hideRound) {
			paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
			paint.setColor(cricleProgressColor); // 设置进度的颜色
			RectF oval = new RectF(centre - radius, centre - radius, centre
					+ radius, centre + radius); // 用于定义的圆弧的形状和大小的界限
			switch (progressStyle) {
			case 0: { // 空心
				paint.setStyle(Paint.Style.STROKE);
				if ((isDecimal(progress) || isInteger(progress))) {

					if (animated) {
						// Uses integer arithmetic: with max 100, animProgress 2 gives 720 / 100 =
						// 7 degrees.
						canvas.drawArc(oval, -90, 360 * animProgress / max,
								false, paint); // 根据进度画圆弧
						// Example: progress "50" draws frames at 0, 2, … 50; at 50 the runnable is
						// removed and animProgress returns to 0.
						if (animProgress >= Double.parseDouble(progress)) {
							animHandler.removeCallbacks(animRunnable);
							animProgress = 0;
						} else {
							// An uptime of 1 ms has already passed, so the step runs on the next
							// pass of the message queue, and its message triggers the next onDraw.
							animHandler.postAtTime(animRunnable, 1);
						}
					} else {
						// Without animation the exact value is used: progress "25.5" with max 100
						// sweeps 91.8 degrees.
						canvas.drawArc(oval, -90,
								360 * Float.parseFloat(progress) / max, false,
								paint); // 根据进度画圆弧
					}
				} else {
					// A non-numeric progress shows a complete ring.
					canvas.drawArc(oval, -90, 360, false, paint);
				}
				break;
			}
			case 1: { // 实心
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				if ((isDecimal(progress) || isInteger(progress))) {
					if (animated) {
						canvas.drawArc(oval, -90, animProgress * 360 / max,
								true, paint); // 根据进度画圆弧
						if (animProgress >= Double.parseDouble(progress)) {
							animHandler.removeCallbacks(animRunnable);
							animProgress = 0;
						} else {
							animHandler.postAtTime(animRunnable, 1);
						}
					} else {
						canvas.drawArc(oval, -90,
								360 * Float.parseFloat(progress) / max, true,
								paint); // 根据进度画圆弧
					}

				} else {
					canvas.drawArc(oval, -90, 360, false, paint);
				}
				break;
			}
			}
		}

	}

	public synchronized int getMax() {
		return max;
	}

	/**
	 * 设置进度的最大值
	 * 
	 * @param max
	 */
	public synchronized void setMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	/**
	 * 获取进度.需要同步
	 * 
	 * @return
	 */
	public synchronized String getProgress() {
		return progress;
	}

	/**
	 * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
	 * 
	 * @param progress
	 */
	public synchronized void setProgress(String progress) {
		this.progress = progress;
		postInvalidate();

	}

	/**
	 * 按借款状态设置进度：3 满标、4 还款中 显示状态文字，其他状态只显示进度百分比
	 * 
	 * @param state
	 * @param progress
	 */
	public synchronized void setProgress(int state, double progress) {
		// Clearing the text for other states lets the numeric progress show with its "%".
		if (state == 3) {
			setText("满标");
		} else if (state == 4) {
			setText("还款中");
		} else {
			setText(null);
		}
		// stripTrailingZeros plus toPlainString turns 50.0 into "50" and 100.0 into "100", rather
		// than the "1E+2" that the numeric checks would reject.
		setProgress(BigDecimal.valueOf(progress).stripTrailingZeros().toPlainString());
	}

	public int getCricleColor() {
		return cricleColor;
	}

	public void setCricleColor(int cricleColor) {
		this.cricleColor = cricleColor;
	}

	public int getCricleProgressColor() {
		return cricleProgressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.cricleProgressColor = cricleProgressColor;
	}

	public int getRoundFillColor() {
		return roundFillColor;
	}

	public void setRoundFillColor(int roundFillColor) {
		this.roundFillColor = roundFillColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

	public void setHideRound(boolean b) {
		hideRound = b;
	}

	// Returns true if this string is decimal.
	private static boolean isDecimal(String str) {
		if (str == null) {
			return false;
		}
		// Optional sign, then digits with at most one dot.
		Pattern pattern = Pattern.compile("^[-\\+]?(\\d+\\.?\\d*|\\.\\d+)$");
		// Accepts forms such as "12", "12.", ".5" and "-3.25"; thousands separators or exponents
		// make it false, so such text is drawn as-is and the arc becomes a full ring.
		return pattern.matcher(str).matches();
	}

	// Returns true if this string is an integer.
	private static boolean isInteger(String str) {
		if (str == null) {
			return false;
		}
		Pattern pattern = Pattern.compile("^[-\\+]?\\d+$");
		return pattern.matcher(str).matches();
	}

}
