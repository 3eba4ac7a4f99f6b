package com.obtelio.bkclient.controller.adapter.financial;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotia.util.ScreenUtil;
import com.obtelio.bkclient.model.financial.JiaCaiDetailInfo;
import com.obtelio.bkclient.tabmain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品参数列表：每行左边是参数名，右边是它的说明（多条说明各占一行）
 */
public class JiaCaiJoinListAdapter extends BaseAdapter {
    private Context context;
    private List<JiaCaiDetailInfo> dataList = new ArrayList<JiaCaiDetailInfo>();

    public JiaCaiJoinListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<JiaCaiDetailInfo> data) {
        dataList = data == null ? new ArrayList<JiaCaiDetailInfo>() : data;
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
        JiaCaiDetailInfo info = dataList.get(position);
        holder.name.setText(info.param_name);
        holder.value.setText(joinDescs(info));
        return convertView;
    }

    /** 参数的各条说明，一条一行 */
    private static String joinDescs(JiaCaiDetailInfo info) {
        StringBuilder sb = new StringBuilder();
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

    static class ViewHolder {
        TextView name;
        TextView value;
    }
}
