/*
 * Shows one map per row in the default two cells. The name goes on the left, and the date with the
 * cert_identity text as a note goes on the right; every value is read by key through
 * MetaDataUtil.getString.
 */
package com.obtelio.bkclient.controller.adapter;

import android.content.Context;
import android.widget.TextView;

import com.syvotia.util.MetaDataUtil;

import java.util.List;
import java.util.Map;

/**
 * 推荐结果列表：被推荐人，注册日期和是否已实名认证
 */
public class RecommendListAdapter extends TextRowAdapter<Map<String, Object>> {

    /** 1：下一次返回的数据替换已有的行；其他：接在后面 */
    public int action = 1;

    public RecommendListAdapter(Context context, List<Map<String, Object>> items) {
        super(context, items);
    }

    @Override
    protected void bind(Map<String, Object> item, TextView[] cells) {
        cells[0].setText(MetaDataUtil.getString(item, "name"));
        cells[1].setText(withNote(MetaDataUtil.getString(item, "date"), MetaDataUtil.getString(item, "cert_identity")));
    }
}
