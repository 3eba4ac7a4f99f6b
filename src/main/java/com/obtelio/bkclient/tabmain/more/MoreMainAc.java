package com.obtelio.bkclient.tabmain.more;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.ShareHelper;
import com.syvotia.util.TrackingUtil;
import com.syvotia.util.channel.ChannelUtil;
import com.syvotia.util.data.DataHelper;
import com.obtelio.bkclient.model.AppVersion;
import com.obtelio.bkclient.model.BannerInfo;
import com.obtelio.bkclient.model.ShareInfo;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.view.LoopViewPager;
import com.obtelio.bkclient.view.PointsView;
import com.d.a.b.c_2;
import com.d.a.b.d_2;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;
import java.util.TreeMap;

public class MoreMainAc extends BaseActivity {

	private LoopViewPager bannerPager;
	PointsView pointsView;
	List<BannerInfo> banners;
	private BannerPagerAdapter bannerAdapter;
	
	private View groupLayout;
	private LinearLayout aboutLayout;
	private LinearLayout suggestLayout;
	private View versionLayout;
	private TextView versionText;
	private View msgSettingsLayout;
	private View kefuTelLayout;
	private View cacheLayout;
	AppVersion appVersion;

	DataHelper dataHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageName = "";
		TCAgent.c(this, pageName);
		TrackingUtil.trackPage(pageName);

		setContentView(R.layout.ac_more_main_list);
		setHeaderTitle("");
		bannerPager = (LoopViewPager) findViewById(R.id.viewpager);
		pointsView = (PointsView) findViewById(R.id.pointsView);
		groupLayout = findViewById(R.id.ll_nwd_group);
		aboutLayout = (LinearLayout) findViewById(R.id.ll_aboutnwd);
		suggestLayout = (LinearLayout) findViewById(R.id.ll_suggest);
		versionLayout = findViewById(R.id.app_version_layout);
		versionText = (TextView) findViewById(R.id.app_version_text);
		msgSettingsLayout = findViewById(R.id.app_msg_settings_layout);
		kefuTelLayout = findViewById(R.id.ll_kefu_tel);
		cacheLayout = findViewById(R.id.ll_cache);

		dataHelper = new DataHelper(this);

		groupLayout.setOnClickListener(new GroupClickListener(this));
		versionLayout.setOnClickListener(new VersionClickListener(this));
		aboutLayout.setOnClickListener(new AboutClickListener(this));
		suggestLayout.setOnClickListener(new SuggestClickListener(this));
		kefuTelLayout.setOnClickListener(new KefuTelClickListener(this));
		msgSettingsLayout.setOnClickListener(new MsgSettingsClickListener(this));

		findViewById(R.id.more_top_layout_1).setOnClickListener(new TopLayout1ClickListener(this));
		findViewById(R.id.more_top_layout_2).setOnClickListener(new TopLayout2ClickListener(this));
		findViewById(R.id.more_top_layout_3).setOnClickListener(new TopLayout3ClickListener(this));
		findViewById(R.id.more_top_layout_4).setOnClickListener(new TopLayout4ClickListener(this));
		cacheLayout.setOnClickListener(new CacheClickListener(this));

		TreeMap params = new TreeMap();
		sendRequest("检测版本信息", params, 100);

		params = new TreeMap<String, String>();
		params.put("banner_type", "1");
		params.put("mobile_mkt", ChannelUtil.getChannelId());
		sendRequest("", params, 200, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (autoScrollPaused) {
			handler.sendEmptyMessageDelayed(1000, 5000);
			autoScrollPaused = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		handler.removeMessages(1000);
		autoScrollPaused = true;
	}

	@Override
	public final void onRequestSuccess(int requestCode, Object result) {
		super.onRequestSuccess(requestCode, result);
		if (requestCode == 100) {
			appVersion = (AppVersion) result;
			if (appVersion.getStatus() != null && appVersion.getStatus().equals("2")) {
				versionText.setText("");
			} else {
				versionText.setText("");
			}
		}else if(requestCode == 1){
			ShareInfo shareInfo = (ShareInfo) result;
			ShareHelper.getInstance(this).eventTag = "更多：状态-推荐成功";
			ShareHelper.getInstance(this).share(shareInfo.content, shareInfo.recommend_url, shareInfo.share_image_url, shareInfo.title);					
		} else if (requestCode == 200) {
			banners = (List<BannerInfo>) result;
			pointsView.setCount(banners.size());
			if (banners == null || banners.size() == 0) {
				findViewById(R.id.lay).setVisibility(View.GONE);
				return;
			}
			bannerAdapter = new BannerPagerAdapter();
			bannerPager.setAdapter(bannerAdapter);
			bannerPager.setOnPageChangeListener(new BannerPageChangeListener(this));
			handler.sendEmptyMessageDelayed(1000, 5000);
		}
	}

	@Override
	protected final void onHandleMessage(int requestCode, Object result) {
		super.onHandleMessage(requestCode, result);
		if (requestCode == 1000) {
			if (banners == null || banners.size() <= 1 || bannerPager == null || bannerPager.getAdapter() == null) {
				return;
			}
			int currentItem = bannerPager.getCurrentItem();
			bannerPager.scrollToItem(currentItem + 1, true);
			handler.sendEmptyMessageDelayed(1000, 5000);
		}
	}


	boolean autoScrollPaused;


	public final class BannerPagerAdapter extends PagerAdapter {

		@Override
		public final int getCount() {
			return banners.size();
		}
		
		@Override
		public final Object instantiateItem(View container, int position) {
			ViewPager viewPager = (ViewPager) container;
			d_2 bitmapUtils = d_2.a();
			c_2.a_2 builder = new c_2.a_2();
			builder.h = true;
			builder.i = true;
			builder.j = com.d.a.b.a.d.f;
			c_2 options = builder.a(Bitmap.Config.RGB_565).a();
			ImageView imageView = new ImageView(MoreMainAc.this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					getResources().getDimensionPixelOffset(R.dimen.banner_height)));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			if (!TextUtils.isEmpty(banners.get(position).getUrl())) {
				bitmapUtils.a(banners.get(position).getUrl().trim(), imageView, options);
			}
			imageView.setOnClickListener(new BannerClickListener(this, position));
			viewPager.addView(imageView);
			return imageView;
		}

		@Override
		public final void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		}

		@Override
		public final boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}
}
