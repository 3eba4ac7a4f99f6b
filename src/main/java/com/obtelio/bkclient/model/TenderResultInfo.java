/*
 * Serializable holder of public string fields with no accessors, so callers read and write them
 * directly; each starts null.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

public class TenderResultInfo implements Serializable {
    private static final long serialVersionUID = -3308522106497123448L;
    public String purchaseID;//购买id
    public  String title;//标题
    public  String amount;//充值金额
    public  String force_amount;//强制金额
    public  String balance;//帐户尾金金额
    public  String is_first_bid;//是否第一次投资
    public  String loan_type_name;//标的类型名称
}
