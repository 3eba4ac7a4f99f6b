/*
 * Shows a detail screen for one wealth-management product and lets the user pick tickets and go on
 * to buy it. onCreate reads a product id from the launching intent, wires the views and adapters,
 * and calls loadDetail. onRequestSuccess then fills the rate, cycle, progress, the three lists and
 * the coloured description, and passes the detail to the buy-state view. The ticket selection
 * (ticketIds, ticketAmount, ticketFees) is shared state: it is seeded from the detail's defaults,
 * replaced in onNewIntent, and forwarded to the purchase screen and to web pages. Pull-to-refresh
 * and a login action both call loadDetail again.
 */
package com.obtelio.bkclient.tabmain.financial.jiacai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvotia.store.database.Store;
import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.NumberUtil;
import com.syvotia.util.StringUtils;
import com.syvotia.util.TrackingUtil;
import com.syvotia.util.collection.CollectionUtils;
import com.syvotia.widgets.listview.LinearLayoutForListView;
import com.obtelio.bkclient.controller.adapter.financial.ActsAdapter;
import com.obtelio.bkclient.controller.adapter.financial.JiaCaiJoinListAdapter;
import com.obtelio.bkclient.controller.adapter.product.info.JiaCaiProductInfoAdapter;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.model.TiroProductDetailInfo;
import com.obtelio.bkclient.model.financial.JiaCaiActInfo;
import com.obtelio.bkclient.model.financial.LiCaiBoDetailInfo;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.account.coupon.SelectLiCaiJinAc;
import com.obtelio.bkclient.tabmain.buy.FinancialBuyAc;
import com.obtelio.bkclient.tabmain.login.InputPhoneNumAc;
import com.obtelio.bkclient.view.jiacai.LiCaiBaoBuyStateView;
import com.obtelio.bkclient.view.textview.FundTrustView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * 嘉才理财宝的详情页面
 */
public class JiaCaiLiCaiBaoDetailAc extends JiaCaiBaseAc {

	/**
	 * Request id that loadDetail sends and onRequestSuccess matches; responses carrying any other
	 * id are ignored by this class.
	 */
	public static int REQUEST_DETAIL = 100;// 理财宝产品详情请求码
	private PullToRefreshScrollView scrollView;// 下拉刷新ScrollView
	private TextView tvRateTitle;// 收益率标题
	private TextView tvRate;// 年化收益率
	private TextView tvIncreaseRate;// 加息利率
	private TextView tvCycle;// 投资周期
	private TextView tvBenXi;// 本息保障
	private View collectInfoLayout;// 投资进度

	private ProgressBar progressBar;// 投资进度ProgressBar
	private TextView tvProgress;// 投资进度百分比
	private TextView tvNeedAmount;// 需要多少钱
	private LinearLayoutForListView productParamsList;// 产品参数列表
	private JiaCaiJoinListAdapter productParamsAdapter;// 产品参数Adapter
	private View projectActsLine;// 产品活动分割线

	private LinearLayoutForListView projectActsList;// 产品活动
	ActsAdapter actsAdapter;// 产品活动Adapter

	private LinearLayoutForListView productInfoList;// 产品信息列表
	private View productInfoLine;// 分割线

	/** 产品简介内容 */
	private TextView tvProductDesc;
	private View moreInfoView;// 更多信息
	private FundTrustView fundTrustView;
	private LiCaiBaoBuyStateView buyStateView;
	/**
	 * Set only by onRequestSuccess, so it stays null until the first detail response arrives; the
	 * click handlers read it from here.
	 */
	LiCaiBoDetailInfo detailInfo;
	JiaCaiProductInfoAdapter productInfoAdapter;
	/**
	 * Selected ticket ids; null until default tickets are applied or a selection comes back
	 * through onNewIntent, and passed as-is to the buy and web screens.
	 */
	ArrayList ticketIds;
	/**
	 * Total of the selected tickets; BuyClickListener compares it with the minimum investment, so
	 * it stays 0 when nothing is selected.
	 */
	double ticketAmount;
	double ticketFees;

	/**
	 * Sends the inherited productId under "product_id" through the base class; the reply is
	 * handled in onRequestSuccess under REQUEST_DETAIL, for first load, pull-to-refresh and after
	 * login alike.
	 */
	final void loadDetail() {
		TreeMap parm = new TreeMap();
		parm.put("product_id", productId);
		sendRequest("", parm, REQUEST_DETAIL);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title stays blank until the response supplies the product name.
		setTitleText("");
		setContentView(R.layout.ac_jiacai_licaijin_detail);
		initTitleBar();
		// The id is read under the same extra key that start() writes.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			productId = bundle.getString("");
		}

