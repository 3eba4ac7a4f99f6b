/*
 * Read-only record of one income entry. Name, time and amount are all kept as strings, so any date
 * parsing or number formatting is left to whoever displays it.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

/**
 * 一条收益明细
 */
public class MyEarnDetailInfo implements Serializable {

    private String incomeName;// 收益名称
    private String incomeTime;// 日期
    private String incomeAmount;// 金额

    public String getIncomeName() {
        return incomeName;
    }

    public String getIncomeTime() {
        return incomeTime;
    }

    public String getIncomeAmount() {
        return incomeAmount;
    }
}
