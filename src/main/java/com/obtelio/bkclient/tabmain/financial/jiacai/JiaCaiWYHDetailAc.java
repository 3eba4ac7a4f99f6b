/*
 * Shows the detail page of a single new-user investment product and routes the user to purchase,
 * login or web pages from it. The product id arrives in the launching intent; each resume or
 * pull-down refresh sends one detail request with code 100. The success handler stores the
 * response in productDetail and renders the header tip, rate, cycle, parameter and activity lists,
 * and the user-type-specific block. The click handlers then read productDetail and the view tags
 * that rendering set. That is why the buy and header clicks depend on a prior successful load.
 */
package com.obtelio.bkclient.tabmain.financial.jiacai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.net.callback.ResultCallback;
import com.syvotia.util.StringUtils;
import com.syvotia.util.TrackingUtil;
import com.syvotia.util.collection.CollectionUtils;
import com.syvotia.store.database.Store;
import com.syvotia.widgets.listview.LinearLayoutForListView;
import com.obtelio.bkclient.controller.adapter.financial.ActsAdapter;
import com.obtelio.bkclient.controller.adapter.financial.JiaCaiJoinListAdapter;
import com.obtelio.bkclient.controller.common.CommonController;
import com.obtelio.bkclient.model.financial.JiaCaiActInfo;
import com.obtelio.bkclient.model.TiroProductDetailInfo;
import com.obtelio.bkclient.tabmain.selmenex.LoadHtmlAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.buy.FinancialBuyAc;
import com.obtelio.bkclient.tabmain.TabHostMain;
import com.obtelio.bkclient.tabmain.login.InputPhoneNumAc;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;

import java.util.TreeMap;

/**
 * 加财-理财-新手专享详情
 */
public class JiaCaiWYHDetailAc extends BaseActivity implements View.OnClickListener {

    /**
     * Tip bar above the rate. Each successful load shows it only when the response carries point
     * text, so a tip closed with closeView comes back on the next reload.
     */
    private ViewGroup topTipsLayout;
    private TextView jiaCaiHeaderText, closeView, rateTitleText;
    TextView rateText, increaseRateText;
    private TextView cycleText, benXiText;
    private LinearLayoutForListView paramsListView, projectActsListView;
    private View productInfoTitleLine;
    private TextView wyhDescText, oldUserText;
    private ViewGroup newUserLayout;
    private View moreInfoLayout;
    private Button buyButton;

    /**
     * Both adapters start empty in onCreate and get rows only from a successful load.
     */
    private JiaCaiJoinListAdapter paramsAdapter;
    ActsAdapter actsAdapter;
    private PullToRefreshScrollView pullRefreshScrollView;

    /**
     * Latest parsed detail response, null until the first success. Every click handler and the
     * calculator button read it at click time, so they always see the newest load.
     */
    TiroProductDetailInfo productDetail;
    /**
     * Read from the intent in onCreate. If it is empty, onResume never sends the request and the
     * page stays invisible.
     */
    private String productId;
    String productName;

