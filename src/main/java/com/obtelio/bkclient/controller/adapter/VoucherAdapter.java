/*
 * Lists vouchers in a custom row: a large amount on the left, a middle column holding the type
 * with its minimum, the expiry and the note, and a "已选" marker on the right. selectedId, given at
 * construction or changed through setSelected, decides which row shows the marker. is_use decides
 * whether the amount and condition are drawn in their normal colors or in gray.
 */
package com.obtelio.bkclient.controller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotia.util.ScreenUtil;
import com.obtelio.bkclient.model.VoucherItemInfo;
import com.obtelio.bkclient.tabmain.R;

import java.util.ArrayList;

/**
 * 购买页选择抵用券（tabmain/buy/CouponAc）的列表：每行显示券的面值或加息比例、使用条件、到期时间，
 * 选中的券带“已选”；不可选的券（is_use 不是 "1"）显示为灰色
 */
public class VoucherAdapter extends TextRowAdapter<VoucherItemInfo> {
    /** 选中的券的 coupon_id，"-1" 表示没有选中 */
    private String selectedId;

    public VoucherAdapter(Context context, ArrayList<VoucherItemInfo> data, String selectedId) {
        // A null list is replaced by an empty one, so items starts non-null for setSelected.
        super(context, data == null ? new ArrayList<VoucherItemInfo>() : data);
        this.selectedId = selectedId;
    }

    /**
     * 选中第 position 行
     */
    public void setSelected(String position) {
        int index;
        try {
            // Non-numeric text leaves the selection unchanged. For example, with five items "2"
            // selects the third item's coupon_id, while "5" is out of range and ignored.
            index = Integer.parseInt(position);
        } catch (NumberFormatException e) {
            return;
        }
        if (index >= 0 && index < items.size()) {
            selectedId = items.get(index).coupon_id;
            notifyDataSetChanged();
        }
    }

    /** 各格：面值、使用条件、到期时间、说明（这三格上下排）、“已选” */
    @Override
    protected TextView[] newCells(LinearLayout row) {
        int padding = ScreenUtil.dp2px(12);
        row.setPadding(padding, padding, padding, padding);
        TextView amount = addText(row, 20, R.color.orange);
        amount.setPadding(0, 0, padding, 0);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        // The column takes all the width the amount and the marker leave, so long text wraps
        // inside it instead of pushing the marker off the row.
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView[] cells = {amount, addText(texts, 14, R.color.tv_color_66), addText(texts, 12, R.color.tv_color_99),
                addText(texts, 12, R.color.tv_color_99), addText(row, 14, R.color.orange)};
        // Set once here because the text never changes; bind only switches its visibility.
        cells[4].setText("已选");
        return cells;
    }

    /** 加一格 size sp 的文字，放进 parent 时用默认的大小 */
    private TextView addText(LinearLayout parent, int size, int colorRes) {
        TextView text = new TextView(context);
        text.setTextSize(size);
        text.setTextColor(context.getResources().getColor(colorRes));
        parent.addView(text);
        return text;
    }

    @Override
    protected void bind(VoucherItemInfo info, TextView[] cells) {
        boolean usable = "1".equals(info.is_use);
        if (info.isJiaXiType()) {
            cells[0].setText(info.amount + "%");
        } else {
            cells[0].setText(info.amount + "元");
        }
        cells[1].setText((info.isJiaXiType() ? "加息券 " : "代金券 ")
                + (info.minimum_amount == null ? "" : info.minimum_amount));
        // A null expiry or note clears the cell, so a reused row doesn't keep the previous
        // voucher's text.
        cells[2].setText(info.end_time == null ? "" : "有效期至" + info.end_time);
        cells[3].setText(info.note == null ? "" : info.note);
        cells[3].setVisibility(info.note == null || info.note.length() == 0 ? View.GONE : View.VISIBLE);
        // Colors are set on every bind because a reused row may come from an item with the other
        // usability.
        cells[0].setTextColor(context.getResources().getColor(usable ? R.color.orange : R.color.tv_color_99));
        cells[1].setTextColor(context.getResources().getColor(usable ? R.color.tv_color_66 : R.color.tv_color_99));
        // INVISIBLE keeps the marker's width, so selected and unselected rows line up; a null
        // coupon_id never matches.
        cells[4].setVisibility(info.coupon_id != null && info.coupon_id.equals(selectedId)
                ? View.VISIBLE : View.INVISIBLE);
    }
}
