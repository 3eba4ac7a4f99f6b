/*
 * Draws A to Z in equal vertical slots and maps a touch to a slot by its height. onTouchEvent
 * updates choose and notifies the listener only when the slot changes. onDraw highlights choose
 * and darkens the background while touching is set.
 */
package com.obtelio.bkclient.view.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条: the letters A-Z down the side of a city list. Touching or sliding over it reports the
 * letter under the finger whenever it changes.
 */
public class CityLetterView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * 26 entries; the slot count and every index come from this array's length.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private OnTouchingLetterChangedListener listener;
    /**
     * Index of the highlighted letter, or -1 when no finger is down.
     */
    private int choose = -1;
    private boolean touching = false;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CityLetterView(Context context) {
        this(context, null);
    }

    public CityLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touching) {
            canvas.drawColor(Color.parseColor("#40000000"));
        }
        int width = getWidth();
        float letterHeight = getHeight() / (float) LETTERS.length;
        // The text size is 80% of the slot height or of the width, whichever is smaller, so
        // letters fit both ways.
        paint.setTextSize(Math.min(letterHeight * 0.8f, width * 0.8f));
        // Ascent is negative, so subtracting half of descent plus ascent centers each letter on
        // the middle of its slot.
        float textOffset = (paint.descent() + paint.ascent()) / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3A8EE6") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            canvas.drawText(LETTERS[i], width / 2f, letterHeight * (i + 0.5f) - textOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The slot comes from the fraction of the height; e.g. height 520 and y 130 give
        // 130/520*26 = 6.5, truncated to 6, "G". A y just above the top truncates toward zero and
        // also gives 0; a y past the bottom gives 26 or more and is ignored.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touching = true;
                // The listener fires once per new letter, not on every move.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release clears the highlight, so the next touch reports its letter even if it is
                // the same one.
                touching = false;
                choose = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