    /**
     * 启动方法
     */
    public static void start(final Context ac, final String productId) {
        // The extra key here must match the key onCreate reads back with getString.
        Intent intent = new Intent(ac, JiaCaiWYHDetailAc.class);
        intent.putExtra("", productId);
        ac.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.ac_wan_yuan_hu_buy_detail);
        // Content stays hidden until the first successful detail response makes it visible, so the
        // user never sees unfilled views.
        contentView.setVisibility(View.INVISIBLE);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            productId = bundle.getString("");
        }
        pullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.sv_parent);
        // Only a pull from the top triggers refresh. There is no pull-up paging on this page.
        pullRefreshScrollView.setMode(Mode.PULL_FROM_START);

        topTipsLayout = (ViewGroup) findViewById(R.id.ll_top_tips_head);
        jiaCaiHeaderText = (TextView) findViewById(R.id.tv_jiacaiHeader);
        closeView = (TextView) findViewById(R.id.tv_close);
        rateTitleText = (TextView) findViewById(R.id.tv_rate_title);
        rateText = (TextView) findViewById(R.id.tv_rate);
        increaseRateText = (TextView) findViewById(R.id.tv_increase_rate);
        cycleText = (TextView) findViewById(R.id.tv_cycle);
        benXiText = (TextView) findViewById(R.id.tv_ben_xi);
        paramsListView = (LinearLayoutForListView) findViewById(R.id.ll_wanyuanhu_params);
        productInfoTitleLine = findViewById(R.id.ll_product_info_title_line);
        projectActsListView = (LinearLayoutForListView) findViewById(R.id.list_project_acts);
        newUserLayout = (ViewGroup) findViewById(R.id.ll_wanyuanhu_new_user);
        wyhDescText = (TextView) findViewById(R.id.tv_wyh_desc);
        moreInfoLayout = findViewById(R.id.relativeLayout_wyh_more_info);
        oldUserText = (TextView) findViewById(R.id.tv_wanyuanhu_old_user);
        buyButton = (Button) findViewById(R.id.btn_wanyuanhu_buy);

        // A pull-down simply repeats the same request as onResume. Both the success and failure
        // handlers end the refresh animation.
        pullRefreshScrollView.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadDetail();
            }
        });
        closeView.setOnClickListener(this);
        jiaCaiHeaderText.setOnClickListener(this);
        moreInfoLayout.setOnClickListener(this);
        buyButton.setOnClickListener(this);

        projectActsListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps directly to the adapter item, which holds the data set by the
                // last successful load.
                JiaCaiActInfo item = (JiaCaiActInfo) actsAdapter.getItem(position);
                String itemUrl = item.getAct_url();
                // Items without a URL are ignored. The title is passed along so the web page can
                // show the activity name.
                if (null != itemUrl) {
                    Bundle bundle = new Bundle();
                    bundle.putString("web_view_url", itemUrl);
                    bundle.putString("web_view_title", item.getAct_title());
                    openActivity(LoadHtmlAc.class, bundle);
                }
            }
        });

        paramsAdapter = new JiaCaiJoinListAdapter(this);
        paramsListView.setAdapter(paramsAdapter);
        actsAdapter = new ActsAdapter(this);
        projectActsListView.setAdapter(actsAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is sent on every resume, not just the first, so returning from login or
        // purchase shows fresh user-type and rate data.
        if (!TextUtils.isEmpty(productId)) {
            loadDetail();
        }
    }

    /**
     * Request code 100 is what the success and failure handlers switch on, so it must stay in step
     * with their case labels.
     */
    final void loadDetail() {
        TreeMap<String, String> param = new TreeMap<String, String>();
        param.put("product_id", productId);
        sendRequest("新手专享详情", param, 100);
    }

    @Override
    public final void onRequestSuccess(final int what, final Object obj) {
        super.onRequestSuccess(what, obj);
        switch (what) {
        case 100:
            // The refresh is completed before the null check, so the spinner stops even when the
            // response has no body.
            pullRefreshScrollView.onRefreshComplete();
            contentView.setVisibility(View.VISIBLE);
            productDetail = (TiroProductDetailInfo) obj;
            if (productDetail != null) {
                productName = productDetail.getProduct_name();
                // The calculator icon is added only when calculator_display is exactly "1". Its
                // listener passes the calculator data and capital_pay from the current
                // productDetail.
                if (productDetail != null
                        && "1".equals(productDetail.getCalculator_display())) {
                    // 界面展示右侧 计算器图标
                    setRightButton(R.drawable.btn_calculator_selector, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CommonController.showIncome(JiaCaiWYHDetailAc.this, productDetail.getCalculator(),
                                    productDetail.getCapital_pay());
                        }
                    });
                }
                // The tip needs both a point object and non-empty text. The URL is stored as the
                // header's tag, and onClick opens it only when the tag is non-null.
                if (productDetail.getPoint() != null && StringUtils.isNotEmpty(productDetail.getPoint().getPoint_text())) {
                    topTipsLayout.setVisibility(View.VISIBLE);
                    jiaCaiHeaderText.setText(productDetail.getPoint().getPoint_text());
                    if (!TextUtils.isEmpty(productDetail.getPoint().getPoint_url())) {
                        jiaCaiHeaderText.setTag(productDetail.getPoint().getPoint_url());
                    }
                } else {
                    topTipsLayout.setVisibility(View.GONE);
                }

                setTitle(productDetail.getProduct_name());
                rateTitleText.setText(productDetail.getRate_desc());

                // A percent sign is appended if missing. For example, "7.5" becomes "7.5%".
                String rate = productDetail.getRate();
                if (!rate.endsWith("%")) {
                    rate += "%";
                }
                AbsoluteSizeSpan rateSizeSpan = new AbsoluteSizeSpan(
                        getResources().getDimensionPixelSize(R.dimen.text_size_21));
                SpannableString spannableString = new SpannableString(rate);
                // The text is split on "%" and the segment lengths are summed to find each sign's
                // index. Each pass then advances count past the sign. For example, "7.5%" splits
                // to ["7.5"], giving count 3, so the 21-size span covers [3,4), the "%".
                String[] strings = rate.split("%");
                for (int i = 0, count = 0; i < strings.length; i++) {
                    count += strings[i].length();
                    spannableString.setSpan(rateSizeSpan, count, ++count, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                rateText.setText(spannableString);

                benXiText.setText(productDetail.getIndemnify_capital_desc());

                // Cycle value and unit are concatenated, and the first three characters are
                // coloured tv_color_66. For example, cycle "30" with unit "天" gives "30天", and the
                // colour covers all three characters.
                String cycleStr = (productDetail.getCycle() + productDetail.getCycle_unit());
                cycleStr = "" + cycleStr;
                SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(cycleStr);
                spannableBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tv_color_66)), 0,
                        3, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
                cycleText.setText(spannableBuilder);
                cycleText.setVisibility(View.VISIBLE);

                // The parameter rows are replaced only when the new list is non-empty. An empty
                // list on a refresh leaves the previous rows showing.
                if (CollectionUtils.isNotEmpty(productDetail.getDetail_list())) {
                    paramsAdapter.setData(productDetail.getDetail_list());
                }

                // With no activities, the title line is made INVISIBLE rather than GONE, so its
                // space is kept.
                if (CollectionUtils.isNotEmpty(productDetail.getFinancial_detail_act())) {
                    actsAdapter.setData(productDetail.getFinancial_detail_act());
                } else {
                    productInfoTitleLine.setVisibility(View.INVISIBLE);
                }
                // User types "3" and "4" get the old-user text, and on buy they are sent back to
                // the main tab. Any other value, or null, shows the new-user block and leads to
                // the purchase page.
                if (productDetail.getUserType() != null) {
                    if (productDetail.getUserType().equals("3") || productDetail.getUserType().equals("4")) {
                        oldUserText.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(productDetail.getOld_user_desc())) {
                            oldUserText.setText(productDetail.getOld_user_desc());
                        }
                        buyButton.setText("");
                    } else {
                        newUserLayout.setVisibility(View.VISIBLE);
                        oldUserText.setVisibility(View.GONE);
                        buyButton.setText("");
                    }
                } else {
                    newUserLayout.setVisibility(View.VISIBLE);
                    oldUserText.setVisibility(View.GONE);
                    buyButton.setText("");
                }
                // The description is coloured only when the new-user block is visible. Each colour
                // entry's start and length mark an orange range.
                if (newUserLayout.getVisibility() == View.VISIBLE) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(productDetail.getWyh_desc());
                    if (productDetail.getColor_list() != null && productDetail.getColor_list().size() > 0) {
                        for (TiroProductDetailInfo.ColorListInfo item : productDetail.getColor_list()) {
                            if (!TextUtils.isEmpty(item.getStart()) && !TextUtils.isEmpty(item.getLength())) {
                                // Start and length arrive as strings and are parsed here. For
                                // example, start "2" and length "3" colour characters 2 to 4,
                                // since the end index 5 is exclusive.
                                int start = Integer.parseInt(item.getStart());
                                int length = Integer.parseInt(item.getLength());
                                ssb.setSpan(new ForegroundColorSpan(getApplicationContext().getResources().getColor(R.color.orange)),
                                        start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                    wyhDescText.setText(ssb);
                }
                // The user type is stored as the buy button's tag, which onClick reads. A null
                // user type leaves the tag null, so buy clicks then do nothing.
                buyButton.setTag(productDetail.getUserType());

                // The page name is built from the product name and sent to both TCAgent and
                // TrackingUtil after rendering.
                pageName = "" + productDetail.getProduct_name();
                TCAgent.c(this, pageName);
                TrackingUtil.trackEvent(pageName);
            }
            break;
        }
    }

    @Override
    public final void onRequestFailure(final int what, ResultCallback resultCallback) {
        super.onRequestFailure(what, resultCallback);
        switch (what) {
        // On failure only the refresh indicator is stopped. The content stays as it was, or stays
        // hidden if nothing has loaded yet.
        case 100:
            pullRefreshScrollView.onRefreshComplete();
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(final View v) {
        NBSEventTrace.onClickEvent(v);
        // Click targets are matched by view identity against the fields bound in onCreate.
        if (v == moreInfoLayout) {
            // The details page opens only after a load has supplied a non-empty description URL.
            // The product id, user type and capital_pay are forwarded with it.
            if (productDetail != null && !TextUtils.isEmpty(productDetail.getWyh_desc_url())) {
                Bundle bundle = new Bundle();
                bundle.putString("web_view_title", "");
                bundle.putString("adobeTitle", "万元户：查看详情");
                bundle.putString("web_view_url", productDetail.getWyh_desc_url());
                bundle.putString("", productId);
                bundle.putString("userType",productDetail.getUserType());
                bundle.putString("capital_pay" ,productDetail.getCapital_pay());
                openActivity(LoadHtmlAc.class, bundle);
            }
        } else if (v == closeView) {
            topTipsLayout.setVisibility(View.GONE);
        } else if (v == jiaCaiHeaderText) {
            // The tag holds the point URL set during a successful load. Without one the click is
            // ignored.
            if (v.getTag() != null) {
                String url = v.getTag().toString();
                Bundle bundle = new Bundle();
                bundle.putString("web_view_url", url);
                bundle.putString("web_view_title", "");
                bundle.putString("adobeTitle", "万元户：查看详情");
                bundle.putString("", productId);
                bundle.putString("userType",productDetail.getUserType());
                bundle.putString("capital_pay" ,productDetail.getCapital_pay());
                openActivity(LoadHtmlAc.class, bundle);
            }
        } else if (v == buyButton) {
            // Requires a loaded detail and the user-type tag. Login is checked before the user
            // type, so a logged-out user always goes to phone input first.
            if (productDetail != null && v.getTag() != null) {
                String label = v.getTag().toString();
                if (label != null) {
                    if (Store.isLogined() == false) {
                        InputPhoneNumAc.start(this);
                    } else if ("3".equals(label) || "4".equals(label)) {
                        Intent intent = new Intent(getApplicationContext(), TabHostMain.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.setAction("PRODUCT_ONE");
                        startActivity(intent);
                        finish();
                    } else {
                        // Purchase extras carry the product id, capital_pay as the amount and
                        // business type "3".
                        Bundle bundle = new Bundle();
                        bundle.putString("", productId);
                        bundle.putString("AMOUNT", productDetail.getCapital_pay());
                        bundle.putString("businessType", "3");
                        bundle.putString("plan_sign", "");
                        // The agreement URL and name are added only when the response includes
                        // license info.
                        if(productDetail.getTiro_license() != null){
                            bundle.putString("AGREEMENT_URL", productDetail.getTiro_license().getLicense_url());
                            bundle.putString("AGREEMENT_NAME", productDetail.getTiro_license().getLicense_name());
                        }
                        //加财WYH  1、产品名称
                        bundle.putString("productName", productName);
                        openActivity(FinancialBuyAc.class, bundle);
                    }
                }
            }
        }
    }
}
