/*
 * Options for a transfer discount: cell 0 shows the discount value and cell 1 shows the transfer
 * amount. The adapter starts with an empty ArrayList rather than null.
 */
package com.obtelio.bkclient.controller.adapter;

import android.content.Context;
import android.widget.TextView;

import com.obtelio.bkclient.model.AccountTransferIndexRebateInfo;

import java.util.ArrayList;

/**
 * 转让折让的选项：折让和转让金额
 */
public class RebateAdapter extends TextRowAdapter<AccountTransferIndexRebateInfo> {

    public RebateAdapter(Context context) {
        super(context, new ArrayList<AccountTransferIndexRebateInfo>());
    }

    @Override
    protected void bind(AccountTransferIndexRebateInfo item, TextView[] cells) {
        cells[0].setText(item.getRebate_value());
        cells[1].setText(item.getTransfer_amount());
    }
}
