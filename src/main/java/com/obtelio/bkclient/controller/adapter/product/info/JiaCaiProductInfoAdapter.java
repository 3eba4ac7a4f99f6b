/*
 * Shows product info rows in the default two cells: the name on the left, and the value plus the
 * right-hand note on the right.
 */
package com.obtelio.bkclient.controller.adapter.product.info;

import android.content.Context;
import android.widget.TextView;

import com.obtelio.bkclient.controller.adapter.TextRowAdapter;
import com.obtelio.bkclient.model.TiroProductDetailInfo;

/**
 * 产品信息列表：每行左边是名称，右边是值和右侧说明；值是网页地址的行点击后打开该网页
 */
public class JiaCaiProductInfoAdapter extends TextRowAdapter<TiroProductDetailInfo.DetailListTwoInfo> {

    public JiaCaiProductInfoAdapter(Context context) {
        super(context, null);
    }

    @Override
    protected void bind(TiroProductDetailInfo.DetailListTwoInfo info, TextView[] cells) {
        cells[0].setText(info.getParam_name_two());
        // A value starting with "http" is shown as ">" and the note is still appended; other
        // values, null included, pass through withNote unchanged.
        String value = info.getParam_value_two();
        // 网页地址不显示（显示“>”），点击该行打开
        cells[1].setText(withNote(value != null && value.startsWith("http") ? ">" : value, info.getParam_name_two_right()));
    }
}
