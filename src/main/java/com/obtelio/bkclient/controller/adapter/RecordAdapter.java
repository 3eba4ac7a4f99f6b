/*
 * Shows loan-application records from maps: the applicant name with the loan amount as a note on
 * the left, and the status text on the right.
 */
package com.obtelio.bkclient.controller.adapter;

import android.widget.TextView;

import com.obtelio.bkclient.application.App;
import com.syvotia.util.MetaDataUtil;

import java.util.Map;

/**
 * 借款申请记录：申请人和借款金额，申请状态
 */
public class RecordAdapter extends TextRowAdapter<Map<String, Object>> {

    /**
     * Takes the App instance as context, so callers pass nothing; items stay null until setData.
     */
    public RecordAdapter() {
        super(App.getInstance(), null);
    }

    @Override
    protected void bind(Map<String, Object> item, TextView[] cells) {
        cells[0].setText(withNote(MetaDataUtil.getString(item, "realname"), MetaDataUtil.getString(item, "loan_amount")));
        cells[1].setText(MetaDataUtil.getString(item, "loan_apply_status"));
    }
}
