/*
 * Wraps a vertical LinearLayout in the pull-to-refresh base so that a pull from the top can start
 * in either of two cases: the gesture began within a set distance of the screen top, or the owner
 * marked the view ready and the layout is unscrolled. On API 9 and above the layout forwards each
 * overScrollBy call, with its vertical scroll range, to OverscrollHelper. onInterceptTouchEvent
 * records touchNearTop on each ACTION_DOWN for isReadyForPullStart to read, and a pull from the
 * end is never reported ready.
 */
package com.handmark.pulltorefresh.library;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class PullToRefreshLinearLayoutView extends PullToRefreshBase
{

    /**
     * Used only from API 9, where View.overScrollBy exists; createLinearLayout picks it only on
     * those versions.
     */
    @TargetApi(9)
    final class OverScrollLinearLayout extends LinearLayout
    {

        public OverScrollLinearLayout(Context context, AttributeSet attrs)
        {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent)
        {
            // The platform result is computed first and returned unchanged, so the forwarding
            // below does not change the layout's own overscroll outcome.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            // 这里提供了对Android内部的overscroll处理结果的接口。
            OverscrollHelper.overScrollBy(PullToRefreshLinearLayoutView.this, deltaX, scrollX, deltaY, scrollY, getOverScrollRange(), isTouchEvent);

            return returnValue;
        }

        private int getOverScrollRange()
        {
            // Distance the first child can scroll inside the padded area, clamped to zero, and
            // zero with no children; e.g. an 800 px child in a 600 px view with 10 px top and
            // bottom padding gives 800 - 580 = 220.
            int overscrollRange = 0;
            {
                // 竖直滚动控件
                if (getChildCount() > 0)
                {
                    int childHeight = getChildAt(0).getHeight();
                    int plvLayoutHeight = getHeight() - getPaddingBottom() - getPaddingTop();
                    int scrollRange = childHeight - plvLayoutHeight;
                    overscrollRange = Math.max(0, scrollRange);
                    return overscrollRange; // 这里是LinearLayout在垂直方向上顶部与底部之间能移动的总距离
                }
            }

            return overscrollRange;
        }

    }

    private boolean readied = false;

    /**
     * Raw screen Y, in pixels, at or above which a gesture start counts as near the top; stays 0
     * until setNeedSlideSpace is called.
     */
    private int needSlideSpace = 0;

    /**
     * Set on every ACTION_DOWN and kept for the rest of that gesture.
     */
    private boolean touchNearTop = false;


    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs)
    {
        return createLinearLayout(context, attrs);
    }

    public PullToRefreshLinearLayoutView(Context context)
    {
        super(context);
    }

    public PullToRefreshLinearLayoutView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PullToRefreshLinearLayoutView(Context context, Mode mode)
    {
        super(context, mode);
    }

    public PullToRefreshLinearLayoutView(Context context, Mode mode, AnimationStyle animStyle)
    {
        super(context, mode, animStyle);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection()
    {
        return Orientation.VERTICAL;
    }

    protected LinearLayout createLinearLayout(Context context, AttributeSet attrs)
    {
        LinearLayout layout = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
        {
            layout = new OverScrollLinearLayout(context, attrs);
        }
        else
        {
            layout = new LinearLayout(context, attrs);
        }
        layout.setId(R.id.scrollview);
        layout.setClickable(false);
        return layout;
    }

    @Override
    protected boolean isReadyForPullStart()
    {
        // Either condition suffices: a gesture started near the top allows a pull even when
        // scrolled; otherwise setReadied(true) is needed and scrollY must be 0.
        return touchNearTop || (readied && ((LinearLayout) mRefreshableView).getScrollY() == 0);
    }

    @Override
    protected boolean isReadyForPullEnd()
    {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        //获取相对屏幕的纵坐标
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            float y = event.getRawY();
            // getRawY is measured from the screen, not this view; with needSlideSpace 300 a touch
            // starting at raw Y 250 sets the flag and one at 310 clears it.
            if (y <= needSlideSpace)
            {
                touchNearTop = true;
            }
            else
            {
                touchNearTop = false;
            }
        }
        // The flag is only recorded here; whether to intercept is still decided by the base class.
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return super.onTouchEvent(event);
    }

    /** pullToRefresh是不是已经准备好了 */
    public void setReadied(boolean value)
    {
        readied = value;
    }

    /** 要设置翻页需要滑过多少距离 */
    public void setNeedSlideSpace(int value)
    {
        needSlideSpace = value;
    }

}
