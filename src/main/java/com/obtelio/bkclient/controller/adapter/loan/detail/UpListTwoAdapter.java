/*
 * Shows the second block of transfer-listing data as a plain name and value in the default two
 * cells, with no note and no link handling.
 */
package com.obtelio.bkclient.controller.adapter.loan.detail;

import android.content.Context;
import android.widget.TextView;

import com.obtelio.bkclient.controller.adapter.TextRowAdapter;
import com.obtelio.bkclient.model.LoanTransferInfo;

/**
 * 转让标的第二块数据：每行左边是参数名，右边是参数值
 */
public class UpListTwoAdapter extends TextRowAdapter<LoanTransferInfo.ListUpTwo> {

    public UpListTwoAdapter(Context context) {
        super(context, null);
    }

    @Override
    protected void bind(LoanTransferInfo.ListUpTwo item, TextView[] cells) {
        cells[0].setText(item.getTwo_param_name());
        cells[1].setText(item.getTwo_param_value());
    }
}
