package com.syvotia.widgets.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;

import com.syvotia.util.DisplayUtils;
import com.syvotia.widgets.chart.data.Highlight;
import com.syvotia.widgets.chart.data.PieData;
import com.syvotia.widgets.chart.data.PieEntry;
import com.syvotia.widgets.chart.highlight.PieHighlighter;
import com.syvotia.widgets.chart.renderer.PieChartRenderer;

import java.util.Iterator;

/**
 * View that represents a pie chart. Draws cake like slices.
 * 
 */
public class PieChart extends ChartBase<PieData> {

	/** 中心镂空的半径 */
	private float holeRadiusPercent = 50f;

	/** 中心镂空圆的文本内容 */
	private CharSequence centerText = "";

	/** 是否绘制中心镂空 */
	private boolean drawCenterHoleEnabled = true;

	/** 中心镂空是否可点击 */
	private boolean centerHoleClickable = false;

	/** the rect that was calculated to fit the chart into the bounds */
	private RectF circleBox = new RectF();

	/** 扇形高亮状态偏移量 */
	private float shiftPercent = 6.5f;

	/** 扇区起始角度的偏移量 */
	private float startAngleOffset = 270;

	private float rotationAngle = 0;

	private float sliceSpace = 0f;

	/** 是否开启滚动 */
	private boolean rotateEnabled = true;

	/** 是否因只有一项数据而关闭了高亮 */
	private boolean highlightDisabledForSingleEntry = false;

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PieChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void init(Context context) {
		super.init(context);
		setRenderer(new PieChartRenderer(context, this, animator, viewPortHandler));
		highlighter = new PieHighlighter(this);
	}

	@Override
	public void notifyDataSetChanged() {
		// The box is computed before the angles; both return early while no data is set.
		calculateCircleBox();
		calculateSliceAngles();
	}

	@Override
	public void setData(PieData data) {
		if (data != null) {

			// 移除无用的数据
			PieEntry e;
			// j counts only kept entries, so indices stay 0..n-1 in list order after zero values
			// are dropped. highlightValue relies on this.
			Iterator<PieEntry> iterator = data.getEntries().iterator();
			int j = 0;
			while (iterator.hasNext()) {
				e = iterator.next();
				if (e.getValue() == 0.0) {
					iterator.remove();
					data.onEntryRemoved(j);
				} else {
					e.setIndex(j++);
				}
			}
			
			// The placeholder has value 0. With a sum of 0, 0/0 is NaN and fails the 5° test, so
			// as the last entry it takes the full 360°.
			if (data.getEntryCount() == 0) {
				// 如果没有数据，则添加一项为无数据
				e = new PieEntry("无数据", 0, 0);
				e.setColor(Color.parseColor("#ececec"));
				data.addEntry(e);
			}

			// 如果只有一项数据，则不需要高亮
			if (data.getEntryCount() <= 1) {
				setHighlightEnabled(false);
				highlightDisabledForSingleEntry = true;
			} else if (highlightDisabledForSingleEntry) {
				setHighlightEnabled(true);
				highlightDisabledForSingleEntry = false;
			}
			
			// A null argument leaves the previous data in place. Angles are not recomputed until
			// notifyDataSetChanged.
			chartData = data;
		}
	}

