/*
 * Message rows inflated from show_mymessage_item, with the title, date and content views kept in a
 * ViewHolder tag. Only the row at openPosition shows its content, so the page expands a message by
 * setting openPosition and refreshing. count holds the page number that the page sends with its
 * requests.
 */
package com.obtelio.bkclient.controller.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtelio.bkclient.model.MyMsgInfo;
import com.obtelio.bkclient.tabmain.R;

import java.util.ArrayList;

/**
 * 消息列表适配器：每行显示标题、日期，展开的一行另显示内容
 */
public class MessageListAdapter extends BaseAdapter {
    private Context context;
    public ArrayList<MyMsgInfo> dataList;
    /**
     * 请求的页码，从第1页开始
     */
    public int count = 1;
    /**
     * 展开内容的行，-1 表示没有
     */
    public int openPosition = -1;

    public MessageListAdapter(Context context, ArrayList<MyMsgInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // Unlike the null-tolerant adapters, this one requires dataList to be non-null.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.show_mymessage_item, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.txt_mymessage_title);
            holder.date = (TextView) convertView.findViewById(R.id.txt_mymessage_date);
            holder.content = (TextView) convertView.findViewById(R.id.txt_mymessage_message);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyMsgInfo info = dataList.get(position);
        holder.title.setText(info.getTitle());
        holder.date.setText(info.getDate());
        // Content is parsed as HTML, so tags in the message show as formatting. Null content shows
        // as empty.
        holder.content.setText(info.getContent() == null ? "" : Html.fromHtml(info.getContent()));
        // Visibility is set on every bind because rows are recycled. Setting openPosition to -1
        // collapses all rows.
        holder.content.setVisibility(position == openPosition ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class ViewHolder {
        TextView title;
        TextView date;
        TextView content;
    }
}
