/*
 * Builds the "more" tab: a looping banner pager, rows that open other pages, a version check,
 * invite sharing, a service call and cache clearing. onCreate sends two requests: code 100 for
 * version status and code 200 for the banner list. onRequestSuccess branches on the code, and code
 * 1 comes from the invite row with share content. Banner auto-scroll is message 1000 on the
 * inherited handler, which reposts itself every 5000 ms. onPause stops it and onResume restarts it
 * through the autoScrollPaused flag. The pager adapter, the banner click listener and the scroll
 * step all read the banners field.
 */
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
import com.obtelio.bkclient.tabmain.account.msg.MsgPushSettingsAc;
import com.obtelio.bkclient.tabmain.selmenex.LoadHtmlAc;
import com.obtelio.bkclient.utils.update.UpdataUtl;
import com.obtelio.bkclient.view.LoopViewPager;
import com.obtelio.bkclient.view.PointsView;
import com.obtelio.bkclient.view.ShowDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;
import java.util.TreeMap;

public class MoreMainAc extends BaseActivity {

	private LoopViewPager bannerPager;
	PointsView pointsView;
	/**
	 * Banner list from the code 200 reply. It stays null until that reply arrives, which the
	 * scroll step checks before using it.
	 */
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
	/**
	 * Version reply from code 100. The version row treats a null value, meaning no reply yet, as
	 * already up to date.
	 */
	AppVersion appVersion;

	DataHelper dataHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageName = "";
		TCAgent.c(this, pageName);
		TrackingUtil.trackPage(pageName);

		setContentView(R.layout.ac_more_main_list);
		setTitleText("");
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
		// The banner request names banner type and the channel id from ChannelUtil. Its reply
		// arrives as code 200.
		sendRequest("", params, 200, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts the loop only if onPause stopped it. The first onResume after onCreate
		// therefore adds no second timer next to the one the banner reply starts.
		if (autoScrollPaused) {
			handler.sendEmptyMessageDelayed(1000, 5000);
			autoScrollPaused = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Removing the pending 1000 message ends the loop, because each scroll step is what posts
		// the next one.
		handler.removeMessages(1000);
		autoScrollPaused = true;
	}

	@Override
	public final void onRequestSuccess(int requestCode, Object result) {
		super.onRequestSuccess(requestCode, result);
		if (requestCode == 100) {
			appVersion = (AppVersion) result;
			// The status is compared as a string, and a null status takes the else branch.
			if (appVersion.getStatus() != null && appVersion.getStatus().equals("2")) {
				versionText.setText("");
			} else {
				versionText.setText("");
			}
		}else if(requestCode == 1){
			ShareInfo shareInfo = (ShareInfo) result;
			// The event tag is set on the shared ShareHelper instance before share runs, so this
			// share carries it.
			ShareHelper.getInstance(this).eventTag = "更多：状态-推荐成功";
			ShareHelper.getInstance(this).share(shareInfo.content, shareInfo.recommend_url, shareInfo.share_image_url, shareInfo.title);					
		} else if (requestCode == 200) {
			banners = (List<BannerInfo>) result;
			// A missing or empty banner list hides the whole R.id.lay container and never starts
			// auto-scroll.
			if (banners == null || banners.size() == 0) {
				findViewById(R.id.lay).setVisibility(View.GONE);
				return;
			}
			// One dot per banner. BannerPageChangeListener moves the highlighted dot as pages
			// change.
			pointsView.setCount(banners.size());
			bannerAdapter = new BannerPagerAdapter();
			bannerPager.setAdapter(bannerAdapter);
			bannerPager.setOnPageChangeListener(new BannerPageChangeListener(this));
			// Starts the auto-scroll loop, so the first advance comes 5000 ms after the banners
			// load.
			handler.sendEmptyMessageDelayed(1000, 5000);
		}
	}

	@Override
	protected final void onHandleMessage(int requestCode, Object result) {
		super.onHandleMessage(requestCode, result);
		if (requestCode == 1000) {
			// With no banner or only one, or before the adapter is set, the step returns without
			// reposting. The loop then stays stopped until onResume after a pause, or a new banner
			// reply, posts the message again.
			if (banners == null || banners.size() <= 1 || bannerPager == null || bannerPager.getAdapter() == null) {
				return;
			}
			int currentItem = bannerPager.getCurrentItem();
			// Moves one index forward with animation, then schedules the next step 5000 ms later.
			bannerPager.scrollToItem(currentItem + 1, true);
			handler.sendEmptyMessageDelayed(1000, 5000);
		}
	}


	/**
	 * True while onPause has stopped auto-scroll. onResume clears it after posting the next step.
	 */
	boolean autoScrollPaused;


	/**
	 * Makes one full-width ImageView page per entry in banners. It is only set on the pager after
	 * banners holds at least one entry.
	 */
	public final class BannerPagerAdapter extends PagerAdapter {

		@Override
		public final int getCount() {
			return banners.size();
		}
		
		@Override
		public final Object instantiateItem(View container, int position) {
			ViewPager viewPager = (ViewPager) container;
			ImageLoader imageLoader = ImageLoader.getInstance();
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			// Images are cached in memory and on disk and decoded as RGB_565, which uses 2 bytes
			// per pixel instead of the 4 that ARGB_8888 needs.
			builder.cacheInMemory(true);
			builder.cacheOnDisk(true);
			builder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
			DisplayImageOptions options = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageView imageView = new ImageView(MoreMainAc.this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					getResources().getDimensionPixelOffset(R.dimen.banner_height)));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// A banner with a null or empty image url still gets a page, empty but clickable.
			if (!TextUtils.isEmpty(banners.get(position).getUrl())) {
				imageLoader.displayImage(banners.get(position).getUrl().trim(), imageView, options);
			}
			// The listener keeps this position and looks up that banner's web page only when the
			// page is tapped.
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
			// Each page's key object is its ImageView itself, so an identity check matches view to
			// page.
			return arg0 == arg1;
		}

	}

