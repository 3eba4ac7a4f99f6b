/*
 * Rows of a choice list: each row is a centred TextView showing the value under labelKey in one
 * TreeMap item, for example the bank name under "bname". A recycled view is reused when it is a
 * TextView, and styling is applied only to new views. Data is held by reference and shown in list
 * order.
 */
package com.obtelio.bkclient.controller.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.ScreenUtil;
import com.obtelio.bkclient.tabmain.R;

import java.util.List;
import java.util.TreeMap;

/**
 * 选择框的列表：每行显示一项的 labelKey 值，例如选择银行时显示银行名（"bname"）
 */
public class BankListAdapter extends BaseAdapter {
    private Activity activity;
    private List<TreeMap<String, String>> data;
    /** 每行显示的值的键 */
    private String labelKey;
    /** 列表项目的类型，例如 BANK 为银行 */
    private MetaDataUtil.ItemType itemType;

    public BankListAdapter(Activity activity, List<TreeMap<String, String>> data, String labelKey,
            MetaDataUtil.ItemType itemType) {
        this.activity = activity;
        this.data = data;
        this.labelKey = labelKey;
        this.itemType = itemType;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never called for it.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView label;
        if (convertView instanceof TextView) {
            label = (TextView) convertView;
        } else {
            int padding = ScreenUtil.dp2px(12);
            label = new TextView(activity);
            label.setGravity(Gravity.CENTER);
            label.setPadding(padding, padding, padding, padding);
            label.setTextColor(activity.getResources().getColor(R.color.text_main));
            label.setTextSize(15);
        }
        TreeMap<String, String> item = data.get(position);
        // A null map shows an empty row. Otherwise the value goes through MetaDataUtil.toText
        // before it is shown.
        label.setText(item == null ? "" : MetaDataUtil.toText(item.get(labelKey)));
        return label;
    }
}
