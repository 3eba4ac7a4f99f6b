/*
 * Income detail rows: the name goes in a wide cell, followed by the time and the amount. dataList
 * holds the same list object that the constructor hands to TextRowAdapter, so a page can reach the
 * items through this field.
 */
package com.obtelio.bkclient.controller.adapter;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtelio.bkclient.model.MyEarnDetailInfo;
import com.obtelio.bkclient.tabmain.R;

import java.util.List;

/**
 * 收益明细：名称和日期，右边金额
 */
public class EarnDetailAdapter extends TextRowAdapter<MyEarnDetailInfo> {
    public List<MyEarnDetailInfo> dataList;

    public EarnDetailAdapter(Context context, List<MyEarnDetailInfo> dataList) {
        super(context, dataList);
        this.dataList = dataList;
    }

    @Override
    protected TextView[] newCells(LinearLayout row) {
        return new TextView[] {addWideCell(row, R.color.tv_color_33, Gravity.NO_GRAVITY), addLabel(row, R.color.tv_color_99),
                addLabel(row, R.color.text_main)};
    }

    @Override
    protected void bind(MyEarnDetailInfo item, TextView[] cells) {
        cells[0].setText(item.getIncomeName());
        cells[1].setText(item.getIncomeTime());
        cells[2].setText(item.getIncomeAmount());
    }
}
