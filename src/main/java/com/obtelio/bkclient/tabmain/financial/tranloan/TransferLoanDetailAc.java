/*
 * Shows the details of one loan transfer listing and lets the user buy into it. Each onResume, and
 * each pull-to-refresh through onReload, requests the listing by tpid. A successful result fills
 * the header, rate, cycle, progress, lists and countdown, then reveals the scroll container and
 * the bottom purchase bar, which stay hidden until then. The bar reports the amount through the
 * AmountListener callbacks, which store it in the static buyAmount and start investTransferLoan. A
 * STATE_LOGINED intent repeats that purchase, and tapped sections open LoanDetailWebView or
 * LoanJoinRecordAc with a bundle carrying tpid, loanInfo and the ISTRANSFER flag.
 */
package com.obtelio.bkclient.tabmain.financial.tranloan;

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
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.controller.adapter.financial.ActsAdapter;
import com.obtelio.bkclient.controller.adapter.loan.detail.DownListAdapter;
import com.obtelio.bkclient.controller.adapter.loan.detail.UpListAdapter;
import com.obtelio.bkclient.controller.adapter.loan.detail.UpListTwoAdapter;
import com.obtelio.bkclient.controller.common.CommonController;
import com.obtelio.bkclient.model.LoanTransferInfo;
import com.obtelio.bkclient.model.financial.JiaCaiActInfo;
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
 * 理财-转让详情
 */
