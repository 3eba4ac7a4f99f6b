/*
 * Draws a circular progress indicator made of a filled centre disc, a background ring, a progress
 * arc that starts at twelve o'clock and sweeps clockwise, an optional thumb dot at the arc's end,
 * and a centred label. Progress is held as a string: numeric values set the arc sweep against max,
 * and anything else draws a full ring. The constructor reads styled attributes to set colours,
 * sizes and flags, and setters can change them later. With anim on, onDraw, ProgressTicker and
 * ProgressHandler form a loop that raises currentProgress by one per redraw until it reaches the
 * progress value.
 */
package com.obtelio.bkclient.view;

import android.os.Message;
import android.os.Looper;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obtelio.bkclient.tabmain.R;

import java.util.regex.Pattern;

public class RoundProgressHasThumbBar extends View {

    private Context context;
    // 画笔
    private Paint paint;
    // 圆环的颜色
    private int circleColor;
    // 圆环进度的颜色
    private int cricleProgressColor;
    // 中间进度百分比的字符串的颜色
    private int textColor;
    // 中间进度百分比的字符串的字体
    private float textSize;
    // 圆环的宽度
    private float roundWidth;
    // 滑块的半径
    private float thumbRadius;
    // 最大进度
    private int max;
    /**
     * 0 draws a ring arc plus the label, 1 draws a filled arc with no label, and any other value
     * draws only the background ring.
     */
    private int progressStyle;
    /**
     * When true, the drawn value climbs one step per redraw instead of jumping straight to the
     * progress string's value.
     */
    private boolean anim;
    /**
     * The integer value actually drawn; it is package-private so ProgressTicker can increment it
     * directly.
     */
    int currentProgress = 0;
    /**
     * When true, the ring and arc are skipped and the centre disc uses the full radius; onDraw
     * sets it once currentProgress reaches 100, and only setHideCycle clears it again.
     */
    private boolean hideCycle;

    /**
     * Only consulted when progressStyle is 0.
     */
    private boolean showText;
    /**
     * When non-empty, this label replaces the progress string in the centre.
     */
    private String text;
    // 是否显示滑块
    private boolean hasThumb = false;
    private boolean hideCenter;

    /**
     * Invoked from onTouchEvent on ACTION_UP.
     */
    public interface ProgressClickListener {
        /**
         * 点击时掉用
         */
        public void onProgressClick();
    }

    public void setHideCycle(boolean hideCycle) {
        this.hideCycle = hideCycle;
    }

    public void setAnim(boolean anim) {
        this.anim = anim;
    }

    public int getCenterColor() {
        return centerColor;
    }

    /**
     * onTouchEvent overwrites this colour with resource colours on press and release, so a value
     * set here lasts only until the next touch.
     */
    public void setCenterColor(int centerColor) {
        this.centerColor = centerColor;
    }

    private int centerColor;

    public void setHideCenter(boolean hideCenter) {
        this.hideCenter = hideCenter;
    }

    public String getText() {
        return text;
    }

    /**
     * Like the other plain setters, this does not invalidate, so the change appears on the next
     * redraw.
     */
    public void setText(String text) {
        this.text = text;
    }


    public RoundProgressHasThumbBar(Context context) {
        this(context, null);
        this.context = context;

    }

