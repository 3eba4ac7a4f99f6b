/*
 * Serializable holder of settings and a plan list; every value is a public string except fp_list,
 * a list of JiaCaiSecretaryItemInfo. Only financial_sign has a default, an empty string, so every
 * other field stays null until it is set.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;
import java.util.List;

public class JiaCaiSecretaryInfo implements Serializable {

    private static final long serialVersionUID = -4873868785647363245L;
    
    // 请求执行日期
    public String aueue_date;
    // 是否允许领取证件，0表示不允许，1表示允许
    public String allow_certificate;
    // 默认选中的free_plan_sign
    public String default_sign;
    // 加财秘书计划数组（数组中父计划按含账户余额的名称、自由计划按含加入金额的名称）
    public List<JiaCaiSecretaryItemInfo> fp_list;
    // 是否是第一次解锁加财秘书，0不是1是
    public String is_first_secretary;
    //加财秘书状态：null没有加财秘书1运行中0已停止
    public String secretary_status;
    /**
     * Kept as unparsed strings; nothing here checks that the maximum is at least the minimum.
     */
    public String max_bid_amount;
    public String min_bid_amount;
    // 是否能使用投资卡
    public String is_use_voucher;
    
    //不允许秘书计划的原因
    public String not_allow_reason;
    
    //财务秘书提示信息
    public String financial_sign = "";
    public String max_amount;//最大投资金额
    public String min_amount;//最小投资金额
    
    public String jcyd_license;

}
