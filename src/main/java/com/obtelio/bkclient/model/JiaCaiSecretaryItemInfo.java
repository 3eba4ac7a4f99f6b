/*
 * Serializable entry for one plan, the element type of JiaCaiSecretaryInfo.fp_list; every field is
 * a public string with no default.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

public class JiaCaiSecretaryItemInfo implements Serializable {
    
    private static final long serialVersionUID = -4426493677269603571L;
    
    // 加财秘书父计划名称
    public String fp_name;
    // 父计划名称类型，1是父计划名称，2是自由计划名称
    public String plan_sign;
    // 平均收益率，父计划收益率区间合计是rate，自由计划是increaseRate
    public String rate;
    /**
     * These bounds sit beside rate as separate strings; nothing here derives rate from them.
     */
    public String rate_max;
    public String rate_min;
    
    // 自由计划增值收益率
    public String increaseRate;
    // 0启封1锁定
    public String rateStatus;
    
    // 三种秘书计划的期限
    public String contract_period;

}
