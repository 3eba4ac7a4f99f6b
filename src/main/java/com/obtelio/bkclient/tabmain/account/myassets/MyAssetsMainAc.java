/*
 * Holds three asset pages (assets, income, funds) in a ViewPager under a row of three tab labels
 * with underline views. Tapping a label moves the pager to the index stored in the label's tag,
 * and each page selection recolours the labels and underlines through updateTabState. The start
 * page comes from the "pageIdx" extra. onEvent code 1100 stores whichever of the three info
 * objects it receives in the matching field.
 */
package com.obtelio.bkclient.tabmain.account.myassets;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.t;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.ui.base.BaseFragment;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.model.MyAssetsMainInfo;
import com.obtelio.bkclient.model.MyFundsMainInfo;
import com.obtelio.bkclient.model.MyIncomeMainInfo;
import com.obtelio.bkclient.tabmain.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的资产(Main)
 */
@SuppressWarnings("deprecation")
public class MyAssetsMainAc extends BaseActivity {
	/**
	 * List order fixes page indexes: 0 assets, 1 income, 2 funds, the same order as the tab
	 * labels.
	 */
	private List<BaseFragment> fragments = new ArrayList<BaseFragment>(); // viewpager
	ViewPager viewPager;
	private MyAssetsMainAc.MainPagerAdapter pagerAdapter;
	/**
	 * Index i in tabTexts is the label for page i.
	 */
	List<TextView> tabTexts = new ArrayList<TextView>();// top tab text

	private MyAssetsFragment assetsFragment;
	private MyIncomeFragment incomeFragment;
	private MyFundsFragment fundsFragment;

	private int initialPage = 0;

	MyAssetsMainInfo assetsInfo;
	MyIncomeMainInfo incomeInfo;
	MyFundsMainInfo fundsInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageName = "";
		TCAgent.c(this, pageName);
		TrackingUtil.trackPageStart(pageName);
		setContentView(R.layout.ac_my_assets_main);
		setTitle("");

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Stays 0 when there are no extras or no "pageIdx" key.
			initialPage = bundle.getInt("pageIdx", 0);
		}

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tabTexts.add((TextView) findViewById(R.id.my_assets_tab_text_1));
		tabTexts.add((TextView) findViewById(R.id.my_assets_tab_text_2));
		tabTexts.add((TextView) findViewById(R.id.my_assets_tab_text_3));

		setRightButton(R.drawable.icon_my_assets_help, new View.OnClickListener() {
			public void onClick(View v) {
				openActivity(MyAssetsHelpAc.class, null);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				updateTabState(pos);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		for (int i = 0; i < tabTexts.size(); i++) {
			// The index is kept as a String tag and parsed back in the click listener, so one
			// listener body serves all three labels.
			tabTexts.get(i).setTag(String.valueOf(i));
			tabTexts.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(
							Integer.parseInt(v.getTag().toString()), true);
				}
			});
		}

		assetsFragment = new MyAssetsFragment();
		incomeFragment = new MyIncomeFragment();
		fundsFragment = new MyFundsFragment();
		fragments.add(assetsFragment);
		fragments.add(incomeFragment);
		fragments.add(fundsFragment);

		pagerAdapter = new MyAssetsMainAc.MainPagerAdapter(fragmentManager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOffscreenPageLimit(3);
		// When initialPage is not 0, the page change runs onPageSelected and updateTabState
		// highlights that tab.
		viewPager.setCurrentItem(initialPage);
	}

	/**
	 * 高亮选中的页签文字和下划线
	 */
	private void updateTabState(int index) {
		// Index 0 and 1 are checked explicitly; any other index highlights the third tab.
		if (index == 0) {
			tabTexts.get(0).setTextColor(getResources().getColor(R.color.text_blue));
			tabTexts.get(1).setTextColor(getResources().getColor(R.color.tv_color_66));
			tabTexts.get(2).setTextColor(getResources().getColor(R.color.tv_color_66));
			findViewById(R.id.status_line_view_1).setBackgroundResource(R.color.text_blue);
			findViewById(R.id.status_line_view_2).setBackgroundResource(R.color.white);
			findViewById(R.id.status_line_view_3).setBackgroundResource(R.color.white);
		} else if (index == 1) {
			tabTexts.get(0).setTextColor(getResources().getColor(R.color.tv_color_66));
			tabTexts.get(1).setTextColor(getResources().getColor(R.color.text_blue));
			tabTexts.get(2).setTextColor(getResources().getColor(R.color.tv_color_66));
			findViewById(R.id.status_line_view_1).setBackgroundResource(R.color.white);
			findViewById(R.id.status_line_view_2).setBackgroundResource(R.color.text_blue);
			findViewById(R.id.status_line_view_3).setBackgroundResource(R.color.white);
		} else {
			tabTexts.get(0).setTextColor(getResources().getColor(R.color.tv_color_66));
			tabTexts.get(1).setTextColor(getResources().getColor(R.color.tv_color_66));
			tabTexts.get(2).setTextColor(getResources().getColor(R.color.text_blue));
			findViewById(R.id.status_line_view_1).setBackgroundResource(R.color.white);
			findViewById(R.id.status_line_view_2).setBackgroundResource(R.color.white);
			findViewById(R.id.status_line_view_3).setBackgroundResource(R.color.text_blue);
		}
	}

	/**
	 * Serves pages straight from the fragments list, so page count and order follow that list.
	 */
	private final class MainPagerAdapter extends t {
		public MainPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final Fragment getItem(int pos) {
			return (Fragment) fragments.get(pos);
		}

		@Override
		public final int getCount() {
			return fragments.size();
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void onEvent(int what, Object obj) {
		super.onEvent(what, obj);
		// A null object or a type other than the three info classes is ignored; each info type
		// replaces only its own field.
		if (1100 == what && obj != null) {
			if (obj instanceof MyAssetsMainInfo) {
				assetsInfo = (MyAssetsMainInfo) obj;
			} else if (obj instanceof MyIncomeMainInfo) {
				incomeInfo = (MyIncomeMainInfo) obj;
			} else if (obj instanceof MyFundsMainInfo) {
				fundsInfo = (MyFundsMainInfo) obj;
			}
		}
	}
}
