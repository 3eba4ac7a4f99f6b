/*
 * Draws a fixed-size circular badge: a vertically gradient-filled disc, an optional background
 * ring, a horizontal divider with a caption and a state line, a large percentage value or range,
 * and a progress arc starting at the top. onSizeChanged turns the width into the circle geometry
 * and scaled text sizes that onDraw relies on. The value text comes from splitting text on "%".
 * The arc angle comes from parsing progress as a percent of 360 degrees. With anim on, the first
 * draw after setProgress starts a one-second ValueAnimator whose listener feeds sweepAngle and
 * redraws each frame.
 */
package com.obtelio.bkclient.view.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.syvotia.util.ScreenUtil;
import com.nineoldandroids.animation.ValueAnimator;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.view.util.ScreenScale;

public class RoundProgressView extends View {

    /**
     * 字体设置Paint
     */
    private Paint smallTextPaint, mainTextPaint;
    /**
     * Square bounds of the progress arc, built in onSizeChanged around the circle centre.
     */
    private RectF arcRect;// 圆弧矩形
    

    private int textColor; // 字体颜色

    /**
     * 圆圈的填充背景画笔
     */
    private Paint fillPaint;

    /**
     * Percent value as a decimal string; getRoundProgress parses it whenever the arc is drawn.
     */
    private String progress; // 进度条进度


    /**
     * Main value text; getDrawText splits it on the percent symbol to choose between a single
     * value and a range.
     */
    private String text; // 中间描述字符
    private String stateText; // 状态文字
    private float stateTextSize;
    private String defText = "\u9884\u671f\u5e74\u5316\u6536\u76ca\u7387";
    
    private int centerX = -1; // 整个画布的中心X坐标
    private double lineHalfWidth; // 分割线的半宽
    private double lineY; // 分割线Y坐标
    private double stateTextY; // 当前状态文字Y坐标
    private Paint linePaint; // 分割线及文字Paint


    /**
     * Besides being drawn after each number, this is the separator getDrawText splits text on.
     */
    private String percentSymbol = "%"; // 百分比符号 通过%符号识别区间或者一般
    private String rangeSymbol = "~";

    private float smallTextSize, mediumTextSize, largeTextSize; // 主文本不同显示模式(一般或者区间)对应尺寸
    
    private Context context;
    /**
     * Computed once per instance from the screen width; onMeasure uses it for both dimensions and
     * ignores the parent's specs.
     */
    private int viewSize = (int) (ScreenUtil.getScreenWidth() / 2.1); // 控件尺寸
    private float thumbWidth = 0; // 圆圈的宽度
    private float roundWidth = 0; // 圆圈内外边框大小
    /**
     * The arc radius exceeds the disc radius by exactly thumbWidth, so the arc lies outside the
     * disc.
     */
    private int innerRadius, arcRadius; // 圆圈背景半径, 圆弧半径
    private int progressColor; // 进度条颜色
    private int progressBgColor; // 影子圆圈的颜色
    private Paint arcPaint; // 进度条Paint,进度条动效
    /**
     * Controls the background ring and, when anim is off, whether the arc is drawn at all.
     */
    private boolean cycleVisible = false;
    /**
     * Set once the animator for the current progress has started; setProgress clears it.
     */
    private boolean animStarted;
    
    

