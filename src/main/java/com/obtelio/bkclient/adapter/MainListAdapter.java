/*
 * Shows a list of ItemInformation entries as rows of the show_image_item layout, each with a name,
 * an info line and one of three icons. getView reuses rows through a RecentViewHolder kept in the
 * row's tag.
 */
package com.obtelio.bkclient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtelio.bkclient.http.oldEntity.ItemInformation;
import com.obtelio.bkclient.tabmain.R;

import java.util.List;

public class MainListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	/**
	 * Kept by reference and must not be null, since getCount reads its size directly.
	 */
	private List<ItemInformation> mList;

	private class RecentViewHolder {
		ImageView list_item_image;
		TextView list_item_name, list_item_info;
	}

	public MainListAdapter(Context context,
			List<ItemInformation> list) {
		this.mList = list;
		// The inflater is taken once from the context's system service and used for every new row.
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	// 获得某一位置的数据
	public Object getItem(int position) {
		return mList.get(position);
	}

	// 获得唯一标识
	public long getItemId(int position) {
		return position;
	}

	// 关键是下面的方法，每次子视图呈现都会调用
	public View getView(int position, View convertView, ViewGroup parent) {
		RecentViewHolder holder;

		if (convertView == null) {
			// Lookups for the three child views run only when a new row is inflated.
			convertView = mInflater.inflate(R.layout.show_image_item, null);
			holder = new RecentViewHolder();
			holder.list_item_image = (ImageView) convertView
					.findViewById(R.id.list_main_item_image);
			holder.list_item_name = (TextView) convertView
					.findViewById(R.id.list_item_name);
			holder.list_item_info = (TextView) convertView
					.findViewById(R.id.list_item_info);
			convertView.setTag(holder);
		} else {
			holder = (RecentViewHolder) convertView.getTag();
		}

		// A null entry skips binding, so the recycled row keeps the previous item's name, info and
		// image.
		ItemInformation iteminformation = mList.get(position);
		if (iteminformation != null) {
			// toString is called on the returned name, so a null name would throw before the
			// emptiness check.
			String itemName = iteminformation.getMainPageItemName().toString();
			// An empty name is not written, so a recycled row keeps the name it showed last. An
			// empty info clears the info line.
			if (!TextUtils.isEmpty(itemName)) {
				holder.list_item_name.setText(itemName);
			}
			// As with the name, the info value must be non-null because toString is called on it.
			String itemInfo = iteminformation.getMainPageItemInfo().toString();
			if (!TextUtils.isEmpty(itemInfo)) {
				holder.list_item_info.setText(itemInfo);
			} else {
				holder.list_item_info.setText("");
			}
			int itemImage = iteminformation.getMainPageItemicon();
			// Only icon codes 1 to 3 are mapped. Any other code clears the image of the recycled
			// view.
			if (itemImage == 1) {
				holder.list_item_image.setImageResource(R.drawable.mainpage_icon1);
			} else if (itemImage == 2) {
				holder.list_item_image.setImageResource(R.drawable.mainpage_icon2);
			} else if (itemImage == 3) {
				holder.list_item_image.setImageResource(R.drawable.mainpage_icon3);
			} else {
				holder.list_item_image.setImageDrawable(null);
			}
		}

		return convertView;
	}
}
