/*
 * Serializable holder of six public string fields; rates and amounts stay as strings, so
 * formatting and parsing are left to callers.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

public class JingZhiDaiAddInfo implements Serializable{

    private static final long serialVersionUID = 5164857702997906203L;

    public String lid;//索引id
    public String rate;//年化利率
    public String amount;// 金额
    public String paid_type;//还款方式id
    public String product_name;//产品名
    public String reward_rate;//奖励返利  0.00%格式
    
}