		scrollView = (PullToRefreshScrollView) findViewById(R.id.sv_parent);
		// Only pulling down from the top triggers a refresh.
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		tvRateTitle = (TextView) findViewById(R.id.tv_rate_title);
		tvRate = (TextView) findViewById(R.id.tv_rate);
		tvIncreaseRate = (TextView) findViewById(R.id.tv_increase_rate);
		tvCycle = (TextView) findViewById(R.id.tv_cycle);
		tvBenXi = (TextView) findViewById(R.id.tv_ben_xi);
		collectInfoLayout = findViewById(R.id.ll_collect_info);
		progressBar = (ProgressBar) findViewById(R.id.rpb_project_schedule);
		tvProgress = (TextView) findViewById(R.id.tv_progress);
		tvNeedAmount = (TextView) findViewById(R.id.tv_need_amount);

		productParamsList = (LinearLayoutForListView) findViewById(R.id.ll_product_params);
		projectActsLine = findViewById(R.id.line_project_acts);
		projectActsList = (LinearLayoutForListView) findViewById(R.id.list_project_acts);
		productInfoList = (LinearLayoutForListView) findViewById(R.id.ll_product_info);
		productInfoLine = findViewById(R.id.ll_product_info_line);
		tvProductDesc = (TextView) findViewById(R.id.tv_product_desc);
		moreInfoView = findViewById(R.id.rl_more_info);
		fundTrustView = (FundTrustView) findViewById(R.id.view_safe);
		buyStateView = (LiCaiBaoBuyStateView) findViewById(R.id.lcb_buy_state);

		// These listeners are static nested classes that hold the activity explicitly; the ticket
		// and buy listeners below are inner classes and reach it implicitly.
		scrollView.setOnRefreshListener(new PullRefreshListener(this));
		projectActsList.setOnItemClickListener(new ProjectActsItemClickListener(this));
		productInfoList.setOnItemClickListener(new ProductInfoItemClickListener(this));
		moreInfoView.setOnClickListener(new MoreInfoClickListener(this));
		fundTrustView.setClickListener(new SafeViewClickListener(this));
		buyStateView.setLcjChoiceClick(new SelectTicketClickListener());
		buyStateView.setLcbBuyClick(new BuyClickListener());

		// Adapters are attached before any request is sent, so the response only has to call
		// setData on them.
		productParamsAdapter = new JiaCaiJoinListAdapter(this);
		productParamsList.setAdapter(productParamsAdapter);
		actsAdapter = new ActsAdapter(this);
		projectActsList.setAdapter(actsAdapter);
		productInfoAdapter = new JiaCaiProductInfoAdapter(this);
		productInfoList.setAdapter(productInfoAdapter);