    public RoundProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        fillPaint = new Paint();
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressView);

        // Attributes are read by styleable index with resource or numeric fallbacks; thumbWidth
        // defaults to 4 and roundWidth to 2.
        progressBgColor = a.getColor(1, getResources()
                        .getColor(R.color.circle_f1));
        progressColor = a.getColor(0, getResources()
                        .getColor(R.color.orange));
        thumbWidth = a.getDimension(4, 4.0f);
        roundWidth = a.getDimension(3, 2.0f);

        progress = a.getString(2);
        text = a.getString(9);
        stateText = a.getString(8);
        stateTextSize = a.getDimension(6, 20);

        textColor = a.getColor(5, getResources()
                        .getColor(R.color.white));
        linePaint.setColor(textColor);
        anim = a.getBoolean(7, false);

        a.recycle();
        // The arc paint takes its stroke width and colour from the values just read; a later
        // setRoundWidth does not reach it.
        initArcPaint();
    }

    public RoundProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public RoundProgressView(Context context) {
        this(context, null);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width equals height, which lets onDraw use centerX as the vertical centre too.
        setMeasuredDimension(viewSize, viewSize);
    }

    /**
     * Builds the paint only once; setProgressColor calls this so the paint exists before it is
     * recoloured.
     */
    private void initArcPaint() {
        if (arcPaint == null) {
            arcPaint = new Paint();
            arcPaint.setAntiAlias(true);
            arcPaint.setStrokeWidth(roundWidth);
            arcPaint.setStyle(Paint.Style.STROKE);
            arcPaint.setColor(progressColor);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A 400 px view with thumbWidth 4 and roundWidth 2 gives centerX 200, innerRadius 194 and
        // arcRadius 198.
        centerX = getWidth() / 2; // 获取圆心的x坐标
        innerRadius = (int) (centerX - thumbWidth - roundWidth); // 圆环的内半径
        arcRadius = (int) (centerX - roundWidth);
        arcRect = new RectF(centerX - arcRadius, centerX - arcRadius, centerX
                + arcRadius, centerX + arcRadius);
        fillPaint.setAntiAlias(true); // 设置画笔为抗锯齿
        // The divider spans 90% of the inner diameter and sits 20% of innerRadius below centre;
        // the state line sits at 50%. With innerRadius 194 this gives half width 174.6, lineY
        // 238.8 and stateTextY 297.
        lineHalfWidth = innerRadius * 0.9;
        lineY = centerX + innerRadius * 0.2;
        stateTextY = centerX + innerRadius * 0.5;

        // 处理字体尺寸问题
        ScreenScale screenScale = ScreenScale.getInstance();
        screenScale.init();
        // Sizes scale from 120, 165 and 51 px at scale 1.0 and are truncated to whole pixels.
        mediumTextSize = (int) (120 * screenScale.getScale());
        largeTextSize = (int) (165 * screenScale.getScale());
        smallTextSize = (int) (51 * screenScale.getScale());

        smallTextPaint = createTextPaint(smallTextSize);
        // The main text size is picked only if text is set at this point. Otherwise onDraw creates
        // it lazily. onDraw also sets the size again to match the current text.
        String[] texts = getDrawText();
        // Large size for a single value and medium size for a range, matching the branches in
        // onDraw.
        if (texts != null) {
            if (texts.length == 1) { // 一般
                mainTextPaint = createTextPaint(largeTextSize);
            } else { // 区间
                mainTextPaint = createTextPaint(mediumTextSize);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /*
         * 画圆环的背景
         */
        fillPaint.setStyle(Paint.Style.FILL);
        int startColor = Color.parseColor("#ff7820");
        int endColor = Color.parseColor("#fe6138");
        // Both points share one x, so the gradient runs vertically from y 0 to y 2 * innerRadius,
        // mirrored beyond that range.
        LinearGradient lg  = new LinearGradient(innerRadius * 2, 0, innerRadius * 2, innerRadius * 2, startColor,endColor, Shader.TileMode.MIRROR);
        fillPaint.setShader(lg);
        canvas.drawCircle(centerX, centerX, innerRadius, fillPaint);
        // Clearing the shader matters because fillPaint is reused for the ring and for drawing the
        // text bitmap.
        fillPaint.setShader(null);
        
        // 画背景圆圈
        if (cycleVisible) {
            // Leaves fillPaint in stroke style; the next onDraw resets it to FILL before filling
            // the disc.
            fillPaint.setStrokeWidth(roundWidth); // 设置圆环的宽度
            fillPaint.setColor(progressBgColor); // 设置圆环的颜色
            fillPaint.setStyle(Paint.Style.STROKE); // 设置空心
            canvas.drawCircle(centerX, centerX, arcRadius, fillPaint); // 画出圆圈
        }
        
        // 一条横线, defText
        canvas.drawLine((float)(centerX - lineHalfWidth), (float)lineY, (float)(centerX + lineHalfWidth), (float)lineY, linePaint);
        // linePaint's text size is set per string, so the caption and the state text each get
        // their own size from the same paint.
        float defTextSize = getResources().getDimension(R.dimen.fifteen);
        linePaint.setTextSize(defTextSize);
        float defTextWidth = linePaint.measureText(defText);
        // Horizontally centred by measured width, with the caption baseline 10 px below centre.
        canvas.drawText(defText, centerX - 0.5f * defTextWidth, centerX + 10, linePaint);
        
        // 当前状态 stateText
        linePaint.setTextSize(stateTextSize);
        float stateTextWidth = linePaint.measureText(stateText);
        // The baseline is stateTextY plus half the text size, so the text sits roughly centred on
        // that line.
        canvas.drawText(stateText, centerX - 0.5f * stateTextWidth, (float)stateTextY + stateTextSize * 0.5f, linePaint);
        
        /*
         * 画百分比数据
         */
        String[] textLabels = getDrawText();
        if (textLabels != null) {
            // One piece means a single value; two or more pieces take the range branch, which uses
            // only the first two. "8" gives one piece, and "6%8" gives "6" and "8".
            if (textLabels.length == 1) { // 单独数据
                String label = textLabels[0];  // 存放需要绘制的主标签
                if (mainTextPaint == null) { // 若没初始化要进行初始化
                    mainTextPaint = createTextPaint(largeTextSize);
                }
                // The size is set on every draw because the same paint may have been created at
                // the other size.
                mainTextPaint.setTextSize(largeTextSize);
                // 获得需要绘制的各个整体字符串长度
                float labelWidth = mainTextPaint.measureText(label); //label长度
                float percentWidth = smallTextPaint.measureText(percentSymbol); // %符号长度
                float totalWidth = labelWidth + percentWidth;

                // The number and its smaller percent sign go into an offscreen bitmap as wide as
                // both together and one pixel taller than the text size. The baseline is at
                // largeTextSize, so the pair can be placed as one block.
                Bitmap bitmap = Bitmap.createBitmap((int) totalWidth,
                        (int) largeTextSize + 1, Bitmap.Config.ARGB_8888);
                Canvas newCanvas = new Canvas(bitmap);
                newCanvas.drawText(label, 0, largeTextSize, mainTextPaint);
                newCanvas.drawText(percentSymbol, labelWidth, largeTextSize, smallTextPaint);

                // 自动校准位移量进行绘制
                float startX = centerX - (totalWidth / 2) + 5.0f;
                // The block is centred horizontally, shifted 5 px right, and its top sits
                // largeTextSize + smallTextSize above centre.
                float startY = centerX - largeTextSize - smallTextSize;
                canvas.drawBitmap(bitmap, startX, startY, fillPaint);
                
            } else {// 区间数据
                // 存放需要绘制的主标签
                String labelLeft = textLabels[0];
                String labelRight = textLabels[1];
                // 初始化Paint
                if (mainTextPaint == null) {
                    mainTextPaint = createTextPaint(mediumTextSize);
                }
                mainTextPaint.setTextSize(mediumTextSize);
                // 获得需要绘制的各个整体字符串长度
                float labelLeftWidth = mainTextPaint.measureText(labelLeft); //label长度
                float labelRightWidth = mainTextPaint.measureText(labelRight); //label长度
                float percentLeftWidth = smallTextPaint.measureText(percentSymbol); // 左%符号长度
                float percentRightWidth = smallTextPaint.measureText(percentSymbol); // 右%符号长度
                float symbolWidth = smallTextPaint.measureText(rangeSymbol); // ~符号长度
                // Full row width, left to right: number, percent sign, range symbol, number,
                // percent sign.
                float totalWidth = percentRightWidth + (labelLeftWidth + labelRightWidth + percentLeftWidth)
                        + symbolWidth;

                Bitmap bitmap = Bitmap.createBitmap((int) totalWidth,
                        (int) mediumTextSize + 1, Bitmap.Config.ARGB_8888);
                Canvas newCanvas = new Canvas(bitmap);
                // 先绘制左边部分
                newCanvas.drawText(labelLeft, 0, mediumTextSize, mainTextPaint);
                // The range symbol that follows has its baseline at 0.8 of mediumTextSize, raising
                // it above the number baselines.
                newCanvas.drawText(percentSymbol, labelLeftWidth, mediumTextSize, smallTextPaint);
                // 绘制中间分割符
                newCanvas.drawText(rangeSymbol, labelLeftWidth + percentLeftWidth,
                        (float) (mediumTextSize * 0.8), smallTextPaint);
                // 绘制右边部分
                newCanvas.drawText(labelRight, labelLeftWidth + percentLeftWidth + symbolWidth,
                        mediumTextSize, mainTextPaint);
                newCanvas.drawText(percentSymbol, labelLeftWidth + percentLeftWidth + symbolWidth
                        + labelRightWidth, mediumTextSize, smallTextPaint);

                // 自动校准位移量进行绘制
                float startX = centerX - (totalWidth / 2) + 5.0f;
                // Same placement rule as the single value, using the medium size.
                float startY = centerX - mediumTextSize - smallTextSize;
                canvas.drawBitmap(bitmap, startX, startY, fillPaint);
            }

        }

        // 绘制进度条
        if (anim) {
            // The animation starts on the first draw with anim on. setProgress clears
            // animStarted so the next draw starts it again.
            if (!animStarted) {
                // Animates from 0 to the full angle over 1000 ms; a progress of "25" ends at 90
                // degrees. Each frame updates sweepAngle, so the arc below grows toward that
                // angle.
                ValueAnimator animator = ValueAnimator.ofFloat(0.0f, getRoundProgress());
                animator.addUpdateListener(new ProgressAnimListener(this));
                animator.setDuration(1000L);
                animator.start();
                animStarted = true;
            }
            // The arc starts at -90 degrees, the top of the circle, and sweeps clockwise. In this
            // branch it is drawn whether or not cycleVisible is set.
            canvas.drawArc(arcRect, -90, sweepAngle, false, arcPaint);
        } else {
            // Without animation, the whole progress angle is drawn at once, and only while the
            // background ring is visible.
            if (cycleVisible) {
                // 不带有动画效果
                canvas.drawArc(arcRect, -90, getRoundProgress(), false, arcPaint);
            }
        }

    }

    /**
     * Package-private so ProgressAnimListener can write it; between animations it keeps the last
     * animated value.
     */
    float sweepAngle; // 进度条弧线增长的度数
    private boolean anim; // 进度条进度变化是否带动画效果

    private float getRoundProgress() {
        // Converts percent to degrees: "50" becomes 180. progress has to hold a number whenever
        // this runs.
        return Float.parseFloat(progress) * 360 / 100;
    }

    public synchronized String getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     *
     * @param progress 进度
     */
    public synchronized void setProgress(String progress) {
        // Clearing animStarted makes the next onDraw launch a new animation from 0 to the new
        // value.
        this.progress = progress;
        animStarted = false;
        postInvalidate();
        // postInvalidate works from any thread; on the main thread invalidate is also called
        // directly.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate(); // 刷新
        }
    }


    /**
     * 获得绘制文本信息
     */
    private String[] getDrawText() {
        // Returns null for null or empty text, otherwise the pieces between percent signs.
        // String.split drops trailing empty strings, so "8%" yields just "8".
        return TextUtils.isEmpty(text) ? null : text.split(percentSymbol);
    }

    private Paint createTextPaint(float size) {
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.white));
        paint.setTextSize(size);
        paint.setAntiAlias(true); // 设置画笔的锯齿效果
        return paint;
    }

    public int getProgressBgColor() {
        return progressBgColor;
    }

    /**
     * Only stores the colour; no redraw is requested here.
     */
    public void setProgressBgColor(int progressBgColor) {
        this.progressBgColor = progressBgColor;
    }

    /**
     * 获取进度条的颜色
     */
    public int getProgressColor() {
        return progressColor;
    }

    /**
     * 设置进度条颜色
     *
     * @param progressColor
     */
    public void setProgressColor(int progressColor) {
        // initArcPaint does nothing once the paint exists, so the colour is applied explicitly
        // afterwards.
        this.progressColor = progressColor;
        initArcPaint();
        arcPaint.setColor(progressColor);
    }

    /**
     * 设置控件背景圆是否可见
     * @param visibility
     */
    public void setCycleVisibility(boolean visibility) {
        this.cycleVisible = visibility;
        invalidate();
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Applied straight to linePaint, which draws the divider, the caption and the state text.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        linePaint.setColor(textColor);
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    /**
     * Only stores the value; circle geometry reads it in onSizeChanged, and the arc stroke width
     * stays as set when arcPaint was built.
     */
    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public float getThumbWidth() {
        return thumbWidth;
    }

    /**
     * 设置外围边框宽度
     *
     * @param thumbWidth
     */
    public void setThumbWidth(float thumbWidth) {
        this.thumbWidth = thumbWidth;
    }

    /**
     * 设置进度条进度改变是否是带有动画的
     *
     * @param anim
     */
    public void setAnim(boolean anim) {
        // Read in onDraw; turning it on makes the next draw start the animation if animStarted is
        // false.
        this.anim = anim;
    }


	public String getText() {
		return text;
	}

	/**
	 * Like the other text setters, this only stores the value and requests no redraw.
	 */
	public void setText(String text) {
		this.text = text;
	}

	public String getStateText() {
		return stateText;
	}

	public void setStateText(String stateText) {
		this.stateText = stateText;
	}

	public String getDefText() {
		return defText;
	}

	public void setDefText(String defText) {
		this.defText = defText;
	}

    /**
     * 动画的每一帧：进度弧的角度
     */
    static final class ProgressAnimListener implements ValueAnimator.AnimatorUpdateListener {
        private final RoundProgressView view;

        ProgressAnimListener(RoundProgressView view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Runs for each animation frame: it copies the animated angle into the view and
            // requests a redraw, so onDraw draws the arc at that angle.
            view.sweepAngle = (Float) animation.getAnimatedValue();
            view.invalidate();
        }
    }
}
