/*
 * List adapter that shows fund-flow rows from ItemAccountMoney objects, using the same row layout
 * and the same colour rule as the map-based money list. getView reads each field through the
 * object's getters at the given position. getItem returns the position itself, so callers that
 * need the record must index the list they passed in.
 */
package com.obtelio.bkclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtelio.bkclient.http.oldEntity.ItemAccountMoney;
import com.obtelio.bkclient.tabmain.R;

import java.util.List;

public class AccountMoneyAdpter extends BaseAdapter{
    
    private Context context;
    private List<ItemAccountMoney> accountMoneys;

    public AccountMoneyAdpter(Context context,List<ItemAccountMoney> accountMoneys) {
	this.context = context;
	this.accountMoneys = accountMoneys;
    }
    @Override
    public int getCount() {
	// The list must be non-null, since there is no null guard.
	return accountMoneys.size();
    }


    @Override
    public Object getItem(int position) {
	return position;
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
	    show.showtBalance = (TextView) v.findViewById(R.id.txt_accountmoney_showtBalance);
	    show.ly = (LinearLayout)v.findViewById(R.id.ly_show_accountmoney);
	    v.setTag(show);
	} else {
	    show=(ShowHolderView) v.getTag();

	}
	
	show.showStatus.setText(accountMoneys.get(position).getTradeStatus());
	// A '-' in the amount turns it green, otherwise black; setting both colours keeps recycled
	// rows correct.
	if (accountMoneys.get(position).getTradeMoney().contains("-")) {
	    show.showMomey.setTextColor(context.getResources().getColor(R.color.green));
        } else {
        	show.showMomey.setTextColor(context.getResources().getColor(R.color.black));
        }
	// Every 个月 is removed from the trade date first, and then only the text before the first space
	// is kept.
	show.showDate.setText(accountMoneys.get(position).getTradeDate().replaceAll("个月", "").split(" ")[0].toString());
	// The amount gets a leading ￥ here, and the balance label has no currency suffix.
	show.showMomey.setText("￥"+accountMoneys.get(position).getTradeMoney())
	;
	
	show.showtBalance.setText("可用余额:" + accountMoneys.get(position).getTradeBalance());
	return v;
    }

    static class ShowHolderView {
	TextView showStatus, showDate,showMomey,showtBalance;
	LinearLayout ly;
    }

}
