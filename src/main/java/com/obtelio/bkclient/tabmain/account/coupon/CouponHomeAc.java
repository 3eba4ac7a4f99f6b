/*
 * Shows the coupons usable for one intended purchase, split into a mopoints tab and an
 * add-interest tab, and returns the chosen tickets to the buy screen. onCreate reads the product
 * id, business type and amount from the intent, formats the amount and sends request 100.
 * onResponse builds one fragment for each non-empty coupon list, preselects either the tickets
 * passed in from an earlier choice or the server's best tickets, and fills the deduction panel.
 * Fragment events arrive through handleEvent, and the submit path reads the checked tickets of
 * whichever tab is current. The fragment list, the two fragment fields and couponInfo are set only
 * once the response has arrived.
 */
package com.obtelio.bkclient.tabmain.account.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.t;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.ui.base.BaseFragment;
import com.syvotia.util.LogUtil;
import com.syvotia.util.StringUtils;
import com.syvotia.util.TrackingUtil;
import com.syvotia.util.collection.CollectionUtils;
import com.syvotia.util.common.NumberFormatUtils;
import com.obtelio.bkclient.model.coupon.CouponInfo;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.buy.FinancialBuyAc;
import com.obtelio.bkclient.view.tabhost.PagerSlidingTabStrip;
import com.tendcloud.tenddata.TCAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * 类说明：我的优惠券首页，分为理财券和加息券2个Tab
 */
public class CouponHomeAc extends BaseActivity {

	// 页面标题栏
	private PagerSlidingTabStrip tabStrip;

	// 页面Fragment控制页
	ViewPager viewPager;
	
	// Fragment列表
	ArrayList<BaseFragment> fragments;
	
	/**
	 * Created in onResponse only when at least one fragment exists, so it stays null when both
	 * coupon lists are empty.
	 */
	private CouponPagerAdapter pagerAdapter;
	/**
	 * Set only when the mopoints list in the response is non-empty; it is always added first, so
	 * with two pages it sits at index 0.
	 */
	MopointsCouponFragment mopointsFragment;
	/**
	 * Set only when the add-interest list is non-empty; it is added after the mopoints fragment,
	 * so it is index 1 with two pages and index 0 when alone.
	 */
	AddInterestCouponFragment addInterestFragment;

	// 投资金额
	private String amount;
	// 产品ID
	private String bizId;
	// 产品类型
	private String businessType;

	// 是否可用
	private Boolean canUse;
	/**
	 * Only the type of the first entry decides which tab all of these tickets belong to, with "99"
	 * sending them to the add-interest side.
	 */
	private ArrayList<CouponInfo.TicketItemInfo> localTickets; // 已选中优惠
	/**
	 * Shows the intended purchase amount from the intent, not a coupon value.
	 */
	private TextView tvCouponAmount; // 购买金额
	

	// 温馨提示
	TextView tvCouponRemark;
	// 已优惠标题
	TextView tvDeductionTitle;
	// 已优惠金额
	TextView tvDeductionAmount;

	// 我的优惠-内部数据
	CouponInfo couponInfo;
	

	// option controls partial
	private Button btnBest;
	private Button btnSubmit;

	/**
	 * 类说明:我的优惠券Pager加载Adapter
	 */
	public final class CouponPagerAdapter extends t {

		/**
		 * Passes the fragment manager to the superclass unchanged; getItem and getCount read the
		 * activity's fragments list directly, so the adapter keeps no list of its own.
		 */
		public CouponPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions map one-to-one onto the fragments list, with mopoints first when present.
			return (Fragment) fragments.get(position);
		}

