/*
 * Shows transfer-detail fields in the default two cells, with the name on the left and the value
 * on the right.
 */
package com.obtelio.bkclient.controller.adapter;

import android.content.Context;
import android.widget.TextView;

import com.obtelio.bkclient.model.TransferDetailInfo;

import java.util.ArrayList;

/**
 * 债权转让详情的各项：名称和值，可点开的项在值后加“ >”
 */
public class TransferFieldAdapter extends TextRowAdapter<TransferDetailInfo.FieldList> {

    public TransferFieldAdapter(Context context) {
        // Starts with an empty list rather than null.
        super(context, new ArrayList<TransferDetailInfo.FieldList>());
    }

    @Override
    protected void bind(TransferDetailInfo.FieldList item, TextView[] cells) {
        cells[0].setText(item.getName());
        // Only the exact string "1" adds " >"; any other value, including null, shows the bare
        // value.
        cells[1].setText("1".equals(item.getIsShowDetail()) ? withNote(item.getValue(), ">") : item.getValue());
    }
}
