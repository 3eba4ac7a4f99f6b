/*
 * List adapter that shows one investment record per row from string-keyed maps, reading title,
 * amount, invest_date, cycle_type and cycle. getView reuses a recycled row through the holder
 * stored in its tag, then fills four text views from the map at that position. getCount and
 * getItem read the list given to the constructor.
 */
package com.obtelio.bkclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class AccountInvestAdapter extends BaseAdapter{
    
    private Context context;
    private List<HashMap<String, Object>> list;

    public AccountInvestAdapter(Context context,List<HashMap<String, Object>> list) {
	this.context = context;
	this.list = list;

    }

    @Override
    public int getCount() {
	return list != null ? list.size() : 10;
    }

    @Override
    public HashMap<String, Object> getItem(int position) {
	// Returns null when no list was given, and getView then binds nothing for that row.
	return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
	ShowHolderView show ;
	// Only a new row is inflated and searched with findViewById; the holder kept in the tag lets a
	// recycled row skip those lookups.
	if (v == null) {
	    show = new ShowHolderView();
	    v = LayoutInflater.from(context).inflate(R.layout.item_account_invest,
		    null);
	    show.tv_title = (TextView) v.findViewById(R.id.tv_title);
	    show.tv_amount = (TextView) v.findViewById(R.id.tv_amount);
	    show.tv_invest_date = (TextView) v.findViewById(R.id.tv_invest_date);
	    show.tv_cycle = (TextView) v.findViewById(R.id.tv_cycle);
	    v.setTag(show);
	} else {
	    show=(ShowHolderView) v.getTag();

	}
	HashMap<String, Object> map = getItem(position);
	// A null or empty map leaves the row with whatever text the recycled view already had.
	if (map!=null&&!map.isEmpty()) {
	    show.tv_title.setText(Utils.getValueFromMap(map, "title"));
	    show.tv_amount.setText(
		    Utils.formatMoney(map.get("amount"))+"元");
	    show.tv_invest_date.setText(Utils.getValueFromMap(map, "invest_date"));
	    String cycle_type=Utils.getValueFromMap(map, "cycle_type");
	    // cycle_type "1" shows the cycle in days (天) and "0" in months (个月), so cycle 3 with type
	    // "0" shows "3个月". Any other type clears the text so a recycled row does not keep an old
	    // cycle.
	    if ("1".equals(cycle_type)) {
		show.tv_cycle.setText(Utils.toInt(map.get("cycle"))+"天");
	    }else if ("0".equals(cycle_type)) {
		show.tv_cycle.setText(Utils.toInt(map.get("cycle"))+"个月");
	    }else {
		show.tv_cycle.setText("");
	    }
	}
	return v;
    }

    static class ShowHolderView {
	TextView tv_title,tv_amount,tv_invest_date,tv_cycle;
    }

}