		@Override
		public int getCount() {
			// Returns 0 while fragments is null or empty, so the pager shows no pages before the
			// response.
			return CollectionUtils.isEmpty(fragments) ? 0 : fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {

			// The title is chosen by the class of the fragment at that position, with a fallback
			// for any other class.
			Fragment fragment = getItem(position);
			if(fragment instanceof MopointsCouponFragment) {
				return "";
			} else if(fragment instanceof AddInterestCouponFragment) {
				return "";
			}
			return "";
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before calling super.onCreate so the value is in place when the base class's
		// onCreate runs.
		needLogin = false;
		super.onCreate(savedInstanceState);

		baseLayout.setBgViewTopBackgroundResource(R.color.mc_blue_title);
		setContentView(R.layout.activity_coupon_home);

		/** 输入意向购买信息：bizId,businessType,amount */
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			if(bundle.containsKey("")) {
				bizId = bundle.getString("");
			} else {
				// If the product id, the business type or the amount is missing, onCreate ends
				// here, before the views are found or the request is sent, so all three are
				// required.
				return;
			}
			if(bundle.containsKey("argBusinesstype")) {
				businessType = bundle.getString("argBusinesstype");
			} else {
				return;
			}
			if(bundle.containsKey("AMOUNT")) {
				amount = bundle.getString("AMOUNT");
			} else {
				return;
			}
			if(bundle.containsKey("adobe_state")) {
				pageName = bundle.getString("adobe_state") + "";
			} else {
				pageName = "";
			}
			if(bundle.containsKey("IS_CAN_USE")) {
				// canUse stays null when the flag is absent, because the field is a Boolean
				// wrapper.
				canUse = bundle.getBoolean("IS_CAN_USE");
			}
			if(bundle.containsKey("localTicketList")) {
				// When present, these tickets decide the preselection and the starting tab in
				// onResponse; when absent, the server's best tickets are used.
				localTickets = bundle.getParcelableArrayList("localTicketList");
			}
		}

		setTitleText("");
		setTitleButton("", new CouponHomeTitleListener(this));

		// 页面标题栏
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs_coupon_type);
		// 页面Fragment控制页
		viewPager = (ViewPager) findViewById(R.id.viewpager_coupon_type);
		// 面板信息
		tvCouponAmount = (TextView) findViewById(R.id.tv_coupon_amount);
		tvCouponRemark = (TextView) findViewById(R.id.tv_coupon_remark);
		tvDeductionTitle = (TextView) findViewById(R.id.tv_deduction_title);
		tvDeductionAmount = (TextView) findViewById(R.id.tv_deduction_amount);
		btnBest = (Button) findViewById(R.id.btn_best);
		btnSubmit = (Button) findViewById(R.id.btn_submit);

		btnBest.setOnClickListener(new BestCouponClickListener(this));
		btnSubmit.setOnClickListener(new CouponSubmitClickListener(this));

		tabStrip.setOnPageChangeListener(new CouponPageChangeListener(this));

		try {
			// A null or non-numeric amount throws inside parseDouble; the exception is only
			// logged, the view keeps its layout text and loading continues.
			tvCouponAmount.setText(NumberFormatUtils.format(NumberFormatUtils.AMOUNT_FORMAT,Double.parseDouble(amount)));
		} catch(Exception e) {
			LogUtil.log("购买金额有误");
		}
		// Loading stays visible until onResponse receives a non-null result for code 100.
		showLoading();
		// TreeMap keeps the request parameters sorted by key.
		TreeMap<String,String> params = new TreeMap<String,String>();
		params.put("",bizId);
		params.put("amount",String.valueOf(amount));
		params.put("businessType",businessType);
		// Request code 100 is the code onResponse checks before casting the result to CouponInfo.
		sendRequest("",params,100);

