package com.obtelio.bkclient.controller.adapter.financial;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotia.util.ScreenUtil;
import com.obtelio.bkclient.model.financial.JiaCaiProDeployInfo;
import com.obtelio.bkclient.tabmain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品详情的下方列表：每行左边是名称，右边是值和右侧说明；值是网页地址的行点击后打开该网页
 */
public class JiaCaiDetailTwoAdapter extends BaseAdapter {
    private Context context;
    private List<JiaCaiProDeployInfo> dataList = new ArrayList<JiaCaiProDeployInfo>();

    public JiaCaiDetailTwoAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<JiaCaiProDeployInfo> data) {
        dataList = data == null ? new ArrayList<JiaCaiProDeployInfo>() : data;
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
        JiaCaiProDeployInfo info = dataList.get(position);
        holder.name.setText(info.getParam_name_two());
        holder.value.setText(rightText(info));
        return convertView;
    }

    /** 值加上右侧说明；值是网页地址时显示“>” */
    private static String rightText(JiaCaiProDeployInfo info) {
        String value = info.getParam_value_two() == null ? "" : info.getParam_value_two();
        if (value.startsWith("http")) {
            // 网页地址不显示，点击该行打开
            value = ">";
        }
        if (info.getParam_name_two_right() != null && info.getParam_name_two_right().length() > 0) {
            value = value + " " + info.getParam_name_two_right();
        }
        return value;
    }

    static class ViewHolder {
        TextView name;
        TextView value;
    }
}
