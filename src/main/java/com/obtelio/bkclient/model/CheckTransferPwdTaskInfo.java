/*
 * Holds the values for a transfer password check: amount, factorage, real_amount, realname,
 * bank_info and free_count. All are strings that start as "" rather than null, and all are public
 * fields. getAmountAndUnit is the only derived value; it renders amount with the 元 unit.
 */
package com.obtelio.bkclient.model;

import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.StringUtils;

import java.io.Serializable;

public class CheckTransferPwdTaskInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String amount = "";
    public String factorage = "";
    public String real_amount = "";
    public String realname = "";
    public String bank_info = "";
    public String free_count = "";

    @Override
    public String toString() {
        return "CheckTransferPwdTaskInfo [amount=" + amount + ", factorage=" + factorage + ", real_amount=" + real_amount + ", realname=" + realname + ", bank_info="
                + bank_info + ", free_count=" + free_count + "]";
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Three cases, checked in order. An empty amount gives "0 元", with a space. Text already
     * containing "元" is returned unchanged, so "100元" comes back as is. Anything else goes through
     * MetaDataUtil.formatAmount with "元" appended and no space.
     */
    public String getAmountAndUnit() {
        String text = "";
        if (StringUtils.isEmpty(amount)) {
            text = "0 元";
        } else if (StringUtils.contains(amount, "元")) {
            text = amount;
        } else {
            text = MetaDataUtil.formatAmount(amount) + "元";
        }
        return text;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getFactorage() {
        return factorage;
    }

    public void setFactorage(String factorage) {
        this.factorage = factorage;
    }

    public String getReal_amount() {
        return real_amount;
    }

    public void setReal_amount(String real_amount) {
        this.real_amount = real_amount;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getBank_info() {
        return bank_info;
    }

    public void setBank_info(String bank_info) {
        this.bank_info = bank_info;
    }

    public String getFree_count() {
        return free_count;
    }

    public void setFree_count(String free_count) {
        this.free_count = free_count;
    }

}
