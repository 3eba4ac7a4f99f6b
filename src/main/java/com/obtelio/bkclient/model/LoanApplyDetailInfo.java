/*
 * Read-only loan-application fields, stored as strings plus due_list, which holds the term
 * options. The amount bounds are text, so range checks must parse minAmount and maxAmount first.
 */
package com.obtelio.bkclient.model;

import java.util.List;

/**
 * 借款申请的借款信息：城市、金额及其上下限、标题、用途、期限和可选的期限列表
 */
public class LoanApplyDetailInfo {
    private String city_code;
    private String minAmount;
    private String maxAmount;
    private String amount;
    private String title;
    private String loan_purpose;
    private String did;
    private List<LoanApplyDueListInfo> due_list;

    public String getCity_code() {
        return city_code;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public String getAmount() {
        return amount;
    }

    public String getTitle() {
        return title;
    }

    public String getLoan_purpose() {
        return loan_purpose;
    }

    public String getDid() {
        return did;
    }

    /**
     * Hands out the list itself, not a copy, so a caller that changes it changes this object.
     */
    public List<LoanApplyDueListInfo> getDue_list() {
        return due_list;
    }
}
