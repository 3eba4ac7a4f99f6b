/*
 * A ViewPager that reports a leftward swipe made on its last page, where the pager itself has no
 * page to move to. The down x is recorded in both the intercept and touch handlers. On release, a
 * drag on the final page that goes left by more than a ninth of the screen width calls the
 * registered listener.
 */
package com.syvotia.widgets.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.syvotia.util.ScreenUtil;

/**
 * 在最后一页再次滑动会触发监听事件
 */
public class InterceptLastPageViewPager extends ViewPager {
    private float downX;
    private float upX;

    public InterceptLastPageViewPager(Context context) {
        super(context);
    }

    public InterceptLastPageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (MotionEvent.ACTION_DOWN == event.getAction()) {
            downX = event.getX();
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (MotionEvent.ACTION_DOWN == ev.getAction()) {
            downX = ev.getX();
        } else if (MotionEvent.ACTION_UP == ev.getAction()) {
            upX = ev.getX();
            if (getAdapter() != null && getCurrentItem() == getAdapter().getCount() - 1) {
                // For example, with a screen width of 1080 the threshold is 120 px. Down at 800
                // and up at 600 gives 200, which fires the listener.
                if (downX - upX > ScreenUtil.getScreenWidth() / 9 && lastPageListener != null) {
                    lastPageListener.onLastPageSwiped();
                }
            }
        }
        return super.onTouchEvent(ev);
    }

    private LastPageListener lastPageListener;

    public void setLastPageScroll(LastPageListener lastPageListener) {
        this.lastPageListener = lastPageListener;
    }

    public interface LastPageListener {
        public void onLastPageSwiped();
    }

}
