/*
 * A horizontal single-choice selector: a divider line with one dot per label, labels centred under
 * their dots, and the chosen entry drawn in the selected colour with a larger dot. onMeasure
 * builds the scaled text paint and sizes, and onSizeChanged records width and height. onDraw
 * spreads the entries evenly and stores their spacing. onTouchEvent hit-tests a tap against that
 * spacing to change the selection and notify the listener. Only the selected index is kept across
 * instance state save and restore.
 */
package com.obtelio.bkclient.view.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.view.util.ScreenScale;

public class PointRadioView extends View {
    // ***********************************************************************************************
    // Field
    // ***********************************************************************************************
    private Context context;
    private int viewWidth; // 控件的宽
    /** 画笔 */
    private Paint circlePaint;
    private Paint textPaint;
    /** 分割线高度 */
    private int margin = 10;
    /** 分割线圆点半径 */
    private int pointRadius = 8;
    /**
     * Called on every tap that lands on a label, even one that is already selected.
     */
    private OnSelectedListener listener;
    /** 文字列表 */
    private String[] drawTexts = null;
    /** 选择位置 */
    private int selectPosition = 0;
    /** 圆点间的距离 */
    private int pointSpacing = -1;
    /** 分割线颜色、选择的内容颜色、默认未选择的内容颜色、文字颜色 */
    private int lineColor, selectedColor, normalColor, textColor;
    private float textSize;
    /**
     * Set in onSizeChanged; onTouchEvent uses it to ignore taps outside the view's height.
     */
    private int viewHeight;



    // ***********************************************************************************************
    // Inner class
    // ***********************************************************************************************
    public interface OnSelectedListener {
        public abstract void onSelected(int selectPostion);
    }



    // ***********************************************************************************************
    // Method
    // ***********************************************************************************************
    public PointRadioView(Context context) {
        this(context, null);
        this.context = context;
    }

