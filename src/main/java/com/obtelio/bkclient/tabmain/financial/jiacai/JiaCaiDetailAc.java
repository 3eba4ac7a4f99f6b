/*
 * Shows one investment product's detail screen, fills it from a single detail request, and drives
 * buying through a bottom bar. onCreate binds the views and adapters. onResume, pull-to-refresh
 * and the bottom bar's refresh callback all call loadDetail, and its reply reaches
 * onRequestSuccess as request type 100, which fills the header, rate, period, progress, lists and
 * the bottom bar's button state. Bottom bar taps store the chosen state, then open the login
 * screen or call handleBuyClick, and onNewIntent resumes that purchase once a login intent
 * arrives. The typed amount is kept in investAmount, which the static nested listeners also read,
 * and finish clears it.
 */
package com.obtelio.bkclient.tabmain.financial.jiacai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvotia.net.callback.ResultCallback;
import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.NumberUtil;
import com.syvotia.util.StringUtils;
import com.syvotia.util.TrackingUtil;
import com.syvotia.util.collection.CollectionUtils;
import com.syvotia.widgets.listview.LinearLayoutForListView;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.controller.adapter.financial.ActsAdapter;
import com.obtelio.bkclient.controller.common.CommonController;
import com.obtelio.bkclient.controller.adapter.financial.JiaCaiJoinListAdapter;
import com.obtelio.bkclient.controller.adapter.financial.JiaCaiDetailTwoAdapter;
import com.obtelio.bkclient.model.JiaCaiInfo;
import com.obtelio.bkclient.model.financial.JiaCaiActInfo;
import com.obtelio.bkclient.model.financial.JiaCaiProDeployInfo;
import com.obtelio.bkclient.model.parcel.ButtonStatusContainer;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.TabHostMain;
import com.obtelio.bkclient.tabmain.login.InputPhoneNumAc;
import com.obtelio.bkclient.tabmain.products.inverst.jiacai.JiaCaiJoinRecordsAc;
import com.obtelio.bkclient.view.JiaCaiBottomLayout;
import com.obtelio.bkclient.view.JiaCaiBottomLayout.ButtonState;
import com.obtelio.bkclient.view.JiaCaiBottomLayout.JiaCaiBottomListener;
import com.obtelio.bkclient.view.textview.FundTrustView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;

import java.util.TreeMap;

/**
 * 产品_嘉财有道
 */
