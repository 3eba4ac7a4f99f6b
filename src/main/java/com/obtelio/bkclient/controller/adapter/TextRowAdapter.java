/*
 * Base class for rows built in code. getView builds a horizontal row once, asks newCells for its
 * TextViews and keeps the array in the view tag; on every call, including reused rows, it then
 * passes the item to bind. Subclasses must read cells in the order newCells returns them. A null
 * items list counts as empty.
 */
package com.obtelio.bkclient.controller.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotia.util.ScreenUtil;
import com.obtelio.bkclient.tabmain.R;

import java.util.List;

/**
 * 列表的每行是代码里建的一排文字（横向，垂直居中，内边距 8dp）：newCells 建出各格，bind 把一项数据填进去。
 * 默认两格：左边灰色名称，右边右对齐的值
 */
public abstract class TextRowAdapter<T> extends BaseAdapter {
    protected Context context;
    /** 行的数据 */
    public List<T> items;

    protected TextRowAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Keeps the given list reference and redraws; passing null empties the view.
     */
    public void setData(List<T> data) {
        items = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView[] cells;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = ScreenUtil.dp2px(8);
            row.setPadding(padding, padding, padding, padding);
            cells = newCells(row);
            convertView = row;
            // Storing the cell array in the tag lets a recycled row skip building its layout. The
            // else branch works only because every row comes from this method.
            convertView.setTag(cells);
        } else {
            cells = (TextView[]) convertView.getTag();
        }
        // bind must set every cell it uses, because a reused row still shows the previous item's
        // text.
        bind(items.get(position), cells);
        return convertView;
    }

    /** 在 row 里建出一行的各格，按 bind 用到的顺序返回 */
    protected TextView[] newCells(LinearLayout row) {
        return new TextView[] {addLabel(row, R.color.tv_color_66), addWideCell(row, R.color.text_main, Gravity.RIGHT)};
    }

    /** 把 item 显示在 newCells 建出的各格里 */
    protected abstract void bind(T item, TextView[] cells);

    /** 加一格 14sp 的文字 */
    protected TextView addCell(LinearLayout row, int colorRes, int gravity, LinearLayout.LayoutParams params) {
        TextView cell = new TextView(context);
        cell.setTextColor(context.getResources().getColor(colorRes));
        cell.setTextSize(14);
        // NO_GRAVITY leaves the TextView's own default gravity in place instead of applying a
        // value.
        if (gravity != Gravity.NO_GRAVITY) {
            cell.setGravity(gravity);
        }
        row.addView(cell, params);
        return cell;
    }

    /** 平分剩余宽度的一格 */
    protected TextView addWideCell(LinearLayout row, int colorRes, int gravity) {
        // A width of 0 with weight 1 gives the cell a share of the space left after fixed-width
        // cells; two such cells split that space equally.
        return addCell(row, colorRes, gravity, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    /** 按内容宽度的名称格，和右边隔开行的内边距 */
    protected TextView addLabel(LinearLayout row, int colorRes) {
        TextView cell = addCell(row, colorRes, Gravity.NO_GRAVITY, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Reads the row's right padding at call time, so an override that changes the row padding
        // must do it before adding labels.
        cell.setPadding(0, 0, row.getPaddingRight(), 0);
        return cell;
    }

    /** 值加上空格和说明（说明为空时只有值） */
    protected static String withNote(String value, String note) {
        // Example: withNote("500", "note") gives "500 note" and withNote("500", "") gives "500".
        // withNote(null, "note") gives " note", because null becomes empty first.
        value = value == null ? "" : value;
        return note != null && note.length() > 0 ? value + " " + note : value;
    }
}
