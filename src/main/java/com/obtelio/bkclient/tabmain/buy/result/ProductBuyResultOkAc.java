/*
 * Shows the trade-result page after a product purchase. onCreate reads a serialized
 * ProductBuySuccessInfo plus businessType and projectSign from the intent. It flattens the info's
 * description rows and recommended products into the single listItems list, which the inner
 * ResultListAdapter renders on a LinearLayoutForListView. It also sends page and purchase tracking
 * events, wires 完成 to goHome and broadcasts the exit action. The adapter and the item click
 * listener share the activity's descList, recommendList and listItems fields: nothing is listed
 * unless both source lists are non-null, and each row's kind comes from the runtime type of its
 * entry.
 */
package com.obtelio.bkclient.tabmain.buy.result;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.StringUtils;
import com.syvotia.util.TrackingUtil;
import com.syvotia.util.collection.CollectionUtils;
import com.syvotia.widgets.listview.LinearLayoutForListView;
import com.obtelio.bkclient.model.buy.ProductBuySuccessInfo;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.TabHostMain;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：理财金\债权\转让等项目-交易结果页面
 */
public class ProductBuyResultOkAc extends BaseActivity {
    /**
     * Created at the start of onCreate, before the adapter exists, because getView inflates every
     * row with it.
     */
    private LayoutInflater layoutInflater;
    ResultListAdapter resultAdapter;
    private LinearLayoutForListView resultList;
    private List<ProductBuySuccessInfo.ProductDescInfo> descList;
    private List<ProductBuySuccessInfo.ProductRecommendInfo> recommendList;
    /**
     * Ordered as all description entries, then a "000" String separator, then all recommendations;
     * it is created only when successInfo is non-null.
     */
    private List<Object> listItems;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    private ProductBuySuccessInfo successInfo;
    // 标签区分数据
    String businessType;
    /**
     * Starts as "" and is only replaced by a non-empty extra, so the "LCB" comparison always has a
     * value to compare.
     */
    private String projectSign = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_licaijin_buyresultok);
        layoutInflater = LayoutInflater.from(this);
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            if (extra.getSerializable("INFO") != null) {
                successInfo = (ProductBuySuccessInfo) extra.getSerializable("INFO");
                if (successInfo != null) {
                    // 收益 描述信息
                    descList = successInfo.getProDescList();
                    // 推荐产品列表信息
                    recommendList = successInfo.getRecommendList();

                    listItems = new ArrayList<Object>();
                    //收益描述信息list 不为空
                    if (CollectionUtils.isNotEmpty(descList)) {
                        listItems.addAll(descList);
                    }
                    //推荐产品list不为空
                    if (CollectionUtils.isNotEmpty(recommendList)) {
                        // The separator's only role is to be a String: getItemViewType maps any
                        // String to type 1, and its text is never displayed. For example, 3
                        // descriptions and 2 recommendations give 6 entries with the separator at
                        // index 3.
                        listItems.add("000");
                        listItems.addAll(recommendList);
                    }
                }
            }
            if (StringUtils.isNotEmpty(extra.getString("businessType"))) {
                businessType = extra.getString("businessType");
            }
            if (StringUtils.isNotEmpty(extra.getString("projectSign"))) {
                projectSign = extra.getString("projectSign");
            }
        }

        initTitleBar();
        setTitleText("购买成功");
        imageLoader = ImageLoader.getInstance();
        // Caches images in memory and on disk and decodes them as RGB_565, which uses 2 bytes per
        // pixel instead of the 4 of ARGB_8888, scaled EXACTLY to the target view.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder = builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        imageOptions = builder.build();
        // 数据列表View
        resultList = (LinearLayoutForListView) findViewById(R.id.reultok_linearlayoutlistview);
        resultAdapter = new ResultListAdapter();
        // The adapter is attached only after listItems has been built, because getCount reads it
        // immediately.
        resultList.setAdapter(resultAdapter);
        hideLoading();
        //购买成功-tendcloud tracking & TalkingData
        String businessTypeStr = "理财";
        // Uses 债权 for "1" and 转让 for "2". Otherwise it uses the product name when that is
        // non-empty, else 理财.
        if ("1".equals(businessType)) {
            businessTypeStr = "债权";
        } else if ("2".equals(businessType)) {
            businessTypeStr = "转让";
        } else if (StringUtils.isNotEmpty(successInfo.getProduct_name())) {
            businessTypeStr = successInfo.getProduct_name();
        }

        pageName = "理财：" + businessTypeStr + "：购买：成功";
        TCAgent.c(this, pageName);
        TrackingUtil.trackEvent(pageName);
        // Only the valued purchase event is skipped for projectSign "LCB"; the page-name event
        // above is still sent.
        if (!"LCB".equals(projectSign)) {
            Map<String, Object> eventValues = new HashMap<String, Object>();
            StringBuffer sb = new StringBuffer();
            // Uses the same four-field format as the other result page: loan type name, purchase
            // ID, quantity 1 and amount, separated by semicolons.
            sb.append(successInfo.getLoan_type_name()).append(";").append(successInfo.getPurchaseID()).append(";").append("1").append(";").append(successInfo.getAmount());
            eventValues.put("&&products", sb.toString());
            eventValues.put("product.purchase", "1");
            eventValues.put("product.purchaseID", successInfo.getPurchaseID());
            String firstOrNot = "";
            // Gives 非首次投标 when is_first_bid equals "0", otherwise when first_join equals "0";
            // every other case, including both values missing, gives 首次投标.
            if (StringUtils.isEqual("0", successInfo.getIs_first_bid())) {
                firstOrNot = "非首次投标";
            } else if (StringUtils.isEqual("0", successInfo.getFirst_join())) {
                firstOrNot = "非首次投标";
            } else {
                firstOrNot = "首次投标";
            }
            eventValues.put("product.puchase.firstOrNot", firstOrNot);
            String buyFundsEventId1 = "理财：" + businessTypeStr + "：购买：成功";
            TrackingUtil.trackEventValues(buyFundsEventId1, eventValues);
        }

        setRightButton("完成", new FuncController() {
            @Override
            public void doFunctionAtOnce() {
                goHome();
            }
        });

        // 设置监听器
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Only recommendation rows (type 2) react to a click; description rows and the
                // separator ignore it.
                int itemType = resultAdapter.getItemViewType(position);
                if (2 == itemType) {
                    ProductBuySuccessInfo.ProductRecommendInfo info = (ProductBuySuccessInfo.ProductRecommendInfo) resultAdapter.getItem(position);
                    if (null != info) {
                        // Navigation is left to the recommendation's own jump method, with this
                        // activity as its argument.
                        info.jump(ProductBuyResultOkAc.this);
                    }
                }
            }
        });

        // The exit action is broadcast last, after the page and its listeners are set up.
        Intent intent = new Intent();
        intent.setAction("com.obtelio.bkclient.tabmain.exitAc");
        sendBroadcast(intent);

    }

    /**
     * 回到主界面
     */
    private void goHome() {
        Intent intent = new Intent(ProductBuyResultOkAc.this, TabHostMain.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Uses the same mapping as the bid result page: "1" gives PRODUCT_TWO, "2" gives
        // PRODUCT_THREE, and anything else, including null, gives PRODUCT_ONE.
        if ("1".equals(businessType)) {
            intent.setAction("PRODUCT_TWO");
        } else if ("2".equals(businessType)) {
            intent.setAction("PRODUCT_THREE");
        } else {
            intent.setAction("PRODUCT_ONE");
        }
        startActivity(intent);
    }

    /**
     * Renders listItems as three row kinds and reads the activity's descList, recommendList and
     * listItems fields directly instead of holding its own copy of the data.
     */
    final class ResultListAdapter extends BaseAdapter {
        /**
         * Overwritten on every type 2 bind, so it only holds the most recently bound
         * recommendation. The banner click handler looks its item up again by position and does
         * not depend on this field.
         */
        ProductBuySuccessInfo.ProductRecommendInfo recommendInfo;

        @Override
        public int getViewTypeCount() {
            // Declares three kinds: 0 for a description, 1 for the separator and 2 for a
            // recommendation. The list only recycles a view into a row of the same kind, which
            // lets the tag lookups in getView find the matching holder.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // Defaults to 0. Type 0 is also what comes back when either source list is null,
            // although getCount is then 0.
            int type = 0;
            // 收益描述list 和 推荐产品list 都不为空的情况下
            if (descList != null && recommendList != null) {
                Object obj = listItems.get(position);
                if (obj instanceof ProductBuySuccessInfo.ProductRecommendInfo) {
                    type = 2;
                } else if (obj instanceof String) {
                    type = 1;
                } else if (listItems.get(position) instanceof ProductBuySuccessInfo.ProductDescInfo) {
                    type = 0;
                }
            }
            return type;
        }

        @Override
        public int getCount() {
            // 描述list 和 推荐产品list 都不为空的情况
            return descList != null && recommendList != null ? listItems.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return descList != null && recommendList != null ? listItems.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return descList != null && recommendList != null ? position : 0;
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {
            View view = null;
            // The view stays null only for a type outside 0 to 2, which getItemViewType never
            // returns.
            switch (getItemViewType(position)) {
                case 0:
                    DescHolder descHolder;
                    // Holder pattern: a new view caches its child lookups in a DescHolder under
                    // the tag_productDescInfo key, and a recycled view reuses that holder.
                    if (v == null) {
                        descHolder = new DescHolder();
                        v = layoutInflater.inflate(
                                R.layout.item_product_result, null);
                        descHolder.bottomLine = v.findViewById(R.id.view_bottom);
                        descHolder.topLine = v.findViewById(R.id.view_top);
                        descHolder.descText = (TextView) v.findViewById(R.id.tv_item_desc);
                        descHolder.valueText = (TextView) v.findViewById(R.id.tv_item_value);
                        descHolder.iconImage = (ImageView) v.findViewById(R.id.img_result_icon);
                        v.setTag(R.id.tag_productDescInfo, descHolder);
                    } else {
                        descHolder = (DescHolder) v.getTag(R.id.tag_productDescInfo);
                    }
                    // 设置标题文字图标等颜色
                    if (position == 0) {
                        descHolder.descText.setTextColor(getResources().getColor(R.color.text_blue));
                        descHolder.iconImage.setImageResource(R.drawable.buyok_1);
                        descHolder.topLine.setVisibility(View.INVISIBLE);
                        descHolder.bottomLine.setVisibility(View.VISIBLE);
                    } else if (position == descList.size() - 1) {
                        descHolder.descText.setTextColor(getResources().getColor(R.color.tv_color_66));
                        descHolder.iconImage.setImageResource(R.drawable.buyok_3);
                        descHolder.topLine.setVisibility(View.VISIBLE);
                        descHolder.bottomLine.setVisibility(View.INVISIBLE);

                    } else {
                        descHolder.descText.setTextColor(getResources().getColor(R.color.tv_color_66));
                        descHolder.iconImage.setImageResource(R.drawable.buyok_2);
                        descHolder.topLine.setVisibility(View.VISIBLE);
                        descHolder.bottomLine.setVisibility(View.VISIBLE);
                    }
                    ProductBuySuccessInfo.ProductDescInfo descInfo = (ProductBuySuccessInfo.ProductDescInfo) getItem(position);
                    descHolder.descText.setText(descInfo.getItemDesc());
                    descHolder.valueText.setText(descInfo.getItemValue());

                    view = v;
                    break;

                case 1:
                    // Ignores any recycled view and inflates a fresh one each time; no data is
                    // bound to the separator row.
                    view = layoutInflater.inflate(
                            R.layout.item_str, null);
                    break;
                case 2:
                    RecommendHolder recommendHolder;
                    if (v == null) {
                        recommendHolder = new RecommendHolder();
                        v = layoutInflater.inflate(R.layout.licaijin_recommend, null);
                        recommendHolder.recommendName = (TextView) v.findViewById(R.id.recommend_name);
                        recommendHolder.recommendImage = (ImageView) v.findViewById(R.id.recommend_describe);
                        recommendHolder.rateMin = (TextView) v.findViewById(R.id.rate_min);
                        recommendHolder.rateMax = (TextView) v.findViewById(R.id.rate_max);
                        recommendHolder.rateSymbol = (TextView) v.findViewById(R.id.rate_fuhao);
                        recommendHolder.increaseRate = (TextView) v.findViewById(R.id.increase_rate);
                        recommendHolder.date = (TextView) v.findViewById(R.id.date);
                        recommendHolder.dateUnit = (TextView) v.findViewById(R.id.date_unit);
                        recommendHolder.expectedAnnualRate = (TextView) v.findViewById(R.id.yqnh);
                        recommendHolder.periodInfo = (TextView) v.findViewById(R.id.period_info);
                        v.setTag(R.id.tag_productRecommendInfo, recommendHolder);
                    } else {
                        recommendHolder = (RecommendHolder) v.getTag(R.id.tag_productRecommendInfo);
                    }
                    recommendInfo = (ProductBuySuccessInfo.ProductRecommendInfo) getItem(position);

                    // 显示周期隶属的文字
                    recommendHolder.periodInfo.setText(recommendInfo.getPeriod_info());
                    // 显示预期回报隶属的文字
                    recommendHolder.expectedAnnualRate.setText(recommendInfo.getRate_info());

                    // 显示主标题
                    recommendHolder.recommendName.setText(recommendInfo.getName());
                    recommendHolder.date.setText(recommendInfo.getContract_period());
                    recommendHolder.dateUnit.setText(recommendInfo.getContract_period_unit());
                    // 显示图片
                    if (recommendInfo.getBanner() != null) {
                        imageLoader.displayImage(recommendInfo.getBanner().getUrl(), recommendHolder.recommendImage, imageOptions);
                    }

                    // A new listener is attached on each bind. It captures the final position and
                    // looks up its item only when clicked.
                    recommendHolder.recommendImage.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSEventTrace.onClickEvent(v);
                                    ((ProductBuySuccessInfo.ProductRecommendInfo) getItem(position)).jump(ProductBuyResultOkAc.this);
                                }
                            }
                    );
                    // 显示预期回报
                    if ("0".equals(recommendInfo.getRateStatus())) {
                        recommendHolder.rateMin.setVisibility(View.VISIBLE);
                        recommendHolder.rateSymbol.setVisibility(View.VISIBLE);
                        if (StringUtils.isNotEmpty(recommendInfo.getRate_min()) && StringUtils.isNotEmpty(recommendInfo.getRate_max())) {
                            recommendHolder.rateMin.setText(recommendInfo.getRate_min());
                            recommendHolder.rateMax.setText(recommendInfo.getRate_max());
                        }
                    } else if ("1".equals(recommendInfo.getRateStatus())) {
                        recommendHolder.rateMin.setVisibility(View.GONE);
                        recommendHolder.rateSymbol.setVisibility(View.GONE);
                        if (StringUtils.isNotEmpty(recommendInfo.getRate())) {
                            recommendHolder.increaseRate.setVisibility(View.VISIBLE);
                            recommendHolder.rateMax.setText(recommendInfo.getRate());

                        }
                    }
                    // 显示加息利率
                    if (StringUtils.isNotEmpty(recommendInfo.getIncreaseRate())) {
                        recommendHolder.increaseRate.setText(recommendInfo.getIncreaseRate());
                    }

                    view = v;
                    break;
            }
            return view;
        }

    }

    /**
     * 理财-购买详情中使用
     *
     */
    public final class RecommendHolder {
        TextView recommendName;                 //活动名称
        TextView rateMin;                       //预期年化最小值
        TextView rateMax;                       //预期年化最大值
        TextView rateSymbol;                    //“-”符号
        TextView increaseRate;                  //预期年化加息
        TextView expectedAnnualRate;             //预期回报标题文字
        TextView date;                          //周期
        TextView dateUnit;                      //周期单位：天、月
        ImageView recommendImage;               //banner图片
        TextView periodInfo;                    //周期隶属的信息

    }

    /**
     * Caches the child views of one description row, stored under tag_productDescInfo. The top and
     * bottom lines are hidden or shown to draw the first and last rows of the timeline.
     */
    public final class DescHolder {
        TextView descText;          //文字信息
        TextView valueText;         //金额
        ImageView iconImage;        //图标
        View topLine;               //图标上半部线
        View bottomLine;            //图标下半部线

    }

}
