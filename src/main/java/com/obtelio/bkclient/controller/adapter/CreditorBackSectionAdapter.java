/*
 * Rows of a repayment schedule from server maps. The four cells are period, a wide date cell,
 * amount and status, read under "period", "date", "amount" and "status". The period text depends
 * on loanDetailInfo, which the opening page sets after construction. The adapter starts with an
 * empty list.
 */
package com.obtelio.bkclient.controller.adapter;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtelio.bkclient.model.AccountLoanDetailInfo;
import com.obtelio.bkclient.tabmain.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 回款进度：每期的期数、回款日期、金额和状态（服务器返回的各项是 Map）
 */
public class CreditorBackSectionAdapter extends TextRowAdapter<Map<String, Object>> {
    /** 这笔债权，由打开本页的页面传入 */
    public AccountLoanDetailInfo loanDetailInfo;

    public CreditorBackSectionAdapter(Context context) {
        super(context, new ArrayList<Map<String, Object>>());
    }

    @Override
    protected TextView[] newCells(LinearLayout row) {
        return new TextView[] {addLabel(row, R.color.tv_color_66), addWideCell(row, R.color.tv_color_99, Gravity.NO_GRAVITY),
                addLabel(row, R.color.text_main), addLabel(row, R.color.tv_color_66)};
    }

    @Override
    protected void bind(Map<String, Object> item, TextView[] cells) {
        String total = loanDetailInfo == null ? null : loanDetailInfo.getTotal_cycle();
        // When the total number of cycles is known, period 3 of 12 shows "3/12". Without
        // loanDetailInfo or a total, it shows "3期".
        cells[0].setText(total == null ? item.get("period") + "期" : item.get("period") + "/" + total);
        cells[1].setText(String.valueOf(item.get("date")));
        cells[2].setText(String.valueOf(item.get("amount")));
        cells[3].setText(String.valueOf(item.get("status")));
    }
}
