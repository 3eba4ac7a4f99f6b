/*
 * List adapter for rows of joined-plan records held as maps, showing a name built from period_no
 * and fp_name, the joined amount, the join time and the earned amount. New rows are inflated once
 * and keep their views in a holder in the tag, and recycled rows reuse that holder before the map
 * at the position is bound.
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

public class AccountJiacaiAdapter extends BaseAdapter{
    
    private Context context;
    private List<HashMap<String, Object>> list;
    public AccountJiacaiAdapter(Context context,List<HashMap<String, Object>> list) {
	this.context = context;
	this.list = list;
    }

    @Override
    public int getCount() {
	return list != null ? list.size() : 10;
    }

    @Override
    public HashMap<String, Object> getItem(int position) {
	return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
	ShowHolderView show ;
	// Lookups happen only on inflation; recycled rows take the holder from the tag.
	if (v == null) {
	    show = new ShowHolderView();
	    v = LayoutInflater.from(context).inflate(R.layout.item_account_jiacai,
		    null);
	    show.tv_name = (TextView) v.findViewById(R.id.tv_name);
	    show.tv_amount = (TextView) v.findViewById(R.id.tv_amount);
	    show.tv_date = (TextView) v.findViewById(R.id.tv_date);
	    show.tv_money = (TextView) v.findViewById(R.id.tv_money);
	    v.setTag(show);
	} else {
	    show=(ShowHolderView) v.getTag();

	}
	HashMap<String, Object> map = getItem(position);
	// Null or empty maps are skipped, so the row keeps its previous text.
	if (map != null && !map.isEmpty()) {
	    // The two values are joined with no separator, so period_no "12" and fp_name "A" show
	    // "12A".
	    show.tv_name.setText(Utils.getValueFromMap(map, "period_no")
		    + Utils.getValueFromMap(map, "fp_name"));
	    // tv_money gets the joined amount with 元, while tv_amount gets the earned amount prefixed
	    // with 已赚.
	    show.tv_money.setText(Utils.formatMoney(map
		    .get("amount_join")) + " 元");
	    show.tv_date.setText(Utils.getValueFromMap(map, "time_join"));
	    show.tv_amount.setText("已赚 " + Utils.getValueFromMap(map, "earned_amount"));
	}
	return v;
    }

    static class ShowHolderView {
	TextView tv_name, tv_amount, tv_date, tv_money;
    }

}
