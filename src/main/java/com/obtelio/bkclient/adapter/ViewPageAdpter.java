/*
 * Pages of a ViewPager banner. Each page is a new ImageView filled from the item's "url" by
 * Universal Image Loader. Tapping a page sends message 1 to the caller's handler, with the
 * position in arg1 and the item map in obj. A page is created in instantiateItem and removed in
 * destroyItem. isViewFromObject can compare with == because the ImageView itself is returned as
 * the page's key object.
 */
package com.obtelio.bkclient.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtelio.bkclient.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页banner轮播图适配器：每页显示一张网络图片，点击时向handler发送消息1（arg1为位置，obj为该项数据）
 */
public class ViewPageAdpter extends PagerAdapter {

	private Activity context;
	private ArrayList<HashMap<String, Object>> list;
	private Handler handler;
	// 图片处理
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public ViewPageAdpter(Activity context, ArrayList<HashMap<String, Object>> list, Handler handler) {
		this.context = context;
		this.list = list;
		this.handler = handler;
		imageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
		// pixel instead of four.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		final HashMap<String, Object> item = list.get(position);
		String url = Utils.getValueFromMap(item, "url");
		// A missing or empty url leaves the page blank, but the page still gets the click listener
		// below.
		if (!TextUtils.isEmpty(url)) {
			imageLoader.displayImage(url.trim(), imageView, options);
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position and item are captured when the page is made, so the message always
				// reports the page this view belongs to.
				Message msg = handler.obtainMessage(1);
				msg.arg1 = position;
				msg.obj = item;
				handler.sendMessage(msg);
			}
		});
		((ViewGroup) container).addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewGroup) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
