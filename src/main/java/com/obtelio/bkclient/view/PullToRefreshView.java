/*
 * Turns vertical drags at the edge of one wrapped AdapterView or ScrollView into pull-to-refresh
 * gestures. onInterceptTouchEvent takes over a move once isRefreshViewScroll finds the content at
 * its top or bottom, and records the direction in pullState. onTouchEvent then moves the header's
 * top margin, which shifts the whole column, and on release either enters a refreshing state and
 * calls the listener or springs back. The header top margin is the only position state:
 * -headerHeight is rest, 0 shows the whole header, and -(headerHeight + footerHeight) shows the
 * whole footer. The host must call the matching complete method to end a refresh, because touches
 * are swallowed until then.
 */
package com.obtelio.bkclient.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 下拉刷新 / 上拉加载: a vertical layout around one list or scroll view. A header above it (hidden
 * by a negative top margin) shows when the content is pulled down at its top, a footer below it
 * when the content is pulled up at its bottom; pulled far enough and released, the header or
 * footer stays while the listener works, until onHeaderRefreshComplete / onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    /**
     * Directions stored in pullState by isRefreshViewScroll and read by the touch and margin code.
     */
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 0;

    /**
     * Shared by headerState and footerState; STATE_REFRESHING in either one blocks all pulling.
     */
    private static final int STATE_PULL_TO_REFRESH = 2;
    private static final int STATE_RELEASE_TO_REFRESH = 3;
    private static final int STATE_REFRESHING = 4;

    private View headerView;
    private View footerView;
    private TextView headerText;
    private TextView footerText;
    private ProgressBar headerProgress;
    private ProgressBar footerProgress;
    /**
     * Both are 60dp in pixels; e.g. at density 2 each is 120 px, and every margin threshold below
     * is built from these two values.
     */
    private int headerHeight;
    private int footerHeight;

    private AdapterView<?> adapterView;
    private ScrollView scrollView;

    private int headerState = STATE_PULL_TO_REFRESH;
    private int footerState = STATE_PULL_TO_REFRESH;
    /**
     * Holds the last direction chosen by isRefreshViewScroll; its default 0 equals PULL_UP.
     */
    private int pullState;
    /**
     * Raw screen Y of the previous event, shared by both touch methods so a drag can begin in one
     * and continue in the other.
     */
    private float lastY;
    private final int touchSlop;

    private OnHeaderRefreshListener onHeaderRefreshListener;
    private OnFooterRefreshListener onFooterRefreshListener;

    public PullToRefreshView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init();
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        headerHeight = (int) (60 * density);
        footerHeight = (int) (60 * density);

        headerProgress = new ProgressBar(getContext());
        headerText = new TextView(getContext());
        headerView = makeBar(headerProgress, headerText, "下拉刷新");
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        // A negative margin equal to the header height pushes the header just above the visible
        // area, which is the resting position every reset returns to.
        params.topMargin = -headerHeight;
        addView(headerView, 0, params);

        footerProgress = new ProgressBar(getContext());
        footerText = new TextView(getContext());
        // The footer is only built here; it is attached after inflation so that it lands below the
        // inflated content.
        footerView = makeBar(footerProgress, footerText, "上拉加载更多");
    }

    private View makeBar(ProgressBar progress, TextView text, String label) {
        float density = getResources().getDisplayMetrics().density;
        LinearLayout bar = new LinearLayout(getContext());
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        int size = (int) (24 * density);
        progress.setIndeterminate(true);
        progress.setVisibility(View.GONE);
        bar.addView(progress, new LayoutParams(size, size));
        text.setText(label);
        text.setTextColor(Color.GRAY);
        text.setTextSize(14);
        text.setPadding((int) (8 * density), 0, 0, 0);
        bar.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Adding after super.onFinishInflate puts the footer after all inflated children, last in
        // the column. The loop then keeps the last AdapterView and the last ScrollView child
        // found, so with several of one kind only the last is checked for edges.
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AdapterView<?>) {
                adapterView = (AdapterView<?>) child;
            } else if (child instanceof ScrollView) {
                scrollView = (ScrollView) child;
            }
        }
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        onHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        onFooterRefreshListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float y = e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = y - lastY;
                // The gesture is taken only when the finger has moved past the touch slop and the
                // content is at the matching edge; isRefreshViewScroll sets pullState as a side
                // effect.
                if (Math.abs(deltaY) > touchSlop && isRefreshViewScroll(deltaY)) {
                    // Resetting lastY here means the first delta seen by onTouchEvent is measured
                    // from the interception point, so the slop distance does not make the header
                    // jump.
                    lastY = y;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float y = e.getRawY();
        // While a header or footer refresh runs, every event is consumed and ignored until
        // onHeaderRefreshComplete or onFooterRefreshComplete resets the state.
        if (headerState == STATE_REFRESHING || footerState == STATE_REFRESHING) {
            return true;
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                // Claiming ACTION_DOWN keeps the rest of the gesture coming here when no child
                // took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                float deltaY = y - lastY;
                // Deltas are per event, so changeHeaderTopMargin adds each small step rather than
                // the total drag.
                lastY = y;
                if (pullState == PULL_DOWN) {
                    headerPrepareToRefresh(deltaY);
                } else if (pullState == PULL_UP) {
                    footerPrepareToRefresh(deltaY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int topMargin = getHeaderTopMargin();
                if (pullState == PULL_DOWN) {
                    // A refresh starts only if the header was pulled fully into view (the margin
                    // reached 0); anything less springs back to -headerHeight.
                    if (topMargin >= 0) {
                        headerRefreshing();
                    } else {
                        setHeaderTopMargin(-headerHeight);
                    }
                } else if (pullState == PULL_UP) {
                    // The footer is fully shown once the margin is headerHeight + footerHeight
                    // below zero; e.g. with both at 120 px that is -240, which is 120 px past
                    // rest, or 300 px of finger travel at the 0.4 ratio.
                    if (Math.abs(topMargin) >= headerHeight + footerHeight) {
                        footerRefreshing();
                    } else {
                        setHeaderTopMargin(-headerHeight);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(e);
        }
    }

    /** Whether a move of deltaY pulls the header (content at its top) or the footer (at its bottom). */
    private boolean isRefreshViewScroll(float deltaY) {
        // No new pull may start while either side is refreshing.
        if (headerState == STATE_REFRESHING || footerState == STATE_REFRESHING) {
            return false;
        }
        if (adapterView != null) {
            if (deltaY > 0) {
                View child = adapterView.getChildAt(0);
                // An empty list (no child) counts as being at the top; otherwise the first item
                // must be position 0 with its top not above the list's top padding.
                if (child == null
                        || (adapterView.getFirstVisiblePosition() == 0 && child.getTop() >= adapterView.getPaddingTop())) {
                    pullState = PULL_DOWN;
                    return true;
                }
            } else if (deltaY < 0) {
                View last = adapterView.getChildAt(adapterView.getChildCount() - 1);
                // The last child must sit fully inside the list and be the adapter's last item, so
                // an empty list never pulls up here. If these adapter checks fail, a ScrollView
                // child, when present, is still checked.
                if (last != null && last.getBottom() <= adapterView.getHeight()
                        && adapterView.getLastVisiblePosition() == adapterView.getCount() - 1) {
                    pullState = PULL_UP;
                    return true;
                }
            }
        }
        if (scrollView != null) {
            View child = scrollView.getChildAt(0);
            // The ScrollView is at the top when scrollY is 0, and at the bottom when its content's
            // measured height fits within its height plus scrollY; e.g. content 1000, view 600 and
            // scrollY 400 give 1000 <= 1000.
            if (deltaY > 0 && scrollView.getScrollY() == 0) {
                pullState = PULL_DOWN;
                return true;
            } else if (deltaY < 0 && child != null
                    && child.getMeasuredHeight() <= scrollView.getHeight() + scrollView.getScrollY()) {
                pullState = PULL_UP;
                return true;
            }
        }
        return false;
    }

    /**
     * Applies a damped step to the header margin and returns the resulting margin. The same margin
     * drives the footer, because pushing the header further up scrolls the whole column up.
     */
    private int changeHeaderTopMargin(float deltaY) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        // Only 40% of the finger movement reaches the margin; e.g. from -120 px the header needs
        // 300 px of downward drag to reach 0.
        float newTopMargin = params.topMargin + deltaY * 0.4f;
        // During a footer pull, a downward move stops once the margin is back at or above
        // -headerHeight, so the column cannot be dragged down past rest.
        if (deltaY > 0 && pullState == PULL_UP && Math.abs(params.topMargin) <= headerHeight) {
            return params.topMargin;
        }
        // During a header pull, an upward move stops once the margin is at or below -headerHeight,
        // so the header cannot be pushed further out of view.
        if (deltaY < 0 && pullState == PULL_DOWN && params.topMargin <= -headerHeight) {
            return params.topMargin;
        }
        params.topMargin = (int) newTopMargin;
        headerView.setLayoutParams(params);
        return params.topMargin;
    }

    private void headerPrepareToRefresh(float deltaY) {
        int topMargin = changeHeaderTopMargin(deltaY);
        // The label changes only when the state actually flips, so repeated moves on the same side
        // of 0 do not rewrite the text.
        if (topMargin >= 0 && headerState != STATE_RELEASE_TO_REFRESH) {
            headerText.setText("松开刷新");
            headerState = STATE_RELEASE_TO_REFRESH;
        } else if (topMargin < 0 && headerState != STATE_PULL_TO_REFRESH) {
            headerText.setText("下拉刷新");
            headerState = STATE_PULL_TO_REFRESH;
        }
    }

    private void footerPrepareToRefresh(float deltaY) {
        int topMargin = changeHeaderTopMargin(deltaY);
        // Same flip rule as the header, with the threshold at headerHeight + footerHeight below
        // zero.
        if (Math.abs(topMargin) >= headerHeight + footerHeight && footerState != STATE_RELEASE_TO_REFRESH) {
            footerText.setText("松开加载");
            footerState = STATE_RELEASE_TO_REFRESH;
        } else if (Math.abs(topMargin) < headerHeight + footerHeight && footerState != STATE_PULL_TO_REFRESH) {
            footerText.setText("上拉加载更多");
            footerState = STATE_PULL_TO_REFRESH;
        }
    }

    private void headerRefreshing() {
        headerState = STATE_REFRESHING;
        // Pins the header fully open while the listener works; the listener runs synchronously,
        // after the state has been set.
        setHeaderTopMargin(0);
        headerProgress.setVisibility(View.VISIBLE);
        headerText.setText("正在刷新...");
        if (onHeaderRefreshListener != null) {
            onHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    private void footerRefreshing() {
        footerState = STATE_REFRESHING;
        // Holds the column shifted up by the header plus footer height, so the footer stays fully
        // visible during loading.
        setHeaderTopMargin(-(headerHeight + footerHeight));
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setText("正在加载...");
        if (onFooterRefreshListener != null) {
            onFooterRefreshListener.onFooterRefresh(this);
        }
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.topMargin = topMargin;
        headerView.setLayoutParams(params);
    }

    private int getHeaderTopMargin() {
        return ((LayoutParams) headerView.getLayoutParams()).topMargin;
    }

    /** 下拉刷新完成：收起头部 */
    public void onHeaderRefreshComplete() {
        // Both complete methods restore the resting margin -headerHeight, which hides whichever
        // bar was open.
        setHeaderTopMargin(-headerHeight);
        headerProgress.setVisibility(View.GONE);
        headerText.setText("下拉刷新");
        headerState = STATE_PULL_TO_REFRESH;
    }

    /** 上拉加载完成：收起底部 */
    public void onFooterRefreshComplete() {
        // Only the footer's state and views are reset here; the header state is left as it is.
        setHeaderTopMargin(-headerHeight);
        footerProgress.setVisibility(View.GONE);
        footerText.setText("上拉加载更多");
        footerState = STATE_PULL_TO_REFRESH;
    }
}
