// Stand-in for the LoonAndroid IoC library (com.android.pc.ioc): pull-to-refresh wrapper around a ListView.
package com.android.pc.ioc.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Vertical layout: header, the ListView, footer. Pulling down at the top of the list (header
 * enabled) or up at its bottom (footer enabled) past a threshold starts a refresh: the indicator
 * stays until the matching complete method is called (see PullToRefreshManager).
 */
public class PullToRefreshView extends LinearLayout {
    /** Receives PULL (1, footer: load more) or DOWN (2, header: refresh). */
    public interface OnRefreshListener {
        void onRefresh(int type);
    }

    public static final int PULL = 1;
    public static final int DOWN = 2;

    private final ListView list;
    private final TextView header;
    private final TextView footer;
    private final OnRefreshListener refreshListener;
    private final int touchSlop;
    private final int threshold;
    private boolean headerEnabled;
    private boolean footerEnabled;
    private boolean headerRefreshing;
    private boolean footerRefreshing;
    private float downY;
    private int dragging;

    public PullToRefreshView(Context context, ListView list, boolean header, boolean footer,
            OnRefreshListener listener) {
        super(context);
        setOrientation(VERTICAL);
        this.list = list;
        this.refreshListener = listener;
        this.headerEnabled = header;
        this.footerEnabled = footer;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        this.header = indicator(context);
        this.footer = indicator(context);
        addView(this.header);
        addView(list);
        addView(this.footer);
        PullToRefreshManager.getInstance().register(this);
    }

    /**
     * Takes list out of its parent and puts a wrapper in its place (same index and layout
     * params). header enables pull down, footer pull up. Returns the wrapper.
     */
    public static PullToRefreshView wrap(ListView list, boolean header, boolean footer,
            OnRefreshListener listener) {
        ViewGroup parent = (ViewGroup) list.getParent();
        ViewGroup.LayoutParams lp = list.getLayoutParams();
        int index = -1;
        if (parent != null) {
            index = parent.indexOfChild(list);
            parent.removeViewAt(index);
        }
        int width = lp != null ? lp.width : LayoutParams.MATCH_PARENT;
        list.setLayoutParams(new LinearLayout.LayoutParams(width, 0, 1f));
        PullToRefreshView view = new PullToRefreshView(list.getContext(), list, header, footer, listener);
        if (parent != null) {
            if (lp != null) {
                parent.addView(view, index, lp);
            } else {
                parent.addView(view, index);
            }
        }
        return view;
    }

    private static TextView indicator(Context context) {
        TextView tv = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setVisibility(GONE);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return tv;
    }

    public ListView getListView() {
        return list;
    }

    public boolean isHeaderRefreshing() {
        return headerRefreshing;
    }

    public boolean isFooterRefreshing() {
        return footerRefreshing;
    }

    public void setFooterEnabled(boolean enabled) {
        footerEnabled = enabled;
        if (!enabled && !footerRefreshing) {
            footer.setVisibility(GONE);
        }
    }

    /** Shows the header spinner and calls the listener with DOWN, as a finished pull-down does. */
    public void startHeaderRefresh() {
        if (!headerEnabled || headerRefreshing || footerRefreshing) {
            return;
        }
        headerRefreshing = true;
        show(header, "正在刷新…");
        refreshListener.onRefresh(DOWN);
    }

    /** Shows the footer spinner and calls the listener with PULL, as a finished pull-up does. */
    public void startFooterRefresh() {
        if (!footerEnabled || headerRefreshing || footerRefreshing) {
            return;
        }
        footerRefreshing = true;
        show(footer, "正在加载…");
        refreshListener.onRefresh(PULL);
    }

    public void onHeaderRefreshComplete() {
        headerRefreshing = false;
        header.setVisibility(GONE);
    }

    public void onFooterRefreshComplete() {
        footerRefreshing = false;
        footer.setVisibility(GONE);
    }

    boolean isDestroyed() {
        Context c = getContext();
        return c instanceof Activity && ((Activity) c).isDestroyed();
    }

    private static void show(TextView tv, String text) {
        tv.setText(text);
        tv.setVisibility(VISIBLE);
    }

    /** DOWN or PULL when a drag of dy may start here, else 0. */
    private int dragDirection(float dy) {
        if (headerRefreshing || footerRefreshing) {
            return 0;
        }
        if (dy > touchSlop && headerEnabled && !list.canScrollVertically(-1)) {
            return DOWN;
        }
        if (dy < -touchSlop && footerEnabled && !list.canScrollVertically(1)) {
            return PULL;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragging = dragDirection(ev.getY() - downY);
        }
        return dragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                return headerEnabled || footerEnabled;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0) {
                    dragging = dragDirection(dy);
                }
                if (dragging == DOWN) {
                    show(header, dy >= threshold ? "松开刷新" : "下拉刷新");
                } else if (dragging == PULL) {
                    show(footer, -dy >= threshold ? "松开加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = dragging;
                dragging = 0;
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (direction == DOWN) {
                    header.setVisibility(GONE);
                    if (release && dy >= threshold) {
                        startHeaderRefresh();
                    }
                } else if (direction == PULL) {
                    footer.setVisibility(GONE);
                    if (release && -dy >= threshold) {
                        startFooterRefresh();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
