/*
 * Shows each parameter name beside its descriptions, which joinDescs puts one per line.
 */
package com.obtelio.bkclient.controller.adapter.financial;

import android.content.Context;
import android.widget.TextView;

import com.obtelio.bkclient.controller.adapter.TextRowAdapter;
import com.obtelio.bkclient.model.financial.JiaCaiDetailInfo;

/**
 * 产品参数列表：每行左边是参数名，右边是它的说明（多条说明各占一行）
 */
public class JiaCaiJoinListAdapter extends TextRowAdapter<JiaCaiDetailInfo> {

    public JiaCaiJoinListAdapter(Context context) {
        super(context, null);
    }

    @Override
    protected void bind(JiaCaiDetailInfo info, TextView[] cells) {
        cells[0].setText(info.param_name);
        cells[1].setText(joinDescs(info));
    }

    /** 参数的各条说明，一条一行 */
    private static String joinDescs(JiaCaiDetailInfo info) {
        // Null descriptions are skipped, and a separator is added only after something has been
        // written. So descriptions "a", null, "b" give "a\nb", while a leading "" adds neither
        // text nor a newline.
        StringBuilder sb = new StringBuilder();
        // A null list leaves the right cell empty.
        if (info.param_detail_list != null) {
            for (JiaCaiDetailInfo.JiaCaiDetailParamInfo detail : info.param_detail_list) {
                if (detail.getDetail_desc() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(detail.getDetail_desc());
            }
        }
        return sb.toString();
    }
}
