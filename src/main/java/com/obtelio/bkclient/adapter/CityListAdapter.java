/*
 * Shows a list of maps in a list with sticky headers: each row is a plain TextView with the map's
 * "name", and rows are grouped under a header showing the uppercased first character of "spell".
 * getHeaderId and getHeaderView both go through getLetter, so rows whose spell starts with the
 * same character share one header id and one letter. The list is kept by reference, not copied, so
 * the caller must call notifyDataSetChanged after changing it.
 */
package com.obtelio.bkclient.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 城市/省份列表适配器：每行显示 "name"，按 "spell" 的首字母分组，组头显示该字母
 */
public class CityListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Activity context;
    private ArrayList<HashMap<String, String>> list;
    /**
     * 12dp converted to pixels once. Rows and headers use multiples and fractions of it: at
     * density 2 it is 24px, so rows get padding 48/24/72/24 and headers get vertical padding 8.
     */
    private final int padding;

    public CityListAdapter(Activity context, ArrayList<HashMap<String, String>> list) {
        this.context = context;
        this.list = list;
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView nameView;
        // A recycled view is reused only if it is a TextView. Styling is applied only when a new
        // view is made, because a recycled one already has it.
        if (convertView instanceof TextView) {
            nameView = (TextView) convertView;
        } else {
            nameView = new TextView(context);
            nameView.setTextSize(16);
            nameView.setTextColor(Color.parseColor("#333333"));
            nameView.setPadding(padding * 2, padding, padding * 3, padding);
            nameView.setBackgroundColor(Color.WHITE);
        }
        nameView.setText(list.get(position).get("name"));
        return nameView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TextView letterView;
        if (convertView instanceof TextView) {
            letterView = (TextView) convertView;
        } else {
            letterView = new TextView(context);
            letterView.setTextSize(14);
            letterView.setTextColor(Color.parseColor("#666666"));
            letterView.setPadding(padding * 2, padding / 3, padding, padding / 3);
            letterView.setBackgroundColor(Color.parseColor("#EEEEEE"));
        }
        letterView.setText(getLetter(position));
        return letterView;
    }

    @Override
    public long getHeaderId(int position) {
        String letter = getLetter(position);
        // The header id is the letter's char code, so "beijing" gives 'B', which is 66. Rows with
        // no spell get id 0 and an empty header, so they all fall into one group.
        return letter.length() > 0 ? letter.charAt(0) : 0;
    }

    private String getLetter(int position) {
        String spell = list.get(position).get("spell");
        // A null or empty spell yields "", which the header methods treat as "no letter".
        if (spell == null || spell.length() == 0) {
            return "";
        }
        return spell.substring(0, 1).toUpperCase();
    }
}
