/*
 * Shows each entry, a list of strings, as a row of show_mygifprize with a prize at index 0 and a
 * date-time at index 1. Each inner list needs at least two elements, or get throws.
 */
package com.obtelio.bkclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtelio.bkclient.tabmain.R;

import java.util.ArrayList;
import java.util.List;

public class MyPrizeAdpter extends BaseAdapter{
	private List<ArrayList<String>> accountMoneys;
	private Context context;
static class ShowHolderView{
	TextView showPrize;
	TextView showDate;
}
public MyPrizeAdpter(Context context,List<ArrayList<String>> accountMoneys){
	this.context=context;
	this.accountMoneys=accountMoneys;
}
	public int getCount(){
		
		return accountMoneys.size();
	}
	public Object getItem(int item){
		// Returns the position itself rather than the entry.
		return item;
	}
	public long getItemId(int itemId){
		return itemId;
	}
	public View getView(int itemId,View view,ViewGroup viewGroup){
		ShowHolderView showHolderView;
		if(view == null ){
			showHolderView = new ShowHolderView();
			view = LayoutInflater.from(context).inflate(R.layout.show_mygifprize, null);
			showHolderView.showPrize=(TextView)view.findViewById(R.id.txt_mygifprize_prize);
			showHolderView.showDate=(TextView)view.findViewById(R.id.txt_mygifprize_date);
			view.setTag(showHolderView);
		}else{
			showHolderView = (ShowHolderView)view.getTag();
		}
		showHolderView.showPrize.setText(accountMoneys.get(itemId).get(0));
		// Only the part before the first space is shown, e.g. "A B" shows "A"; a value with no
		// space is shown whole.
		showHolderView.showDate.setText(accountMoneys.get(itemId).get(1).split(" ")[0]);
		return view;
	}
}
