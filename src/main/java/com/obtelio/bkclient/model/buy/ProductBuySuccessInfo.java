/*
 * Carries the buy result reply as read-only strings plus two nested lists: income description rows
 * and recommended products. Callers read train_flag to tell pending, failed and paid orders apart
 * and render the description rows as label/value pairs. Each recommended product's jump opens the
 * detail page that matches its type. The outer and both nested classes are Serializable with a
 * fixed serialVersionUID, so a result can be passed between activities in a bundle.
 */
package com.obtelio.bkclient.model.buy;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.obtelio.bkclient.model.BannerInfo;
import com.obtelio.bkclient.tabmain.financial.jiacai.JiaCaiDetailAc;
import com.obtelio.bkclient.tabmain.financial.jiacai.JiaCaiLiCaiBaoDetailAc;
import com.obtelio.bkclient.tabmain.financial.loan.LoanDetailAc;
import com.obtelio.bkclient.tabmain.selmenex.LoadHtmlAc;

import java.io.Serializable;
import java.util.List;

/**
 * 购买结果：余额购买的回复和订单确认（轮询）的回复
 */
public class ProductBuySuccessInfo implements Serializable {

    /**
     * A fixed version id keeps instances serialized by one build readable by another while the
     * fields stay compatible; changing it makes older serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /** 订单状态：10/20/21/31 未确认，12/23 确认失败，32/42/52/62 支付成功，33/34/43/44/53 其他失败 */
    private String train_flag;
    private String title;
    private String desc;
    private String purchaseID;
    private String product_name;
    private String loan_type_name;
    private String amount;
    private String is_first_bid;
    private String first_join;
    /** 收益描述 */
    private List<ProductDescInfo> proDescList;
    /** 推荐产品 */
    private List<ProductRecommendInfo> recommendList;

    /**
     * Returns the raw code as received. Compare it as a string, since a value such as "32" is
     * never converted to a number here.
     */
    public String getTrain_flag() {
        return train_flag;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPurchaseID() {
        return purchaseID;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getLoan_type_name() {
        return loan_type_name;
    }

    public String getAmount() {
        return amount;
    }

    public String getIs_first_bid() {
        return is_first_bid;
    }

    public String getFirst_join() {
        return first_join;
    }

    /**
     * The list is never created in this class, so it is null unless filled from outside; check
     * before iterating.
     */
    public List<ProductDescInfo> getProDescList() {
        return proDescList;
    }

    /**
     * Same as the description list: null unless filled from outside, and its order is the order
     * the items are shown in.
     */
    public List<ProductRecommendInfo> getRecommendList() {
        return recommendList;
    }

    /**
     * 一条收益描述，例如 “开始计息” “2016-01-01”
     */
    public static class ProductDescInfo implements Serializable {
        /**
         * Nested classes are serialized separately, so each carries its own fixed version id.
         */
        private static final long serialVersionUID = 1L;
        private String itemDesc;
        private String itemValue;

        public String getItemDesc() {
            return itemDesc;
        }

        public String getItemValue() {
            return itemValue;
        }
    }

    /**
     * 一个推荐产品，点击后打开它的详情
     */
    public static class ProductRecommendInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        /** 产品类型：0 嘉财有道，1 债权，4 理财宝，其他类型打开 web_view_url */
        private String type;
        /**
         * Passed unchanged to whichever detail page jump picks from the type.
         */
        private String id;
        private String web_view_url;
        private String name;
        private String period_info;
        private String rate_info;
        private String contract_period;
        private String contract_period_unit;
        private String rateStatus;
        private String rate_min;
        private String rate_max;
        private String rate;
        private String increaseRate;
        private BannerInfo banner;

        /**
         * 打开推荐产品的详情
         */
        public void jump(Activity activity) {
            // Types are compared with the literal on the left, so a null type falls through to the
            // web link check instead of throwing.
            if ("0".equals(type)) {
                JiaCaiDetailAc.start(activity, id);
            } else if ("1".equals(type)) {
                // Type 1 builds its intent here and passes the id as an extra, while types 0 and 4
                // go through their activities' start helpers.
                Intent intent = new Intent(activity, LoanDetailAc.class);
                intent.putExtra("", id);
                activity.startActivity(intent);
            } else if ("4".equals(type)) {
                JiaCaiLiCaiBaoDetailAc.start(activity, id);
            } else if (!TextUtils.isEmpty(web_view_url)) {
                LoadHtmlAc.launch(activity, web_view_url);
            }
        }

        public String getName() {
            return name;
        }

        public String getPeriod_info() {
            return period_info;
        }

        public String getRate_info() {
            return rate_info;
        }

        public String getContract_period() {
            return contract_period;
        }

        public String getContract_period_unit() {
            return contract_period_unit;
        }

        public String getRateStatus() {
            return rateStatus;
        }

        public String getRate_min() {
            return rate_min;
        }

        public String getRate_max() {
            return rate_max;
        }

        public String getRate() {
            return rate;
        }

        public String getIncreaseRate() {
            return increaseRate;
        }

        public BannerInfo getBanner() {
            return banner;
        }
    }
}
