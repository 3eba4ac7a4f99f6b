/*
 * Drives the home screen. init sets up the four shortcut buttons for a logged-in or guest user and
 * requests banner data. onResume binds or unbinds push according to whether a user id is stored,
 * then requests the index data. Both replies arrive in result, keyed 0 for banners and 1 for the
 * index. Key 0 fills the looping pager, its dots and a five-second auto-scroll. Key 1 stores the
 * product and account flags that Click, handleHomeLsn and changeHomeState read later. A status of
 * 3 with a positive countdown starts a one-second timer that refetches the index at zero.
 */
package com.obtelio.bkclient.tabmain.selmenex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lorreren.android.sdk.DeviceManager;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.obtelio.bkclient.adapter.ViewPageAdpter;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.logic.Constants;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.account.AccountMoneyAc;
import com.obtelio.bkclient.tabmain.account.IncomeAccountDetailAc;
import com.obtelio.bkclient.tabmain.account.LoanApplyRecordsAc;
import com.obtelio.bkclient.tabmain.account.ReceivedPaymentsActivity;
import com.obtelio.bkclient.tabmain.account.ShowGuidePayMents;
import com.obtelio.bkclient.tabmain.account.WantRepaymentAc;
import com.obtelio.bkclient.tabmain.account.recharge.RechargeAc;
import com.obtelio.bkclient.tabmain.login.LoginActivity;
import com.obtelio.bkclient.tabmain.login.Register_Activity;
import com.obtelio.bkclient.tabmain.more.PlatformIntroduceAc;
import com.obtelio.bkclient.tabmain.selmenex.borrow.WantBorrowerAc;
import com.obtelio.bkclient.tabmain.selmenex.inverst.WantInverstAc;
import com.obtelio.bkclient.tabmain.selmenex.inverst.jiacai.JiaCaiSecretaryAc;
import com.obtelio.bkclient.tabmain.selmenex.inverst.jiacai.JiacaiTypeListAc;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.BaiDuPushUtils;
import com.obtelio.bkclient.utils.ScreenUtil;
import com.obtelio.bkclient.utils.Utils;
import com.obtelio.bkclient.utils.push.MyMessageActivity;
import com.obtelio.bkclient.view.LoopViewPager;
import com.obtelio.bkclient.view.PagerScrollView;
import com.obtelio.bkclient.view.ShowDialog;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

