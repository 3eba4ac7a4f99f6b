/*
 * Lists scheduled returns from lists of strings: index 0 is the status, 1 the amount, 2 a
 * timestamp and 3 the period text. The status chooses the label's background colour, and views are
 * cached in a holder kept in the view tag.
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

public class RetrunMoneyAdpter extends BaseAdapter {

	private Context context;
	private List<ArrayList<String>> accountMoneys;

	public RetrunMoneyAdpter(Context context, List<ArrayList<String>> accountMoneys) {
		this.context = context;
		this.accountMoneys = accountMoneys;
	}

	@Override
	public int getCount() {
		// The list must be non-null; there is no fallback count.
		return accountMoneys.size();
	}

	@Override
	public Object getItem(int item) {
		// Returns the position, not the row's strings.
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
			view = LayoutInflater.from(context).inflate(R.layout.show_returnmoney_item, null);
			showHolderView.showStatus = (TextView) view.findViewById(R.id.txt_returnmoney_status);
			showHolderView.showDate = (TextView) view.findViewById(R.id.txt_returnmoney_date);
			showHolderView.showQici = (TextView) view.findViewById(R.id.txt_returnmoney_ciqi);
			showHolderView.showMoney = (TextView) view.findViewById(R.id.txt_returnmoney_money);
			view.setTag(showHolderView);
		} else {
			showHolderView = (ShowHolderView) view.getTag();
		}
		// A status meaning received is shown on green and one meaning pending on blue; any other
		// value falls back to orange-red. The status entry must be non-null because equals is
		// called on it.
		if (accountMoneys.get(itemId).get(0).equals("已收")) {
			showHolderView.showStatus.setBackgroundColor(context.getResources().getColor(R.color.green));
		} else if (accountMoneys.get(itemId).get(0).equals("待收")) {
			showHolderView.showStatus.setBackgroundColor(context.getResources().getColor(R.color.blue));
		} else {
			showHolderView.showStatus.setBackgroundColor(context.getResources().getColor(R.color.orangeRed));
		}
		showHolderView.showStatus.setText(accountMoneys.get(itemId).get(0));
		showHolderView.showMoney.setText("￥" + accountMoneys.get(itemId).get(1));
		String date = accountMoneys.get(itemId).get(2);
		// A non-empty timestamp is cut to its first ten characters, which for a "yyyy-MM-dd
		// HH:mm:ss" value leaves the yyyy-MM-dd part.
		if (date != null && !date.equals("")) {
			date = date.substring(0, 10);
		}
		showHolderView.showDate.setText(date);
		// Index 3 must exist, so each inner list needs at least four entries.
		showHolderView.showQici.setText(accountMoneys.get(itemId).get(3));
		return view;
	}

	static class ShowHolderView {
		TextView showStatus;
		TextView showDate;
		TextView showQici;
		TextView showMoney;
	}

}
