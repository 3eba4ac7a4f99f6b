/*
 * Lays out three cells for each repayment installment instead of the default two: a wide title
 * showing index over total, a gray should-pay date in the middle, and a wide right-aligned amount.
 */
package com.obtelio.bkclient.controller.adapter;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtelio.bkclient.model.HuankuanRepaymentData;
import com.obtelio.bkclient.tabmain.R;

import java.util.List;

/**
 * 还款列表（还款汇总、还款进度）：每行一期，项目名和期数、应还日期、应还金额
 */
public class RepaymentListAdapter extends TextRowAdapter<HuankuanRepaymentData> {

    public RepaymentListAdapter(Context context, List<HuankuanRepaymentData> items) {
        super(context, items);
    }

    @Override
    protected TextView[] newCells(LinearLayout row) {
        // The two wide cells split the leftover width equally around the content-width date label,
        // which keeps the amount flush right.
        return new TextView[] {addWideCell(row, R.color.text_main, Gravity.NO_GRAVITY),
                addLabel(row, R.color.tv_color_66), addWideCell(row, R.color.text_main, Gravity.RIGHT)};
    }

    @Override
    protected void bind(HuankuanRepaymentData item, TextView[] cells) {
        // Builds text such as "T 3/12" from the title, repayment index and total; string
        // concatenation prints a null part as "null".
        cells[0].setText(item.getLoan_r_title() + " " + item.getRepayment_index() + "/" + item.getTotal_index());
        cells[1].setText(item.getShould_time());
        cells[2].setText(item.getShould_amount());
    }
}