public class JiaCaiDetailAc extends JiaCaiBaseAc
        implements
            OnClickListener,
            JiaCaiBottomListener {
    /**
     * Pull-to-refresh container for the whole page. onCreate hides it, and onRequestSuccess shows
     * it when the first detail reply arrives, so an empty layout is never visible.
     */
    private PullToRefreshScrollView scrollView;
    /** 嘉财 头部统计信息 */
    private TextView jiaCaiHeader;
    /** 年化收益 */
    private TextView rateTitle;
    /**
     * Main rate text and the optional extra-rate label. Both are filled in setRateText, which
     * hides the extra label when increaseRate is empty.
     */
    TextView rateText, increaseRateText;
    /** 产品周期 */
    private TextView cycleText;
    /** 本息保障 */
    private TextView benXiText;
    /** 进度条 */
    private ProgressBar progressBar;
    /**
     * Progress percentage and the amount line under the bar. Both are rewritten on every
     * successful detail reply.
     */
    private TextView progressText, needAmountText;
    /** 嘉财记录 */
    private LinearLayoutForListView jiaCaiContainer;
    /**
     * Adapter for the purchase-record rows. It is bound once in onCreate and given new data only
     * when a reply carries a non-empty detail_list.
     */
    private JiaCaiJoinListAdapter joinListAdapter;
    /** 营销活动 */
    private View actsLine;
    private LinearLayoutForListView projectActsList;
    /**
     * Adapter for the marketing activities. ActsItemClickListener reads its items by position, so
     * the list it holds must match what is on screen.
     */
    ActsAdapter actsAdapter;
    /** 下拉详情 */
    private LinearLayoutForListView downList;
    /**
     * Adapter for the expandable detail rows. DownItemClickListener looks up the tapped row in it.
     */
    JiaCaiDetailTwoAdapter downAdapter;

    /**
     * Bottom purchase bar. It reports taps and the typed amount back through JiaCaiBottomListener,
     * and GlobalLayoutListener moves it above the soft keyboard.
     */
    JiaCaiBottomLayout bottomLayout;
    /** 底部安全保障 */
    private FundTrustView safeView;

    /** 产品状态 */
    ButtonState buttonState = ButtonState.NOT_TO_DATE;
    /**
     * Passed to the bottom bar and to the web page bundles so those pages show the same plus and
     * minus controls. This class only reads it.
     */
    boolean showAddOrReduceBtn = true;
    /** 产品信息 */
    JiaCaiInfo jiaCaiInfo;
    /** 是否登录 */
    private boolean loggedIn = true;

    /**
     * Entry point for other screens. It puts the product id under the same extra key that onCreate
     * reads back into productId.
     */
    public static void start(Context context, String id) {
        Intent aIntent = new Intent(context, JiaCaiDetailAc.class);
        aIntent.putExtra("", id);
        context.startActivity(aIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id must be read before any request is sent, because loadDetail puts productId into
        // the request parameters.
        productId = getIntent().getStringExtra("");
        setContentView(R.layout.ac_jiacai_v43);

        scrollView = (PullToRefreshScrollView) findViewById(R.id.sv_parent);
        // Stays hidden until onRequestSuccess has data to show.
        scrollView.setVisibility(View.GONE);
        jiaCaiHeader = (TextView) findViewById(R.id.tv_jiacaiHeader);
        rateTitle = (TextView) findViewById(R.id.tv_rate_title);
        rateText = (TextView) findViewById(R.id.tv_rate);
        increaseRateText = (TextView) findViewById(R.id.tv_increase_rate);
        cycleText = (TextView) findViewById(R.id.tv_cycle);
        benXiText = (TextView) findViewById(R.id.tv_ben_xi);
        progressBar = (ProgressBar) findViewById(R.id.rpb_project_schedule);
        progressText = (TextView) findViewById(R.id.tv_progress);
        needAmountText = (TextView) findViewById(R.id.tv_need_amount);
        jiaCaiContainer = (LinearLayoutForListView) findViewById(R.id.ll_jiacaiContainer);
        actsLine = findViewById(R.id.line_project_acts);
        projectActsList = (LinearLayoutForListView) findViewById(R.id.list_project_acts);
        downList = (LinearLayoutForListView) findViewById(R.id.list_down);
        bottomLayout = (JiaCaiBottomLayout) findViewById(R.id.bottomLayout);
        safeView = (FundTrustView) findViewById(R.id.view_safe);

        // Called on every layout pass of the root view, so the keyboard offset is worked out again
        // whenever the visible window size changes.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new GlobalLayoutListener(this));

        bottomLayout.setJiaCaiBottomListener(this);
        safeView.setClickListener(this);
        scrollView.setOnRefreshListener(new RefreshListener(this));
        projectActsList.setOnItemClickListener(new ActsItemClickListener(this));
        downList.setOnItemClickListener(new DownItemClickListener(this));

        // loggedIn starts true and is set false here and in onResume when the app reports no
        // session. Only a login intent in onNewIntent sets it back to true.
        if (!App.getInstance().isLoggedIn()) {
            loggedIn = false;
        }

        /** 记录 */
        joinListAdapter = new JiaCaiJoinListAdapter(this);
        jiaCaiContainer.setAdapter(joinListAdapter);
        /** 营销 */
        actsAdapter = new ActsAdapter(this);
        projectActsList.setAdapter(actsAdapter);
        /** 下拉详情 */
        downAdapter = new JiaCaiDetailTwoAdapter(this);
        downList.setAdapter(downAdapter);
        // investAmount is reached without an instance from the static CalculatorClickListener, so
        // it is a static field shared by all instances. It is reset here so that onRequestSuccess
        // seeds it again from the product's minimum amount.
        investAmount = "";
    }

    /** 请求数据 */
    private void loadDetail(boolean isLoading) {
        // Sorted parameter map holding only the product id. Request type 100 is the value
        // onRequestSuccess checks to recognise the reply.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("", productId);
        sendRequest("嘉财有道详情", params, 100, isLoading);
    }

    /**
     * Handles a fresh intent delivered to this running screen. Its action is checked to see
     * whether it reports a finished login.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this one and not the intent that
        // first started the screen.
        setIntent(intent);
        // 刷新登录状态
        if ((intent != null) && ("STATE_LOGINED".equals(intent.getAction()))) {
            loggedIn = true;
            if ("1".equals(jiaCaiInfo.getIs_new_inverstor())) {
                loadDetail(true);
            } else {
                handleBuyClick(buttonState, jiaCaiInfo);
            }
        }
    }

    /**
     * Shrinks every "%" in the rate to the 21 text size and leaves the digits at the view's own
     * size. split drops trailing empty pieces, but each piece's end index still points at the "%"
     * that followed it. Example "5%~8%": the pieces are "5" and "~8", giving spans [1,2) and
     * [4,5). For "5" there is a single piece, start becomes 2, which is past the length of 1, so
     * the loop breaks and no span is set.
     */
    private void setRateText(String rate) {
        SpannableString rateSS = new SpannableString(rate);
        String[] rateTemp = rate.split("%");
        int start = 0;
        for (int i = 0; i < rateTemp.length; i++) {
            AbsoluteSizeSpan Sizespan1 = new AbsoluteSizeSpan(
                    getResources().getDimensionPixelSize(
                            R.dimen.text_size_21));
            // 每段后面的 "%" 设置字号
            int percentStart = start + rateTemp[i].length();
            start = percentStart + 1;
            // Stops once the next index would run past the text. This happens when the last piece
            // has no "%" after it, which also covers an empty rate string.
            if (start > rate.length()) {
                break;
            }
            rateSS.setSpan(Sizespan1, percentStart, start,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        rateText.setText(rateSS);
        String increaseRate = jiaCaiInfo.increaseRate;
        if (StringUtils.isNotEmpty(increaseRate)) {
            increaseRateText.setVisibility(View.VISIBLE);
            increaseRateText.setText(increaseRate);
        } else {
            increaseRateText.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onRequestSuccess(int requestType, Object data) {
        // The base class handles the reply first. Only the detail request type, 100, is handled
        // here.
        super.onRequestSuccess(requestType, data);
        if (requestType == 100) {
            scrollView.b("");
            scrollView.setVisibility(View.VISIBLE);
            jiaCaiInfo=(JiaCaiInfo)data;
            /** 是否有计算器 */
            if ((jiaCaiInfo!=null)&&"1".equals(jiaCaiInfo.getCalculator_display())) {
                setRightButton(R.drawable.btn_calculator_selector,
                        new CalculatorClickListener(JiaCaiDetailAc.this));
            }
            bottomLayout.setAmountRangeDesc(jiaCaiInfo.getAmount_range_desc());
            productName=jiaCaiInfo.getFp_name();
            setTitle(productName);
            String header =null;
            // The header tip shows only when the point object exists and has text. Otherwise the
            // row collapses.
            if ((jiaCaiInfo.getPoint() != null)&&StringUtils.isNotEmpty(jiaCaiInfo.getPoint().getPoint_text())){
                jiaCaiHeader.setVisibility(View.VISIBLE);
                header = jiaCaiInfo.getPoint().getPoint_text();
                jiaCaiHeader.setText(header);
            }else{
                jiaCaiHeader.setVisibility(View.GONE);
            }
            rateTitle.setText(jiaCaiInfo.getRate_desc());
            // 金额和利率
            String rate = "";
            // Nothing is built when rateStatus is empty. Status "0" means a range min~max, and
            // each bound gets a "%" only if it lacks one, so a min of "5" and a max of "8%" give
            // "5%~8%". If rate_min is null, the text is just the max. Any other status shows the
            // single rate with "%" added.
            if (StringUtils.isNotEmpty(jiaCaiInfo.getRateStatus())) {
                if ("0".equals(jiaCaiInfo.getRateStatus().trim())) {
                    if (jiaCaiInfo.rate_min != null) {
                        if (jiaCaiInfo.rate_min.contains("%")) {
                            rate = jiaCaiInfo.rate_min + "~";
                        } else {
                            rate = jiaCaiInfo.rate_min + "%~";
                        }
                    }
                    if (jiaCaiInfo.rate_max != null) {
                        if (jiaCaiInfo.rate_max.contains("%")) {
                            rate += jiaCaiInfo.rate_max;
                        } else {
                            rate += jiaCaiInfo.rate_max + "%";
                        }
                    }
                } else {
                    rate = jiaCaiInfo.rate + "%";
                }
                setRateText(rate);
            }
            benXiText.setText(jiaCaiInfo.getIndemnify_capital_desc());
            // Period value followed by its unit. The first up to three characters are tinted, and
            // Math.min keeps the span end inside strings shorter than three characters.
            String str = "" + jiaCaiInfo.contract_period
                    + jiaCaiInfo.contract_period_unit;
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            style.setSpan(
                    new ForegroundColorSpan(getResources().getColor(
                            R.color.tv_color_66)), 0, Math.min(3, str.length()),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            cycleText.setText(style);
            cycleText.setVisibility(View.VISIBLE);
            progressBar.setProgress(jiaCaiInfo.getProgressInt());
            // At full progress the percentage label is blanked and only the bar is shown.
            if (100 == jiaCaiInfo.getProgressInt()) {
                progressText.setText("");
            } else {
                progressText.setText("" + jiaCaiInfo.getProgress() + "%");
            }
            // vstaus picks the amount line. "0" shows the planned amount. "1" shows the actual
            // amount once progress parses to 100 or more, and the remaining amount before that.
            // "2" shows the actual amount. Any other value leaves the previous text in place.
            if ("0".equals(jiaCaiInfo.getVstaus())) {
                needAmountText.setText(Html.fromHtml(String.format(
                        getString(R.string.plan_need), "<font color='#999999'>"
                                + jiaCaiInfo.amount_plan + "</font>")));
            } else if ("1".equals(jiaCaiInfo.getVstaus())) {
                if (NumberUtil.parseDouble(jiaCaiInfo.getProgress()) >= 100) {
                    needAmountText.setText(Html.fromHtml(String.format(
                            getString(R.string.fact_need),
                            "<font color='#999999'>" + jiaCaiInfo.amount_fact
                                    + "</font>")));
                } else {
                    needAmountText.setText(Html.fromHtml(String.format(
                            getString(R.string.funds_need),
                            "<font color='#999999'>"
                                    + jiaCaiInfo.getAmount_remain()
                                    + "</font>")));
                }
            } else if ("2".equals(jiaCaiInfo.getVstaus())) {
                needAmountText.setText(Html.fromHtml(String.format(
                        getString(R.string.fact_need), "<font color='#999999'>"
                                + jiaCaiInfo.amount_fact + "</font>")));
            }
            // 记录
            if (CollectionUtils.isNotEmpty(jiaCaiInfo.detail_list)) {
                joinListAdapter.setData(jiaCaiInfo.detail_list);
            }
            // 营销活动
            if (CollectionUtils.isNotEmpty(jiaCaiInfo.getFinancial_detail_act())) {
                actsAdapter.setData(jiaCaiInfo.getFinancial_detail_act());
            } else {
                actsLine.setVisibility(View.GONE);
            }
            // 下拉详情
            if (CollectionUtils.isNotEmpty(jiaCaiInfo.getDetail_list_two())) {
                downAdapter.setData(jiaCaiInfo.getDetail_list_two());
            }
            // Seeded from the product minimum only while no amount is held, that is on the first
            // load after onCreate or finish. Later refreshes keep what the user typed. Example:
            // "1,000" has its commas removed, is parsed to 1000 and is then formatted again.
            // minInvestAmount records that starting value.
            if (StringUtils.isEmpty(investAmount)) {
                investAmount = StringUtils.formatAmount(""
                        + NumberUtil.parseInt(jiaCaiInfo
                                .getMin_invest_amount().replaceAll(",", "")));
                minInvestAmount = investAmount;
            }
            bottomLayout.setAmount(investAmount);
            bottomLayout.setData(jiaCaiInfo);
            // Maps the reply to a bottom bar state. This branch uses vstaus alone: "1" is for
            // sale, and new investors get their own state. The else branch also reads
            // is_appointment to choose between not yet open, full, or open for appointment. Any
            // combination that matches no case leaves buttonState as it was before, NOT_TO_DATE on
            // the first load.
            if ("".equals(jiaCaiInfo.plan_sign)) {
                if ("1".equals(jiaCaiInfo.getVstaus())) { // 可投资未满额
                    if ("1".equals(jiaCaiInfo.getIs_new_inverstor())) { 
                        buttonState = ButtonState.NEW_CLIENT_CAN_BUY; // 新手可购买
                    } else {
                        buttonState = ButtonState.NOT_FILL_TO_CAPACITY; // 未满额
                    }
                } else if ("2".equals(jiaCaiInfo.getVstaus())) { // 已满额
                    buttonState = ButtonState.STATUS_SOLD_OUT;
                } else if ("0".equals(jiaCaiInfo.getVstaus())) { // 预购
                    buttonState = ButtonState.STATUS_COUNTDOWN;
                }
            } else {
                if (("0".equals(jiaCaiInfo.getVstaus()))
                        && ("0".equals(jiaCaiInfo.getIs_appointment()))) {
                    buttonState = ButtonState.NOT_TO_DATE; // 未到时间
                } else if (("2".equals(jiaCaiInfo.getVstaus()))
                        && ("0".equals(jiaCaiInfo.getIs_appointment()))) {
                    buttonState = ButtonState.HAVE_FULL_TO_CAPACITY; // 已满额不可预约
                } else if ((("0".equals(jiaCaiInfo.getVstaus())) || ("2"
                        .equals(jiaCaiInfo.getVstaus())))
                        && ("1".equals(jiaCaiInfo.getIs_appointment()))) {
                    buttonState = ButtonState.HAVE_APPOINTMENT; // 预约
                } else if ("1".equals(jiaCaiInfo.getVstaus())) {
                    buttonState = ButtonState.NOT_FILL_TO_CAPACITY; // 未满额
                }
            }
            // The state is applied before the bar is shown, so it never appears with a stale
            // state.
            bottomLayout.setStatus(buttonState);
            bottomLayout.setPlusMinusVisible(showAddOrReduceBtn);
            bottomLayout.setVisibility(View.VISIBLE);

            // The tracking page name is set from the product name on every successful load. The ""
            // prefix makes a null name become text instead of a null reference.
            pageName = ""+jiaCaiInfo.getFp_name();
            TCAgent.c(this, pageName);
            TrackingUtil.trackPage(pageName);
        }
    }

    @Override
    protected void onResume() {
        // Runs on first display too, so this is where the first detail request is sent.
        // investAmount goes back into the bar first, in case it changed while another screen was
        // in front.
        super.onResume();
        if (bottomLayout != null) {
            bottomLayout.setAmount(investAmount);
        }
        if (!App.getInstance().isLoggedIn()) {
            loggedIn = false;
        }
        loadDetail(true);
    }

    @Override
    public final void onRequestFailure(int requestType, ResultCallback exception) {
        super.onRequestFailure(requestType, exception);
        // Ends the pull-to-refresh animation so a failed request does not leave the header
        // spinning.
        scrollView.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The safety link is matched by reference. Its page URL comes from the app config and not
        // from the product data.
        if (v == safeView) { // 底部安全保障
            TCAgent.b(this, pageName, ""+productName+"：文字链-安全保障");
            Bundle bundle = new Bundle();
            bundle.putString("", productId);
            bundle.putString("web_view_title", "");
            bundle.putSerializable("INFO", jiaCaiInfo);
            // Each page opened from here receives the product id, the full product info and the
            // current button state, so it can show the same purchase bar. Because the state is
            // sampled at tap time, a later change made here does not reach an open page.
            bundle.putParcelable("BUTTONSTATUS", new ButtonStatusContainer(
                    buttonState, 3));
            bundle.putString("web_view_url", App.getAppConfig().getFundTrust().getUrl());
            bundle.putString("amountRangeDesc",
                    jiaCaiInfo.getAmount_range_desc());
            openActivity(JiaCaiWebView.class, bundle);
        } else {
            switch (v.getId()) {
            case R.id.tv_jiacaiHeader:// 头部提示
                Bundle bundle = new Bundle();
                bundle.putString("web_view_title", "");
                bundle.putString("web_view_url",
                        jiaCaiInfo.getPoint().getPoint_url());
                bundle.putString("", productId);
                bundle.putSerializable("INFO", jiaCaiInfo);
                bundle.putParcelable("BUTTONSTATUS", new ButtonStatusContainer(
                        buttonState, 3));
                bundle.putBoolean("isShowAddOrReduceBtn", showAddOrReduceBtn);
                TCAgent.b(this, pageName, "");
                openActivity(JiaCaiWebView.class, bundle);
                break;
            case R.id.ll_support_bank:// 支持银行
                TCAgent.b(this, pageName, "");
                // The bank, safety and product-intro pages open only when the reply carried their
                // info object. The header and records rows do not check this, so they need a
                // loaded jiaCaiInfo with a point or purchaseInfo object.
                if (jiaCaiInfo.bankInfo != null) {
                    bundle = new Bundle();
                    bundle.putString("web_view_title", "");
                    bundle.putSerializable("INFO", jiaCaiInfo);
                    bundle.putString("", productId);
                    bundle.putParcelable("BUTTONSTATUS",
                            new ButtonStatusContainer(buttonState, 3));
                    bundle.putString("web_view_url",
                            jiaCaiInfo.bankInfo.bankInfo_url);
                    bundle.putString("adobeTitle", "理财：嘉财：银行");
                    bundle.putBoolean("isShowAddOrReduceBtn",
                            showAddOrReduceBtn);
                    TCAgent.b(this, pageName, "理财：嘉财：银行");
                    openActivity(JiaCaiWebView.class, bundle);
                }
                break;
            case R.id.ll_security_defancy:// 安全保障
                TCAgent.b(this, pageName, "");
                if (jiaCaiInfo.guardInfo != null) {
                    bundle = new Bundle();
                    bundle.putString("web_view_title", "");
                    bundle.putString("", productId);
                    bundle.putSerializable("INFO", jiaCaiInfo);
                    bundle.putParcelable("BUTTONSTATUS",
                            new ButtonStatusContainer(buttonState, 3));
                    bundle.putString("web_view_url",
                            jiaCaiInfo.guardInfo.guardInfo_url);
                    bundle.putString("adobeTitle", "");
                    bundle.putBoolean("isShowAddOrReduceBtn",
                            showAddOrReduceBtn);
                    TCAgent.b(this, pageName, "");
                    openActivity(JiaCaiWebView.class, bundle);
                }
                break;
            case R.id.tv_products_intrduce:// 产品介绍
                if (jiaCaiInfo.productInfo != null) {
                    TCAgent.b(this, pageName, "");
                    bundle = new Bundle();
                    bundle.putString("web_view_title",
                            getString(R.string.products_intrduce));
                    bundle.putString("web_view_url",
                            jiaCaiInfo.productInfo.productInfo_url);
                    bundle.putString("", productId);
                    bundle.putSerializable("INFO", jiaCaiInfo);
                    bundle.putParcelable("BUTTONSTATUS",
                            new ButtonStatusContainer(buttonState, 3));
                    bundle.putString("adobeTitle", "" + jiaCaiInfo.getFp_name());
                    bundle.putBoolean("isShowAddOrReduceBtn",
                            showAddOrReduceBtn);
                    TCAgent.b(this, pageName, ""
                            + jiaCaiInfo.getFp_name());
                    openActivity(JiaCaiWebView.class, bundle);
                }
                break;
            case R.id.relativeLayout_Instroduce:// 嘉财记录
                bundle = new Bundle();
                bundle.putString("", productId);
                // The record count text is passed along so the records screen can show it without
                // another request.
                bundle.putString("COUNT", jiaCaiInfo
                        .getPurchaseInfo().getPurchaseInfo_text());
                bundle.putSerializable("INFO", jiaCaiInfo);
                bundle.putParcelable("BUTTONSTATUS", new ButtonStatusContainer(
                        buttonState, 3));
                bundle.putBoolean("isShowAddOrReduceBtn", showAddOrReduceBtn);
                openActivity(JiaCaiJoinRecordsAc.class, bundle);
                TCAgent.b(this, pageName, "");
                break;
            }
        }
    }

    /** 按钮事件处理 */
    @Override
    public final void onStatusClick(ButtonState type, String desc) {
        // Stores the description and the state before checking login, because onNewIntent calls
        // handleBuyClick with that stored state once login finishes.
        buyDesc = desc;
        buttonState = type;
        if (!loggedIn) {
            InputPhoneNumAc.start((Activity) this);
        } else {
            handleBuyClick(type, jiaCaiInfo);
        }
    }

    /** 按钮事件处理 */
    @Override
    public final void onStatusClick(ButtonState type) {
        // The state is stored first for the same reason as in the overload above.
        buttonState = type;
        // Cancel goes back to the main tab host. CLEAR_TOP with SINGLE_TOP reuses an existing
        // instance and removes the screens above it, and the PRODUCT_ONE action goes with the
        // intent. This screen then finishes.
        if (ButtonState.STATUS_CANCLE.equals(type)) { // 回原点
            Intent intent = new Intent(getApplicationContext(),
                    TabHostMain.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setAction("PRODUCT_ONE");
            startActivity(intent);
            finish();
        } else {
            if (!loggedIn) {
                InputPhoneNumAc.start((Activity) this);
            } else {
                handleBuyClick(type, jiaCaiInfo);
            }
        }

    }

    /** 投资金额 */
    @Override
    public final void onAmountHint(String amount) {
        // Keeps the latest amount the bar reports. onResume puts it back into the bar, and the
        // calculator uses it for its estimate.
        investAmount = amount;
    }

    /** Toast */
    @Override
    public final void onShowMessage(String msg) {
        showToast(msg);
    }

    @Override
    public final void onRefresh() {
        // Called from the bottom bar, so it reloads with the loading flag set to true, like
        // onResume.
        loadDetail(true);
    }

    @Override
    public void finish() {
        super.finish();
        // Clears the shared amount as the screen closes, so the next detail screen starts again
        // from its product minimum.
        investAmount = "";
    }

    /** 软键盘弹出时把底部购买栏移到键盘上方，收起时复原 */
    static final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final JiaCaiDetailAc activity;

        GlobalLayoutListener(JiaCaiDetailAc activity) {
            this.activity = activity;
        }

        @Override
        public void onGlobalLayout() {
            // While the bar's input has focus, the keyboard height is the root view height minus
            // the visible frame height. For example, 1920 minus (1100 - 0) gives 820. Once focus
            // leaves, the offset goes back to 0 and the bar's button is shown again.
            if (activity.bottomLayout.isFocusInEditext()) {
                int screenHeight = activity.rootView.getRootView().getHeight();
                Rect r = new Rect();
                activity.rootView.getWindowVisibleDisplayFrame(r);
                activity.bottomLayout.setKeyboardHeight(screenHeight - (r.bottom - r.top));
            } else {
                activity.bottomLayout.setKeyboardHeight(0);
                activity.bottomLayout.showBottomButton();
            }
        }
    }

    /** 下拉刷新：重新读取产品详情 */
    static final class RefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
        private final JiaCaiDetailAc activity;

        RefreshListener(JiaCaiDetailAc activity) {
            this.activity = activity;
        }

        @Override
        public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // Passes false as the loading flag, unlike onResume and the bottom bar refresh, which
            // pass true.
            activity.loadDetail(false);
        }
    }

    /** 点击营销活动：打开活动页面 */
    static final class ActsItemClickListener implements AdapterView.OnItemClickListener {
        private final JiaCaiDetailAc activity;

        ActsItemClickListener(JiaCaiDetailAc activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the adapter's current data, which was last set from the
            // financial_detail_act list in onRequestSuccess.
            JiaCaiActInfo act = (JiaCaiActInfo) activity.actsAdapter.getItem(position);
            // Activities without a URL do nothing when tapped.
            if (StringUtils.isNotEmpty(act.getAct_url())) {
                openWebPage(activity, act.getAct_title(), act.getAct_url());
            }
        }

        /** 打开带底部购买栏的产品网页 */
        static void openWebPage(JiaCaiDetailAc activity, String title, String url) {
            Bundle bundle = new Bundle();
            bundle.putString("web_view_title", title);
            bundle.putString("web_view_url", url);
            bundle.putString("", activity.productId);
            bundle.putSerializable("INFO", activity.jiaCaiInfo);
            bundle.putParcelable("BUTTONSTATUS", new ButtonStatusContainer(activity.buttonState, 3));
            bundle.putBoolean("isShowAddOrReduceBtn", activity.showAddOrReduceBtn);
            activity.openActivity(JiaCaiWebView.class, bundle);
        }
    }

    /** 点击下拉详情：值是网页地址的行打开该网页 */
    static final class DownItemClickListener implements AdapterView.OnItemClickListener {
        private final JiaCaiDetailAc activity;

        DownItemClickListener(JiaCaiDetailAc activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            JiaCaiProDeployInfo item = (JiaCaiProDeployInfo) activity.downAdapter.getItem(position);
            String url = item.getParam_value_two();
            // Only rows whose second value starts with "http" open a page, which also covers
            // https. The row's name becomes the page title.
            if (url != null && url.startsWith("http")) {
                ActsItemClickListener.openWebPage(activity, item.getParam_name_two(), url);
            }
        }
    }

    /** 标题栏的计算器：按购买栏里的金额计算预期收益 */
    static final class CalculatorClickListener implements OnClickListener {
        private final JiaCaiDetailAc activity;

        CalculatorClickListener(JiaCaiDetailAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            // Estimates income from the product's calculator data and the amount last reported by
            // the bar. After finish clears that amount it is empty until the next detail reply
            // seeds it.
            CommonController.showIncome(activity, activity.jiaCaiInfo.calculator, investAmount);
        }
    }
}
