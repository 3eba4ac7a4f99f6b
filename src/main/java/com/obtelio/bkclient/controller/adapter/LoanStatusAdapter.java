/*
 * "My loans" rows for the selected status tab. dataMap keeps one list per status button id, and
 * currentList is the list on screen. notifyDataSetChanged copies currentList into the base items
 * before refreshing, so the page chooses a tab by setting selectedId and currentList and then
 * calling notifyDataSetChanged. A null entry in the list shows a "no loans" row.
 */
package com.obtelio.bkclient.controller.adapter;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtelio.bkclient.model.RepaymentIndexInfo;
import com.obtelio.bkclient.model.RepaymentIndexLoanListInfo;
import com.obtelio.bkclient.tabmain.R;
import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的借款：选中状态的借款列表，每个状态的数据分开存；列表里的 null 表示该状态没有借款
 */
public class LoanStatusAdapter extends TextRowAdapter<RepaymentIndexLoanListInfo> {
    /** 选中的状态按钮 id */
    public int selectedId = R.id.rb_state_in_payment;
    /** 状态按钮 id 到它的借款 */
    public Map<Integer, List<RepaymentIndexLoanListInfo>> dataMap = new HashMap<Integer, List<RepaymentIndexLoanListInfo>>();
    /**
     * The list shown after the next notifyDataSetChanged. Assigning it alone does not change the
     * screen.
     */
    public List<RepaymentIndexLoanListInfo> currentList;
    /** 借款概况 */
    public RepaymentIndexInfo info;

    public LoanStatusAdapter(Context context) {
        super(context, null);
    }

    public int getSelectedId() {
        return selectedId;
    }

    @Override
    public void notifyDataSetChanged() {
        // Every refresh re-reads currentList, so items never lags behind the selected tab's list.
        items = currentList;
        super.notifyDataSetChanged();
    }

    @Override
    protected TextView[] newCells(LinearLayout row) {
        return new TextView[] {addWideCell(row, R.color.tv_color_33, Gravity.NO_GRAVITY), addLabel(row, R.color.text_main),
                addLabel(row, R.color.tv_color_66)};
    }

    @Override
    protected void bind(RepaymentIndexLoanListInfo item, TextView[] cells) {
        // A null item is the placeholder row. The other cells are cleared because the row may be
        // recycled and still show an earlier loan's values.
        if (item == null) {
            cells[0].setText("暂无借款记录");
            cells[1].setText("");
            cells[2].setText("");
            return;
        }
        cells[0].setText(withNote(item.getTitle(), item.getDate()));
        cells[1].setText(item.getAmount());
        cells[2].setText(item.getStatus_name());
    }
}
