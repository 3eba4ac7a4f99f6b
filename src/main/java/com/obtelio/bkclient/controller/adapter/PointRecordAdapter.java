/*
 * Points history rows: the date, a wide cell with the task description, and the points change.
 * dataList refers to the list given to the base class, and record holds the points summary for the
 * page.
 */
package com.obtelio.bkclient.controller.adapter;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtelio.bkclient.model.TaskIntegralRecord;
import com.obtelio.bkclient.model.TaskIntegralRecordInfo;
import com.obtelio.bkclient.tabmain.R;

import java.util.List;

/**
 * 积分记录：日期、事由、积分变化；pageIndex 是下一次要加载的页
 */
public class PointRecordAdapter extends TextRowAdapter<TaskIntegralRecordInfo> {
    /**
     * Starts at 1, so the first load asks for page 1.
     */
    public int pageIndex = 1;
    public List<TaskIntegralRecordInfo> dataList;
    /** 积分概况 */
    public TaskIntegralRecord record;

    public PointRecordAdapter(Context context, List<TaskIntegralRecordInfo> dataList, TaskIntegralRecord record) {
        super(context, dataList);
        this.dataList = dataList;
        this.record = record;
    }

    @Override
    protected TextView[] newCells(LinearLayout row) {
        return new TextView[] {addLabel(row, R.color.tv_color_99), addWideCell(row, R.color.tv_color_33, Gravity.NO_GRAVITY),
                addLabel(row, R.color.text_main)};
    }

    @Override
    protected void bind(TaskIntegralRecordInfo item, TextView[] cells) {
        cells[0].setText(item.getCredits_date());
        cells[1].setText(item.getCredits_mission_desc());
        cells[2].setText(item.getCredits_change());
    }
}
