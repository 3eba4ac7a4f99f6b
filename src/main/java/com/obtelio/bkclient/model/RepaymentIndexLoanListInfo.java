/*
 * Read-only row of the my-loans list. The amount and date stay strings and status_name is a
 * display label, so the row is shown as received without any parsing or status mapping.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

/**
 * 我的借款列表的一笔借款
 */
public class RepaymentIndexLoanListInfo implements Serializable {

    private String lid;// 借款ID
    private String title;// 借款标题
    private String amount;// 借款金额
    private String status_name;// 状态
    private String date;// 日期

    public String getLid() {
        return lid;
    }

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getDate() {
        return date;
    }
}