		// 页面统计
		TCAgent.c(this,pageName);
		TrackingUtil.trackPage(pageName);
	}

	/** 
	 * 使用优惠
	 */
	public final void startBuyWithCoupons(ArrayList<CouponInfo.TicketItemInfo> coupons) {
		Intent intent = new Intent(CouponHomeAc.this,FinancialBuyAc.class);
		// With CLEAR_TOP and SINGLE_TOP, an existing buy activity in the task is brought forward
		// and receives this intent through onNewIntent, and the activities above it, this one
		// included, are finished.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("COUPON",true);
		// An empty or null selection still returns with COUPON set to true, but without a
		// TICKETCOUPON list.
		if(CollectionUtils.isNotEmpty(coupons)) {
			Bundle b = new Bundle();
			b.putSerializable("TICKETCOUPON",coupons);
			intent.putExtras(b);
		}
		startActivity(intent);
	}

	/** 使用当前Tab中已选的券 */
	void submitCheckedTickets() {
		// Does nothing until the response has built the pages.
		if(viewPager != null && CollectionUtils.isNotEmpty(fragments)) {
			// Only the tab on screen counts: with both tabs loaded, tickets checked on the other
			// tab are not sent. The cast expects every page to be a BaseCouponFragment.
			startBuyWithCoupons(((BaseCouponFragment) fragments.get(viewPager.getCurrentItem())).getCouponAdapter()
					.getCheckedTickets());
		}
	}

	/** 展示理财券的优惠信息 */
	void showMopointsDeduction() {
		tvDeductionTitle.setText("");
		if(couponInfo != null) {
			if(couponInfo.getTicketBest() != null) {
				// The remark comes from the server's best-ticket data, not from what the user
				// checked.
				tvCouponRemark.setText(couponInfo.getTicketBest().getMax_mopoints_remark());
			}
			if(mopointsFragment != null) {
				// The fragment's checkedAmount is formatted with the one-decimal pattern, and a
				// null value shows as 0.0.
				if(mopointsFragment.checkedAmount != null) {
					tvDeductionAmount.setText(NumberFormatUtils.format(new DecimalFormat("##0.0"),
							mopointsFragment.checkedAmount));
				} else {
					tvDeductionAmount.setText("0.0");
				}
			}
		}
	}

	/** 展示加息券的优惠信息 */
	void showAddInterestDeduction() {
		tvDeductionTitle.setText("");
		if(couponInfo != null) {
			if(couponInfo.getTicketBest() != null) {
				tvCouponRemark.setText(couponInfo.getTicketBest().getMax_addinterest_remark());
			}
			if(addInterestFragment != null) {
				// The fragment's rate text is shown as given, without formatting, and a null shows
				// as 0.0%.
				if(addInterestFragment.checkedRate != null) {
					tvDeductionAmount.setText(addInterestFragment.checkedRate);
				} else {
					tvDeductionAmount.setText("0.0%");
				}
			}
		}
	}
	
	@Override
	protected final void handleEvent(int what,Object data) {
		super.handleEvent(what,data);
		// Message 11 is forwarded only when both tabs exist, and it goes to the fragment on the
		// other tab: from tab 0 to the add-interest fragment, otherwise to the mopoints fragment.
		if(11 == what) { //value judge
			if(CollectionUtils.isNotEmpty(fragments) && 2 == fragments.size()) {
				if(viewPager.getCurrentItem() == 0) {
					if(addInterestFragment != null) {
						addInterestFragment.handler.sendEmptyMessage(11);
					}
				} else {
					if(mopointsFragment != null) {
						mopointsFragment.handler.sendEmptyMessage(11);
					}
				}
			}
		} else if(12 == what) { //received mopoints
			// Message 12 carries a Double that is unboxed for the compare; exactly 0.0 shows as 0,
			// and any other value uses the ##0.0 pattern.
			Double amount = (Double)data;
			if(0.0 == amount) {
				tvDeductionAmount.setText("0");
			} else {
				tvDeductionAmount.setText(NumberFormatUtils.format(new DecimalFormat("##0.0"),amount));
			}
		} else if(13 == what) {  //received addinterest
			// Message 13 accepts a Double, shown with one decimal and a percent sign, or any other
			// object, shown by its string form; null leaves the view unchanged.
			if(data != null) {
				if(data instanceof Double) {
					Double amount = (Double)data;
					tvDeductionAmount.setText(NumberFormatUtils.format(new DecimalFormat("##0.0"),amount)
							+ "%");
				} else {
					tvDeductionAmount.setText(data + "");
				}
			}
		}
	}

	/** 网络请求回调函数-我的优惠券 */
	@Override
	public final void onResponse(int requestCode,Object result) {
		super.onResponse(requestCode,result);
		// Only request 100 with a non-null result is handled here; other codes reach only the base
		// class.
		if(100 == requestCode && result != null) {
			couponInfo = (CouponInfo)result;
			hideLoading();

			if(couponInfo != null) {
				// 1，获取优惠券分类
				fragments = new ArrayList<BaseFragment>();
				hideLoading();

				// 携带已得券时，对齐券选中产生展示
				ArrayList<String> LCJTicketList = new ArrayList<String>();
				ArrayList<String> JXJTicketList = new ArrayList<String>();
				if(CollectionUtils.isNotEmpty(localTickets)) {
					// Passed-in tickets take priority over the server's best tickets, and all of
					// them go into one list chosen by the first ticket's type.
					if(StringUtils.isEquals("99",localTickets.get(0).getType())) {
						JXJTicketList = CouponInfo.toCheckedTickIdList(localTickets);
					} else {
						LCJTicketList = CouponInfo.toCheckedTickIdList(localTickets);
					}
				} else {
					// 第一次进入，对齐最佳可用，对齐券产生展示
					if(couponInfo != null && couponInfo.getTicketBest() != null
							&& CollectionUtils.isNotEmpty(couponInfo.getTicketBest().getBest_tickets())) {
						// isJiaXiType decides which list receives the best tickets.
						if(couponInfo.getTicketBest().isJiaXiType()) {
							JXJTicketList.addAll(couponInfo.getTicketBest().getBest_tickets());
						} else {
							LCJTicketList.addAll(couponInfo.getTicketBest().getBest_tickets());
						}
					}
				}

				// 加载可优惠理财金Fragment
				if(CollectionUtils.isNotEmpty(couponInfo.getMopointsList())) {
					mopointsFragment = MopointsCouponFragment.newInstance(couponInfo.getMopointsList(),amount,
							LCJTicketList,pageName);
					fragments.add(mopointsFragment);
				}

				// 加载可优惠加息券Fragment
				if(CollectionUtils.isNotEmpty(couponInfo.getAddInterestList())) {
					addInterestFragment = AddInterestCouponFragment.newInstance(couponInfo.getAddInterestList(),amount,
							JXJTicketList,pageName);
					fragments.add(addInterestFragment);
				}

				// 1.3,viewpager绑定适配器
				if(CollectionUtils.isEmpty(fragments)) {
					showMessage("无优惠券信息");
				} else {
					// 适配器填充
					pagerAdapter = new CouponPagerAdapter(fragmentManager);
					// The offscreen limit equals the page count, so both fragments stay created
					// and can receive handler messages while hidden.
					viewPager.setOffscreenPageLimit(fragments.size());
					viewPager.setAdapter(pagerAdapter);
					// 标题绑定
					tabStrip.setViewPager(viewPager);
					// A single page needs no tab strip, so the strip is hidden.
					if(1 == fragments.size()) {
						tabStrip.setVisibility(View.GONE);
					}
				}
			}

			// 携带已选券时，按已选券展示
			if(CollectionUtils.isNotEmpty(localTickets)) {
				// 展示
				if(StringUtils.isEquals("99",localTickets.get(0).getType())) {
					// Index 1 is the add-interest page only when there are two pages; false skips
					// the scroll animation.
					if(2 == fragments.size()) {
						viewPager.setCurrentItem(1,false);
					}
					if(addInterestFragment != null) {
						tvDeductionTitle.setText("");
						// The deduction is computed from the passed-in tickets through CouponInfo,
						// not read back from the fragment.
						tvDeductionAmount.setText(CouponInfo.caleMaxCheckedRate(localTickets));
						if(couponInfo.getTicketBest() != null) {
							tvCouponRemark.setText(couponInfo.getTicketBest().getMax_addinterest_remark());
						}
					}
				} else {
					if(2 == fragments.size()) {
						viewPager.setCurrentItem(0,false);
					}
					if(mopointsFragment != null) {
						tvDeductionTitle.setText("");
						tvDeductionAmount.setText(NumberFormatUtils.format(new DecimalFormat("##0.0"),
								CouponInfo.caleMaxCheckedAmont(localTickets)));
						if(couponInfo.getTicketBest() != null) {
							tvCouponRemark.setText(couponInfo.getTicketBest().getMax_mopoints_remark());
						}
					}
				}
			} else {
				//没有携带券信息，最大化券
				applyBestTickets();
			}
		}
	}

	/** 按最优券选中并展示 */
	final void applyBestTickets() {
		// Runs only after the response has set couponInfo and the fragment list, and only when the
		// server named at least one best ticket.
		if(couponInfo != null && couponInfo.getTicketBest() != null
				&& CollectionUtils.isNotEmpty(couponInfo.getTicketBest().getBest_tickets())
				&& fragments != null) {
			if(couponInfo.getTicketBest().isJiaXiType()) {
				if(2 == fragments.size()) {
					viewPager.setCurrentItem(1,false);
				}
				if(addInterestFragment != null) {
					// Checks the best tickets on the add-interest page, sends message 11 to the
					// mopoints page, and shows the rate that the add-interest fragment reports.
					addInterestFragment.setCheckedTickets(couponInfo.getTicketBest().getBest_tickets());
					if(mopointsFragment != null) {
						mopointsFragment.handler.sendEmptyMessage(11);
					}
					// 展示
					tvDeductionTitle.setText("");
					tvDeductionAmount.setText(addInterestFragment.getCheckedRate());
					tvCouponRemark.setText(couponInfo.getTicketBest().getMax_addinterest_remark());
				}
			} else {
				if(2 == fragments.size()) {
					viewPager.setCurrentItem(0,false);
				}
				if(mopointsFragment != null) {
					// Mirror case: the mopoints page gets the best tickets and the add-interest
					// page gets message 11. The amount is shown with AMOUNT_FORMAT rather than the
					// one-decimal pattern used elsewhere.
					mopointsFragment.setCheckedTickets(couponInfo.getTicketBest().getBest_tickets());
					if(addInterestFragment != null) {
						addInterestFragment.handler.sendEmptyMessage(11);
					}
					// 展示
					tvDeductionTitle.setText("");
					tvDeductionAmount.setText(NumberFormatUtils.format(NumberFormatUtils.AMOUNT_FORMAT,
							mopointsFragment.getCheckedAmount()));
					tvCouponRemark.setText(couponInfo.getTicketBest().getMax_mopoints_remark());
				}
			}
		}
	}

}
