/*
 * Shows a month calendar in a ViewPager whose positions are absolute: position 2000 is the month
 * containing today, and each step moves one month. Five inflated month layouts are reused, the
 * slot being position % 5. instantiateItem attaches a slot, and fillPage writes the day numbers,
 * colors, data flags and click listeners for that position's month. Callers fill markedDates per
 * month and call refreshPage after changing it or selectedDate. Page selection and day clicks go
 * out through MonthChangeCallback and DayClickCallback.
 */
package com.obtelio.bkclient.view.calendar;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotia.util.DateUtil;
import com.obtelio.bkclient.tabmain.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CalendarViewPager extends ViewPager {

    private List<ViewGroup> pageViews = new ArrayList<ViewGroup>();

    private PagerAdapter adapter;

    /**
     * Keyed by formatYearMonth(year, zeroBasedMonth). Values are day strings matched against
     * DateUtil.formatDate of each cell, so both must use that format. Only fillPage reads the map,
     * so changes show after refreshPage or when a page is rebuilt.
     */
    public Map<String, Set<String>> markedDates = new HashMap<String, Set<String>>();
    /**
     * fillPage highlights by same day, but the click listener compares with equals. Only a Date
     * taken from a cell (midnight) therefore counts as a repeat click.
     */
    public Date selectedDate;

    private DayClickCallback dayClickCallback;
    private MonthChangeCallback monthChangeCallback;

    public CalendarViewPager(Context context) {
        super(context);
        initPages();
    }

    public CalendarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPages();
    }

    /**
     * Positions fewer than five apart always map to different slots, so neighbouring pages never
     * share a layout.
     */
    private void initPages() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        pageViews = new ArrayList<ViewGroup>();
        pageViews.add((ViewGroup) inflater.inflate(R.layout.el_calendar_month_view, null));
        pageViews.add((ViewGroup) inflater.inflate(R.layout.el_calendar_month_view, null));
        pageViews.add((ViewGroup) inflater.inflate(R.layout.el_calendar_month_view, null));
        pageViews.add((ViewGroup) inflater.inflate(R.layout.el_calendar_month_view, null));
        pageViews.add((ViewGroup) inflater.inflate(R.layout.el_calendar_month_view, null));
        setOnPageChangeListener(new PageChangeListener());

        adapter = new CalendarPagerAdapter();
        setAdapter(adapter);
        // yearOfPage and monthOfPage count month offsets from page 2000, leaving 2000 months
        // before it and 97998 after it.
        setCurrentItem(2000, false);
    }

    /**
     * Fills consecutive days starting on the Sunday on or before the first of the month. Each
     * ViewGroup cell inside a ViewGroup row takes one day, so the number of days shown follows the
     * layout's cell count.
     */
    private void fillPage(ViewGroup pageView, int pageIndex) {
        int year = yearOfPage(pageIndex);
        int month = monthOfPage(pageIndex);
        Set<String> dates = markedDates.get(formatYearMonth(year, month));
        int leadingDays = leadingDays(year, month);

        if (leadingDays == 0) {
            leadingDays = 0;
        }
        Date firstDay = monthFirstDay(year, month);// 本月第一天
        Date lastDay = monthLastDay(year, month);// 本月最后一天
        // Cleared so the walk runs at midnight in the default time zone, and every cell's Date is
        // a midnight value.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTime(firstDay);
        calendar.add(Calendar.DATE, -leadingDays);// 前一月的数据
        for (int w = 0; w < pageView.getChildCount(); w++) {
            View row = pageView.getChildAt(w);
            if (row instanceof ViewGroup) {
                ViewGroup rowView = (ViewGroup) row;
                for (int d = 0; d < rowView.getChildCount(); d++) {
                    View cell = rowView.getChildAt(d);
                    if (cell instanceof ViewGroup) {
                        ViewGroup cellView = (ViewGroup) cell;
                        TextView cellTextView = (TextView) cellView.findViewById(R.id.tv_cell_date);
                        // Selection takes precedence over today, and both take precedence over the
                        // grey text for days outside the month.
                        if (selectedDate != null && DateUtil.isSameDay(calendar.getTime(), selectedDate)) {
                            //选中状态
                            cellTextView.setTextColor(getResources().getColor(R.color.white));
                            cellView.setBackgroundColor(getResources().getColor(R.color.mc_orange));

                        } else if (DateUtil.isSameDay(calendar.getTime(), new Date())) {//当前日期
                            cellTextView.setTextColor(getResources().getColor(R.color.text_blue));
                            cellView.setBackgroundColor(getResources().getColor(R.color.white));
                        } else {

                            cellTextView.setTextColor(getResources().getColor(R.color.tv_color_33));
                            cellView.setBackgroundColor(getResources().getColor(R.color.white));
                            // At most six days precede the first of the month, so they can only
                            // sit in the first row; days past the month end are looked for in the
                            // last four rows.
                            if (w == 0 && calendar.getTime().before(firstDay)) {
                                cellTextView.setTextColor(getResources().getColor(R.color.tv_color_cc));
                            }
                            if (w >= pageView.getChildCount() - 4 && calendar.getTime().after(lastDay)) {
                                cellTextView.setTextColor(getResources().getColor(R.color.tv_color_cc));
                            }
                        }

                        cellTextView.setText(String.valueOf(calendar.get(Calendar.DATE)));
                        //标记有数据的日期
                        ImageView flagIv = (ImageView) cellView.findViewById(R.id.iv_cell_flag);
                        if (dates != null) {
                            if (dates.contains(DateUtil.formatDate(calendar.getTime()))) {
                                flagIv.setVisibility(View.VISIBLE);
                            } else {
                                flagIv.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            flagIv.setVisibility(View.INVISIBLE);
                        }
                        // calendar.getTime() returns a new Date each call, so every listener keeps
                        // its own day while the calendar moves on.
                        cellView.setOnClickListener(new DayCellClickListener(calendar.getTime()));
                        calendar.add(Calendar.DATE, 1);
                    }
                }
            }
        }
    }

    public final class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Month is zero-based (Calendar.MONTH), so a page showing the first month of a year
         * reports 0.
         */
        @Override
        public final void onPageSelected(int pagePosition) {
            int year = yearOfPage(pagePosition);
            int month = monthOfPage(pagePosition);
            if (monthChangeCallback != null) {
                monthChangeCallback.onMonthChanged(year, month);
            }
        }

		/*
         * arg0 ==1的时辰默示正在滑动， arg0==2的时辰默示滑动完毕了，arg0==0的时辰默示什么都没做。
		 */

        @Override
        public final void onPageScrollStateChanged(int i) {

        }
    }

    public void setOnCalendarMonthsChange(MonthChangeCallback callback) {
        this.monthChangeCallback = callback;
    }

    public void setOnCalendarDayClick(DayClickCallback callback) {
        this.dayClickCallback = callback;
    }

    private final class DayCellClickListener implements OnClickListener {

        private Date date;

        public DayCellClickListener(Date date) {
            this.date = date;
        }


        @Override
        public final void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            // A click on the selected day only reports onDateUnselected, and selectedDate and the
            // highlight stay. Any other day becomes selected, the current page is refilled to move
            // the highlight, and then onDateSelected fires.
            if (selectedDate != null && date.equals(selectedDate)) {
                if (dayClickCallback != null) {
                    dayClickCallback.onDateUnselected();
                }
            } else {
                selectedDate = date;
                refreshPage();
                if (dayClickCallback != null) {
                    dayClickCallback.onDateSelected(date);
                }
            }
        }
    }

    private final class CalendarPagerAdapter extends PagerAdapter {


        @Override
        public final int getCount() {
            if (pageViews != null && !pageViews.isEmpty()) {
                // The large fixed count lets the user page far in both directions from 2000; with
                // no layouts it reports no pages.
                return 99999;
            }
            return 0;
        }


        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            ViewPager viewPager = (ViewPager) container;
            // The shared slot is detached from any earlier parent before it is added, then
            // refilled for this position's month, so one layout shows different months over time.
            int pageIndex = position % 5;//循环使用固定的5个页面
            ViewGroup pageView = pageViews.get(pageIndex);
            if (pageView.getParent() != null) {
                container.removeView(pageView);
            }
            viewPager.addView(pageView, 0);
            fillPage(pageView, position);
            return pageView;
        }


        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            int pageIndex = position % 5;
            // A slot is detached only when it is not the slot of the current page or a direct
            // neighbour, so a layout already reused for a live page stays attached; Java's %
            // yields -1 when the current item is 0.
            if (pageIndex != getCurrentItem() % 5 &&
                    pageIndex != (getCurrentItem() - 1) % 5 && pageIndex != (getCurrentItem() + 1) % 5) {
                container.removeView(pageViews.get(pageIndex));
            }
        }


        @Override
        public final boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so identity is the match.
            return arg0 == arg1;
        }
    }

    public interface DayClickCallback {
        void onDateSelected(Date date);

        void onDateUnselected();
    }

    public interface MonthChangeCallback {
        void onMonthChanged(int year, int month);
    }

    /**
     * 翻到第 position 页（每页一个月）
     */
    public void showPage(int position, boolean smoothScroll) {
        // Position is absolute: 2000 is today's month and 2001 the next; the page change listener
        // then reports the new month.
        setCurrentItem(position, smoothScroll);
    }

    public final void refreshPage() {
        int currentPage = getCurrentItem();
        int pageIndex = currentPage % 5;
        // Only the current page is refilled; neighbouring pages keep their old highlight and flags
        // until they are instantiated again.
        fillPage(pageViews.get(pageIndex), currentPage);
    }

    public Date getCalendarFristDay() {
        return monthFirstDay(yearOfPage(getCurrentItem()), monthOfPage(getCurrentItem()));
    }

    private static Date monthFirstDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();

        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);

        int day = 1;
        calendar.set(Calendar.DATE, day); // 最小天数
        return calendar.getTime();
    }

    public Date getCalendarEndDay() {
        return monthLastDay(yearOfPage(getCurrentItem()), monthOfPage(getCurrentItem()));
    }

    /**
     * calendar1 is not cleared, so the result is the last day at the current time of day. A
     * last-day cell at midnight is therefore not after it, while the next month's first day is,
     * which is what fillPage's grey test relies on.
     */
    private static Date monthLastDay(int year, int month)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);

        // On the cleared calendar this is the month's length, e.g. 29 for February in a leap year.
        int day = calendar.getActualMaximum(Calendar.DATE); // 最大天数
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(year, month, day);
        return calendar1.getTime();
    }

    public Date getCurrentPageBeginDay() {
        int year = yearOfPage(getCurrentItem());
        int month = monthOfPage(getCurrentItem());

        // Same grid start as fillPage: back from the first of the month by leadingDays.
        int leadingDays = leadingDays(year, month);

        if (leadingDays == 0) {
            leadingDays = 0;
        }
        Date firstDay = monthFirstDay(year, month);// 本月第一天
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTime(firstDay);
        calendar.add(Calendar.DATE, -leadingDays);// 前一月的数据
        return calendar.getTime();
    }

    public Date getCurrentPageLastDay() {

        Date firstDay = getCurrentPageBeginDay();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTime(firstDay);
        // The first day plus 41 more covers six rows of seven days.
        calendar.add(Calendar.DATE, 6 * 7 - 1);// 本页最后一天
        return calendar.getTime();
    }

    private static int yearOfPage(int pageIndex) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Adding months keeps the day inside the target month (the 31st moving into a 30-day month
        // lands on the 30th), so year and month come out right. Each call reads the clock again.
        calendar.add(Calendar.MONTH, pageIndex - 2000);
        return calendar.get(Calendar.YEAR);
    }

    private static int monthOfPage(int pageIndex) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.MONTH, pageIndex - 2000);
        return calendar.get(Calendar.MONTH);
    }

    /**
     * DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so a month starting on Wednesday (4) gives
     * 3 leading days.
     */
    private static int leadingDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, 1);

        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public static String formatYearMonth(int year, int month) {
        // Converts the zero-based month and pads it to two digits: 0 gives 01 and 11 gives 12,
        // placed between the year with 年 and a trailing 月.
        int realMonth = month + 1;

        StringBuffer sb = new StringBuffer();
        sb.append(year);
        sb.append("年");
        if (realMonth < 10) {
            sb.append("0" + realMonth);
        } else {
            sb.append(realMonth);
        }
        sb.append("月");

        return sb.toString();
    }

    public Date getSelecedDate() {
        return selectedDate;
    }
}
