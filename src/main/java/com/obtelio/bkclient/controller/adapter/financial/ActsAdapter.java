/*
 * Shows activity rows with an orange title, a gray description filling the remaining width, and a
 * trailing ">" that appears only when the activity has a non-empty URL.
 */
package com.obtelio.bkclient.controller.adapter.financial;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtelio.bkclient.controller.adapter.TextRowAdapter;
import com.obtelio.bkclient.model.financial.JiaCaiActInfo;
import com.obtelio.bkclient.tabmain.R;

/**
 * 产品详情页的活动区域（..._detail_act）：每行显示活动名称和说明，有活动页面的行带“>”
 */
public class ActsAdapter extends TextRowAdapter<JiaCaiActInfo> {

    public ActsAdapter(Context context) {
        super(context, null);
    }

    @Override
    protected TextView[] newCells(LinearLayout row) {
        TextView title = addLabel(row, R.color.orange);
        TextView desc = addWideCell(row, R.color.tv_color_66, Gravity.NO_GRAVITY);
        TextView arrow = new TextView(context);
        arrow.setTextColor(context.getResources().getColor(R.color.tv_color_99));
        arrow.setText(">");
        // Added with default layout params, so the arrow is only as wide as its text.
        row.addView(arrow);
        return new TextView[] {title, desc, arrow};
    }

    @Override
    protected void bind(JiaCaiActInfo info, TextView[] cells) {
        cells[0].setText(info.getAct_title());
        cells[1].setText(info.getAct_desc());
        // GONE rather than INVISIBLE gives the freed width back to the description; it is set on
        // each bind because rows are reused.
        cells[2].setVisibility(info.getAct_url() != null && info.getAct_url().length() > 0
                ? View.VISIBLE : View.GONE);
    }
}
