/*
 * Lists recharge methods from maps that hold an icon URL, a method name and a description. Icons
 * are fetched through the shared ImageLoader singleton with memory and disk caching. The last row
 * is inflated from a separate layout, and getViewTypeCount and getItemViewType tell the ListView
 * about this so it hands getView only recycled views of the matching layout.
 */
package com.obtelio.bkclient.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class RechargeTypeListAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, Object>> list;
	// 图片处理
	private ImageLoader imageLoader;
	/**
	 * Decoded icons use RGB_565, which stores two bytes per pixel instead of four and has no alpha
	 * channel.
	 */
	private DisplayImageOptions options;

	public RechargeTypeListAdapter(Context context, List<HashMap<String, Object>> list) {
		this.context = context;
		this.list = list;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView and getItemViewType are not reached in that
		// case.
		return list != null ? list.size() : 0;
	}

	@Override
	public int getViewTypeCount() {
		// Type 0 is an ordinary row and type 1 is the last row.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// With four entries, position 3 gets type 1 and positions 0 to 2 get type 0; with one
		// entry the only row is type 1.
		return position == list.size() - 1 ? 1 : 0;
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
		int type = getItemViewType(itemId);
		ShowHolderView showHolderView;
		// Because recycled views are only passed back for the same view type, the tag of a reused
		// view always holds a holder built from the same layout.
		if (type == 0) {
			if (view == null) {
				showHolderView = new ShowHolderView();
				view = LayoutInflater.from(context).inflate(R.layout.item_recharge_typelist, null);
				showHolderView.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
				showHolderView.tv_recharge_type = (TextView) view.findViewById(R.id.tv_recharge_type);
				showHolderView.tv_recharge_des = (TextView) view.findViewById(R.id.tv_recharge_des);
				view.setTag(showHolderView);

			} else {
				showHolderView = (ShowHolderView) view.getTag();
			}
		} else {
			if (view == null) {
				showHolderView = new ShowHolderView();
				// The last-row layout must expose the same three ids, since it fills the same
				// holder class.
				view = LayoutInflater.from(context).inflate(R.layout.item_recharge_typelist_last, null);
				showHolderView.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
				showHolderView.tv_recharge_type = (TextView) view.findViewById(R.id.tv_recharge_type);
				showHolderView.tv_recharge_des = (TextView) view.findViewById(R.id.tv_recharge_des);
				view.setTag(showHolderView);
			} else {
				showHolderView = (ShowHolderView) view.getTag();
			}
		}
		HashMap<String, Object> map = getItem(itemId);
		if (map != null && !map.isEmpty()) {
			String url = Utils.getValueFromMap(map, "recharge_icon");
			// The icon is requested only for a non-empty URL, trimmed of surrounding whitespace
			// before loading.
			if (!TextUtils.isEmpty(url)) {
				imageLoader.displayImage(url.trim(), showHolderView.iv_icon, options);
			}
			showHolderView.tv_recharge_type.setText(Utils.getValueFromMap(map, "recharge_way_name"));
			showHolderView.tv_recharge_des.setText(Utils.getValueFromMap(map, "recharge_way_desc"));
		}
		return view;
	}

	static class ShowHolderView {
		ImageView iv_icon;
		TextView tv_recharge_type;
		TextView tv_recharge_des;
	}

}