		// With no product id, no request is made and the screen keeps its empty layout.
		if (StringUtils.isNotEmpty(productId)) {
			loadDetail();
		}
	}

	@Override
	public final void onRequestSuccess(int id, Object data) {
		super.onRequestSuccess(id, data);
		// The refresh spinner and loading indicator are ended only on this path, when a detail
		// response with data arrives.
		if (REQUEST_DETAIL == id && data != null) {
			scrollView.onRefreshComplete();
			hideLoading();
			detailInfo = (LiCaiBoDetailInfo) data;
			if (detailInfo != null) {
				productName = detailInfo.getProduct_name();
				setTitleText(detailInfo.getProduct_name());
				tvRateTitle.setText(detailInfo.getRate_desc());

				// 收益率中的百分号设置单独字号
				String rate = detailInfo.getRate();
				// Appending "%" when it is missing makes the split below always produce a part
				// before a percent sign; e.g. "8.5" becomes "8.5%", parts is ["8.5"], end is 3 and
				// start is 4, so the span covers only the "%" at [3,4).
				if (!rate.endsWith("%")) {
					rate = rate + "%";
				}
				AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(
						getResources().getDimensionPixelSize(R.dimen.text_size_21));
				SpannableString rateText = new SpannableString(rate);
				String[] parts = rate.split("%");
				int start = 0;
				for (int i = 0; i < parts.length; i++) {
					int end = parts[i].length() + start;
					start = end + 1;
					rateText.setSpan(sizeSpan, end, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				tvRate.setText(rateText);
				tvBenXi.setText(detailInfo.getIndemnify());

				// 添加限制字体颜色
				String font = detailInfo.getCycle() + detailInfo.getCycle_unit();
				String prefont = "" + font;
				SpannableStringBuilder spannable = new SpannableStringBuilder(prefont);
				ForegroundColorSpan Fcolor = new ForegroundColorSpan(getResources().getColor(R.color.tv_color_66));
				spannable.setSpan(Fcolor, 0, Math.min(3, prefont.length()), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				tvCycle.setText(spannable);
				tvCycle.setVisibility(View.VISIBLE);

				// A hidden flag of "1" hides the whole progress block; any other value shows it
				// and fills progress and amount.
				if (StringUtils.equals("1", detailInfo.getHidden_flag())) {
					collectInfoLayout.setVisibility(View.GONE);
				} else {
					collectInfoLayout.setVisibility(View.VISIBLE);
					progressBar.setProgress(detailInfo.getProgressInt());
					// At exactly 100 the percentage label is replaced instead of showing "100%".
					if (100 == detailInfo.getProgressInt()) {
						tvProgress.setText("");
					} else {
						tvProgress.setText(detailInfo.getProgress() + "%");
					}
					// The status picks which amount is shown: "0" shows the planned amount; "1"
					// shows the actual amount once progress reaches 100 and otherwise the
					// remaining amount; "2" shows the actual amount. Any other value leaves the
					// text as it was, and each amount is wrapped in grey font markup before
					// Html.fromHtml.
					if ("0".equals(detailInfo.getVstaus())) {
						tvNeedAmount.setText(Html.fromHtml(String.format(getString(R.string.plan_need),
								("<font color='#999999'>" + detailInfo.getAmount_plan() + "</font>"))));
					} else if ("1".equals(detailInfo.getVstaus())) {
						if (MetaDataUtil.toInt(detailInfo.getProgress()) >= 100) {
							tvNeedAmount.setText(Html.fromHtml(String.format(getString(R.string.fact_need),
									("<font color='#999999'>" + detailInfo.getAmount_fact() + "</font>"))));
						} else {
							tvNeedAmount.setText(Html.fromHtml(String.format(getString(R.string.funds_need),
									("<font color='#999999'>" + detailInfo.getAmount_remain() + "</font>"))));
						}
					} else if ("2".equals(detailInfo.getVstaus())) {
						tvNeedAmount.setText(Html.fromHtml(String.format(getString(R.string.fact_need),
								("<font color='#999999'>" + detailInfo.getAmount_fact() + "</font>"))));
					}
				}

				// An empty parameter list leaves whatever the adapter already holds.
				if (CollectionUtils.isNotEmpty(detailInfo.getDetail_list())) {
					productParamsAdapter.setData(detailInfo.getDetail_list());
				}
				// Without activities, only the divider line is hidden; the list itself is left as
				// is.
				if (CollectionUtils.isNotEmpty(detailInfo.getLcb_detail_act())) {
					actsAdapter.setData(detailInfo.getLcb_detail_act());
				} else {
					projectActsLine.setVisibility(View.GONE);
				}
				if (CollectionUtils.isNotEmpty(detailInfo.getDetail_list_two())) {
					productInfoAdapter.setData(detailInfo.getDetail_list_two());
				} else {
					productInfoList.setVisibility(View.GONE);
					productInfoLine.setVisibility(View.GONE);
				}

				// Each colour entry gives a start and a length as strings, and the orange span
				// covers [start, start + length); e.g. start "2", length "3" colours characters 2
				// to 4. Non-numeric values make Integer.parseInt throw, and a range past the text
				// end makes setSpan throw.
				SpannableStringBuilder desc = new SpannableStringBuilder(detailInfo.getLcb_desc());
				if (CollectionUtils.isNotEmpty(detailInfo.getColor_list())) {
					for (TiroProductDetailInfo.ColorListInfo color : detailInfo.getColor_list()) {
						if (StringUtils.isNotEmpty(color.getStart()) && StringUtils.isNotEmpty(color.getLength())) {
							desc.setSpan(
									new ForegroundColorSpan(getApplicationContext().getResources()
											.getColor(R.color.orange)),
									Integer.parseInt(color.getStart()),
									Integer.parseInt(color.getStart()) + Integer.parseInt(color.getLength()),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
				}
				tvProductDesc.setText(desc);
				// The buy view gets the detail before the default tickets below are applied.
				buyStateView.setLiCaiBoDetailInfo(detailInfo);
				// Default tickets are applied only when the product can be bought and defaults
				// exist; the list is reused when present, and otherwise the earlier selection
				// stays unchanged.
				if (LiCaiBaoBuyStateView.BuyState.CAN_BUY == detailInfo.getBuyState()
						&& CollectionUtils.hasValue(detailInfo.getDefault_lcjids())) {
					if (ticketIds == null) {
						ticketIds = new ArrayList();
					} else {
						ticketIds.clear();
					}
					ticketIds.addAll(detailInfo.getDefault_lcjids_list());
					ticketAmount = detailInfo.getDefault_amount_double();
					ticketFees = detailInfo.getDefault_factoraget_double();
				}

				// pageName is stored for the later click-tracking events.
				pageName = "" + detailInfo.getProduct_name();
				TCAgent.c(this, pageName);
				TrackingUtil.trackPage(pageName);
			}
		}
	}

	/**
	 * Puts the product id under the key that onCreate reads back.
	 */
	public static void start(Context context, String productId) {
		Intent intent = new Intent(context, JiaCaiLiCaiBaoDetailAc.class);
		intent.putExtra("", productId);
		context.startActivity(intent);
	}

	/**
	 * A ticket result replaces the whole selection and updates the amount shown on the buy view,
	 * with missing amount or fee extras read as 0. A login action with no ticket flag reloads the
	 * detail instead.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.getBooleanExtra("LCJTICKET", false)) {
			if (intent.hasExtra("LCJIDList")) {
				ticketIds = intent.getStringArrayListExtra("LCJIDList");
				ticketAmount = intent.getDoubleExtra("LCJAmount", 0);
				buyStateView.setLcjAmount(NumberUtil.format(ticketAmount) + "");
				ticketFees = intent.getDoubleExtra("LCJFees", 0);
			}
		} else if ("STATE_LOGINED".equals(intent.getAction())) {
			loadDetail();
		}
	}

	/**
	 * Requires login first; the purchase screen receives the product, the plan sign, the ticket
	 * selection and the minimum amount.
	 */
	public final class BuyClickListener implements View.OnClickListener {

		public BuyClickListener() {
		}

		public final void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			if (!Store.isLogined()) {
				InputPhoneNumAc.start(JiaCaiLiCaiBaoDetailAc.this);
				return;
			}
			// Blocks the purchase when the selected ticket total is below the minimum; e.g. a
			// minimum of 100 with tickets worth 50 shows a toast and stops here.
			if (ticketAmount < detailInfo.getMin_invest_amount_double()) {
				showToast("该产品最低需要：" + detailInfo.getMin_invest_amount() + "");
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putString("", productId);
			bundle.putString("plan_sign", detailInfo.getPlan_sign());

			bundle.putString("businessType", "4");
			bundle.putStringArrayList("LcjTicketIdList", ticketIds);
			bundle.putDouble("LcjAmount", ticketAmount);
			bundle.putDouble("LcjTicketFees", ticketFees);
			bundle.putDouble("LcjMinAmount", detailInfo.getMin_invest_amount_double());
			bundle.putString("productName", productName);
			openActivity(FinancialBuyAc.class, bundle);
			TCAgent.onEvent(JiaCaiLiCaiBaoDetailAc.this, pageName, "" + detailInfo.getProduct_name() + "");
		}
	}

	/**
	 * 选择理财金按钮事件监听
	 */
	public final class SelectTicketClickListener implements View.OnClickListener {

		public SelectTicketClickListener() {
		}

		/**
		 * Sends the current selection and the minimum amount to the selection screen; onNewIntent
		 * reads the extras LCJTICKET, LCJIDList, LCJAmount and LCJFees.
		 */
		public final void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			if (!Store.isLogined()) {
				InputPhoneNumAc.start(JiaCaiLiCaiBaoDetailAc.this);
				return;
			}
			Intent intent = new Intent(JiaCaiLiCaiBaoDetailAc.this, SelectLiCaiJinAc.class);
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("LCJIDList", ticketIds);
			bundle.putString("product_id", productId);
			bundle.putDouble("LcjMinAmount", detailInfo.getMin_invest_amount_double());
			bundle.putString("fromClassName", JiaCaiLiCaiBaoDetailAc.this.getClass().getName());
			bundle.putString("product_name", detailInfo.getProduct_name());
			intent.putExtras(bundle);
			startActivity(intent);
			TCAgent.onEvent(JiaCaiLiCaiBaoDetailAc.this, pageName, "" + detailInfo.getProduct_name() + "");
		}
	}

	/** 下拉刷新：重新读取理财宝详情 */
	static final class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
		/**
		 * Held directly so the listener can reach loadDetail.
		 */
		private final JiaCaiLiCaiBaoDetailAc activity;

		PullRefreshListener(JiaCaiLiCaiBaoDetailAc activity) {
			this.activity = activity;
		}

		@Override
		public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
			activity.loadDetail();
		}
	}

	/** 点击产品活动：打开活动页面 */
	static final class ProjectActsItemClickListener implements AdapterView.OnItemClickListener {
		private final JiaCaiLiCaiBaoDetailAc activity;

		ProjectActsItemClickListener(JiaCaiLiCaiBaoDetailAc activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The row at the clicked position is cast to an activity entry; rows without a URL do
			// nothing.
			JiaCaiActInfo act = (JiaCaiActInfo) activity.actsAdapter.getItem(position);
			if (StringUtils.isNotEmpty(act.getAct_url())) {
				openWebPage(activity, act.getAct_title(), act.getAct_url());
			}
		}

		/** 打开带理财宝购买栏的网页 */
		static void openWebPage(JiaCaiLiCaiBaoDetailAc activity, String title, String url) {
			Bundle bundle = new Bundle();
			bundle.putString("web_view_title", title);
			bundle.putString("web_view_url", url);
			bundle.putString("", activity.productId);
			bundle.putSerializable("INFO", activity.detailInfo);
			bundle.putString("plan_sign", activity.detailInfo.getPlan_sign());
			bundle.putStringArrayList("ticketIdList", activity.ticketIds);
			bundle.putDouble("ticketAmount", activity.ticketAmount);
			bundle.putDouble("ticketFees", activity.ticketFees);
			activity.openActivity(JiaCaiWebView.class, bundle);
		}
	}

	/** 点击产品信息：值是网页地址的行打开该网页 */
	static final class ProductInfoItemClickListener implements AdapterView.OnItemClickListener {
		private final JiaCaiLiCaiBaoDetailAc activity;

		ProductInfoItemClickListener(JiaCaiLiCaiBaoDetailAc activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			TiroProductDetailInfo.DetailListTwoInfo item =
					(TiroProductDetailInfo.DetailListTwoInfo) activity.productInfoAdapter.getItem(position);
			String url = item.getParam_value_two();
			// Only values beginning with "http", which includes "https", are treated as links;
			// other rows ignore clicks.
			if (url != null && url.startsWith("http")) {
				ProjectActsItemClickListener.openWebPage(activity, item.getParam_name_two(), url);
			}
		}
	}

	/** 更多信息：打开产品说明页面 */
	static final class MoreInfoClickListener implements View.OnClickListener {
		private final JiaCaiLiCaiBaoDetailAc activity;

		MoreInfoClickListener(JiaCaiLiCaiBaoDetailAc activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// Does nothing until a detail with a description URL has loaded.
			if (activity.detailInfo != null && StringUtils.isNotEmpty(activity.detailInfo.getLcb_desc_url())) {
				ProjectActsItemClickListener.openWebPage(activity, "产品说明", activity.detailInfo.getLcb_desc_url());
				TCAgent.onEvent(activity, activity.pageName, activity.productName + "：更多信息");
			}
		}
	}

	/** 底部安全保障：打开资金托管说明页面 */
	static final class SafeViewClickListener implements View.OnClickListener {
		private final JiaCaiLiCaiBaoDetailAc activity;

		SafeViewClickListener(JiaCaiLiCaiBaoDetailAc activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// The URL comes from the app config, yet the detail must be loaded because openWebPage
			// reads it.
			if (activity.detailInfo != null) {
				ProjectActsItemClickListener.openWebPage(activity, "安全保障",
						App.getAppConfig().getFundTrust().getUrl());
				TCAgent.onEvent(activity, activity.pageName, activity.productName + "：文字链-安全保障");
			}
		}
	}
}
