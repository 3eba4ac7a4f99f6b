/*
 * Join records of a plan in three equal cells: the user's login name on the left, the joined
 * amount centred in orange, and the time on the right. The list given to the constructor becomes
 * items, and later pages are appended to it in place.
 */
package com.obtelio.bkclient.controller.adapter;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtelio.bkclient.model.JiaCaiJoinItemInfo;
import com.obtelio.bkclient.tabmain.R;

import java.util.List;

/**
 * 嘉财有道加入记录：每行显示加入人、加入金额和加入时间（记录在 items 里，翻页时由 addItems 追加）
 */
public class JoinRecordAdapter extends TextRowAdapter<JiaCaiJoinItemInfo> {

    public JoinRecordAdapter(Context context, List<JiaCaiJoinItemInfo> items) {
        super(context, items);
    }

    /** 追加一页记录 */
    public void addItems(List<JiaCaiJoinItemInfo> newItems) {
        // Appends to the list given at construction. That list must be non-null and modifiable, or
        // List.addAll fails. The refresh then shows the new rows.
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    protected TextView[] newCells(LinearLayout row) {
        return new TextView[] {addWideCell(row, R.color.text_main, Gravity.LEFT),
                addWideCell(row, R.color.orange, Gravity.CENTER), addWideCell(row, R.color.tv_color_99, Gravity.RIGHT)};
    }

    @Override
    protected void bind(JiaCaiJoinItemInfo info, TextView[] cells) {
        cells[0].setText(info.ff_loginname);
        cells[1].setText(info.amount_join);
        cells[2].setText(info.time_join);
    }
}
