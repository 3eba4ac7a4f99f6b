/*
 * Rows of a purchase result's details: bind writes the detail name into cell 0 and its value into
 * cell 1 of the row that TextRowAdapter provides. The constructor passes no list.
 */
package com.obtelio.bkclient.controller.adapter;

import android.content.Context;
import android.widget.TextView;

import com.obtelio.bkclient.model.BalanceBuyResultInfo;

/**
 * 购买结果的明细：每行左边是名称，右边是值
 */
public class BuyResultDetailAdapter extends TextRowAdapter<BalanceBuyResultInfo.BalanceBuyResultDetailList> {

    public BuyResultDetailAdapter(Context context) {
        super(context, null);
    }

    @Override
    protected void bind(BalanceBuyResultInfo.BalanceBuyResultDetailList item, TextView[] cells) {
        cells[0].setText(item.getDetail_name());
        cells[1].setText(item.getDetail_value());
    }
}
