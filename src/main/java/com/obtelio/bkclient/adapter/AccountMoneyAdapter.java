/*
 * List adapter for fund-flow rows held as maps; each row shows the type, the date part of
 * trade_date, the signed amount and the available balance from fund. New rows are inflated with
 * bold amount text and a holder stored in the tag, and recycled rows reuse that holder. The amount
 * colour is picked again on every bind from the sign in the amount text.
 */
package com.obtelio.bkclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class AccountMoneyAdapter extends BaseAdapter{
    
    private Context context;
    private List<HashMap<String, Object>> accountMoneys;

    public AccountMoneyAdapter(Context context,List<HashMap<String, Object>> accountMoneys) {
	this.context = context;
	this.accountMoneys = accountMoneys;
    }
    @Override
    public int getCount() {
	// A null list is treated as empty, so no rows are requested.
	return accountMoneys == null ? 0 : accountMoneys.size();
    }


    @Override
    public HashMap<String, Object> getItem(int position) {
	return accountMoneys == null ? null : accountMoneys.get(position);
    }


    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
	ShowHolderView show ;
	if (v == null) {
	    show = new ShowHolderView();
	    v = LayoutInflater.from(context).inflate(R.layout.show_accountmoney_item,
		    null);

	    show.showStatus = (TextView) v.findViewById(R.id.txt_accountmoney_status);
	    show.showDate = (TextView) v.findViewById(R.id.txt_accountmoney_date);
	    
	    show.showMomey = (TextView) v.findViewById(R.id.txt_accountmoney_Describing);
	    // Bold styling is applied once at inflation and stays with the reused view.
	    Utils.setBoldText(show.showMomey);
	    show.showtBalance = (TextView) v.findViewById(R.id.txt_accountmoney_showtBalance);
	    show.ly = (LinearLayout)v.findViewById(R.id.ly_show_accountmoney);
	    v.setTag(show);
	} else {
	    show=(ShowHolderView) v.getTag();

	}
	
	HashMap<String, Object> obj=getItem(position);
	// Only a null map is skipped here; an empty map still goes through binding.
	if (obj!=null) {
	    show.showStatus.setText(Utils.getValueFromMap(obj, "type"));
	    // Any '-' in the amount text marks an outflow and turns it green, otherwise black; both
	    // branches set a colour because the view may be recycled from a row of the other kind.
	    if (Utils.getValueFromMap(obj, "amount").contains("-")) {
	        show.showMomey.setTextColor(context.getResources().getColor(R.color.green));
            } else {
            	show.showMomey.setTextColor(context.getResources().getColor(R.color.black));
            }
	    
	    // Keeps only the text before the first space, so a "day time" value shows just the day
	    // part; with no space the whole string is kept.
	    show.showDate.setText(Utils.getValueFromMap(obj, "trade_date").split(" ")[0].toString());
	    show.showMomey.setText(Utils.getValueFromMap(obj, "amount")+"元");
	    show.showtBalance.setText("可用余额:" + Utils.getValueFromMap(obj, "fund")+"元");
	}
	
	return v;
    }

    static class ShowHolderView {
	TextView showStatus, showDate,showMomey,showtBalance;
	LinearLayout ly;
    }

}
