/*
 * Shows recommended users as rows built from lists of strings, where index 0 is the user id, index
 * 1 the date and index 2 the accumulated investment amount. Each row's views are found once and
 * cached in a holder in the view tag for reuse on recycling.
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

public class MyRecommendedAdpter extends BaseAdapter {
	
	private Context context;
	private List<ArrayList<String>> arrayLists;

	public MyRecommendedAdpter(Context context, List<ArrayList<String>> accountMoneys) {
		this.context = context;
		this.arrayLists = accountMoneys;
	}

	@Override
	public int getCount() {
		// The list must be non-null here; unlike the map-based adapters there is no fallback
		// count.
		return arrayLists.size();
	}

	@Override
	public Object getItem(int item) {
		// Returns the position itself rather than the row's data, so callers needing the strings
		// read them from the list directly.
		return item;
	}

	@Override
	public long getItemId(int itemId) {
		return itemId;
	}

	@Override
	public View getView(int itemId, View view, ViewGroup viewGroup) {
		ShowHolderView showHolderView;
		if (view == null) {
			showHolderView = new ShowHolderView();
			view = LayoutInflater.from(context).inflate(R.layout.show_recommended_item, null);
			showHolderView.showUserId = (TextView) view.findViewById(R.id.txt_recommended_userid);
			showHolderView.showDate = (TextView) view.findViewById(R.id.txt_recommended_date);
			showHolderView.showMoney = (TextView) view.findViewById(R.id.txt_recommended_addupmoney);
			view.setTag(showHolderView);
		} else {
			showHolderView = (ShowHolderView) view.getTag();
		}
		// Each inner list needs at least three entries, because indexes 0, 1 and 2 are all read.
		showHolderView.showUserId.setText(arrayLists.get(itemId).get(0));
		showHolderView.showDate.setText(arrayLists.get(itemId).get(1));
		// The amount is prefixed with a label meaning accumulated investment followed by a yuan
		// sign.
		showHolderView.showMoney.setText("已累计投资 ￥" + arrayLists.get(itemId).get(2));
		return view;
	}

	static class ShowHolderView {
		TextView showUserId;
		TextView showDate;
		TextView showMoney;
	}

}