public class TransferLoanDetailAc extends CommonBaseActivity implements View.OnClickListener,
        LoanBottomLayout.AmountListener {
    /**
     * Hidden in onCreate and shown only after the first successful load; its refresh indicator is
     * stopped on both success and failure.
     */
    private PullToRefreshScrollView scrollContainer;

    private ProgressBar progressBar;
    private TextView progressText;
    private TextView needAmountText;

    private LinearLayoutForListView upListOne;
    private UpListAdapter upListAdapter;

    private LinearLayoutForListView upListTwo;
    private UpListTwoAdapter upListTwoAdapter;

    private View projectActsLine;
    private LinearLayoutForListView projectActsList;
    /**
     * Package-private so ProjectActsItemClickListener can read the tapped item through its
     * activity reference.
     */
    ActsAdapter projectActsAdapter;

    private LinearLayoutForListView downList;
    private DownListAdapter downAdapter;

    private TextView transferHeaderText;

    private TextView rateTitleText;
    TextView rateText;
    TextView increaseRateText;
    private TextView cycleText;
    private TextView indemnifyText;

    private FundTrustView safeView;
    private LoanBottomLayout bottomLayout;

    /**
     * Read from the launching intent's extras; if the key is absent it stays null and is still
     * passed to every request and bundle.
     */
    String tpid;
    /**
     * Null until the first successful REQUEST_TRANSFER_INFO result, then replaced on each reload;
     * the click handlers and nested listeners read it directly.
     */
    LoanTransferInfo loanInfo;
    /**
     * Defaults to "0" when the extra is missing; it is copied onto every freshly loaded loanInfo
     * before that object reaches the bottom bar.
     */
    private String fromWhere = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "";
        TCAgent.c(this, pageName);
        TrackingUtil.trackPage(pageName);
        setContentView(R.layout.ac_loan_transfer_v43);

        setTitleText("");

        // The extras are read only here; onNewIntent swaps the intent but does not read tpid or
        // fromWhere again.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("tpid")) {
                tpid = bundle.getString("tpid");
            }
            if (bundle.containsKey("fromWhere")) {
                fromWhere = bundle.getString("fromWhere");
            }
        }
        scrollContainer = (PullToRefreshScrollView) findViewById(R.id.scroll_container);
        scrollContainer.setVisibility(View.GONE);
        transferHeaderText = (TextView) findViewById(R.id.tv_transferHeader);
        rateTitleText = (TextView) findViewById(R.id.tv_rate_title);
        rateText = (TextView) findViewById(R.id.tv_rate);
        increaseRateText = (TextView) findViewById(R.id.tv_increase_rate);
        cycleText = (TextView) findViewById(R.id.tv_cycle);
        indemnifyText = (TextView) findViewById(R.id.tv_ben_xi);
        progressBar = (ProgressBar) findViewById(R.id.rpb_project_schedule);
        progressText = (TextView) findViewById(R.id.tv_progress);
        needAmountText = (TextView) findViewById(R.id.tv_need_amount);
        upListOne = (LinearLayoutForListView) findViewById(R.id.list_up_one);
        upListTwo = (LinearLayoutForListView) findViewById(R.id.list_up_two);
        leftTimeText = (TextView) findViewById(R.id.tv_leftTime);
        projectActsLine = findViewById(R.id.line_project_acts);
        projectActsList = (LinearLayoutForListView) findViewById(R.id.list_project_acts);
        downList = (LinearLayoutForListView) findViewById(R.id.list_down);
        safeView = (FundTrustView) findViewById(R.id.view_safe);
        bottomLayout = (LoanBottomLayout) findViewById(R.id.bottomLayout);

        // The purchase bar stays hidden until loanInfo exists, so it cannot report an amount
        // before the listing is known.
        bottomLayout.setVisibility(View.GONE);

        safeView.setClickListener(this);
        bottomLayout.setLoanListener(this);
        // The listeners are static nested classes that call back into this activity through an
        // explicit reference rather than an implicit outer one.
        scrollContainer.setOnRefreshListener(new RefreshListener(this));

        projectActsList.setOnItemClickListener(new ProjectActsItemClickListener(this));
        downList.setOnItemClickListener(new DownItemClickListener(this));

        // Adapters start empty and are filled from loanInfo in onRequestSuccess.
        upListAdapter = new UpListAdapter(this);
        upListOne.setAdapter(upListAdapter);
        upListTwoAdapter = new UpListTwoAdapter(this);
        upListTwo.setAdapter(upListTwoAdapter);
        downAdapter = new DownListAdapter(this);
        downList.setAdapter(downAdapter);
        projectActsAdapter = new ActsAdapter(this);
        projectActsList.setAdapter(projectActsAdapter);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Loading on every resume means the page also refreshes when the user comes back from the
        // web pages or the purchase flow.
        loadLoanTransferInfo(true, tpid);

    }

    @Override
    public final void onRequestSuccess(int taskId, Object result) {
        super.onRequestSuccess(taskId, result);
        switch (taskId) {
            case REQUEST_TRANSFER_INFO:
                if (result != null) {
                    scrollContainer.onRefreshComplete();
                    scrollContainer.setVisibility(View.VISIBLE);
                    loanInfo = (LoanTransferInfo) result;
                    if (loanInfo != null) {
                    	// The calculator button is added only when the server flag is exactly "1";
                    	// a later reload with another value does not remove an existing button.
                    	if("1".equals(loanInfo.getCalculator_display()))
                            setRightButton(R.drawable.btn_calculator_selector,
                                    new CalculatorListener(this));
                    }
                    // Stamped before the object is handed to the bottom bar, so the bar sees the
                    // entry source.
                    loanInfo.fromWhere = fromWhere;
                    // Refills the bar with the amount kept in the static buyAmount, so a typed
                    // amount survives a reload.
                    bottomLayout.setAmount(buyAmount);
                    bottomLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setLoanTransferInfo(loanInfo);
                    setTitleText(loanInfo.getTitle());

                    if (loanInfo.point != null
                            && StringUtils.isNotEmpty(loanInfo.point.getPoint_text())) {
                        transferHeaderText.setText(loanInfo.point.getPoint_text());
                        transferHeaderText.setVisibility(View.VISIBLE);
                    }
                    else {
                        transferHeaderText.setVisibility(View.GONE);
                    }
                    rateTitleText.setText(loanInfo.getRate_desc());
                    // For a rate of 8.5 this passes "8.5%"; setRate then shrinks only the percent
                    // sign.
                    setRate(loanInfo.rate + "%");
                    // String concatenation turns a null result into the text "null" instead of
                    // throwing.
                    String cycleStr = "" + loanInfo.getRemainingCycleAndUnit();
                    SpannableStringBuilder stylecycleStr = new SpannableStringBuilder(
                            cycleStr);
                    // Colors the first three characters; Math.min keeps the span inside shorter
                    // strings, so a two-character value gets the span 0..2.
                    stylecycleStr.setSpan(new ForegroundColorSpan(getResources()
                            .getColor(R.color.tv_color_66)), 0, Math.min(3, cycleStr.length()),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    cycleText.setText(stylecycleStr);
                    cycleText.setVisibility(View.VISIBLE);
                    indemnifyText.setText(loanInfo.getIndemnify_capital_desc());
                    progressBar.setProgress(loanInfo.getProgressInt());
                    // A fully sold listing shows the bar with no percentage text.
                    if (100 == loanInfo.getProgressInt()) {
                        progressText.setText("");
                    }
                    else {
                        progressText.setText("" + loanInfo.getProgress() + "%");
                    }
                    // Only state "0" shows the remaining amount; other states set the
                    // actual-amount text but keep the view hidden.
                    if ("0".equals(loanInfo.state)) {
                        needAmountText.setText(Html
                                .fromHtml("剩余金额<font color='#999999'>" + loanInfo.need_amount
                                        + "</font>元"));
                        needAmountText.setVisibility(View.VISIBLE);
                    }
                    else {
                        needAmountText.setText(Html.fromHtml("实际金额<font color='#999999'>"
                                + loanInfo.need_amount + "</font>元"));
                        needAmountText.setVisibility(View.GONE);
                    }
                    upListAdapter.setData(loanInfo.getList_up_one());
                    // This adapter and downAdapter get their items assigned directly, so
                    // notifyDataSetChanged must follow to redraw them.
                    upListTwoAdapter.items = loanInfo.getList_up_two();
                    upListTwoAdapter.notifyDataSetChanged();
                    String flag = loanInfo.time_remaining_compare_flag;
                    String time_remaining = loanInfo.time_remaining;
                    // The countdown starts only when the flag parses above zero and the remaining
                    // time is positive; any other case shows the stopped message.
                    if (MetaDataUtil.toInt(flag) > 0) {
                        int time = MetaDataUtil.toInt(time_remaining);
                        if (time > 0) {
                            // Removing pending callbacks first stops repeated loads (resume plus
                            // refresh) from posting several countdown tasks that would each tick
                            // remainingTime.
                            handler.removeCallbacks(countdownTask);
                            remainingTime = time;
                            handler.post(countdownTask);
                        }
                        else {
                            leftTimeText.setText("项目招标已停止");
                        }
                    }
                    else {
                        leftTimeText.setText("项目招标已停止");
                    }
                    // With no activities the divider above the list is hidden and the adapter
                    // keeps whatever it held before.
                    if (CollectionUtils.isNotEmpty(loanInfo.getTransfer_detail_act())) {
                        projectActsAdapter.setData(loanInfo.getTransfer_detail_act());
                    }
                    else {
                        projectActsLine.setVisibility(View.GONE);
                    }
                    downAdapter.items = loanInfo.getList_down();
                    downAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Makes every "%" smaller. Splitting on "%" drops trailing empty pieces, and each piece's end
     * marks the next sign. For "8%+2%" the pieces are "8" and "+2", so spans cover 1..2 and then
     * 4..5 after start moves to 2.
     */
    private void setRate(String rate) {
        SpannableString spannableString = new SpannableString(rate);
        String[] spanText = rate.split("%");
        int start = 0;
        // 只改变每个“%”的字号
        for (int i = 0; i < spanText.length; i++) {
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(ScreenUtil.getSmallTextSize(this));
            spannableString.setSpan(span, start + spanText[i].length(),
                    start + spanText[i].length() + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start += spanText[i].length() + 1;
        }
        rateText.setText(spannableString);
        // The extra-rate label is shown only when loanInfo carries a non-empty value.
        String increase = loanInfo.increaseRate;
        if (StringUtils.isNotEmpty(increase)) {
            increaseRateText.setVisibility(View.VISIBLE);
            increaseRateText.setText(increase);
        }
        else {
            increaseRateText.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onRequestFailure(int taskId, ResultCallback result) {
        super.onRequestFailure(taskId, result);
        // A failure only stops the refresh indicator; on a first load the content stays hidden.
        scrollContainer.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The trust view is matched by reference and handled before the id switch, then returns.
        if (v == safeView) {
            TCAgent.onEvent(this, pageName, "理财：转让：文字链-招行托管");
            Bundle bundle = new Bundle();
            bundle.putString("", tpid);
            bundle.putSerializable("LOANINFO", loanInfo);
            bundle.putString("web_view_title", "");
            bundle.putString("web_view_url", App.getInstance().getFundTrust().getUrl());
            bundle.putBoolean("ISTRANSFER", true);
            openActivity(LoanDetailWebView.class, bundle);
            return;
        }
        // The remaining views are dispatched by id; each branch records an event and opens a
        // screen for its section.
        switch (v.getId()) {
            case R.id.tv_products_intrduce: {
                // 项目介绍--融资人
                TCAgent.onEvent(this, pageName, "");
                Bundle bundle = new Bundle();
                bundle.putString("web_view_title", "");
                bundle.putString("web_view_url", loanInfo.borrower_url);
                bundle.putString("", tpid);
                bundle.putSerializable("LOANINFO", loanInfo);
                bundle.putBoolean("ISTRANSFER", true);
                bundle.putString("adobeTitle", "");
                openActivity(LoanDetailWebView.class, bundle);
            }
                break;
            case R.id.ll_security_defancy:
                // 项目风控措施
                TCAgent.onEvent(this, pageName, "");
                // The risk-control and bank pages open only when their section info is present;
                // otherwise the tap only records the event.
                if (loanInfo.guardInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("", tpid);
                    bundle.putSerializable("LOANINFO", loanInfo);
                    bundle.putBoolean("ISTRANSFER", true);
                    bundle.putString("web_view_title", "");
                    bundle.putString("web_view_url", loanInfo.guardInfo.guardInfo_url);
                    bundle.putString("adobeTitle", "");
                    openActivity(LoanDetailWebView.class, bundle);
                }
                break;
            case R.id.ll_support_bank:
                // 合作银行
                TCAgent.onEvent(this, pageName, "");
                if (loanInfo.bankInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("", tpid);
                    bundle.putSerializable("LOANINFO", loanInfo);
                    bundle.putString("web_view_title", "");
                    bundle.putString("web_view_url", loanInfo.bankInfo.bankInfo_url);
                    bundle.putBoolean("ISTRANSFER", true);
                    bundle.putString("adobeTitle", "理财：转让：银行");
                    openActivity(LoanDetailWebView.class, bundle);
                }
                break;
            case R.id.relativeLayout_Instroduce: {
                TCAgent.onEvent(this, pageName, "");
                Bundle bundle = new Bundle();
                bundle.putString("", tpid);
                bundle.putBoolean("ISTRANSFER", true);
                bundle.putSerializable("LOANINFO", loanInfo);
                // The join-record screen also receives the bid count from loanInfo.
                bundle.putString("JOINEDNUMBER",loanInfo.bid_num);
                openActivity(LoanJoinRecordAc.class,bundle);
            }
                break;
            case R.id.tv_transferHeader: {
                Bundle bundle = new Bundle();
                bundle.putString("web_view_title", "");
                bundle.putString("", tpid);
                bundle.putString("web_view_url", loanInfo.point.getPoint_url());
                bundle.putSerializable("LOANINFO", loanInfo);
                bundle.putBoolean("ISTRANSFER", true);
                bundle.putString("adobeTitle", "");
                openActivity(LoanDetailWebView.class, bundle);
            }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the latest delivery.
        setIntent(intent);
        // On a STATE_LOGINED action the purchase is retried with the saved loanInfo, tpid and
        // buyAmount; other actions change nothing here.
        if (intent != null && "STATE_LOGINED".equals(intent.getAction())) {
            investTransferLoan(loanInfo, tpid, buyAmount);
        }
    }

    @Override
    protected void onPause() {
        // Ends page tracking before the superclass pauses.
        TrackingUtil.trackPageEnd(this);
        super.onPause();
    }


    @Override
    public final void onBuyAmount(String amount) {
        // The amount goes into the static field first so onNewIntent, the next reload and the
        // calculator all see it.
        buyAmount = amount;
        investTransferLoan(loanInfo, tpid, buyAmount);
    }

    @Override
    public final void onMessage(String msg) {
        showToast(msg);
    }

    @Override
    public final void onNotice(String msg) {
        // Overwrites the stored amount with the message without starting a purchase.
        buyAmount = msg;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static amount on destroy keeps the next detail screen from starting with
        // this one's amount.
        buyAmount = "";
    }

    @Override
    public final void onReload() {
        // Issues the same request as onResume; pull-to-refresh reaches it through RefreshListener.
        loadLoanTransferInfo(true, tpid);
    }

    /** 下拉刷新：重新读取转让标信息 */
    static final class RefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
        private final TransferLoanDetailAc activity;

        RefreshListener(TransferLoanDetailAc activity) {
            this.activity = activity;
        }

        @Override
        public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // Reloads the same tpid; the indicator is stopped when the request completes.
            activity.onReload();
        }
    }

    /** 点击优惠活动：有网页地址的活动打开该网页 */
    static final class ProjectActsItemClickListener implements AdapterView.OnItemClickListener {
        private final TransferLoanDetailAc activity;

        ProjectActsItemClickListener(TransferLoanDetailAc activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked position indexes the adapter's current data, which holds JiaCaiActInfo
            // items.
            JiaCaiActInfo act = (JiaCaiActInfo) activity.projectActsAdapter.getItem(position);
            // Activities with no URL ignore the tap.
            if (StringUtils.isNotEmpty(act.getAct_url())) {
                openWebPage(activity, act.getAct_title(), act.getAct_url());
            }
        }

        /** 打开带底部购买栏的转让标网页 */
        static void openWebPage(TransferLoanDetailAc activity, String title, String url) {
            // Shared by both item listeners so every web page opened from a list gets the same
            // tpid, loanInfo and ISTRANSFER extras.
            Bundle bundle = new Bundle();
            bundle.putString("", activity.tpid);
            bundle.putSerializable("LOANINFO", activity.loanInfo);
            bundle.putBoolean("ISTRANSFER", true);
            bundle.putString("web_view_title", title);
            bundle.putString("web_view_url", url);
            activity.openActivity(LoanDetailWebView.class, bundle);
        }
    }

    /** 点击下拉详情：有点击地址的行打开该网页 */
    static final class DownItemClickListener implements AdapterView.OnItemClickListener {
        private final TransferLoanDetailAc activity;

        DownItemClickListener(TransferLoanDetailAc activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LoanTransferInfo.ListDown item = (LoanTransferInfo.ListDown) activity.downAdapter.getItem(position);
            String url = item.getClick_param_value();
            // Only values starting with "http", which also matches "https", open a page; null and
            // other values are ignored.
            if (url != null && url.startsWith("http")) {
                ProjectActsItemClickListener.openWebPage(activity, item.getDown_param_name(), url);
            }
        }
    }

    /** 标题栏的计算器：按购买栏里的金额计算预期收益 */
    static final class CalculatorListener implements View.OnClickListener {
        private final TransferLoanDetailAc activity;

        CalculatorListener(TransferLoanDetailAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            // This listener is installed only after loanInfo has loaded, so loanInfo is set here;
            // the amount comes from the static buyAmount last set by the bottom bar.
            CommonController.showIncome(activity, activity.loanInfo.calculator, buyAmount);
        }
    }
}
