/*
 * Builds its layout in code: a header text above a scroll view whose row container is refilled
 * from the adapter on every showPicker call. The adapter, selectedIndex and the listeners must be
 * set before showPicker, because rows are built only there. The window is placed at the bottom and
 * widened to the full screen width each time it starts.
 */
package com.obtelio.bkclient.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * 底部选择框: a header and the adapter's rows in a dialog at the bottom of the screen. A tapped row
 * (its tag is the row index) goes to the item click listener when one is set; otherwise it becomes
 * selectedIndex, the pick listener hears of it and the dialog closes.
 */
public class BankPickerDialog extends Dialog {

    /** 选中某一项 */
    public interface OnPickListener {
        void onPick(int index);
    }

    /** 当前选中项，打开时高亮 */
    public int selectedIndex = -1;

    /**
     * Hidden by setHeaderText when given null or empty text.
     */
    private final TextView headerText;
    private final LinearLayout rows;
    private ListAdapter adapter;
    /**
     * When set, this listener takes every row tap. selectedIndex then stays unchanged and the
     * dialog stays open.
     */
    private View.OnClickListener itemClickListener;
    private OnPickListener pickListener;

    private final View.OnClickListener rowClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onClick(v);
            } else {
                // The Integer tag set in showPicker gives the row's index.
                selectedIndex = (Integer) v.getTag();
                // The dialog closes before the listener runs, and selectedIndex is already
                // updated, so the next showPicker highlights this row.
                dismiss();
                if (pickListener != null) {
                    pickListener.onPick(selectedIndex);
                }
            }
        }
    };

    public BankPickerDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 12 dp to pixels; for example, a density of 2.0 gives 24 px.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        headerText = new TextView(activity);
        headerText.setGravity(Gravity.CENTER);
        headerText.setTextSize(16);
        headerText.setTextColor(Color.parseColor("#333333"));
        headerText.setPadding(padding, padding, padding, padding);
        root.addView(headerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView scroll = new ScrollView(activity);
        rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the window spans the full screen width rather than the theme's
        // dialog width.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setHeaderText(String text) {
        headerText.setText(text);
        headerText.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /** 数据与显示它的适配器（适配器的行即列表行） */
    public void setData(List<?> data, ListAdapter adapter) {
        this.adapter = adapter;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnPickListener(OnPickListener listener) {
        pickListener = listener;
    }

    /** 重新生成各行并显示 */
    public void showPicker() {
        // Clears the old rows so that repeated showPicker calls do not stack copies.
        rows.removeAllViews();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                FrameLayout row = new FrameLayout(getContext());
                // A null convertView makes the adapter build a fresh view for each row.
                row.addView(adapter.getView(i, null, row));
                row.setTag(i);
                row.setOnClickListener(rowClick);
                // The default selectedIndex of -1 matches no row, so none is highlighted.
                if (i == selectedIndex) {
                    row.setBackgroundColor(Color.parseColor("#EEF4FB"));
                }
                rows.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        show();
    }
}
