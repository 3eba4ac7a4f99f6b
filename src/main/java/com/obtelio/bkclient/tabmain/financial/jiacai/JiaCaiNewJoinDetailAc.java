/*
 * Shows the detail page for one product: it reads a product id from the launching intent, fetches
 * the product detail with request id 110, and fills the rate, cycle, list and buy-bar views from
 * the returned TiroProductDetailInfo. onResume and pull-to-refresh both call loadDetail, and
 * onRequestSuccess is where every view is bound, so views stay hidden until the first success. The
 * bottom JiaCaiBottomLayout reports button taps, amount edits and refresh requests back through
 * the JiaCaiBottomListener callbacks. Those callbacks either send the user to login, leave for the
 * main tab, or pass the current buttonStatus and productInfo to handleBuyClick. The entered amount
 * lives in a static field, so finish clears it.
 */
package com.obtelio.bkclient.tabmain.financial.jiacai;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvotia.net.callback.ResultCallback;
import com.syvotia.util.NumberUtil;
import com.syvotia.util.StringUtils;
import com.syvotia.util.TrackingUtil;
import com.syvotia.util.collection.CollectionUtils;
import com.syvotia.widgets.listview.LinearLayoutForListView;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.controller.adapter.financial.JiaCaiJoinListAdapter;
import com.obtelio.bkclient.controller.adapter.financial.ActsAdapter;
import com.obtelio.bkclient.controller.adapter.product.info.JiaCaiProductInfoAdapter;
import com.obtelio.bkclient.controller.common.CommonController;
import com.obtelio.bkclient.model.financial.JiaCaiActInfo;
import com.obtelio.bkclient.model.TiroProductDetailInfo;
import com.obtelio.bkclient.model.parcel.ButtonStatusContainer;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.TabHostMain;
import com.obtelio.bkclient.tabmain.login.InputPhoneNumAc;
import com.obtelio.bkclient.view.JiaCaiBottomLayout;
import com.obtelio.bkclient.view.JiaCaiBottomLayout.ButtonState;
import com.obtelio.bkclient.view.JiaCaiBottomLayout.JiaCaiBottomListener;
import com.obtelio.bkclient.view.textview.FundTrustView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;

import java.util.TreeMap;

/**
 * Acts as its own click listener for the safe view and header text, and as the listener for the
 * bottom buy bar, so the buy flow funnels through onStatusClick.
 */
