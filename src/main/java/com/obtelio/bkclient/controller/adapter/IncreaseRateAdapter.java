/*
 * Rate-increase rows: cell 0 shows the name with the rate as a note through withNote, and cell 1
 * shows the income. No context is given at construction.
 */
package com.obtelio.bkclient.controller.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtelio.bkclient.model.IncreaseRateInfo;

import java.util.List;

/**
 * 加息明细：名称和利率，右边加息收益
 */
public class IncreaseRateAdapter extends TextRowAdapter<IncreaseRateInfo> {

    public IncreaseRateAdapter(List<IncreaseRateInfo> items) {
        super(null, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no context at construction, each call takes the parent's context before the base
        // class builds or binds the row.
        context = parent.getContext();
        return super.getView(position, convertView, parent);
    }

    @Override
    protected void bind(IncreaseRateInfo item, TextView[] cells) {
        cells[0].setText(withNote(item.getName(), item.getRate()));
        cells[1].setText(item.getIncome());
    }
}
