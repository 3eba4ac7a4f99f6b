package com.obtelio.bkclient.controller.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotia.util.ScreenUtil;
import com.obtelio.bkclient.model.JiaCaiJoinItemInfo;
import com.obtelio.bkclient.tabmain.R;

import java.util.List;

/**
 * 嘉财有道加入记录：每行显示加入人、加入金额和加入时间
 */
public class JoinRecordAdapter extends BaseAdapter {
    private Context context;
    /** 记录，翻页时由 addItems 追加 */
    public List<JiaCaiJoinItemInfo> items;

    public JoinRecordAdapter(Context context, List<JiaCaiJoinItemInfo> items) {
        this.context = context;
        this.items = items;
    }

    /** 追加一页记录 */
    public void addItems(List<JiaCaiJoinItemInfo> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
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
        JiaCaiJoinItemInfo info = items.get(position);
        holder.name.setText(info.ff_loginname);
        holder.amount.setText(info.amount_join);
        holder.date.setText(info.time_join);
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
