/*
 * Rows of a plan's invest projects from maps. Cell 0 shows "title" with "rate" plus "%" as a note,
 * so rate "8.5" gives "8.5%". Cell 1 shows "amount" with "pay_type". Both use withNote.
 */
package com.obtelio.bkclient.controller.adapter;

import android.content.Context;
import android.widget.TextView;

import com.syvotia.util.MetaDataUtil;

import java.util.Map;

/**
 * 嘉财有道计划的投资项目：项目名和年化利率，金额和还款方式
 */
public class JiaCaiInvestProjectAdapter extends TextRowAdapter<Map<String, Object>> {

    public JiaCaiInvestProjectAdapter(Context context) {
        super(context, null);
    }

    @Override
    protected void bind(Map<String, Object> item, TextView[] cells) {
        cells[0].setText(withNote(MetaDataUtil.getString(item, "title"), MetaDataUtil.getString(item, "rate") + "%"));
        cells[1].setText(withNote(MetaDataUtil.getString(item, "amount"), MetaDataUtil.getString(item, "pay_type")));
    }
}