public class JiaCaiNewJoinDetailAc extends JiaCaiBaseAc implements
        View.OnClickListener, JiaCaiBottomListener {
    /**
     * Passed as the first argument of sendRequest together with action id 110; onRequestSuccess
     * only reacts to 110.
     */
    private static final String FORM_CODE = "\u65b0\u624b\u4e13\u4eab\u8be6\u60c5";

    /**
     * The product id is stored under the same extra key that onCreate checks, so activities
     * started through this helper pass the productId null check.
     */
    public static void start(Context context, String productId) {
        Intent intent = new Intent(context, JiaCaiNewJoinDetailAc.class);
        intent.putExtra("", productId);
        context.startActivity(intent);
    }
    private TextView headerText;
    private TextView rateTitleText;
    TextView rateText;
    TextView increaseRateText;
    private TextView cycleText;
    private TextView rateRemarkText;
    private TextView capitalDescText;
    private LinearLayoutForListView jiacaiContainer;
    private JiaCaiJoinListAdapter jiacaiAdapter;
    private View projectActsLine;
    private LinearLayoutForListView projectActsList;
    ActsAdapter projectActsAdapter;
    private View productInfoTitleLine;
    private LinearLayoutForListView productInfoList;
    JiaCaiProductInfoAdapter productInfoAdapter;
    private LinearLayout hideDesLayout;
    private TextView hideDesText;
    private FundTrustView safeView;
    private PullToRefreshScrollView scrollView;
    JiaCaiBottomLayout bottomLayout;
    TiroProductDetailInfo productInfo;
    ButtonState buttonStatus;
    /**
     * Also forwarded to every web view this page opens, so the plus/minus buttons there match this
     * page.
     */
    boolean showAddOrReduceBtn = true;

    // 用于标记用户是否已经登录
    private boolean loggedIn = true;

    /**
     * All view lookups and listener wiring happen only when a product id arrived; without one the
     * fields stay null and the page shows nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "";
        TCAgent.c(this, pageName);
        TrackingUtil.trackPage(pageName);
        setContentView(R.layout.ac_jiacai_new_join_v43);
        Bundle bundle = getIntent().getExtras();
        // productId is an inherited field; it keeps its earlier value when the extra is absent.
        if (bundle != null && bundle.containsKey("")) {
            productId = bundle.getString("");
        }
        if (productId != null) {
            headerText = (TextView) findViewById(R.id.tv_jiacaiHeader);
            rateTitleText = (TextView) findViewById(R.id.tv_rate_title);
            rateText = (TextView) findViewById(R.id.tv_rate);
            increaseRateText = (TextView) findViewById(R.id.tv_increase_rate);
            cycleText = (TextView) findViewById(R.id.tv_cycle);
            rateRemarkText = (TextView) findViewById(R.id.tv_rate_remark);
            capitalDescText = (TextView) findViewById(R.id.tv_ben_xi);
            jiacaiContainer = (LinearLayoutForListView) findViewById(R.id.ll_jiacaiContainer);
            projectActsLine = findViewById(R.id.line_project_acts);
            projectActsList = (LinearLayoutForListView) findViewById(R.id.list_project_acts);
            productInfoTitleLine = findViewById(R.id.ll_product_info_title_line);
            productInfoList = (LinearLayoutForListView) findViewById(R.id.ll_product_info);
            safeView = (FundTrustView) findViewById(R.id.view_safe);
            bottomLayout = (JiaCaiBottomLayout) findViewById(R.id.bottomLayout);
            scrollView = (PullToRefreshScrollView) findViewById(R.id.sv_parent);
            // The scroll content stays hidden until onRequestSuccess makes it visible, so an empty
            // layout never flashes.
            scrollView.setVisibility(View.GONE);
            hideDesLayout = (LinearLayout) findViewById(R.id.ll_product_hide_des);
            hideDesText = (TextView) findViewById(R.id.tv_product_hide_des);
            // 键盘状态获取
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // While the amount field in the bottom bar has focus, the height
                            // hidden by the soft keyboard is computed and handed to the bar;
                            // otherwise the height is reset to 0 and the bottom button is shown
                            // again.
                            if (bottomLayout.isFocusInEditext()) {
                                int screenHeight = rootView.getRootView()
                                        .getHeight();
                                Rect r = new Rect();
                                rootView.getWindowVisibleDisplayFrame(r);
                                // Root height minus visible frame height; e.g. a 1920 px root with
                                // a visible frame from 0 to 1100 gives 820 px taken by the
                                // keyboard.
                                int heightDifference = screenHeight
                                        - (r.bottom - r.top);
                                bottomLayout.setKeyboardHeight(heightDifference);
                            } else {
                                bottomLayout.setKeyboardHeight(0);
                                bottomLayout.showBottomButton();
                            }
                        }
                    });
            bottomLayout.setJiaCaiBottomListener(this);
            // 宝财保单击事件处理
            safeView.setClickListener(this);
            // Pull-to-refresh reloads without the progress dialog; onRequestFailure ends the
            // refresh indicator when the request fails.
            scrollView
                    .setOnRefreshListener(new OnRefreshListener<ScrollView>() {
                        @Override
                        public void onRefresh(
                                PullToRefreshBase<ScrollView> refreshView) {
                            loadDetail(false);
                        }
                    });
            // 项目信息详情
            productInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    // position indexes detail_list_two, the same list given to productInfoAdapter,
                    // so rows and entries line up; rows with a null or empty value do nothing.
                    if (productInfo.getDetail_list_two().get(position)
                            .getParam_value_two() != null
                            && !productInfo.getDetail_list_two().get(position)
                                    .getParam_value_two().equals("")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("web_view_title", productInfo
                                .getDetail_list_two().get(position)
                                .getParam_name_two());
                        bundle.putString("web_view_url", productInfo
                                .getDetail_list_two().get(position)
                                .getParam_value_two());
                        bundle.putString("", productId);
                        bundle.putSerializable("INFO", productInfo);
                        bundle.putParcelable("BUTTONSTATUS",
                                new ButtonStatusContainer(buttonStatus, 3));
                        bundle.putBoolean("isShowAddOrReduceBtn",
                                showAddOrReduceBtn);
                        openActivity(JiaCaiWebView.class, bundle);
                    }
                }
            });
            // 优惠活动
            projectActsList.setOnItemClickListener(new ProjectActsItemClickListener(this));
            // 稼财团列表
            jiacaiAdapter = new JiaCaiJoinListAdapter(this);
            jiacaiContainer.setAdapter(jiacaiAdapter);
            projectActsAdapter = new ActsAdapter(this);
            projectActsList.setAdapter(projectActsAdapter);
            productInfoAdapter = new JiaCaiProductInfoAdapter(this);
            productInfoList.setAdapter(productInfoAdapter);
            // loggedIn starts true and is cleared here only; onNewIntent sets it back after a
            // login result.
            if (!App.getSession().isLoggedIn()) {
                loggedIn = false;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // amount is static and may carry an earlier value, so the bar is refreshed before the
        // reload replaces it.
        if (bottomLayout != null) {
            bottomLayout.setAmount(amount);
        }
        loadDetail(true);
    }

    /**
     * showProgress is true for onResume, onRefresh and the login reload, and false for
     * pull-to-refresh, which has its own indicator.
     */
    private void loadDetail(boolean showProgress) {
        TreeMap<String, String> paramMap = new TreeMap<String, String>();
        paramMap.put("product_id", productId);
        sendRequest(FORM_CODE, paramMap, 110, showProgress);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onRequestSuccess(int actionId, Object dataObj) {
        super.onRequestSuccess(actionId, dataObj);
        switch (actionId) {
        // Every view update for the detail response lives in this case; a null dataObj leaves the
        // page as it was.
        case 110: {
            if (dataObj != null) {
                scrollView.b("");
                scrollView.setVisibility(View.VISIBLE);
                productInfo = (TiroProductDetailInfo) dataObj;
                productName = productInfo.getProduct_name();
                // The calculator button is added to the title bar only when calculator_display is
                // "1".
                if (productInfo != null
                        && "1".equals(productInfo.getCalculator_display())) {
                    setRightButton(R.drawable.btn_calculator_selector,
                            new CalculatorClickListener(this));
                }
                bottomLayout.setAmountRangeDesc(productInfo
                        .getAmount_range_desc());
                setTitle(productInfo.getProduct_name());
                bottomLayout.setPlusMinusVisible(showAddOrReduceBtn);
                bottomLayout.setVisibility(View.VISIBLE);

                if (productInfo.getPoint() != null
                        && StringUtils.isNotEmpty(productInfo.getPoint().getPoint_text())) {
                    headerText.setVisibility(View.VISIBLE);
                    headerText.setText(productInfo.getPoint().getPoint_text());
                } else {
                    headerText.setVisibility(View.GONE);
                }
                rateTitleText.setText(productInfo.getRate_desc());
                capitalDescText.setText(productInfo
                        .getIndemnify_capital_desc());
                if (StringUtils.isNotEmpty(productInfo.getRate())) {
                    setRateText(productInfo.getRate() + "%");
                }
                // The cycle number and unit are joined, and the first up to three characters are
                // recolored; Math.min keeps the span inside short text, e.g. "30" plus a
                // one-character unit colors all three characters, while a 2-character text colors
                // only 2.
                String cycleText10 = productInfo.getCycle()
                        + productInfo.getCycle_unit();
                String cycleText2 = "" + cycleText10;
                SpannableStringBuilder ssb = new SpannableStringBuilder(
                        cycleText2);
                // 前三个字符设置颜色
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                        getResources().getColor(R.color.tv_color_66));
                ssb.setSpan(colorSpan, 0, Math.min(3, cycleText2.length()),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                cycleText.setText(ssb);
                cycleText.setVisibility(View.VISIBLE);
                rateRemarkText.setVisibility(View.GONE);
                // 金额为空时使用默认金额
                if (StringUtils.isEmpty(amount)) {
                    amount = StringUtils.formatAmount(String.valueOf(NumberUtil
                            .parseInt(productInfo.getDefault_amount().replaceAll(
                                    ",", ""))));
                    defaultAmount = amount;
                }
                bottomLayout.setAmount(amount);

                if (productInfo.getDetail_list() != null) {
                    jiacaiAdapter.setData(productInfo.getDetail_list());
                }
                // 项目信息优惠活动
                if (CollectionUtils.isNotEmpty(productInfo
                        .getFinancial_detail_act())) {
                    projectActsAdapter.setData(productInfo
                            .getFinancial_detail_act());
                } else {
                    // The activities divider is hidden when the list is empty; this branch never
                    // shows it again.
                    projectActsLine.setVisibility(View.GONE);
                }
                if (CollectionUtils.isNotEmpty(productInfo
                        .getDetail_list_two())) {
                    productInfoTitleLine.setVisibility(View.VISIBLE);
                    productInfoAdapter.setData(productInfo
                            .getDetail_list_two());
                } else {
                    productInfoTitleLine.setVisibility(View.GONE);
                    productInfoList.setVisibility(View.GONE);
                }

                // User type "3" shows the old-user description and forces the cancel state, whose
                // tap in onStatusClick leaves for the main tab instead of buying.
                if ("3".equals(productInfo.getUserType())) {
                    hideDesLayout.setVisibility(View.VISIBLE);
                    hideDesText.setText(productInfo.getOld_user_desc());
                    buttonStatus = ButtonState.STATUS_CANCLE;
                } else {
                    productInfoList.setVisibility(View.VISIBLE);
                    hideDesLayout.setVisibility(View.GONE);

                    // 按钮状态设置
                    if ("2".equals(productInfo.getVstaus())) {
                        buttonStatus = ButtonState.STATUS_SOLD_OUT;
                    } else if ("0".equals(productInfo.getVstaus())) {
                        buttonStatus = ButtonState.STATUS_COUNTDOWN;
                    } else if ("1".equals(productInfo.getVstaus())) {
                        buttonStatus = ButtonState.NOT_FILL_TO_CAPACITY;
                    }
                }
                // Data is set before the status so the bar has the product when it applies the
                // state.
                bottomLayout.setData(productInfo);
                bottomLayout.setStatus(buttonStatus);

                // Page tracking is repeated with the product name once it is known, after onCreate
                // tracked the bare page name.
                pageName = "" + productInfo.getProduct_name();
                TCAgent.b(this, "", pageName);
                TrackingUtil.trackPage(pageName);
            }
            break;
        }
        default:
            break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (null != intent) {
            String str = intent.getAction();
            // A STATE_LOGINED action marks the user as logged in and continues the interrupted
            // action: old users (type "3") go straight to handleBuyClick with the last
            // buttonStatus, others reload the detail because the user type may differ after login.
            if ("STATE_LOGINED".equals(str)) {
                loggedIn = true;
                if ("3".equals(productInfo.getUserType())) {
                    handleBuyClick(buttonStatus, productInfo);
                } else {
                    loadDetail(true);
                }
            }
        }
    }

    /**
     * Builds the rate text and shrinks each percent sign to text_size_21, then shows or hides the
     * increase-rate line from productInfo, so productInfo must already be set.
     */
    private void setRateText(String str) {
        SpannableString spanText = new SpannableString(str);
        // split drops trailing empty strings, so "5.5%" gives ["5.5"]: start is 3 and the span
        // covers index 3 to 4, the "%". For "5.5%+1%" the parts are ["5.5","+1"], giving spans 3
        // to 4 and 6 to 7.
        String[] splitText = str.split("%");
        int accumulateLen = 0;
        // 为每个%号设置字号
        for (int i = 0; i < splitText.length; i++) {
            AbsoluteSizeSpan ss = new AbsoluteSizeSpan(getResources()
                    .getDimensionPixelSize(R.dimen.text_size_21));
            // accumulateLen is the offset of the text after the previous percent sign, so each
            // part's length lands on its own "%".
            int start = accumulateLen + splitText[i].length();
            accumulateLen = start + 1;
            spanText.setSpan(ss, start, accumulateLen,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        rateText.setText(spanText);
        String increaseRate = productInfo.getIncreaseRate();
        if (StringUtils.isNotEmpty(increaseRate)) {
            increaseRateText.setVisibility(View.VISIBLE);
            increaseRateText.setText(increaseRate);
        } else {
            increaseRateText.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onRequestFailure(int actionId, ResultCallback result) {
        super.onRequestFailure(actionId, result);
        scrollView.onRefreshComplete();
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // The safe view opens the URL from the app config instead of product data, and passes
        // amountRangeDesc rather than the plus/minus flag.
        if (view == safeView) {
            TCAgent.b(this, pageName, "" + productName + "\uff1a\u6587\u5b57\u94fe-\u5b89\u5168\u4fdd\u969c");
            Bundle bundle = new Bundle();
            bundle.putString("web_view_title", "");
            bundle.putSerializable("INFO", productInfo);
            bundle.putParcelable("BUTTONSTATUS", new ButtonStatusContainer(
                    buttonStatus, 3));
            // 宝财保使用配置参数fundTrust
            bundle.putString("web_view_url", App.getConfig()
                    .getFundTrust().getUrl());
            bundle.putString("", productId);
            bundle.putString("amountRangeDesc", productInfo.getAmount_range_desc());
            openActivity(JiaCaiWebView.class, bundle);
        } else {
            switch (view.getId()) {
            // The header opens a web view only when the product point carries a URL; a point with
            // text but no URL just displays.
            case R.id.tv_jiacaiHeader: {
                if (productInfo.getPoint() != null
                        && StringUtils.isNotEmpty(productInfo.getPoint().getPoint_url())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("web_view_title", productInfo.getPoint()
                            .getPoint_text());
                    bundle.putString("web_view_url",
                            productInfo.getPoint().getPoint_url());
                    bundle.putString("", productId);
                    bundle.putSerializable("INFO", productInfo);
                    bundle.putParcelable("BUTTONSTATUS",
                            new ButtonStatusContainer(buttonStatus, 3));
                    bundle.putBoolean("isShowAddOrReduceBtn",
                            showAddOrReduceBtn);
                    openActivity(JiaCaiWebView.class, bundle);
                }
                break;
            }
            default:
                break;
            }
        }
    }

    @Override
    public final void onStatusClick(ButtonState buttonStatus1) {
        buttonStatus = buttonStatus1;
        // Cancel returns to the main tab; CLEAR_TOP with SINGLE_TOP reuses an existing TabHostMain
        // and removes activities above it, and this page finishes itself.
        if (ButtonState.STATUS_CANCLE.equals(buttonStatus1)) {
            Intent intent = new Intent(getApplicationContext(),
                    TabHostMain.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setAction("PRODUCT_ONE");
            startActivity(intent);
            finish();
        } else {
            // Not logged in sends the user to phone input; the purchase resumes in onNewIntent
            // when an intent with action STATE_LOGINED arrives.
            if (!loggedIn) {
                InputPhoneNumAc.start(JiaCaiNewJoinDetailAc.this);
            } else {
                handleBuyClick(buttonStatus1, productInfo);
            }
        }
    }

    @Override
    public final void onStatusClick(ButtonState buttonStatus1,
            String text) {
        buttonStatus = buttonStatus1;
        buyDesc = text;
        if (!loggedIn) {
            InputPhoneNumAc.start(JiaCaiNewJoinDetailAc.this);
        } else {
            handleBuyClick(buttonStatus1, productInfo);
        }
    }

    @Override
    public final void onAmountHint(String hintDes) {
        amount = hintDes;
    }

    @Override
    public final void onShowMessage(String str) {
        showToast(str);
    }

    @Override
    public final void onRefresh() {
        loadDetail(true);
    }
    
    @Override
    public void finish() {
        super.finish();

        // Cleared after super.finish so any base-class handling in finish still sees the entered
        // amount.
        amount = "";
    }

    /** 点击优惠活动：有网页地址的活动打开该网页 */
    static final class ProjectActsItemClickListener implements AdapterView.OnItemClickListener {
        private final JiaCaiNewJoinDetailAc activity;

        ProjectActsItemClickListener(JiaCaiNewJoinDetailAc activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Items come from the adapter filled with financial_detail_act; an activity without a
            // URL ignores the tap.
            JiaCaiActInfo act = (JiaCaiActInfo) activity.projectActsAdapter.getItem(position);
            if (StringUtils.isNotEmpty(act.getAct_url())) {
                Bundle bundle = new Bundle();
                bundle.putString("web_view_title", act.getAct_title());
                bundle.putString("web_view_url", act.getAct_url());
                bundle.putString("", activity.productId);
                bundle.putSerializable("INFO", activity.productInfo);
                bundle.putParcelable("BUTTONSTATUS", new ButtonStatusContainer(activity.buttonStatus, 3));
                bundle.putBoolean("isShowAddOrReduceBtn", activity.showAddOrReduceBtn);
                activity.openActivity(JiaCaiWebView.class, bundle);
            }
        }
    }

    /** 标题栏的计算器：按购买栏里的金额计算预期收益 */
    static final class CalculatorClickListener implements View.OnClickListener {
        private final JiaCaiNewJoinDetailAc activity;

        CalculatorClickListener(JiaCaiNewJoinDetailAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            // amount is read as the static field, i.e. the value last reported by the bottom bar,
            // and passed with the product's calculator settings.
            CommonController.showIncome(activity, activity.productInfo.getCalculator(), amount);
        }
    }
}
