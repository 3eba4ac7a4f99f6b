/*
 * Lays out every adapter row at once inside a vertical LinearLayout, so the list can sit in a
 * ScrollView without scrolling on its own. setAdapter registers the observer below on the adapter,
 * and every change or invalidation, including one caused by setData, rebuilds all rows from
 * scratch. Setting the click listener also rebuilds, so that each row gets it.
 */
package com.syvotia.widgets.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.obtelio.bkclient.controller.adapter.TextRowAdapter;

import java.util.List;

/**
 * 放在 ScrollView 里的列表：把 adapter 的每一行依次加进一个竖直的 LinearLayout，
 * 数据变化（notifyDataSetChanged）时重新生成
 */
public class LinearLayoutForListView extends LinearLayout {

    private BaseAdapter adapter;

    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * A single final observer lets setAdapter unregister exactly the instance it registered on the
     * previous adapter.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindViews();
        }

        @Override
        public void onInvalidated() {
            bindViews();
        }
    };

    public LinearLayoutForListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        bindViews();
    }

    /**
     * 换成新的数据（adapter 是 TextRowAdapter），重新生成各行
     */
    @SuppressWarnings("unchecked")
    public void setData(List<?> data) {
        ((TextRowAdapter<Object>) adapter).setData((List<Object>) data);
    }

    /**
     * 行点击监听；parent 参数为 null
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
        // Rows built earlier have no listener, so they are rebuilt to attach it.
        bindViews();
    }

    private void bindViews() {
        // Each rebuild drops all children and passes a null convertView, so rows are never reused
        // and the work grows with the row count.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each listener captures its own index, so a click on the third row reports position 2
            // and adapter.getItemId(2).
            final int position = i;
            View item = adapter.getView(i, null, this);
            if (onItemClickListener != null) {
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                    }
                });
            }
            addView(item);
        }
    }
}
