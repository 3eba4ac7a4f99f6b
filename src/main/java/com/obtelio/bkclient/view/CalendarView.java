/*
 * Draws one month as a fixed grid of 6 rows by 7 columns that starts on a Sunday, under a row of
 * weekday names, so each cell is 1/7 of the width and 1/7 of the height. fillCells turns
 * shownMonth into the 42 cell dates whenever the month changes. onDraw paints those dates and
 * marks today, the selected date and any day strings in markedDays, while onTouchEvent maps a tap
 * back to a cell and reports its date. Moving the month clears both marks and selection, so
 * callers must pass marks again after clickLeftMonth or clickRightMonth.
 */
package com.obtelio.bkclient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syvotia.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 月历控件: one month as a 7 x 6 grid of days (with the end of the month before and the start of the
 * month after in grey), a weekday row above it. Days given to setDayColor are marked; a tap on a day
 * selects it and reports its date. Months are "yyyy-M" strings.
 */
public class CalendarView extends View {

    /** 日期点击监听 */
    public interface OnItemClickListener {
        void OnItemClick(Date date);
    }

    /**
     * Sunday first, matching the column order fillCells produces.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int COLOR_TEXT = Color.parseColor("#333333");
    private static final int COLOR_OTHER_MONTH = Color.parseColor("#C8C8C8");
    private static final int COLOR_WEEK = Color.parseColor("#888888");
    private static final int COLOR_MARK = Color.parseColor("#FF8A00");
    private static final int COLOR_SELECTED = Color.parseColor("#3A8EE6");
    private static final int COLOR_TODAY = Color.parseColor("#E6F0FB");

    /** The first day of the month shown. */
    private final Calendar shownMonth = Calendar.getInstance();
    /**
     * Dates of the 42 grid cells in row-major order; they are always rebuilt together from
     * shownMonth.
     */
    private final Date[] cells = new Date[42];
    /**
     * Compared with the day number text drawn in a cell, so "5" matches but "05" does not.
     */
    private final List<String> markedDays = new ArrayList<String>();
    /**
     * Null means nothing is selected; a tap sets it and a month move resets it.
     */
    private Date selectedDate;
    private OnItemClickListener onItemClickListener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float cellWidth;
    private float cellHeight;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        fillPaint.setStyle(Paint.Style.FILL);
        // Normalised to midnight on the 1st, so the grid dates derived from it all fall at the
        // start of a day.
        shownMonth.set(Calendar.DAY_OF_MONTH, 1);
        clearTime(shownMonth);
        fillCells();
    }

    private static void clearTime(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    private void fillCells() {
        Calendar c = (Calendar) shownMonth.clone();
        // Steps back to the Sunday on or before the 1st: DAY_OF_WEEK runs from SUNDAY=1 to
        // SATURDAY=7, so a 1st on a Wednesday (4) moves back 3 days, and a 1st on a Sunday starts
        // the grid on itself.
        c.add(Calendar.DAY_OF_MONTH, -(c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        for (int i = 0; i < cells.length; i++) {
            cells[i] = c.getTime();
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** 需要标色的日期（本月的日，如 "5"） */
    public void setDayColor(List<String> days) {
        // The caller's list is copied, so later changes to it don't show until setDayColor is
        // called again.
        markedDays.clear();
        if (days != null) {
            markedDays.addAll(days);
        }
        invalidate();
    }

    /** 当前显示的年月，如 "2016-3" */
    public String getYearAndmonth() {
        // Calendar.MONTH is 0-based, hence the +1; the month is not zero-padded.
        return shownMonth.get(Calendar.YEAR) + "-" + (shownMonth.get(Calendar.MONTH) + 1);
    }

    public String getCurrentMonth() {
        return getYearAndmonth();
    }

    /** 上一月 */
    public String clickLeftMonth() {
        return moveMonth(-1);
    }

    /** 下一月 */
    public String clickRightMonth() {
        return moveMonth(1);
    }

    private String moveMonth(int months) {
        // Calendar.add rolls the year, e.g. +1 from December 2016 gives January 2017; the day
        // stays 1, so no month-end clipping occurs.
        shownMonth.add(Calendar.MONTH, months);
        // Marks belong to one month, so they are dropped rather than applied to the same day
        // numbers of the new month.
        markedDays.clear();
        selectedDate = null;
        fillCells();
        invalidate();
        return getYearAndmonth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A width of 0, as under an UNSPECIFIED spec, falls back to the screen width.
        if (width == 0) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        // Seven rows, each 0.8 of a cell width, which comes to 0.8 × width; e.g. a width of 700
        // gives cells 100 wide and a height of 560.
        int height = (int) (width / 7f * 0.8f * 7);
        // Only an exact height from the parent replaces the computed one; an AT_MOST limit is not
        // applied.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cellWidth = w / 7f;
        // Seven rows in height: the weekday row plus six rows of dates.
        cellHeight = h / 7f;
    }

    private boolean sameDay(Date a, Date b) {
        return a != null && b != null && DateUtil.isSameDay(a, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setTextSize(cellHeight * 0.38f);
        // ascent is negative, so textOffset is half the signed glyph height; subtracting it from a
        // centre y moves the baseline down so the text is centred vertically on that point.
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2f;

        textPaint.setColor(COLOR_WEEK);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cellWidth * (i + 0.5f), cellHeight / 2f - textOffset, textPaint);
        }

        Date today = new Date();
        Calendar c = Calendar.getInstance();
        // Cells whose month differs from this one are drawn grey; only the month field is
        // compared.
        int month = shownMonth.get(Calendar.MONTH);
        float radius = Math.min(cellWidth, cellHeight) * 0.4f;
        for (int i = 0; i < cells.length; i++) {
            c.setTime(cells[i]);
            float cx = cellWidth * (i % 7 + 0.5f);
            // Row 0 is the weekday header, so cell i sits in row i/7 + 1; e.g. i = 9 is centred at
            // 2.5 cell widths across and 2.5 cell heights down.
            float cy = cellHeight * (i / 7 + 1.5f);
            boolean inMonth = c.get(Calendar.MONTH) == month;
            String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));

            // Selection takes precedence over today: a selected today gets only the selection
            // circle, with white text.
            if (sameDay(cells[i], selectedDate)) {
                fillPaint.setColor(COLOR_SELECTED);
                canvas.drawCircle(cx, cy, radius, fillPaint);
                textPaint.setColor(Color.WHITE);
            } else {
                if (sameDay(cells[i], today)) {
                    fillPaint.setColor(COLOR_TODAY);
                    canvas.drawCircle(cx, cy, radius, fillPaint);
                }
                textPaint.setColor(inMonth ? COLOR_TEXT : COLOR_OTHER_MONTH);
            }
            canvas.drawText(day, cx, cy - textOffset, textPaint);

            // Marks apply only to cells of the shown month, so a grey "5" from the next month is
            // never marked.
            if (inMonth && markedDays.contains(day)) {
                fillPaint.setColor(COLOR_MARK);
                canvas.drawCircle(cx, cy + radius * 0.75f, radius * 0.12f, fillPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The DOWN has to be claimed, or the matching UP would not be delivered to this
                // view.
                return true;
            case MotionEvent.ACTION_UP:
                // Cell sizes are 0 before the first layout, and dividing by them would give
                // infinity, so the tap is ignored.
                if (cellWidth <= 0 || cellHeight <= 0) {
                    return true;
                }
                int column = (int) (event.getX() / cellWidth);
                // The -1 skips the weekday header; e.g. y = 1.2 cell heights gives row 0, the
                // first row of dates, while a tap on the header gives -1 and is ignored.
                int row = (int) (event.getY() / cellHeight) - 1;
                if (row >= 0 && row < 6 && column >= 0 && column < 7) {
                    // Grey days of the neighbouring months can be selected too; the shown month
                    // does not change.
                    selectedDate = cells[row * 7 + column];
                    invalidate();
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(selectedDate);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