    public PointRadioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public PointRadioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        // 读取配置信息
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressView);
        // Colours are read by index from the RoundProgressView styleable, each falling back to an
        // app colour resource when the attribute is absent.
        lineColor = typedArray.getColor(0, getResources().getColor(R.color.bg_line));
        selectedColor = typedArray.getColor(1, getResources().getColor(R.color.home_blue));
        normalColor = typedArray.getColor(2, getResources().getColor(R.color.tv_color_cc));
        textColor = typedArray.getColor(3, getResources().getColor(R.color.tv_color_99));
        typedArray.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 屏幕尺寸处理
        ScreenScale screenScale = ScreenScale.getInstance();
        // Text size, dot radius and divider offset are recomputed on every measure from the screen
        // scale; at scale 1.0 they are 48, 8 and 10 px. textPaint is created only here, so onDraw
        // and onTouchEvent depend on a measure pass having run.
        screenScale.init();
        textSize = (int) (48 * screenScale.getScale());
        textPaint = createTextPaint(textSize, textColor);
        pointRadius = (int) (8 * screenScale.getScale());
        margin = (int) (10 * screenScale.getScale());
        // 计算视图尺寸
        int heightSize = 0;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED: // 未指定尺寸
            case MeasureSpec.AT_MOST: // 最大尺寸
                // Wraps content: one line of text plus margin above and below. For example, a 56
                // px text height with margin 10 gives 76 px.
                heightSize = (int) (getTextHeight(textPaint) + margin * 2);
                break;
            case MeasureSpec.EXACTLY: // 用户指定尺寸
                break;
            default:
                heightSize = 0;
                break;
        }
        // Width is taken from the spec size whatever its mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawTexts != null && drawTexts.length > 0) {
            int size = drawTexts.length;
            // Each entry owns an equal slot with its dot in the middle: 600 px and 3 labels give
            // pointSpacing 100 and dots at x = 100, 300 and 500. The value is stored because
            // onTouchEvent reuses it.
            pointSpacing = viewWidth / size / 2;
            circlePaint.setColor(lineColor);
            // 画分割线
            canvas.drawLine(0, margin, getWidth(), margin, circlePaint);
            // Labels hang below the divider, with their baseline at margin plus the full line
            // height.
            float textHeight = getTextHeight(textPaint);
            int x;
            float textWidth;
            // 绘制圆点位置及文字
            for (int i = 0; i < drawTexts.length; i++) {
                x = pointSpacing * (i * 2 + 1);
                if (selectPosition == i) {
                    circlePaint.setColor(selectedColor);
                    textPaint.setColor(selectedColor);
                    textWidth = textPaint.measureText(drawTexts[i]);
                    canvas.drawText(drawTexts[i], x - textWidth / 2, margin + textHeight, textPaint);
                    // The selected dot uses margin as its radius, so it is drawn larger than the
                    // pointRadius dots of the other entries.
                    canvas.drawCircle(x, margin, margin, circlePaint);
                } else {
                    circlePaint.setColor(normalColor);
                    textPaint.setColor(normalColor);
                    textWidth = textPaint.measureText(drawTexts[i]);
                    canvas.drawText(drawTexts[i], x - textWidth / 2, margin + textHeight, textPaint);
                    canvas.drawCircle(x, margin, pointRadius, circlePaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Consuming ACTION_DOWN is what lets the view receive the matching ACTION_UP.
            return true;
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            float x = event.getX();
            float y = event.getY();

            int tempX;
            // Only a label's horizontal extent counts as a hit. With pointSpacing 100, a label 60
            // px wide at index 1 accepts x from 270 to 330.
            if (drawTexts != null && y > 0 && y <= viewHeight) {
                float textWidth;
                for (int i = 0; i < drawTexts.length; i++) {
                    tempX = pointSpacing * (i * 2 + 1);
                    textWidth = textPaint.measureText(drawTexts[i]);
                    if (x >= tempX - textWidth / 2 && x <= tempX + textWidth / 2) {
                        this.selectPosition = i;
                        postInvalidate();
                        if (listener != null) {
                            this.listener.onSelected(this.selectPosition);
                        }
                        // A hit returns false after the listener runs; taps between labels fall
                        // through to the default View handling.
                        return false;
                    }
                }

            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 获取选择的序号
     */
    public int getSelectPostion() {
        return selectPosition;
    }

    /**
     * 设置选择序号
     */
    public void setSelectPostion(int selectPosition) {
        // Clamps into 0..drawTexts.length - 1, so drawTexts has to be set before this is called.
        if (selectPosition < 0) {
            selectPosition = 0;
        }
        if (selectPosition >= drawTexts.length) {
            selectPosition = drawTexts.length - 1;
        }
        this.selectPosition = selectPosition;
        postInvalidate();
    }

    /**
     * 获取选择监听
     */
    public OnSelectedListener getOnSelectedChangeListener() {
        return listener;
    }

    /**
     * 设置选择监听
     */
    public void setOnSelectedChangeListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 获取数据
     */
    public String[] getDarwTexts() {
        return drawTexts;
    }

    /**
     * 设置内容
     *
     * @param texts
     */
    public void setDarwTexts(String[] texts) {
        // Triggers a redraw; the current selected index is kept as it is.
        this.drawTexts = texts;
        postInvalidate();
    }

    private Paint createTextPaint(float size, int color) {
        Paint paint = new Paint();
        paint.setTextSize(size);
        paint.setAntiAlias(true);
        paint.setColor(color);
        return paint;
    }

    /**
     * 获取字体高
     */
    private static float getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so descent minus ascent gives the full line height of the font.
        return fm.descent - fm.ascent;
    }

    // ***********************************************************************************************
    // InstanceState Save&Restore
    // ***********************************************************************************************
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putInt("pr_select_postion", selectPosition);
        // The parent view's state is nested inside the Bundle under its own key and unwrapped
        // again in onRestoreInstanceState.
        bundle.putParcelable("pr_super", super.onSaveInstanceState());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            this.selectPosition = bundle.getInt("pr_select_postion", 0);
            Parcelable superData = bundle.getParcelable("pr_super");
            super.onRestoreInstanceState(superData);
        } else {
            // A state that is not a Bundle is passed to View unchanged.
            super.onRestoreInstanceState(state);
        }
    }

}
