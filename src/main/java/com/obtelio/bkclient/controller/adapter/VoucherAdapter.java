package com.obtelio.bkclient.controller.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotia.util.ScreenUtil;
import com.obtelio.bkclient.model.VoucherItemInfo;
import com.obtelio.bkclient.tabmain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买页选择抵用券（tabmain/buy/CouponAc）的列表：每行显示券的面值或加息比例、使用条件、到期时间，
 * 选中的券带“已选”；不可选的券（is_use 不是 "1"）显示为灰色
 */
public class VoucherAdapter extends BaseAdapter {
    private Context context;
    private List<VoucherItemInfo> dataList;
    /** 选中的券的 coupon_id，"-1" 表示没有选中 */
    private String selectedId;

    public VoucherAdapter(Context context, ArrayList<VoucherItemInfo> data, String selectedId) {
        this.context = context;
        this.dataList = data == null ? new ArrayList<VoucherItemInfo>() : data;
        this.selectedId = selectedId;
    }

    /**
     * 选中第 position 行
     */
    public void setSelected(String position) {
        int index;
        try {
            index = Integer.parseInt(position);
        } catch (NumberFormatException e) {
            return;
        }
        if (index >= 0 && index < dataList.size()) {
            selectedId = dataList.get(index).coupon_id;
            notifyDataSetChanged();
        }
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
            int padding = ScreenUtil.dp2px(12);
            row.setPadding(padding, padding, padding, padding);
            holder = new ViewHolder();
            holder.amount = new TextView(context);
            holder.amount.setTextSize(20);
            holder.amount.setPadding(0, 0, padding, 0);
            row.addView(holder.amount, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            holder.condition = new TextView(context);
            holder.condition.setTextSize(14);
            texts.addView(holder.condition);
            holder.endTime = new TextView(context);
            holder.endTime.setTextSize(12);
            texts.addView(holder.endTime);
            holder.note = new TextView(context);
            holder.note.setTextSize(12);
            texts.addView(holder.note);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            holder.check = new TextView(context);
            holder.check.setTextSize(14);
            holder.check.setText("已选");
            row.addView(holder.check);
            convertView = row;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VoucherItemInfo info = dataList.get(position);
        boolean usable = "1".equals(info.is_use);
        if (info.isJiaXiType()) {
            holder.amount.setText(info.amount + "%");
        } else {
            holder.amount.setText(info.amount + "元");
        }
        holder.condition.setText((info.isJiaXiType() ? "加息券 " : "代金券 ")
                + (info.minimum_amount == null ? "" : info.minimum_amount));
        holder.endTime.setText(info.end_time == null ? "" : "有效期至" + info.end_time);
        holder.note.setText(info.note == null ? "" : info.note);
        holder.note.setVisibility(info.note == null || info.note.length() == 0 ? View.GONE : View.VISIBLE);
        int color = context.getResources().getColor(usable ? R.color.orange : R.color.tv_color_99);
        holder.amount.setTextColor(color);
        holder.condition.setTextColor(context.getResources().getColor(usable ? R.color.tv_color_66 : R.color.tv_color_99));
        holder.endTime.setTextColor(context.getResources().getColor(R.color.tv_color_99));
        holder.note.setTextColor(context.getResources().getColor(R.color.tv_color_99));
        holder.check.setTextColor(context.getResources().getColor(R.color.orange));
        holder.check.setVisibility(info.coupon_id != null && info.coupon_id.equals(selectedId)
                ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    static class ViewHolder {
        TextView amount;
        TextView condition;
        TextView endTime;
        TextView note;
        TextView check;
    }
}
