/*
 * Fills the default two cells for each receive-plan item: the title with its type as a note on the
 * left, and the amount followed by the short date on the right.
 */
package com.obtelio.bkclient.controller.adapter;

import android.content.Context;
import android.widget.TextView;

import com.obtelio.bkclient.model.AccountPlanDetailInfo;

/**
 * 回款计划：一笔回款的项目和方式，回款日期和金额
 */
public class ReceivePlanAdapter extends TextRowAdapter<AccountPlanDetailInfo> {

    /**
     * Starts without items, so getCount stays zero until setData supplies a list.
     */
    public ReceivePlanAdapter(Context context) {
        super(context, null);
    }

    @Override
    protected void bind(AccountPlanDetailInfo item, TextView[] cells) {
        cells[0].setText(withNote(item.getTitle(), item.getType()));
        cells[1].setText(withNote(item.getAmount(), item.getShouldMMDDDate()));
    }
}