	/** 本页上一个控件的点击 */
	abstract static class PageClickListener implements View.OnClickListener {
		/**
		 * Activity the click acts on, shared by every subclass.
		 */
		final MoreMainAc activity;

		PageClickListener(MoreMainAc activity) {
			this.activity = activity;
		}
	}

	/** 打开一个页面的点击 */
	static class OpenClickListener extends PageClickListener {
		/**
		 * Activity class to open. openActivity gets null as its second argument.
		 */
		private final Class<?> page;

		OpenClickListener(MoreMainAc activity, Class<?> page) {
			super(activity);
			this.page = page;
		}

		@Override
		public void onClick(View v) {
			activity.openActivity(page, null);
		}
	}

	/** 集团介绍 */
	static final class GroupClickListener extends OpenClickListener {
		GroupClickListener(MoreMainAc activity) {
			super(activity, PlatformIntroduceAc.class);
		}
	}

	static final class AboutClickListener extends OpenClickListener {
		AboutClickListener(MoreMainAc activity) {
			super(activity, AboutNwdAc.class);
		}
	}

	static final class SuggestClickListener extends OpenClickListener {
		SuggestClickListener(MoreMainAc activity) {
			super(activity, AboutSuggestionAc.class);
		}
	}

	static final class MsgSettingsClickListener extends OpenClickListener {
		MsgSettingsClickListener(MoreMainAc activity) {
			super(activity, MsgPushSettingsAc.class);
		}
	}

	/** 推荐有奖 */
	static final class TopLayout1ClickListener extends OpenClickListener {
		TopLayout1ClickListener(MoreMainAc activity) {
			super(activity, TuiJianYouJiangAc.class);
		}
	}

	/** 邀请好友：取分享内容，成功后分享（requestCode 1） */
	static final class TopLayout2ClickListener extends PageClickListener {
		TopLayout2ClickListener(MoreMainAc activity) {
			super(activity);
		}

		@Override
		public void onClick(View v) {
			// Sends no parameters. The reply comes back as code 1 in onRequestSuccess, which
			// shares its content.
			activity.sendRequest("", null, 1);
		}
	}

	/** 热门活动 */
	static final class TopLayout3ClickListener extends OpenClickListener {
		TopLayout3ClickListener(MoreMainAc activity) {
			super(activity, HotActivitiesListAc.class);
		}
	}

	/** 现金奖励 */
	static final class TopLayout4ClickListener extends OpenClickListener {
		TopLayout4ClickListener(MoreMainAc activity) {
			super(activity, XianJinJiangLiListAc.class);
		}
	}

	/** 客服电话 */
	static final class KefuTelClickListener extends PageClickListener {
		KefuTelClickListener(MoreMainAc activity) {
			super(activity);
		}

		@Override
		public void onClick(View v) {
			ShowDialog.showCallDialog(activity);
		}
	}

	/** 版本：有新版本时下载，否则提示已是最新 */
	static final class VersionClickListener extends PageClickListener {
		VersionClickListener(MoreMainAc activity) {
			super(activity);
		}

		@Override
		public void onClick(View v) {
			// No reply yet, or status "1", means up to date. Any other status, including a null
			// status, offers to download appVersion's url.
			if (activity.appVersion == null || "1".equals(activity.appVersion.getStatus())) {
				activity.showToast("已是最新版本");
			} else {
				new UpdataUtl(activity).showChoiceDownLoadDialog(activity.appVersion.getUrl());
			}
		}
	}

	/** 清除缓存 */
	static final class CacheClickListener extends PageClickListener {
		CacheClickListener(MoreMainAc activity) {
			super(activity);
		}

		@Override
		public void onClick(View v) {
			activity.dataHelper.clearCache();
			activity.showToast("缓存已清除");
		}
	}

	/** 翻页时移动指示点 */
	static final class BannerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
		private final MoreMainAc activity;

		BannerPageChangeListener(MoreMainAc activity) {
			this.activity = activity;
		}

		@Override
		public void onPageSelected(int position) {
			// The pager's selected position goes to PointsView unchanged.
			activity.pointsView.setIndex(position);
		}
	}

	/** 点击广告：打开它的网页 */
	final class BannerClickListener implements View.OnClickListener {
		private final int position;

		BannerClickListener(BannerPagerAdapter adapter, int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Reads banners at tap time, so it uses the list as it stands when the user taps.
			LoadHtmlAc.start(MoreMainAc.this, banners.get(position).getWeb_view_url());
		}
	}
}
