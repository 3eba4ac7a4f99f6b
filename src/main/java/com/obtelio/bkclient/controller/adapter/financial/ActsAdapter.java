package com.obtelio.bkclient.controller.adapter.financial;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotia.util.ScreenUtil;
import com.obtelio.bkclient.model.financial.JiaCaiActInfo;
import com.obtelio.bkclient.tabmain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品详情页的活动区域（..._detail_act）：每行显示活动名称和说明，有活动页面的行带“>”
 */
public class ActsAdapter extends BaseAdapter {
    private Context context;
    private List<JiaCaiActInfo> dataList = new ArrayList<JiaCaiActInfo>();

    public ActsAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<JiaCaiActInfo> data) {
        dataList = data == null ? new ArrayList<JiaCaiActInfo>() : data;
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
            holder.title = new TextView(context);
            holder.title.setTextColor(context.getResources().getColor(R.color.orange));
            holder.title.setTextSize(14);
            holder.title.setPadding(0, 0, padding, 0);
            row.addView(holder.title, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.desc = new TextView(context);
            holder.desc.setTextColor(context.getResources().getColor(R.color.tv_color_66));
            holder.desc.setTextSize(14);
            row.addView(holder.desc, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            holder.arrow = new TextView(context);
            holder.arrow.setTextColor(context.getResources().getColor(R.color.tv_color_99));
            holder.arrow.setText(">");
            row.addView(holder.arrow);
            convertView = row;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JiaCaiActInfo info = dataList.get(position);
        holder.title.setText(info.getAct_title());
        holder.desc.setText(info.getAct_desc());
        holder.arrow.setVisibility(info.getAct_url() != null && info.getAct_url().length() > 0
                ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class ViewHolder {
        TextView title;
        TextView desc;
        TextView arrow;
    }
}