@InjectLayer(parent = R.id.body, value = R.layout.activity_firstmain)
public class FirstMainActivity extends BaseTypeAc {
	@InjectView
	private PagerScrollView sv_parent;
	/**
	 * Indicator views, one per banner entry, created by initBannerPoints; MyPageChangeListener
	 * indexes into this list by page position.
	 */
	private List<View> dots;
	@InjectView
	private LinearLayout ll_banner_point, ll_countdown, ll_state;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "Click") })
	private LinearLayout ll_jiacaiyoudao, ll_loan, ll_allporjects;
	@InjectView
	private LoopViewPager vp;
	@InjectView
	private TextView tv_jcyd, tv_times, tv_cycle, tv_aprnum,tv_des;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "Click") })
	private TextView tv_states, tv_countdown, tv_appointment_immediately;
	private ViewPageAdpter adapter;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "handleHomeLsn") })
	private TextView tv_home1, tv_home2, tv_home3, tv_home4;
	/**
	 * Reused for several launches. setClass replaces only the target, so extras put on it earlier
	 * stay attached to later launches.
	 */
	private Intent intent;
	private App app;
	private ScreenUtil screenUtil;
	/**
	 * Account flags taken from the index reply; the code treats the string "1" as set and any
	 * other value, including null, as unset.
	 */
	private String is_loan_liabilities;
	private String is_applying_loan;
	private String cert_identity;
	/**
	 * Product status from the index reply; result switches on it to lay out the product card, and
	 * Click compares it with "3".
	 */
	private String fp_status;
	/**
	 * Banner entries built from reply key 0, each holding tag, url, web_view_url and
	 * web_view_title; the same list is handed to the pager adapter.
	 */
	private ArrayList<HashMap<String, Object>> list =new ArrayList<HashMap<String,Object>>();
	/**
	 * A second back press within waitTime milliseconds of touchTime exits the app; touchTime holds
	 * the time of the press that armed the exit.
	 */
	private long waitTime = 2000;
	private long touchTime = 0;
	/**
	 * Page whose dot currently shows the focused drawable, so onPageSelected can reset it.
	 */
	private int oldPosition = 0;
	/**
	 * Product id from the index reply, sent as the fp_pid or fp_id extra; it stays empty until the
	 * first index reply arrives.
	 */
	private String fp_id = "";
	/**
	 * Milliseconds left before the product opens, read only when the status is 3; Click treats a
	 * value of 0 or less as already open.
	 */
	private int countdown = 0;
	/**
	 * Runs the countdown runnable on the main thread; onPause removes it.
	 */
	private Handler  handler = new Handler();
	private SharedPreferences shared;
	private final int key_banner = 0;
	private final int key_index = 1;

	/**
	 * Sets the label from a string resource and places the drawable above the text. The drawable
	 * is sized by Utils.getScaleSize from its minimum width and height. setBounds is required
	 * because setCompoundDrawables draws with the bounds exactly as given.
	 */
	public TextView initText(TextView v, int id1, int id2) {
		v.setText(getResources().getString(id1));
		Drawable drawable_top = getResources().getDrawable(id2);
		drawable_top
				.setBounds(0, 0,
						Utils.getScaleSize(drawable_top.getMinimumWidth()),
						Utils.getScaleSize(drawable_top.getMinimumHeight()));
		v.setCompoundDrawables(null, drawable_top, null, null);
		return v;
	}

	private final String TAG = "示例金融首页";

	@Override
	protected void init() {
		super.init();
		AdobeAnalyticsUtil.trackState("示例金融");
		app = (App) getApplication();
		context = this;
		setTitle("示例金融");
		hideLeftView();
		intent = new Intent();
		screenUtil = new ScreenUtil(this);
		DeviceManager.getDeviceInfo(this);
		// Screen metrics are stored in the Constants singleton before any request is made.
		Constants.getInstance().setHeight(screenUtil.getHeight());
		Constants.getInstance().setWidth(screenUtil.getWidth());
		Constants.getInstance().setDensity(screenUtil.getDensity());
		Constants.getInstance().setDensityDpi(screenUtil.getDensityDpi());
		// These first labels depend only on the login flag; changeHomeState later refines tv_home2
		// and tv_home3 once the index reply supplies the certification and loan flags.
		if (app.getLogged()) {
			initText(tv_home1, R.string.home_charge, R.drawable.home_charge);
			initText(tv_home4, R.string.home_funds_records,
					R.drawable.home_funds_records);
			initText(tv_home2, R.string.home_realname_authentication,
					R.drawable.authentication);
			initText(tv_home3, R.string.home_my_income,
					R.drawable.home_my_income);
		} else {
			initText(tv_home1, R.string.home_register, R.drawable.home_register);
			initText(tv_home2, R.string.home_login, R.drawable.home_login);
			initText(tv_home3, R.string.home_interduce,
					R.drawable.home_interduce);
			initText(tv_home4, R.string.home_call, R.drawable.home_call);
		}
		// The banner is requested once per creation, while the index is requested on every resume.
		getBannerData();
		setRightViewClickLsn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(FirstMainActivity.this, "示例金融首页","我的消息");
				AdobeAnalyticsUtil.trackAction("示例金融：按钮-我的消息");
				startActivity(new Intent(FirstMainActivity.this,MyMessageActivity.class));
			}
		});
	}

	/**
	 * Click handler bound through InjectView for the product blocks and the appointment button.
	 */
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.ll_jiacaiyoudao:
		case R.id.tv_states:
			TCAgent.onEvent(this, "示例金融首页","嘉财有道");
			AdobeAnalyticsUtil.trackAction("示例金融：跳转-嘉财");
			Intent it = new Intent();
			it.putExtra("fp_pid", fp_id);
			it.setClass(context, JiacaiTypeListAc.class);
			startActivity(it);
			break;
		case R.id.tv_appointment_immediately:// 立即预约
			TCAgent.onEvent(this, "示例金融首页","嘉财小秘书");
			// The label set in result only decides which analytics action is tracked here.
			String type = tv_appointment_immediately.getText().toString();
			if("立即抢购".equals(type)){
				AdobeAnalyticsUtil.trackAction("示例金融：按钮-立即抢购");
			}else if("立即预约".equals(type)){
				AdobeAnalyticsUtil.trackAction("示例金融：按钮-立即预约");
			}else{
				AdobeAnalyticsUtil.trackAction("示例金融：按钮-预约下期");
			}
			// The target is chosen by overriding in order: the secretary screen, then login if no
			// user id is stored, then the product list if the status is "3" and the countdown is
			// over. The last matching check wins, even when no user id is stored.
			intent.setClass(context, JiaCaiSecretaryAc.class);
			if (TextUtils.isEmpty(Store.getUserUid(context))) {
				intent.setClass(context, LoginActivity.class);
			}
			if ("3".equals(fp_status)&& countdown<=0) {
				intent.putExtra("fp_pid", fp_id);
				intent.setClass(context, JiacaiTypeListAc.class);
			}
			startActivity(intent);
			break;
		case R.id.ll_allporjects:
			TCAgent.onEvent(this, "示例金融首页","全部投资项目");
			AdobeAnalyticsUtil.trackAction("示例金融：跳转-全部投资项目");
			startActivity(new Intent(this, WantInverstAc.class));
			break;
		case R.id.ll_loan:
			TCAgent.onEvent(this, "示例金融首页","我要借款");
			AdobeAnalyticsUtil.trackAction("示例金融：跳转-借款");
			startAc(WantBorrowerAc.class);
			break;
		}
	}

	@Override
	protected void onResume() {
		TCAgent.onResume(this);
		super.onResume();
		// Push binding is rechecked against the stored user id on each resume.
		if (TextUtils.isEmpty(Store
				.getUserUid(context))) {
			BaiDuPushUtils.getInstance(this).unBindBD();
		} else {
			BaiDuPushUtils.getInstance(this).bindBD();
		}
		// Runs on every resume, so the product card and account flags are refreshed each time the
		// screen returns.
		getIndexData();
	}

	/**
	 * Parameters shadow the fields of the same name, and result passes those fields. For tv_home3,
	 * repayment takes precedence over application records, which take precedence over income. For
	 * example, is_loan_liabilities "1" together with is_applying_loan "1" shows repayment.
	 */
	private void changeHomeState(String is_loan_liabilities,
			String is_applying_loan, String cert_identity) {
		if (app.getLogged()) {
			initText(tv_home1, R.string.home_charge, R.drawable.home_charge);
			initText(tv_home4, R.string.home_funds_records,
					R.drawable.home_funds_records);
			if (!"1".equals(cert_identity)) {
				initText(tv_home2, R.string.home_realname_authentication,
						R.drawable.authentication);
			} else {
				initText(tv_home2, R.string.home_my_section,
						R.drawable.my_section);
			}
			if ("1".equals(is_loan_liabilities)) {
				initText(tv_home3, R.string.home_back_section,
						R.drawable.home_back_section);
			} else if ("1".equals(is_applying_loan)) {
				initText(tv_home3, R.string.loan_apply_records,
						R.drawable.loan_apply_info);
			} else {
				initText(tv_home3, R.string.home_my_income,
						R.drawable.home_my_income);
			}
		} else {
			initText(tv_home1, R.string.home_register, R.drawable.home_register);
			initText(tv_home2, R.string.home_login, R.drawable.home_login);
			initText(tv_home3, R.string.home_interduce,
					R.drawable.home_interduce);
			initText(tv_home4, R.string.home_call, R.drawable.home_call);
		}

	}

	/**
	 * Branches mirror changeHomeState, so each button opens what its label shows for the same
	 * login state and flags.
	 */
	private void handleHomeLsn(View v) {	
		if (!app.getLogged()) {
			switch (v.getId()) {
			case R.id.tv_home1:
				TCAgent.onEvent(this, "示例金融首页","注册");
				AdobeAnalyticsUtil.trackAction("示例金融：按钮-注册");
				intent.setClass(context, Register_Activity.class);
				startActivity(intent);
				break;
			case R.id.tv_home2:
				TCAgent.onEvent(this, "示例金融首页","登录");
				AdobeAnalyticsUtil.trackAction("示例金融：按钮-登录");
				intent.setClass(context, LoginActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_home3:
				TCAgent.onEvent(this, "示例金融首页","平台介绍");
				AdobeAnalyticsUtil.trackAction("示例金融：按钮-平台介绍");
				startActivity(new Intent(this, PlatformIntroduceAc.class));
				break;
			case R.id.tv_home4:
				TCAgent.onEvent(this, "示例金融首页","致电客服");
				AdobeAnalyticsUtil.trackAction("示例金融：按钮-致电客户");
				ShowDialog.showCallDialog(this, "示例金融：提示框-确定拨号","示例金融：提示框-取消拨号");
				break;
			}
		} else {
			switch (v.getId()) {
			case R.id.tv_home1:
				TCAgent.onEvent(this, "示例金融首页","充值");
				AdobeAnalyticsUtil.trackAction("示例金融：按钮-充值");
				intent.setClass(context, RechargeAc.class);
				startActivity(intent);
				break;
			case R.id.tv_home2:
				if (!"1".equals(cert_identity)) {
					AdobeAnalyticsUtil.trackAction("示例金融：按钮-实名认证");
					ShowDialog d=	new ShowDialog();
					d.authenticateDialog(context);
				} else {
					// The guide is shown on the first tap only. The key is committed before
					// launch, so every later tap opens the payments screen directly.
					shared = getSharedPreferences("showWelcomm", MODE_PRIVATE);
					if(!shared.contains("frisrpayment")){
					shared.edit().putString("frisrpayment", "frisrpayment").commit();
						startActivity(new Intent(this,ShowGuidePayMents.class));
					}else{
					startActivity(new Intent(this,ReceivedPaymentsActivity.class));
					TCAgent.onEvent(this, "示例金融首页","回款计划");
					AdobeAnalyticsUtil.trackAction("示例金融：按钮-回款期次");
					}
				}
				break;
			case R.id.tv_home3:
				// Same precedence as the tv_home3 label in changeHomeState: repayment, then
				// application records, then income.
				if ("1".equals(is_loan_liabilities)) {
					TCAgent.onEvent(this, "示例金融首页","我要还款");
					AdobeAnalyticsUtil.trackAction("示例金融：按钮-还款");
					Intent it = new Intent();
					it.setClass(context, WantRepaymentAc.class);
					startActivity(it);
				} else if ("1".equals(is_applying_loan)) {
					TCAgent.onEvent(this, "示例金融首页","申请记录");
					AdobeAnalyticsUtil.trackAction("示例金融：按钮-申请记录");
					Intent it = new Intent();
					it.setClass(context, LoanApplyRecordsAc.class);
					startActivity(it);
				} else {
					TCAgent.onEvent(this, "示例金融首页","投资收益");
					AdobeAnalyticsUtil.trackAction("示例金融：按钮-我的收益");
					Intent it = new Intent();
					it.setClass(context, IncomeAccountDetailAc.class);
					startActivity(it);
				}
				break;
			case R.id.tv_home4:
				TCAgent.onEvent(this, "示例金融首页","资金记录");
				AdobeAnalyticsUtil.trackAction("示例金融：按钮-资金记录");
				startAc(AccountMoneyAc.class);
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
		// Stops the countdown. The next onResume refetches the index, and result restarts the
		// countdown if it is still positive.
		handler.removeCallbacks(runnable);
	}

	@Override
	protected void onDestroy() {
		// Removes every pending message and ScrollTask repost on handler_image, so nothing
		// advances the pager after destroy.
		handler_image.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	/**
	 * banner自动播放及点击处理
	 */
	private Handler handler_image = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 0 is an auto-scroll step sent by ScrollTask. what 1 is a banner tap, with the
			// zero-based index in arg1 and the entry map in obj.
			switch (msg.what) {
			case 0:
				int count = vp.getCurrentItem();
				vp.setCurrentItem(count + 1, true);
				break;
			case 1:
				// The index is made one-based for tracking: arg1 0 gives the campaign value
				// homepage_kv_1.
				int position = msg.arg1+1;
				HashMap<String, Object> dataMap = (HashMap<String, Object>) msg.obj;
				String title = Utils.getValueFromMap(dataMap, "web_view_title");
				// LoadHtmlAc receives the banner's page url and title along with the current
				// product id and certification flag.
				Bundle b = new Bundle();
					b.putBoolean("isDefault", false);
					b.putString("web_view_title", title);
					b.putString("web_view_url", Utils.getValueFromMap(dataMap,"web_view_url"));
					b.putString("fp_id", fp_id);
					b.putString("cert_identity", cert_identity);
				TCAgent.onEvent(FirstMainActivity.this, "示例金融首页","Banner图片点击");
				HashMap<String, Object> contextData = new HashMap<String, Object>();
				contextData.put("internalCampaign", "homepage_kv_"+position);
				AdobeAnalyticsUtil.trackAction("示例金融：图片-banner"+position + title, contextData);
				startAc(LoadHtmlAc.class, b);
				break;
			default:
				break;
			}
		}
	};

	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			// Each run queues one page advance and reposts itself after 5000 ms, so the single
			// post in result keeps the banner moving until onDestroy clears handler_image.
			synchronized (vp) {
				handler_image.sendEmptyMessage(0);
				handler_image.postDelayed(this, 5000);
			}
		}
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Moves the focused dot from the previous page to the new one; oldPosition must be
			// updated afterwards so the next change resets the right dot.
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& KeyEvent.KEYCODE_BACK == keyCode) {
			TCAgent.onEvent(context, "首页界面-返回键按钮", "事件标签");
			long currentTime = System.currentTimeMillis();
			// The first press, or any press waitTime or more after the last armed one, only shows
			// the toast. For example, presses at 10000 and 11500 ms exit, while presses at 10000
			// and 12000 ms do not.
			if ((currentTime - touchTime) >= waitTime) {
				showToast("再按一次退出");
				touchTime = currentTime;
			} else {
				app.exit();
				finish();
			}
			// The back key is consumed in both branches, so the default finish never runs here.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 创建轮播图片的指示点
	 */
	private void initBannerPoints(int count) {
		dots = new ArrayList<View>(count);
		for (int i = 0; i < count; i++) {
			View v = (View) LayoutInflater.from(this).inflate(
					R.layout.item_banner_point, null);
			v.setPadding(0, 0, 5, 0);
			// Each dot is 10 by 10 pixels with 4-pixel side margins; these sizes are raw pixels,
			// not dp.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
			params.leftMargin = 4;
			params.rightMargin = 4;
			v.setLayoutParams(params);
			dots.add(v);
			ll_banner_point.addView(v);
		}
	}

	/**
	 * 获取广告数据接口
	 */
	private void getBannerData() {
    	StringBuffer sb = new StringBuffer();
    	// Builds six random decimal digits for the id parameter; each digit is the integer part of
    	// a random value times 10, so 0.37 gives 3.
    	for(int i = 0; i<6; i++){
    		 double d=Math.random();
    		 sb.append((int) (d*10));
    	}
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("id", sb.toString());
		// Key 0 routes the reply to the banner branch of result.
		httpUtil.ajax("https://app-api.lending.example/v3.0/mobile/service/v312/banner", params, false, 0);
	}

	/**
	 * 获取首页数据
	 */
	private void getIndexData() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", Store.getUserUid(this));
		// Key 1 routes the reply to the index branch of result, which also dismisses the progress
		// dialog shown next.
		httpUtil.ajax("https://app-api.lending.example/v3.0/mobile/service/v320/index", params, 1);
		showProgressDialog();
	}

	@InjectHttp
	private void result(ResponseEntity r) {
		Object result = null;
		result = httpUtil.getResultData(r);
		// Dismissed for both keys, although only the index request shows the dialog.
		dismissProgressDialog();
		switch (r.getKey()) {
		case 0:
			// Entries without an image url are skipped. If none remain, no dots, adapter or
			// auto-scroll are set up.
			if (result instanceof List<?>) {
				ArrayList<HashMap<String, Object>> list_temp = (ArrayList<HashMap<String, Object>>) result;
				for(HashMap<String, Object> item:list_temp){
					String url = Utils.getValueFromMap(item, "url");
					if(!TextUtils.isEmpty(url)){
						String id= Utils.getValueFromMap(item, "id");
						HashMap<String, Object> map= new HashMap<String, Object>();
						map.put("tag", id);
						map.put("url", url);
						map.put("web_view_url", Utils.getValueFromMap(item, "web_view_url"));
						map.put("web_view_title", Utils.getValueFromMap(item, "web_view_title"));
						list.add(map);
					}				
				}	
				if(list.size()>0){
					initBannerPoints(list.size());
					adapter = new ViewPageAdpter(this, list, handler_image);
					vp.setAdapter(adapter);
					vp.setOnPageChangeListener(new MyPageChangeListener());
					handler_image.postDelayed(new ScrollTask(), 5000);
				}
			}
			break;
		case 1:
			// A reply that is not a map is shown as a toast, and sv_parent stays in whatever
			// visibility it had before.
			if (result instanceof HashMap<?, ?>) {
				sv_parent.setVisibility(View.VISIBLE);
				HashMap<String, Object> map = (HashMap<String, Object>) result;
				Store.puts(this, "platform_url",Utils.getValueFromMap(map, "platform_url"));
				tv_jcyd.setText(Utils.getValueFromMap(map,
						"fp_name"));
				tv_times.setText(Utils.getValueFromMap(map, "period_no")+ "期");
				tv_cycle.setText(Utils.formatString(map.get("fp_desc")));
				String rate_max = Utils.getValueFromMap(map, "rate_max");
				tv_aprnum.setText(rate_max+"%");
				fp_status = Utils.getValueFromMap(map, "fp_status");
				fp_id = Utils.getValueFromMap(map, "fp_pid");
				String read_status = Utils.getValueFromMap(map,
						"read_status");
				// An empty read_status hides the message icon, and "1" and "0" pick between two
				// icons. Any other value leaves the icon unchanged.
				if (TextUtils.isEmpty(read_status)) {
					hideRightView();
				} else if ("1".equals(read_status)) {
					visibleRightView();
					setRightRes(R.drawable.message_point);
				} else if ("0".equals(read_status)) {
					visibleRightView();
					setRightRes(R.drawable.message);
				}
				is_loan_liabilities = Utils.getValueFromMap(map,
						"is_loan_liabilities");
				is_applying_loan = Utils.getValueFromMap(map,
						"is_applying_loan");
				cert_identity = Utils.getValueFromMap(map, "cert_identity");
				// Fields are set just above, so the shortcut labels and the flags that
				// handleHomeLsn reads always agree after a reply.
				changeHomeState(is_loan_liabilities, is_applying_loan,
						cert_identity);
				ll_state.setVisibility(View.VISIBLE);
				int status = Utils.toInt(fp_status);
				// Only status 3 reads the countdown. Status 4 and every other value hide the
				// countdown row and use the blue button.
				switch(status){
				case 3:
					tv_times.setVisibility(View.VISIBLE);
					tv_des.setVisibility(View.GONE);
					tv_states.setVisibility(View.GONE);
					String cdown =Utils.getValueFromMap(map,"countdown");
					if(TextUtils.isEmpty(cdown)){
						countdown=  0;
					}else{
						countdown=Utils.toInt(cdown);
					}
					// The countdown is in milliseconds: 90500 gives totalTime 90. The first tick
					// then shows 0 hours, 1 minute and 30 seconds.
					if(countdown>0){
						ll_countdown.setVisibility(View.VISIBLE);
						resetButtonPostion(false);
						totalTime = countdown/1000;
						handler.post(runnable);
						tv_appointment_immediately
						.setText(getString(R.string.home_appointment_immediately));
						tv_appointment_immediately.setBackgroundResource(R.drawable.btn_blue_selector);
					}else{
						ll_countdown.setVisibility(View.GONE);	
						resetButtonPostion(true);
						tv_appointment_immediately
						.setText(getString(R.string.home_rush_to_buy));
						tv_appointment_immediately.setBackgroundResource(R.drawable.btn_orange_selector);
					}
					break;
				case 4: 
					tv_des.setVisibility(View.GONE);
					tv_states.setVisibility(View.VISIBLE);
					ll_countdown.setVisibility(View.GONE);
					resetButtonPostion(false);
					tv_states.setText(getString(R.string.home_num_full));
					tv_appointment_immediately.setText("预约下一期");
					tv_appointment_immediately.setBackgroundResource(R.drawable.btn_blue_selector);
					break;
				default:
					tv_des.setVisibility(View.VISIBLE);
					tv_des.setText(Utils.getValueFromMap(map,"fp_status_desc"));
					tv_states.setVisibility(View.VISIBLE);
					ll_countdown.setVisibility(View.GONE);
					resetButtonPostion(false);
					tv_states.setText(getString(R.string.home_upcoming));
					tv_appointment_immediately.setText(R.string.home_appointment_immediately);
					tv_appointment_immediately.setBackgroundResource(R.drawable.btn_blue_selector);
					break;
				}
			} else {
				showToast(Utils.formatString(result));
			}
			break;
		}
	}
	/**
	 * 设置预约按钮的位置
	 */
	private void resetButtonPostion(boolean b){
		LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) tv_appointment_immediately.getLayoutParams();
		if(b){
			lParams.setMargins(0, Utils.DPtoPX(30, this), 0, Utils.DPtoPX(30, this));
		}else{
			lParams.setMargins(0, 0, 0, Utils.DPtoPX(5, this));
		}
		tv_appointment_immediately.setLayoutParams(lParams);
	}
	/**
	 * Whole seconds left in the countdown, set in result and decremented once per tick by
	 * runnable.
	 */
	private int totalTime;
	private int myHour=0;
	private int myMinutes=0;
	private int mySeconds=0;
	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			// Splits totalTime into hours, minutes and seconds: 3725 gives 1 hour, 2 minutes and 5
			// seconds.
			myHour = totalTime / 60 / 60;
			myMinutes = (totalTime - myHour * 60 * 60) / 60;
			mySeconds = totalTime - myHour * 60 * 60 - myMinutes * 60;
			// The count is decremented after the split, so the value shown on each tick is the one
			// from before the decrement.
			if (totalTime > 0) {
				totalTime--;
				handler.postDelayed(this, 1000);
			} else {
				// At zero the index is refetched, so result redraws the card with the new status
				// and restarts the countdown if one is still returned.
				getIndexData();
				handler.removeCallbacks(this);

			}
			tv_countdown.setText(Utils.formatNum(myHour) + ":"
				+ Utils.formatNum(myMinutes) + ":"
				+ Utils.formatNum(mySeconds));
			if(myMinutes==0&&myHour>0){
				myMinutes=59;
				myHour = myHour-1;
			}
			if(mySeconds==0&&myMinutes>0){
				mySeconds=59;
				myMinutes=myMinutes-1;
			}
		}
	};
}
