/*
 * Wraps a StickyListHeadersAdapter in SectionAdapter so that each row carries its header view,
 * shown only where a section starts. dispatchDraw then paints a cached header for the first
 * visible position over the children. startsSection, used by both, compares the header ids of
 * neighbouring positions. setAdapter resets the cached header, and any other adapter is passed
 * through unchanged with nothing pinned.
 */
package com.obtelio.bkclient.view.city;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obtelio.bkclient.adapter.StickyListHeadersAdapter;

/**
 * ListView with section headers: each row that starts a section (a new header id) shows the
 * adapter's header view above it, and the header of the section at the top stays pinned there
 * while the list scrolls, pushed up by the next one. Positions are the adapter's own.
 */
public class StickyListHeadersListView extends ListView {
    private StickyListHeadersAdapter stickyAdapter;
    private View stickyHeader;
    /**
     * Header id of the cached stickyHeader; Long.MIN_VALUE together with a null view marks that
     * none is cached.
     */
    private long stickyHeaderId = Long.MIN_VALUE;

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Clearing the cache stops a header built by the old adapter from being drawn for the new
        // one.
        stickyHeader = null;
        stickyHeaderId = Long.MIN_VALUE;
        if (adapter instanceof StickyListHeadersAdapter) {
            stickyAdapter = (StickyListHeadersAdapter) adapter;
            super.setAdapter(new SectionAdapter(stickyAdapter));
        } else {
            stickyAdapter = null;
            super.setAdapter(adapter);
        }
    }

    private boolean startsSection(int position) {
        // Position 0 always starts a section; otherwise a row starts one when its header id
        // differs from the row above. It is only called while stickyAdapter is set.
        return position == 0 || stickyAdapter.getHeaderId(position) != stickyAdapter.getHeaderId(position - 1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Nothing is pinned without a sectioned adapter, visible children or data.
        if (stickyAdapter == null || getChildCount() == 0 || stickyAdapter.getCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        // Positions past the adapter's count have no header id to look up.
        if (first >= stickyAdapter.getCount()) {
            return;
        }
        long id = stickyAdapter.getHeaderId(first);
        // The header view is rebuilt only when the section at the top changes, and the old view is
        // passed back for reuse.
        if (stickyHeader == null || id != stickyHeaderId) {
            stickyHeader = stickyAdapter.getHeaderView(first, stickyHeader, this);
            stickyHeaderId = id;
        }
        // Measured at the list's inner width and its natural height, then laid out at the origin;
        // the canvas translation below positions it.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        stickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = stickyHeader.getMeasuredHeight();
        stickyHeader.layout(0, 0, width, height);

        // The next section's row pushes the pinned header up as it reaches it.
        int offset = 0;
        // A push happens only when the second visible row begins a new section; its top is
        // compared with the pinned header's bottom. E.g. header height 40, top padding 0 and next
        // row top 25 give offset -15, which draws the header 15 px higher.
        if (getChildCount() > 1 && first + 1 < stickyAdapter.getCount() && startsSection(first + 1)) {
            int nextTop = getChildAt(1).getTop();
            if (nextTop < height + getPaddingTop()) {
                offset = nextTop - height - getPaddingTop();
            }
        }
        // Save and restore keep the translation and clip from leaking into the list's later
        // drawing.
        int save = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        canvas.clipRect(0, 0, width, height);
        stickyHeader.draw(canvas);
        canvas.restoreToCount(save);
    }

    /** Row = optional section header + the adapter's row, in one vertical layout. */
    private final class SectionAdapter implements ListAdapter {
        private final StickyListHeadersAdapter inner;

        SectionAdapter(StickyListHeadersAdapter inner) {
            this.inner = inner;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row;
            View oldHeader = null;
            View oldItem = null;
            // The tag marks rows built here, so only such rows have their header and item children
            // unpacked for reuse.
            if (convertView instanceof LinearLayout && convertView.getTag() == SectionAdapter.class) {
                row = (LinearLayout) convertView;
                oldHeader = row.getChildAt(0);
                oldItem = row.getChildAt(1);
                // The old children are removed before inner gets them back, so they can be added
                // to this row again.
                row.removeAllViews();
            } else {
                row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                row.setTag(SectionAdapter.class);
            }
            View header = inner.getHeaderView(position, oldHeader, row);
            View item = inner.getView(position, oldItem, row);
            row.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // Every row holds a header view, but only section starts show it; GONE takes no space
            // in the vertical layout.
            header.setVisibility(startsSection(position) ? View.VISIBLE : View.GONE);
            row.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return inner.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return inner.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go to the wrapped adapter, so its data changes refresh this list directly.
            inner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            inner.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types are the inner adapter's, so a recycled row held an item of the same type,
            // which keeps handing oldItem back to inner.getView consistent.
            return inner.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return inner.isEmpty();
        }
    }
}
