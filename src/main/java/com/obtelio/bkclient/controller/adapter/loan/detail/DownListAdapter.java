/*
 * Shows transfer drop-down rows in the default two cells, with the name on the left.
 */
package com.obtelio.bkclient.controller.adapter.loan.detail;

import android.content.Context;
import android.widget.TextView;

import com.obtelio.bkclient.controller.adapter.TextRowAdapter;
import com.obtelio.bkclient.model.LoanTransferInfo;

/**
 * 转让标的下拉详情：每行左边是名称，右边是值；有点击地址的行显示“>”，点击后打开该网页
 */
public class DownListAdapter extends TextRowAdapter<LoanTransferInfo.ListDown> {

    public DownListAdapter(Context context) {
        super(context, null);
    }

    @Override
    protected void bind(LoanTransferInfo.ListDown item, TextView[] cells) {
        cells[0].setText(item.getDown_param_name());
        String url = item.getClick_param_value();
        // The click value only changes what is displayed: a value starting with "http" shows ">",
        // and anything else, null included, shows the right value without a note.
        cells[1].setText(url != null && url.startsWith("http") ? ">" : item.getRight_param_value());
    }
}
