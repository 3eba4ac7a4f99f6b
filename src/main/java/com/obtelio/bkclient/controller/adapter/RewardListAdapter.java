/*
 * Shows cash-reward rows: the referred person's name on the left and, on the right, the amount
 * with the yuan sign followed by the date as a note.
 */
package com.obtelio.bkclient.controller.adapter;

import android.content.Context;
import android.widget.TextView;

import com.obtelio.bkclient.model.XianJinJiangLiListInfo;

import java.util.List;

/**
 * 现金奖励列表：被推荐人，奖励金额和日期
 */
public class RewardListAdapter extends TextRowAdapter<XianJinJiangLiListInfo> {

    /** 1：下一次返回的数据替换已有的行；其他：接在后面 */
    public int action = 1;

    public RewardListAdapter(Context context, List<XianJinJiangLiListInfo> items) {
        super(context, items);
    }

    @Override
    protected void bind(XianJinJiangLiListInfo item, TextView[] cells) {
        cells[0].setText(item.getName());
        // The suffix is joined before withNote runs, so a null amount still shows as "null元".
        cells[1].setText(withNote(item.getAmount() + "元", item.getDate()));
    }
}
