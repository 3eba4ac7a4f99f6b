/*
 * Shows the detail page of one loan product, whose id comes from the launching intent, and lets
 * the user start an investment from a bottom bar. onResume and pull-to-refresh both call
 * loadLoanInfo. The answer arrives in onRequestSuccess, which fills the rate, cycle, progress,
 * remaining amount, countdown and three lists, then hands loanInfo and the remembered amount to
 * the bottom bar. The bar reports back through callbacks such as onBuyAmount, which store the
 * amount and call investLoan, and onNewIntent repeats that purchase after login. Clicks on links
 * and list rows open LoanDetailWebView or LoanJoinRecordAc with a bundle carrying loanId and the
 * serialized loanInfo.
 */
package com.obtelio.bkclient.tabmain.financial.loan;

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

import com.syvotia.net.callback.ResultCallback;
import com.syvotia.util.ScreenUtil;
import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.StringUtils;
import com.syvotia.util.TrackingUtil;
import com.syvotia.util.collection.CollectionUtils;
import com.syvotia.widgets.listview.LinearLayoutForListView;
import com.obtelio.bkclient.controller.common.CommonController;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.controller.adapter.financial.ActsAdapter;
import com.obtelio.bkclient.controller.adapter.financial.JiaCaiDetailTwoAdapter;
import com.obtelio.bkclient.controller.adapter.loan.detail.UpListAdapter;
import com.obtelio.bkclient.model.JiaCaiInfo;
import com.obtelio.bkclient.model.LoanInfo;
import com.obtelio.bkclient.model.financial.JiaCaiActInfo;
import com.obtelio.bkclient.model.financial.JiaCaiProDeployInfo;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.financial.common.CommonBaseActivity;
import com.obtelio.bkclient.tabmain.financial.common.LoanDetailWebView;
import com.obtelio.bkclient.tabmain.financial.common.LoanJoinRecordAc;
import com.obtelio.bkclient.view.LoanBottomLayout;
import com.obtelio.bkclient.view.textview.FundTrustView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;


/**
 * Serves as the click listener for safeView and as the bottom bar's AmountListener. amount,
 * remainingTime, handler, countdownTask, leftTimeText, pageName and the request helpers used below
 * are inherited from the CommonBaseActivity hierarchy.
 */
