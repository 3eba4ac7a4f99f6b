/*
 * Wraps the caller's PagerAdapter in LoopAdapterWrapper, which adds an extra page at each end
 * showing the page from the opposite end when there are two or more pages, and translates every
 * position between the inner pager and callers. The pager starts on inner position 1 (real page
 * 0). When scrolling settles on an end copy, wrapAround jumps without animation to the matching
 * real page, so paging can go on in either direction. init installs the pager's own page listener,
 * and the caller's listener is stored separately; it gets real positions, and a selection that
 * repeats the last real page, such as the one the jump from a copy causes, is dropped.
 */
package com.obtelio.bkclient.view;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 循环ViewPager: with two or more pages, a copy of the last page stands before the first and a copy
 * of the first after the last, so paging on from the last page shows the first again. Callers see
 * only real positions (0..count-1) in getCurrentItem, setCurrentItem and the page listener.
 */
public class LoopViewPager extends ViewPager {
    private LoopAdapterWrapper wrapper;
    private OnPageChangeListener outerListener;
    /**
     * Last real page reported to the outer listener; it filters out the repeated onPageSelected
     * caused by the silent jump from a copy to its real page.
     */
    private int lastRealPosition = -1;

    public LoopViewPager(Context context) {
        super(context);
        init();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // super is called directly because this class's setOnPageChangeListener only stores the
        // caller's listener.
        super.setOnPageChangeListener(new InnerPageChangeListener());
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        wrapper = adapter == null ? null : new LoopAdapterWrapper(adapter);
        super.setAdapter(wrapper);
        // Set to 0 before moving to inner position 1, so an onPageSelected for real page 0 caused
        // by that move is treated as a repeat and not passed on.
        lastRealPosition = 0;
        if (wrapper != null && wrapper.loops()) {
            // Inner position 1 is real page 0; without this the pager would open on the copy of
            // the last page.
            super.setCurrentItem(1, false);
        }
    }

    /** The caller's adapter (not the looping wrapper). */
    @Override
    public PagerAdapter getAdapter() {
        return wrapper == null ? null : wrapper.real;
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Stored instead of passed to super, so the inner listener keeps receiving events and
        // translating positions.
        outerListener = listener;
    }

    @Override
    public int getCurrentItem() {
        // Returns 0 when no adapter is set.
        return wrapper == null ? 0 : wrapper.toRealPosition(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /** item may be one past the last page (or -1): the pager moves on to the copy and then wraps. */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (wrapper == null) {
            super.setCurrentItem(item, smoothScroll);
        } else {
            // Clamped to inner positions 0..n+1; e.g. with 3 pages, 3 maps to inner 4 (the copy of
            // page 0) and 10 is held at 4 as well, and once scrolling settles wrapAround lands on
            // page 0.
            super.setCurrentItem(wrapper.toInnerPosition(item), smoothScroll);
        }
    }

    public void scrollToItem(int item, boolean smoothScroll) {
        setCurrentItem(item, smoothScroll);
    }

    /** Jumps from a copy at either end to the page it copies, without animation. */
    private void wrapAround() {
        // With one page or none there are no copies to leave.
        if (wrapper == null || !wrapper.loops()) {
            return;
        }
        int inner = super.getCurrentItem();
        int last = wrapper.getCount() - 1;
        // E.g. with 3 pages (inner count 5, last index 4): inner 0 jumps to inner 3 (real page 2),
        // and inner 4 jumps to inner 1 (real page 0).
        if (inner == 0) {
            super.setCurrentItem(last - 1, false);
        } else if (inner == last) {
            super.setCurrentItem(1, false);
        }
    }

    private final class InnerPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (wrapper == null) {
                return;
            }
            if (outerListener != null) {
                // Only the position is mapped to a real page; offset values pass through
                // unchanged.
                outerListener.onPageScrolled(wrapper.toRealPosition(position), positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (wrapper == null) {
                return;
            }
            int real = wrapper.toRealPosition(position);
            // Settling on a copy selects its real page, and the jump away from the copy selects
            // the same page again; this check reports it once.
            if (real != lastRealPosition) {
                lastRealPosition = real;
                if (outerListener != null) {
                    outerListener.onPageSelected(real);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The jump happens only once scrolling has stopped, and the copy already shows the
            // same page, so the swap needs no animation.
            if (state == SCROLL_STATE_IDLE) {
                wrapAround();
            }
            // The outer listener hears the state after any jump has been made.
            if (outerListener != null) {
                outerListener.onPageScrollStateChanged(state);
            }
        }
    }

    /** Inner positions: 0 = copy of the last page, 1..n = pages 0..n-1, n+1 = copy of the first page. */
    private static final class LoopAdapterWrapper extends PagerAdapter {
        final PagerAdapter real;

        LoopAdapterWrapper(PagerAdapter real) {
            this.real = real;
        }

        boolean loops() {
            // One page or none is shown as it is, without copies.
            return real.getCount() > 1;
        }

        int toRealPosition(int inner) {
            int count = real.getCount();
            if (count <= 1) {
                return inner;
            }
            // E.g. 3 pages: inner 0 gives (-1) % 3 = -1, which becomes 2; inner 1..3 give 0..2;
            // inner 4 gives 3 % 3 = 0. Java's % keeps the sign, hence the fix-up below.
            int position = (inner - 1) % count;
            return position < 0 ? position + count : position;
        }

        int toInnerPosition(int realPosition) {
            if (!loops()) {
                return realPosition;
            }
            // Shifted by one for the front copy and clamped to 0..count+1.
            return Math.max(0, Math.min(realPosition + 1, real.getCount() + 1));
        }

        @Override
        public int getCount() {
            int count = real.getCount();
            // Two extra pages only when looping.
            return count > 1 ? count + 2 : count;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            real.startUpdate(container);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A copy and the page it copies both ask for the same real position; with 2 pages, for
            // example, pages loaded around inner 1 ask for real pages 1, 0 and 1 at once.
            return real.instantiateItem(container, toRealPosition(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Positions are translated the same way, so the caller's adapter only ever sees
            // 0..count-1.
            real.destroyItem(container, toRealPosition(position), object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            real.setPrimaryItem(container, toRealPosition(position), object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            real.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Views are matched by object alone, so no position mapping is needed.
            return real.isViewFromObject(view, object);
        }

        @Override
        public Parcelable saveState() {
            return real.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            real.restoreState(state, loader);
        }
    }
}
