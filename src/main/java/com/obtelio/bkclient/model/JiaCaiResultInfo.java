/*
 * Serializable result holder of five public string fields; numbers and flags such as first_join
 * stay as strings, so callers compare or parse them.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

public class JiaCaiResultInfo implements Serializable {

    private static final long serialVersionUID = -1196880917930273916L;
    
    // 加入金额
    public String amount;
    // 平台剩余可用余额
    public String balance;
    // 是否是首次加入0:否;1:是
    public String first_join;
    // 强收本金
    public String force_amount;
    // 加入记录ID
    public String purchaseID;
    
}