public class LoanDetailAc extends CommonBaseActivity
										implements View.OnClickListener, LoanBottomLayout.AmountListener {
	private PullToRefreshScrollView scrollView;
	private LoanBottomLayout bottomLayout;// 底部布局
	private TextView headerText;// 标的信息

	private TextView rateTitleText;// 收益提示
	TextView rateText;// 收益率
	TextView increaseRateText;// 新增加息说明
	private TextView cycleText;// 周期
	private TextView indemnifyCapitalText;// 是否保本保息
	private ProgressBar progressBar;// 进度

	private TextView progressText;
	private TextView needAmountText;
	private LinearLayoutForListView upList;
	private UpListAdapter upAdapter;
	private View actsLine;
	private LinearLayoutForListView actsList;
	ActsAdapter actsAdapter;
	private LinearLayoutForListView downList;
	JiaCaiDetailTwoAdapter downAdapter;
	private FundTrustView safeView;// 资金托管

	/**
	 * Read once from the intent; every load request and every bundle opened from this page carries
	 * it.
	 */
	String loanId;// 标的ID
	/**
	 * Replaced on each successful load, and left null when a load returns no result.
	 */
	LoanInfo loanInfo;// 标的详情
	/**
	 * Optional origin tag from the intent, copied into loanInfo on every load so it travels with
	 * loanInfo to the bottom bar and to opened pages.
	 */
	private String fromWhere;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ac_loan_v43);
		setTitle("");
		pageName = "";
		TCAgent.c(this, pageName);
		TrackingUtil.trackPage(pageName);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("")) {
				loanId = bundle.getString("");
			}

			if (bundle.containsKey("fromWhere")) {
				fromWhere = bundle.getString("fromWhere");
			}
		}

		// Without an id nothing below runs, so no views are bound and no listeners are set.
		if (StringUtils.isEmpty(loanId)) {
			return;
		}
		scrollView = (PullToRefreshScrollView) findViewById(R.id.scroll_loanMain);
		// Stays invisible until the first load answer arrives, so the unfilled layout is not
		// shown.
		scrollView.setVisibility(View.INVISIBLE);
		headerText = (TextView) findViewById(R.id.tv_loanHeader);
		rateTitleText = (TextView) findViewById(R.id.tv_rate_title);
		rateText = (TextView) findViewById(R.id.tv_rate);
		increaseRateText = (TextView) findViewById(R.id.tv_increase_rate);
		cycleText = (TextView) findViewById(R.id.tv_cycle);
		indemnifyCapitalText = (TextView) findViewById(R.id.tv_ben_xi);
		progressBar = (ProgressBar) findViewById(R.id.rpb_project_schedule);
		progressText = (TextView) findViewById(R.id.tv_progress);
		needAmountText = (TextView) findViewById(R.id.tv_need_amount);
		leftTimeText = (TextView) findViewById(R.id.tv_leftTime);

		upList = (LinearLayoutForListView) findViewById(R.id.list_up_one);

		actsLine = findViewById(R.id.line_project_acts);
		actsList = (LinearLayoutForListView) findViewById(R.id.list_project_acts);
		downList = (LinearLayoutForListView) findViewById(R.id.list_down);
		safeView = (FundTrustView) findViewById(R.id.view_safe);

		bottomLayout = (LoanBottomLayout) findViewById(R.id.bottomLayout);

		bottomLayout.setLoanListener(this);

		safeView.setClickListener(this);
		// The listener classes are static and reach the activity only through the reference passed
		// in here.
		scrollView.setOnRefreshListener(new PullRefreshListener(this));

		upAdapter = new UpListAdapter(this);
		upList.setAdapter(upAdapter);
		actsAdapter = new ActsAdapter(this);
		actsList.setAdapter(actsAdapter);
		downAdapter = new JiaCaiDetailTwoAdapter(this);
		downList.setAdapter(downAdapter);

		actsList.setOnItemClickListener(new ActsItemClickListener(this));

		downList.setOnItemClickListener(new DownItemClickListener(this));

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloads every time the page comes back to the foreground, for example after a web page
		// or login, so the progress and remaining amount are current.
		loadLoanInfo(true, loanId);

	}

	@Override
	public final void onRequestSuccess(int reqCode, Object result) {
		super.onRequestSuccess(reqCode, result);
		if (REQUEST_LOAN_INFO == reqCode) {
			// The page is revealed and the pull finished before the null check, so even an empty
			// answer ends the refresh animation.
			scrollView.setVisibility(View.VISIBLE);
			scrollView.onRefreshComplete();
			loanInfo = (LoanInfo) result;
			if (loanInfo == null) {
				return;
			}
			if ("1".equals(loanInfo.getCalculator_display())) {
				// The calculator button is added only when the flag is exactly "1".
				setRightButton(R.drawable.btn_calculator_selector, new CalculatorClickListener(this));
			}
			loanInfo.fromWhere = fromWhere;
			if (loanInfo.point != null && StringUtils.isNotEmpty(loanInfo.point.getPoint_text())) {
				headerText.setVisibility(View.VISIBLE);
				headerText.setText(loanInfo.point.getPoint_text());
			} else {
				headerText.setVisibility(View.GONE);
			}
			setTitle(loanInfo.title);
			rateTitleText.setText(loanInfo.getRate_desc());
			// A rate of 8.5 becomes "8.5%", and renderRate shrinks the percent sign.
			renderRate(loanInfo.rate + "%");
			String cycleStr = loanInfo.getCycleAndUnitName() + "";
			SpannableStringBuilder spCycle = new SpannableStringBuilder(cycleStr);
			// Colours at most the first three characters. Math.min keeps the span inside short
			// strings, so for a two-character value the span is 0 to 2.
			spCycle.setSpan(
					new ForegroundColorSpan(getResources().getColor(R.color.tv_color_66)),
					0,
					Math.min(3, cycleStr.length()),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			cycleText.setText(spCycle);
			cycleText.setVisibility(View.VISIBLE);
			indemnifyCapitalText.setText(loanInfo.getIndemnify_capital_desc());
			progressBar.setProgress(loanInfo.getProgressInt());
			// At exactly 100 the percentage label is cleared while the bar itself shows full.
			if (100 == loanInfo.getProgressInt()) {
				progressText.setText("");
			} else {
				progressText.setText(loanInfo.getProgress() + "%");
			}

			needAmountText.setText(Html
					.fromHtml("剩余金额<font color='#999999'>" + loanInfo.getNeed_amount() + "</font>元"));

			// Hidden for state "2". The account_state checks run afterwards and can only hide the
			// label further, never show it again.
			if ("2".equals(loanInfo.state)) {
				needAmountText.setVisibility(View.GONE);
			} else {
				needAmountText.setVisibility(View.VISIBLE);
			}
			if (StringUtils.isNotEmpty(loanInfo.account_state)) {
				if ("4".equals(loanInfo.account_state)) {
					needAmountText.setVisibility(View.GONE);
				}

				if ("5".equals(loanInfo.account_state)) {
					needAmountText.setVisibility(View.GONE);
				}
			}
			String timeRemaining = loanInfo.getTime_remaining();
			// The countdown starts only when the compare flag and the remaining seconds are both
			// positive. Flag "1" with "90" sets remainingTime to 90, and any other case shows the
			// stopped message.
			if (MetaDataUtil.toInt(loanInfo.time_remaining_compare_flag) > 0) {
				int second = MetaDataUtil.toInt(timeRemaining);
				if (second > 0) {
					remainingTime = second;
					// Removing a pending task before posting keeps a single countdown running,
					// even though this method runs on every resume and refresh.
					handler.removeCallbacks(countdownTask);
					handler.post(countdownTask);
				} else {
					leftTimeText.setText("项目招标已停止");
				}
			} else {
				leftTimeText.setText("项目招标已停止");
			}
			// 标的基本数据
			if (CollectionUtils.isNotEmpty(loanInfo.getList_up_one())) {
				upAdapter.setData(loanInfo.getList_up_one());
			}
			// 专享数据
			if (CollectionUtils.isNotEmpty(loanInfo.getLoan_detail_act())) {
				actsAdapter.setData(loanInfo.getLoan_detail_act());
			} else {
				actsLine.setVisibility(View.GONE);
			}
			// 标的详情
			downAdapter.setData(loanInfo.getDetail_list_two());
			// amount may still hold a value entered before a login or an earlier load, so the bar
			// is refilled with it.
			bottomLayout.setAmount(amount);
			bottomLayout.setVisibility(View.VISIBLE);
			bottomLayout.setLoanInfo(loanInfo);
		}
	}

	@Override
	public final void onRequestFailure(int reqCode, ResultCallback result) {
		super.onRequestFailure(reqCode, result);
		// Only ends the pull animation; a page that never loaded stays invisible.
		scrollView.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);

		// safeView is registered through setClickListener, so it is matched by identity before the
		// id switch.
		if (v == safeView) {
			TCAgent.b(
					this,
					pageName,
					"理财：债权：文字链-招行托管");
			Bundle bundle = new Bundle();
			bundle.putString("web_view_title", "");
			bundle.putString("", loanId);
			bundle.putSerializable("LOANINFO", loanInfo);
			bundle.putString("web_view_url",
					App.getInstance().getFundTrust().getUrl());
			openActivity(LoanDetailWebView.class, bundle);
			return;
		}

		switch (v.getId()) {

			case R.id.tv_loanHeader:
				// The header link opens only when the loan has point data.
				if (loanInfo.point != null) {
					Bundle bundle = new Bundle();
					bundle.putString("", loanId);
					bundle.putSerializable("LOANINFO", loanInfo);
					bundle.putString("web_view_title", "");
					bundle.putString("web_view_url", loanInfo.point.getPoint_url());
					bundle.putString("adobeTitle", "");
					openActivity(LoanDetailWebView.class, bundle);
				}
				break;

			case R.id.relativeLayout_Instroduce:
				// 加入记录
				TCAgent.b(
						this,
						pageName,
						"");
				Bundle bundle = new Bundle();
				bundle.putString("", loanId);
				bundle.putSerializable("LOANINFO", loanInfo);
				// The join record page also gets the bid count shown as the number of
				// participants.
				bundle.putString("JOINEDNUMBER", loanInfo.bid_num);
				openActivity(LoanJoinRecordAc.class, bundle);
				break;
			case R.id.tv_products_intrduce:
				// 项目介绍
				TCAgent.b(
						this,
						pageName,
						"");
				bundle = new Bundle();
				bundle.putString("", loanId);
				bundle.putSerializable("LOANINFO", loanInfo);
				bundle.putString("web_view_title", "");
				bundle.putString("web_view_url", loanInfo.borrower_url);
				bundle.putString("adobeTitle", "");
				openActivity(LoanDetailWebView.class, bundle);
				break;
			case R.id.ll_security_defancy:
				// 安全保障
				TCAgent.b(
						this,
						pageName,
						"");
				// The tracking event is sent even when guardInfo is null and nothing opens.
				if (loanInfo.guardInfo != null) {
					bundle = new Bundle();
					bundle.putString("", loanId);
					bundle.putSerializable("LOANINFO", loanInfo);
					bundle.putString("web_view_title", "");
					bundle.putString("web_view_url", loanInfo.guardInfo.guardInfo_url);
					bundle.putString("adobeTitle", "");
					openActivity(LoanDetailWebView.class, bundle);
				}
				break;
			case R.id.ll_support_bank:
				// 受托方
				TCAgent.b(
						this,
						pageName,
						"");
				if (loanInfo.bankInfo != null) {
					bundle = new Bundle();
					bundle.putString("", loanId);
					bundle.putSerializable("LOANINFO", loanInfo);
					bundle.putString("web_view_title", "");
					bundle.putString("web_view_url", loanInfo.bankInfo.bankInfo_url);
					bundle.putString("adobeTitle", "理财：债权：银行");
					openActivity(LoanDetailWebView.class, bundle);
				}
				break;
			default:
				break;
		}
	}

	private void renderRate(String rateString) {
		SpannableString spannableString = new SpannableString(rateString);
		// split drops trailing empty strings, so "8.5%" gives the single part "8.5". The span then
		// covers index 3 to 4, which is the percent sign, in the small text size. tempIndex moves
		// past each part and its separator.
		String[] parts = rateString.split("%");
		int tempIndex = 0;
		for (int i = 0; i < parts.length; i++) {
			AbsoluteSizeSpan unitSs = new AbsoluteSizeSpan(ScreenUtil.getSmallTextSize(this));
			spannableString.setSpan(unitSs,
					tempIndex + parts[i].length(),
					(tempIndex + parts[i].length()) + 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tempIndex = (tempIndex + parts[i].length()) + 1;
		}
		rateText.setText(spannableString);

		// 加息
		String increaseRate = loanInfo.increaseRate;
		// An empty increase-rate text hides the extra label entirely.
		if (StringUtils.isNotEmpty(increaseRate)) {
			increaseRateText.setVisibility(View.VISIBLE);
			increaseRateText.setText(increaseRate);
		} else {
			increaseRateText.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// After login the page is brought back with this action, and the purchase continues with
		// the loanInfo and amount held before leaving.
		if (null != intent
				&& "STATE_LOGINED".equals(intent.getAction())) {
			// 登录后回到此页时刷新购买信息
			investLoan(loanInfo, loanId, amount);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onBuyAmount(String buyAmount) {
		// Stores the amount first so that a later login return or reload can reuse it, then starts
		// the investment.
		amount = buyAmount;
		investLoan(loanInfo, loanId, amount);
	}

	@Override
	public final void onMessage(String message) {
		showToast(message);
	}

	@Override
	public final void onNotice(String amount) {
		// Only records the amount the bar reports, without sending any request.
		this.amount = amount;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// amount is static, because the static CalculatorClickListener reads it without an
		// instance. Clearing it here keeps a later detail page from starting with this page's
		// amount.
		amount = "";
	}

	@Override
	public final void onReload() {
		// Shared by onResume and pull-to-refresh, and always reloads the same loanId.
		loadLoanInfo(true, loanId);
	}

	/** 下拉刷新：重新读取标的信息 */
	static final class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
		private final LoanDetailAc activity;

		PullRefreshListener(LoanDetailAc activity) {
			this.activity = activity;
		}

		@Override
		public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
			activity.onReload();
		}
	}

	/** 点击专享活动：打开活动页面 */
	static final class ActsItemClickListener implements AdapterView.OnItemClickListener {
		private final LoanDetailAc activity;

		ActsItemClickListener(LoanDetailAc activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Rows map one to one to the adapter items that onRequestSuccess set from
			// getLoan_detail_act.
			JiaCaiActInfo act = (JiaCaiActInfo) activity.actsAdapter.getItem(position);
			// Activities without a url do nothing when tapped.
			if (StringUtils.isNotEmpty(act.getAct_url())) {
				openWebPage(activity, act.getAct_title(), act.getAct_url());
			}
		}

		/** 打开带底部投标栏的标的网页 */
		static void openWebPage(LoanDetailAc activity, String title, String url) {
			Bundle bundle = new Bundle();
			bundle.putString("", activity.loanId);
			bundle.putSerializable("LOANINFO", activity.loanInfo);
			bundle.putString("web_view_title", title);
			bundle.putString("web_view_url", url);
			activity.openActivity(LoanDetailWebView.class, bundle);
		}
	}

	/** 点击标的详情：值是网页地址的行打开该网页 */
	static final class DownItemClickListener implements AdapterView.OnItemClickListener {
		private final LoanDetailAc activity;

		DownItemClickListener(LoanDetailAc activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			JiaCaiProDeployInfo item = (JiaCaiProDeployInfo) activity.downAdapter.getItem(position);
			String url = item.getParam_value_two();
			// The "http" prefix matches both http and https values. Rows holding plain text are
			// not clickable.
			if (url != null && url.startsWith("http")) {
				ActsItemClickListener.openWebPage(activity, item.getParam_name_two(), url);
			}
		}
	}

	/** 标题栏的计算器：按投标栏里的金额计算预期收益 */
	static final class CalculatorClickListener implements View.OnClickListener {
		private final LoanDetailAc activity;

		CalculatorClickListener(LoanDetailAc activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// Passes the calculator data of the last loaded loan and the amount last reported by
			// the bottom bar, which may be empty.
			CommonController.showIncome(activity, activity.loanInfo.getCalculator(), amount);
		}
	}
}
