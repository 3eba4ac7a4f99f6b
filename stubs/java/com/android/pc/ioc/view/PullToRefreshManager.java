// Stand-in for the LoonAndroid IoC library (com.android.pc.ioc): ends refreshes on the live pull-to-refresh views.
package com.android.pc.ioc.view;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PullToRefreshManager {
    private static final PullToRefreshManager INSTANCE = new PullToRefreshManager();

    private final List<WeakReference<PullToRefreshView>> views = new ArrayList<>();

    private PullToRefreshManager() {
    }

    public static PullToRefreshManager getInstance() {
        return INSTANCE;
    }

    /** Hides the header spinner of every live wrapper. */
    public void onHeaderRefreshComplete() {
        for (PullToRefreshView v : live()) {
            v.onHeaderRefreshComplete();
        }
    }

    /** Hides the footer spinner of every live wrapper. */
    public void onFooterRefreshComplete() {
        for (PullToRefreshView v : live()) {
            v.onFooterRefreshComplete();
        }
    }

    /** Turns pull-up off on the visible wrapper(s), else on the newest live one. */
    public void footerUnable() {
        setFooterEnabled(false);
    }

    /** Turns pull-up back on, as footerUnable chooses the wrapper(s). */
    public void footerEnable() {
        setFooterEnabled(true);
    }

    private void setFooterEnabled(boolean enabled) {
        List<PullToRefreshView> live = live();
        boolean any = false;
        for (PullToRefreshView v : live) {
            if (v.isShown() && v.getWindowVisibility() == View.VISIBLE) {
                v.setFooterEnabled(enabled);
                any = true;
            }
        }
        if (!any && !live.isEmpty()) {
            live.get(live.size() - 1).setFooterEnabled(enabled);
        }
    }

    synchronized void register(PullToRefreshView view) {
        views.add(new WeakReference<>(view));
    }

    private synchronized List<PullToRefreshView> live() {
        List<PullToRefreshView> out = new ArrayList<>();
        for (Iterator<WeakReference<PullToRefreshView>> it = views.iterator(); it.hasNext(); ) {
            PullToRefreshView v = it.next().get();
            if (v == null || v.isDestroyed()) {
                it.remove();
            } else {
                out.add(v);
            }
        }
        return out;
    }
}