	/**
	 * 按数值占总和的比例计算每个扇区的角度，不足5度的扇区固定为5度，最后一项取剩余的角度。
	 */
	private void calculateSliceAngles() {
		if (chartData == null)
			return;

		// 首先计算值的总和
		float yValueSum = 0;
		for (PieEntry entry : ((PieData) chartData).getEntries()) {
			yValueSum += entry.getValue();
		}

		// This is the angle left for proportional slices after each pinned 5° slice.
		float dx = 360f;
		float unpinnedSum = 0;
		for (PieEntry entry : ((PieData) chartData).getEntries()) {
			double value = entry.getValue();
			// 如果扇区的角度小于5度，则固定为5度
			if (value / yValueSum * 360 < 5) {
				entry.setSliceAngle(5f);
				dx -= 5f;
			} else {
				// Zero marks a slice as not pinned for the second pass and clears angles left from
				// an earlier run.
				entry.setSliceAngle(0f);
				unpinnedSum += value;
			}
		}

		float yValue = 360f;

		for (int i = 0; i != chartData.getEntryCount(); i++) {

			PieEntry entry = ((PieData) chartData).getEntry(i);

			double value = entry.getValue();
			
			// Values 1, 49, 50 (sum 100) give 5°, then 49/99*355 ≈ 175.71°, then the remainder
			// 179.29°. The last entry takes the remainder only if it was not pinned.
			if (chartData.getEntry(i).getSliceAngle() <= 0) {
				// 是最后一个，取剩余的角度
				if (i == chartData.getEntryCount() - 1) {
					entry.setSliceAngle(yValue);
				} else {
					// 按比例分配剩余的角度
					entry.setSliceAngle((float) (value / unpinnedSum * dx));
				}
			}
			yValue -= chartData.getEntry(i).getSliceAngle();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (chartData == null)
			return;

		// Highlights are drawn over the slices, and values are drawn last so they stay on top.
		renderer.drawData(canvas);
		if (valuesToHighlight())
			renderer.drawHighlighted(canvas, highlights);
		renderer.drawExtras(canvas);
		renderer.drawValues(canvas);
	}

	/**
	 * 初始化圆环的盒子磊
	 */
	@Override
	protected void calculateCircleBox() {
		
		if (chartData == null)
			return;

		float diameter = Math.min(viewPortHandler.getContentWidth(), viewPortHandler.getContentHeight());

		// This is half the shorter content side. For a 400x300 content area with a shift of 6.5%,
		// r = 150 * 0.935 = 140.25.
		diameter = diameter * 0.5f;

		PointF pos = getCenterOffsets();

		float r = diameter * (1f - (shiftPercent / 100));

		circleBox.set(pos.x - r, pos.y - r, pos.x + r, pos.y + r);
	}

	public float getHoleRadiusPercent() {
		return holeRadiusPercent;
	}

	public void setHoleRadiusPercent(float holeRadiusPercent) {
		this.holeRadiusPercent = holeRadiusPercent;
	}

	public CharSequence getCenterText() {
		return centerText;
	}

	/**
	 * Set a text that will appear in the center of the PieChart. Default
	 * "". Use "" for no text.
	 * 
	 * @param text
	 */
	public void setCenterText(CharSequence text) {
		centerText = text;
	}

	public boolean isDrawCenterHoleEnabled() {
		return drawCenterHoleEnabled;
	}

	/**
	 * 
	 * @param enabled
	 *            是否绘制中心镂空
	 */
	public void setDrawCenterHoleEnabled(boolean enabled) {
		this.drawCenterHoleEnabled = enabled;
	}
	
	/**
	 * 返回扇形区域的半径
	 */
	public float getRadius() {
		if (circleBox == null)
			return 0;

		// Before calculateCircleBox runs, the box is empty and this returns 0.
		return Math.min(circleBox.width() / 2f, circleBox.height() / 2f);
	}

	/**
	 * returns the circlebox, the boundingbox of the pie-chart slices
	 */
	public RectF getCircleBox() {
		return circleBox;
	}

	/**
	 * Returns the center of the circlebox
	 */
	public PointF getCenterOfCircleBox() {
		return new PointF(circleBox.centerX(), circleBox.centerY());
	}

	/**
	 * Returns the rotation (angle) of the {@link PieChart}
	 */
	public float getRotationAngle() {
		return rotationAngle;
	}

	/**
	 * Sets the rotation angle of the {@link PieChart}
	 * 
	 * @param angle
	 */
	public void setRotationAngle(float angle) {
		rotationAngle = angle;
	}

	public float getSliceSpace() {
		return sliceSpace;
	}

	/**
	 * sets the space that is left out between the piechart-slices
	 * 
	 * @param sliceSpace
	 */
	public void setSliceSpace(float sliceSpace) {
		this.sliceSpace = sliceSpace;
	}
	
	/**
	 * 设置是否开启旋转
	 * @param enabled
	 */
	public void setRotateEnabled(boolean enabled) {
		this.rotateEnabled = enabled;
	}
	
	public boolean isCenterHoleClickable() {
		return centerHoleClickable;
	}

	public void setCenterHoleClickable(boolean clickable) {
		centerHoleClickable = clickable;
	}

	/**
	 * Returns the angle relative to the chart center for the given point on the
	 * chart in degrees. The angle is always between 0 and 360°, 0° is NORTH,
	 * 90° is EAST, ...
	 * 
	 * @param x
	 * @param y
	 */
	public float getAngleForPoint(float x, float y) {

		PointF c = getCenterOffsets();

		double dx = x - c.x;
		double dy = y - c.y;
		// 求出点与中心点的距离
		double bmc = Math.sqrt(dx * dx + dy * dy);
		// 由纵向偏移与距离求出与竖直方向的夹角
		float angle = (float) Math.toDegrees(Math.acos(dy / bmc));
		
		if (x > c.x) {
			angle = 360f - angle;
		}

		// This turns the result so north is 0. East (dx=r, dy=0): 90 -> 270 -> 450 -> 90. Due
		// north yields 360, not 0.
		angle = angle + 180;

		// 纠正范围角度
		if (angle > 360f)
			angle = angle - 360f;

		return angle;
	}

	/**
	 * 返回给定角度所在扇区的索引，未找到时返回-1
	 * 
	 * @param angle
	 */
	public int getIndexForAngle(float angle) {

		// 求出相对于旋转角度的角度
		float a = normalizeAngle(angle - getRotationAngle());

		// For slices 5 and 355 with no rotation, 3° gives 0 and 100° gives 1. If the slices sum to
		// less than a, the result is -1.
		float sliceTotal = 0f;

		// 计算距离划分的部分
		for (int i = 0; i < ((PieData) chartData).getEntries().size(); i++) {

			sliceTotal += chartData.getEntry(i).getSliceAngle();

			// 当此时扇区角度大于给定的角度，则为该扇区
			if (sliceTotal > a) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * 标准化角度值在0-360范围内
	 * 
	 * @param angle
	 */
	public static float normalizeAngle(float angle) {
		while (angle < 0) {
			angle += 360f;
		}
		// -30 becomes 330 and 725 becomes 5.
		return angle % 360f;
	}

	@Override
	protected void onDetachedFromWindow() {
		if (renderer != null && renderer instanceof PieChartRenderer) {
			((PieChartRenderer) renderer).release();
		}
		super.onDetachedFromWindow();
	}

	/**
	 * 返回扇形的高亮状态的偏移比例
	 */
	public float getShiftPercent() {
		return shiftPercent;
	}

	@Override
	protected void highlightValue(Highlight high) {

		if (high == null) {
			super.highlightValue(high);
		} else {
			PieEntry e = ((PieData) chartData).getEntryForHighlight(high);
			float angle = 0.0f;

			// This sums the slices before e, which gives the start of its slice.
			for (int i = 0; i != e.getIndex(); i++)
				angle += ((PieData) chartData).getEntry(i).getSliceAngle();

			angle += getRotationAngle();
			// This turns the chart so the middle of the slice lands at 180°. For slices 90 and 270
			// with index 1 and no rotation, the middle is 225, so the scroll is -45.
			float scrollAmount = 180f - normalizeAngle(e.getSliceAngle() / 2f + angle);
			// The final rotation is stored before the animation starts, and only the delta is
			// passed to it.
			setRotationAngle(getRotationAngle() + scrollAmount);
			animateRotation(400, new SliceAnimationListener(this, high), scrollAmount);
		}
	}

	public boolean isLegendEnabled() {
		if (legend != null)
			return legend.isEnabled();

		return false;
	}

	/**
	 * Returns the angle offset the slices start at.
	 */
	public float getStartAngleOffset() {
		return startAngleOffset;
	}

	/**
	 * Sets the angle offset the slices start at.
	 */
	public void setStartAngleOffset(float startAngleOffset) {
		this.startAngleOffset = startAngleOffset;
	}
	
	public static void appendImage(Context context, SpannableStringBuilder ssb, int res, boolean isBreak){
		if (isBreak) {
			ssb.append("\n");
		}
		int start = ssb.length();
		// The placeholder text gives the ImageSpan characters to cover. The image is drawn 20dp
		// square.
		ssb.append(("img"));
		
		Drawable d = context.getResources().getDrawable(res);
		d.setBounds(0, 0, DisplayUtils.dp2px(20, context), DisplayUtils.dp2px(20, context));
		// 构建一个样式对象
		ImageSpan span = new ImageSpan(d);
		ssb.setSpan(span, start, ssb.length(), 0);
	}
	

	/**
	 * 添加指定信息
	 * @param ssb 需要添加的对象
	 * @param str 添加的字符
	 * @param color 颜色
	 * @param pro 相对大小，不大于0时不生效
	 * @param isBreak true代表另起一行
	 */
	public static void appendText(SpannableStringBuilder ssb, String str, int color, float pro, boolean isBreak) {
		if (isBreak) {
			ssb.append("\n");
		}
		int start = ssb.length();
		// A null str appends at most the newline. The colour span is always applied, and the size
		// span only when pro > 0.
		if (str != null) {
			ssb.append(str);
			if (pro > 0) {
				ssb.setSpan(new RelativeSizeSpan(pro), start, ssb.length(),
						0);
			}
			ssb.setSpan(new ForegroundColorSpan(color), start, ssb
					.length(), 0);
		}
	}
}
