/*
 * Binds a list of maps into recommendation-result rows showing a name, an amount formatted as
 * money with a yuan suffix, a date, and the cert_identity value. Views are recycled through a
 * holder kept in each row's tag, so the four findViewById lookups run only when a row is first
 * inflated.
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

public class MyRecommendResultAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, Object>> list;

	public MyRecommendResultAdapter(Context context, List<HashMap<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// With no list the adapter still reports ten rows, and getItem returns null for each of
		// them, so those rows keep the layout's own text.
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
			view = LayoutInflater.from(context).inflate(R.layout.item_myrecommend_result, null);
			showHolderView.tv_name = (TextView) view.findViewById(R.id.tv_name);
			showHolderView.tv_amount = (TextView) view.findViewById(R.id.tv_amount);
			showHolderView.tv_date = (TextView) view.findViewById(R.id.tv_date);
			showHolderView.tv_type = (TextView) view.findViewById(R.id.tv_type);
			view.setTag(showHolderView);
		} else {
			showHolderView = (ShowHolderView) view.getTag();
		}
		HashMap<String, Object> hashMap = getItem(itemId);
		// A null or empty map skips binding entirely, leaving the row's views as they are.
		if (hashMap != null && !hashMap.isEmpty()) {
			showHolderView.tv_name.setText(Utils.getValueFromMap(hashMap, "name"));
			showHolderView.tv_amount.setText(Utils.formatMoney(hashMap.get("amount")) + "元");
			showHolderView.tv_date.setText(Utils.getValueFromMap(hashMap, "date"));
			// The fourth column, tv_type, is filled from the cert_identity key rather than from a
			// key named type.
			showHolderView.tv_type.setText(Utils.getValueFromMap(hashMap, "cert_identity"));
		}
		return view;
	}

	/**
	 * Caches the four TextViews of one row; tv_date and tv_type share a declaration but are
	 * separate fields.
	 */
	static class ShowHolderView {
		TextView tv_name;
		TextView tv_amount;
		TextView tv_date, tv_type;
	}

}
