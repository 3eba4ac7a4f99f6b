package com.obtelio.bkclient.controller.adapter.loan.detail;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotia.util.ScreenUtil;
import com.obtelio.bkclient.model.financial.JiaCaiListUpOneInfo;
import com.obtelio.bkclient.tabmain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标的基本数据：每行左边是参数名，右边是参数值和优惠说明
 */
public class UpListAdapter extends BaseAdapter {
    private Context context;
    private List<JiaCaiListUpOneInfo> dataList = new ArrayList<JiaCaiListUpOneInfo>();

    public UpListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<JiaCaiListUpOneInfo> data) {
        dataList = data == null ? new ArrayList<JiaCaiListUpOneInfo>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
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
            holder.name = new TextView(context);
            holder.name.setTextColor(context.getResources().getColor(R.color.tv_color_66));
            holder.name.setTextSize(14);
            holder.name.setPadding(0, 0, padding, 0);
            row.addView(holder.name, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.value = new TextView(context);
            holder.value.setTextColor(context.getResources().getColor(R.color.text_main));
            holder.value.setTextSize(14);
            holder.value.setGravity(Gravity.RIGHT);
            row.addView(holder.value, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            convertView = row;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JiaCaiListUpOneInfo info = dataList.get(position);
        holder.name.setText(info.getOne_param_name());
        holder.value.setText(rightText(info));
        return convertView;
    }

    /** 参数值加上优惠说明 */
    private static String rightText(JiaCaiListUpOneInfo info) {
        String value = info.getOne_param_value() == null ? "" : info.getOne_param_value();
        if (info.getDiscount_desc() != null && info.getDiscount_desc().length() > 0) {
            value = value + " " + info.getDiscount_desc();
        }
        return value;
    }

    static class ViewHolder {
        TextView name;
        TextView value;
    }
}
