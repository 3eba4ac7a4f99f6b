/*
 * Investment records of a loan or transfer in three equal cells: the investor, the amount with any
 * reward, and the investment date. amountText builds the amount text before bind sets it.
 */
package com.obtelio.bkclient.controller.adapter;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtelio.bkclient.model.LoanJoinedItemInfo;
import com.obtelio.bkclient.tabmain.R;

import java.util.List;

/**
 * 债权、转让标的投资记录：每行显示投资人、投资金额（含奖励）和投资时间
 */
public class LoanJoinRecordAdapter extends TextRowAdapter<LoanJoinedItemInfo> {

    public LoanJoinRecordAdapter(Context context, List<LoanJoinedItemInfo> items) {
        super(context, items);
    }

    /** 投资金额，有奖励时加上奖励金额 */
    private static String amountText(LoanJoinedItemInfo info) {
        // A null amount becomes "", so a reward alone shows as "+20".
        String text = info.amount == null ? "" : info.amount;
        // The reward is appended only when it is non-empty and not the string "0": amount "1000"
        // with reward "20" gives "1000+20", and reward "0" gives "1000".
        if (info.reward_amount != null && info.reward_amount.length() > 0 && !"0".equals(info.reward_amount)) {
            text = text + "+" + info.reward_amount;
        }
        return text;
    }

    @Override
    protected TextView[] newCells(LinearLayout row) {
        return new TextView[] {addWideCell(row, R.color.text_main, Gravity.LEFT),
                addWideCell(row, R.color.orange, Gravity.CENTER), addWideCell(row, R.color.tv_color_99, Gravity.RIGHT)};
    }

    @Override
    protected void bind(LoanJoinedItemInfo info, TextView[] cells) {
        cells[0].setText(info.name);
        cells[1].setText(amountText(info));
        cells[2].setText(info.invest_date);
    }
}
