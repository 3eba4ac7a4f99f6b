/*
 * Binds a list of maps into rows of the recommended-prize layout, each showing a name, an amount
 * formatted as money with a yuan suffix, and a date. A row's TextViews are looked up once when it
 * is first inflated, kept in a holder stored in the view's tag, and reused when the ListView
 * recycles that view.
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

public class MyRecommendAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, Object>> list;

	public MyRecommendAdapter(Context context, List<HashMap<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// With no list the adapter still reports ten rows; getItem then returns null for each, so
		// getView leaves those rows showing the layout's own text.
		return list != null ? list.size() : 10;
	}

	@Override
	public HashMap<String, Object> getItem(int item) {
		return list != null ? list.get(item) : null;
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
			view = LayoutInflater.from(context).inflate(R.layout.show_recommendedprize_item, null);
			showHolderView.tv_name = (TextView) view.findViewById(R.id.tv_name);
			showHolderView.tv_amount = (TextView) view.findViewById(R.id.tv_amount);
			showHolderView.tv_date = (TextView) view.findViewById(R.id.tv_date);
			view.setTag(showHolderView);

		} else {
			showHolderView = (ShowHolderView) view.getTag();
		}
		// The row's map is read by position through getItem, which is where the null-list case
		// becomes a null map.
		HashMap<String, Object> hashMap = getItem(itemId);
		// A null or empty map leaves the row's views as they are.
		if (hashMap != null && !hashMap.isEmpty()) {
			showHolderView.tv_name.setText(Utils.getValueFromMap(hashMap, "name"));
			showHolderView.tv_amount.setText(Utils.formatMoney(hashMap.get("amount"))+"元");
			showHolderView.tv_date.setText(Utils.getValueFromMap(hashMap, "date"));
		}
		return view;
	}

	/**
	 * Holds one row's three TextViews so that recycled rows skip findViewById.
	 */
	static class ShowHolderView {
		TextView tv_name;
		TextView tv_amount;
		TextView tv_date;
	}

}
