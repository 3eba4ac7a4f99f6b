/*
 * Shows basic listing rows: the parameter name on the left, and the value with the discount text
 * as a note on the right. A null or empty discount leaves only the value.
 */
package com.obtelio.bkclient.controller.adapter.loan.detail;

import android.content.Context;
import android.widget.TextView;

import com.obtelio.bkclient.controller.adapter.TextRowAdapter;
import com.obtelio.bkclient.model.financial.JiaCaiListUpOneInfo;

/**
 * 标的基本数据：每行左边是参数名，右边是参数值和优惠说明
 */
public class UpListAdapter extends TextRowAdapter<JiaCaiListUpOneInfo> {

    public UpListAdapter(Context context) {
        super(context, null);
    }

    @Override
    protected void bind(JiaCaiListUpOneInfo info, TextView[] cells) {
        cells[0].setText(info.getOne_param_name());
        cells[1].setText(withNote(info.getOne_param_value(), info.getDiscount_desc()));
    }
}
