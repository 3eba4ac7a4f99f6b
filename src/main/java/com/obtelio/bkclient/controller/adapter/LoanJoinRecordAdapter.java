package com.obtelio.bkclient.controller.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotia.util.ScreenUtil;
import com.obtelio.bkclient.model.LoanJoinedItemInfo;
import com.obtelio.bkclient.tabmain.R;

import java.util.List;

/**
 * 债权、转让标的投资记录：每行显示投资人、投资金额（含奖励）和投资时间
 */
public class LoanJoinRecordAdapter extends BaseAdapter {
    private Context context;
    private List<LoanJoinedItemInfo> items;

    public LoanJoinRecordAdapter(Context context, List<LoanJoinedItemInfo> items) {
        this.context = context;
        this.items = items;
    }

    /** 投资金额，有奖励时加上奖励金额 */
    private static String amountText(LoanJoinedItemInfo info) {
        String text = info.amount == null ? "" : info.amount;
        if (info.reward_amount != null && info.reward_amount.length() > 0 && !"0".equals(info.reward_amount)) {
            text = text + "+" + info.reward_amount;
        }
        return text;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = ScreenUtil.dp2px(8);
            row.setPadding(padding, padding, padding, padding);
            holder = new ViewHolder();
            holder.name = addColumn(row, Gravity.LEFT, R.color.text_main);
            holder.amount = addColumn(row, Gravity.CENTER, R.color.orange);
            holder.date = addColumn(row, Gravity.RIGHT, R.color.tv_color_99);
            convertView = row;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LoanJoinedItemInfo info = items.get(position);
        holder.name.setText(info.name);
        holder.amount.setText(amountText(info));
        holder.date.setText(info.invest_date);
        return convertView;
    }

    private TextView addColumn(LinearLayout row, int gravity, int colorRes) {
        TextView text = new TextView(context);
        text.setTextColor(context.getResources().getColor(colorRes));
        text.setTextSize(14);
        text.setGravity(gravity);
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return text;
    }

    static class ViewHolder {
        TextView name;
        TextView amount;
        TextView date;
    }
}
