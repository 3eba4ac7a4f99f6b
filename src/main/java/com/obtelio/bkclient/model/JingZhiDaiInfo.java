/*
 * Serializable container for the whole data set: scalar values as strings, plus four option lists
 * whose element types each render through toString. Fields are public and also wrapped by plain
 * getters and setters. These store and return the same reference, so a list passed to a setter is
 * shared rather than copied, and later changes to it show through the getter.
 * JingZhiDaiSelectedItemInfo has one field of each list's element type.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;
import java.util.List;

/**
 * 净值贷－－－》所有数据
 */
public class JingZhiDaiInfo implements Serializable {

    private static final long serialVersionUID = 6937612729622366121L;

    //可用授信额度
    public String available_quota;
    //用户证件认证状态
    public String cert_identity;
    //产品协议地址
    public String agreement_url;
    //起始标金  单位：元
    public String min_amount;
    //还款期限
    public List<JingZhiDaiDueItemInfo> due_list;
    //还款方式
    public List<JingZhiDaiRepaymentItemInfo> repayment_type_list;
    //期限
    public List<JingZhiDaiDeadlineItemInfo> deadline_list;
    /**
     * Full-quota options; each element renders as its full_quota_value through toString.
     */
    public List<JingZhiDaiFullQuotaItemInfo> full_quota_list;
    /**
     * The title and URL are kept as separate strings, with no check that both are set together.
     */
    public String net_loan_title;
    public String net_loan_url;

    public String getAvailable_quota() {
        return available_quota;
    }

    public String getCert_identity() {
        return cert_identity;
    }

    public String getAgreement_url() {
        return agreement_url;
    }

    /**
     * Returns the stored list itself, or null when unset; no empty-list default is applied.
     */
    public List<JingZhiDaiDueItemInfo> getDue_list() {
        return due_list;
    }

    public List<JingZhiDaiRepaymentItemInfo> getRepayment_type_list() {
        return repayment_type_list;
    }

    public List<JingZhiDaiDeadlineItemInfo> getDeadline_list() {
        return deadline_list;
    }

    public List<JingZhiDaiFullQuotaItemInfo> getFull_quota_list() {
        return full_quota_list;
    }

    public String getMin_amount() {
        return min_amount;
    }

    public String getNet_loan_title() {
        return net_loan_title;
    }

    public String getNet_loan_url() {
        return net_loan_url;
    }

    public void setAvailable_quota(String available_quota) {
        this.available_quota = available_quota;
    }

    public void setCert_identity(String cert_identity) {
        this.cert_identity = cert_identity;
    }

    public void setAgreement_url(String agreement_url) {
        this.agreement_url = agreement_url;
    }

    public void setDue_list(List<JingZhiDaiDueItemInfo> due_list) {
        this.due_list = due_list;
    }

    public void setRepayment_type_list(List<JingZhiDaiRepaymentItemInfo> repayment_type_list) {
        this.repayment_type_list = repayment_type_list;
    }

    public void setDeadline_list(List<JingZhiDaiDeadlineItemInfo> deadline_list) {
        this.deadline_list = deadline_list;
    }

    public void setFull_quota_list(List<JingZhiDaiFullQuotaItemInfo> full_quota_list) {
        this.full_quota_list = full_quota_list;
    }

    public void setMin_amount(String min_amount) {
        this.min_amount = min_amount;
    }

    public void setNet_loan_title(String net_loan_title) {
        this.net_loan_title = net_loan_title;
    }

    public void setNet_loan_url(String net_loan_url) {
        this.net_loan_url = net_loan_url;
    }

}