    public RoundProgressHasThumbBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public RoundProgressHasThumbBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        paint = new Paint();

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBar);

        // 获取自定义属性和默认值（按 RoundProgressBar 样式属性的下标读取）
        circleColor = mTypedArray.getColor(0, Color.WHITE);
        cricleProgressColor = mTypedArray.getColor(1, Color.GREEN);
        textColor = mTypedArray.getColor(5, Color.GREEN);
        // getDimension returns pixels, so the fallbacks 15 and 5 are raw pixels, not dp.
        textSize = mTypedArray.getDimension(6, 15);
        roundWidth = mTypedArray.getDimension(4, 5);

        thumbRadius = mTypedArray.getDimension(13, 20);
        centerColor = mTypedArray.getColor(3, Color.WHITE);
        max = mTypedArray.getInteger(7, 100);
        anim = mTypedArray.getBoolean(9, false);
        hideCycle = mTypedArray.getBoolean(10, false);
        showText = mTypedArray.getBoolean(8, true);
        progressStyle = mTypedArray.getInt(11, 0);
        // May be null, which onDraw treats as non-numeric and so draws a full ring.
        progress = mTypedArray.getString(12);
        text = mTypedArray.getString(14);
        mTypedArray.recycle();
    }


    private ProgressClickListener progressClickListener;

    /**
     * Returning true on ACTION_DOWN keeps the view receiving the gesture through to ACTION_UP.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            centerColor = context.getResources().getColor(R.color.mc_orange_dig);
            // Resyncing from the string means a touch during animation jumps straight to the
            // target, so onDraw no longer posts ticks.
            currentProgress = parseProgress(progress);
            invalidate();
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            centerColor = context.getResources().getColor(R.color.mc_orange);
            if (progressClickListener != null) {
                progressClickListener.onProgressClick();
            }
            currentProgress = parseProgress(progress);
            invalidate();
            result = false;
        } else {
            // Moves and cancels fall through to View's default handling.
            result = super.onTouchEvent(event);
        }
        return result;
    }

    public void setProgressClickListener(ProgressClickListener progressClickListener) {
        this.progressClickListener = progressClickListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Read once through the synchronized getter, so the whole draw uses a single value.
        String progress = getProgress();
        // Both x and y come from the width, so the circle sits at the top of a view that is taller
        // than it is wide.
        int centre = getWidth() / 2; // 获取圆心的x坐标
        // For example, width 200 and roundWidth 10 give centre 100 and radius 90; the stroke then
        // spans 85 to 95, leaving a 5 px margin.
        int radius = (int) (centre - roundWidth); // 圆环的半径

        paint.setAntiAlias(true); // 消除锯齿
        if (!anim) {
            currentProgress = parseProgress(progress);
        }
        if (currentProgress >= 100)
            hideCycle = true;
        if (!hideCenter) {
            paint.setColor(centerColor); // 设置中间圆的颜色
            paint.setStyle(Style.FILL);
            if (hideCycle) {
                canvas.drawCircle(centre, centre, radius, paint);
            } else {
                // Shrinking by half a stroke makes the disc meet the ring's inner edge: 90 - 5 =
                // 85.
                canvas.drawCircle(centre, centre, radius - roundWidth / 2, paint);
            }
        }
        if (!hideCycle) {
            // 画出圆环
            paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
            paint.setColor(circleColor); // 设置圆环颜色
            paint.setStyle(Style.STROKE);
            canvas.drawCircle(centre, centre, radius, paint); // 画出圆环

            paint.setColor(cricleProgressColor);
            RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre
                    + radius); // 用于定义的圆弧的形状和大小的界限
            switch (progressStyle) {
                case 0: { // 空心圆
                    paint.setStyle(Style.STROKE);
                    if (isDecimal(progress) || isInteger(progress)) {
                        if (!anim) {
                            currentProgress = parseProgress(progress);
                        }
                        // The angle uses integer arithmetic: progress 25 of max 100 gives
                        // 25*360/100 = 90, so x = 1 and y = 0, which puts the thumb at three
                        // o'clock.
                        float x = (float) Math.sin(Math.PI * (currentProgress * 360 / max) / 180);
                        float y = (float) Math.cos(Math.PI * (currentProgress * 360 / max) / 180);
                        if (anim) {
                            canvas.drawArc(oval, -90, 360 * currentProgress / max, false, paint);
                            if (currentProgress != 100 && hasThumb) {
                                paint.setStyle(Style.FILL);
                                // The thumb centre is shifted by roundWidth/3 on both axes from
                                // the point on the ring.
                                canvas.drawCircle((int) (centre - roundWidth / 3) + radius * x,
                                        (int) (centre - roundWidth / 3) - radius * y, thumbRadius,
                                        paint);
                                paint.setStyle(Style.STROKE);
                            }
                            // The stop test uses the string's double value, so a target of "37.5"
                            // stops the climb at 38.
                            if (currentProgress >= Double.parseDouble(progress)) {
                                progressHandler.removeCallbacks(progressTicker);
                            } else {
                                // An uptime of 1 ms is already past, so the ticker runs on the
                                // next main-looper pass; it increments the value and the handler
                                // invalidates, which re-enters onDraw.
                                progressHandler.postAtTime(progressTicker, 1);
                            }
                        } else {
                            // The thumb is hidden only for the exact string "100"; "100.0" still
                            // draws it.
                            if (!progress.equals("100") && hasThumb) {
                                paint.setStyle(Style.FILL);
                                canvas.drawCircle((int) (centre - roundWidth / 3) + radius * x,
                                        (int) (centre - roundWidth / 3) - radius * y, thumbRadius,
                                        paint);
                                paint.setStyle(Style.STROKE);
                            }
                            // The sweep uses the float value, so "12.5" of 100 gives 45 degrees.
                            canvas.drawArc(oval, -90, 360 * Float.parseFloat(progress) / max, false,
                                    paint);
                        }
                    } else { // 非数字时画满整个圆环
                        canvas.drawArc(oval, -90, 360, false, paint);
                    }
                    break;
                }

                case 1: { // 实心圆
                    paint.setStyle(Style.FILL_AND_STROKE);
                    if (isDecimal(progress) || isInteger(progress)) {
                        if (anim) {
                            canvas.drawArc(oval, -90, 360 * currentProgress / max, false, paint); // 根据进度画圆弧
                            if (currentProgress >= Double.parseDouble(progress)) {
                                progressHandler.removeCallbacks(progressTicker);
                            } else {
                                progressHandler.postAtTime(progressTicker, 1);
                            }
                        } else {
                            // Without animation, useCenter is true and draws a pie wedge; the
                            // animated branch passes false, which fills only the segment between
                            // the arc and its chord.
                            canvas.drawArc(oval, -90, 360 * Float.parseFloat(progress) / max, true,
                                    paint); // 根据进度画圆弧
                        }
                    } else { // 非数字时画满整个圆
                        canvas.drawArc(oval, -90, 360, false, paint);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        // Resets the paint state left over from drawing the ring before drawing the text.
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setStyle(Style.FILL);
        paint.setTypeface(Typeface.DEFAULT); // 设置字体
        float textWidth;
        // When no text is set, the progress string is shown instead.
        String text;
        if (!TextUtils.isEmpty(getText())) {
            text = getText();
        } else {
            text = progress == null ? "" : progress;
        }
        // Numeric labels get '%' appended, and the width is measured with the sign so the centring
        // includes it.
        if (isDecimal(text) || isInteger(text))
            textWidth = paint.measureText(text + '%'); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
        else
            textWidth = paint.measureText(text); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间

        // The label is drawn only for style 0, and whitespace-only labels are skipped.
        if (showText && !text.trim().equals("") && progressStyle == 0) {
            if (isDecimal(text) || isInteger(text)) { // 画百分比
                // With textSize 15 and centre 100, the baseline lands at 100 + 7.5 - 5 = 102.5.
                canvas.drawText(text + '%', centre - textWidth / 2, centre + textSize / 2 - 5, paint); // 画出进度百分比
            } else { // 画文字
                canvas.drawText(text, centre - textWidth / 2, centre + textSize / 2 - 5, paint); // 画出字符串
            }
        }

    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * Zero passes this check, and the new max is not redrawn until the next invalidation.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    String progress;

    public synchronized String getProgress() {
        return progress;
    }

    public synchronized void setProgress(String progress) {
        this.progress = progress;
        // postInvalidate lets callers set progress from threads other than the UI thread.
        postInvalidate();
    }

    public int getCricleColor() {
        return circleColor;
    }

    public void setCricleColor(int cricleColor) {
        this.circleColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return cricleProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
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

    /**
     * 是否是小数
     *
     * @param str
     * @return boolean
     */
    private static boolean isDecimal(String str) {
        // Optional sign, then digits with at most one dot.
        Pattern pattern = Pattern.compile("^[-\\+]?(\\d+\\.?\\d*|\\.\\d+)$");
        // Accepts "5", "5.", ".5" and "-3.2"; every string isInteger accepts also matches here.
        return str != null && pattern.matcher(str).matches();
    }

    /**
     * 是否是整数
     *
     * @param str
     * @return boolean
     */
    private static boolean isInteger(String str) {
        // This accepts an optional sign followed by one or more digits.
        Pattern pattern = Pattern.compile("^[-\\+]?\\d+$");
        return str != null && pattern.matcher(str).matches();
    }

    private static int parseProgress(String str) {
        try {
            // The cast truncates toward zero: "37.8" gives 37 and "-2.5" gives -2; null or
            // non-numeric input throws, which is caught and gives 0.
            return (int) Double.parseDouble(str);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public int getnProgress() {
        return currentProgress;
    }

    /**
     * This sets the animated value directly. When not animating, onDraw overwrites it from the
     * progress string on every draw.
     */
    public void setnProgress(int nProgress) {
        // The next draw uses this value; with anim on, the climb toward the target resumes from
        // it.
        this.currentProgress = nProgress;
    }

    /**
     * Each view gets its own ticker and handler, both holding a back-reference to it.
     */
    Runnable progressTicker = new ProgressTicker(this);
    Handler progressHandler = new ProgressHandler(this);

    /**
     * 动画的一步：进度加一，由 handler 重画
     */
    static final class ProgressTicker implements Runnable {
        private final RoundProgressHasThumbBar bar;

        ProgressTicker(RoundProgressHasThumbBar bar) {
            this.bar = bar;
        }

        @Override
        public void run() {
            bar.currentProgress++;
            // It sends message 0 instead of invalidating directly, and ProgressHandler redraws
            // when it handles that message.
            bar.progressHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 在主线程重画进度
     */
    static final class ProgressHandler extends Handler {
        private final RoundProgressHasThumbBar bar;

        ProgressHandler(RoundProgressHasThumbBar bar) {
            // Bound to the main looper, so both the ticker and invalidate() run on the UI thread
            // whichever thread built the view.
            super(Looper.getMainLooper());
            this.bar = bar;
        }

        @Override
        public void handleMessage(Message msg) {
            bar.invalidate();
        }
    }
}
