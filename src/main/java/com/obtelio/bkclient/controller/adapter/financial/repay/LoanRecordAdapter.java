/*
 * Shows payment-plan rows in three cells: the period as a gray label, the amount with interest
 * centered in the wide middle cell, and the date as a gray label at the end.
 */
package com.obtelio.bkclient.controller.adapter.financial.repay;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtelio.bkclient.controller.adapter.TextRowAdapter;
import com.obtelio.bkclient.model.TransferPaymentInfo;
import com.obtelio.bkclient.tabmain.R;

/**
 * 回款计划：每行是回款期、回款金额（含利息）和回款日期
 */
public class LoanRecordAdapter extends TextRowAdapter<TransferPaymentInfo> {

    public LoanRecordAdapter(Context context) {
        super(context, null);
    }

    @Override
    protected TextView[] newCells(LinearLayout row) {
        // Both labels take only their content width, so the middle cell gets all the leftover
        // space.
        return new TextView[] {addLabel(row, R.color.tv_color_66), addWideCell(row, R.color.text_main, Gravity.CENTER),
                addLabel(row, R.color.tv_color_66)};
    }

    @Override
    protected void bind(TransferPaymentInfo item, TextView[] cells) {
        cells[0].setText(item.getPayment_period());
        // The note always starts with "利息", so it is never empty and the space and rate are always
        // appended.
        cells[1].setText(withNote(item.getPayment_money(), "利息" + item.getPayment_rate()));
        cells[2].setText(item.getPayment_date());
    }
}
