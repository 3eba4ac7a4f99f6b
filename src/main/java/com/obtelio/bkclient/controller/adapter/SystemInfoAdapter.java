/*
 * Adapts a list of single-entry maps to the platform's two-line list item. The key goes to the
 * upper text and the value to the lower text, and a null value marks a group heading whose lower
 * text is hidden. Reused rows are refilled on every getView call.
 */
package com.obtelio.bkclient.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 系统信息列表适配器：每项是一个“名称 -> 值”的条目；值为 null 的条目是分组标题
 */
public class SystemInfoAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HashMap<String, Object>> items;

    public SystemInfoAdapter(Context context, ArrayList<HashMap<String, Object>> items) {
        this.context = context;
        this.items = items;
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
        if (convertView == null) {
            // Inflates only when no recycled view is given; both texts are rewritten below, so a
            // reused row never keeps old content.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        TextView nameText = (TextView) convertView.findViewById(android.R.id.text1);
        TextView valueText = (TextView) convertView.findViewById(android.R.id.text2);
        String name = "";
        Object value = null;
        // Reads the map by walking its entries and keeping the last one seen; if a map holds
        // several entries, HashMap order decides which one is shown.
        for (Map.Entry<String, Object> entry : items.get(position).entrySet()) {
            name = entry.getKey();
            value = entry.getValue();
        }
        nameText.setText(name);
        valueText.setText(value == null ? "" : value.toString());
        // Visibility is set on every call because a reused heading row would otherwise keep its
        // hidden value text.
        valueText.setVisibility(value == null ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
