/*
 * One rate-increase line with name, rate and income as read-only strings. It is Serializable, so
 * lists of them fit in a Bundle.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

/**
 * 一条加息明细
 */
public class IncreaseRateInfo implements Serializable {

    private String name;// 加息名称
    private String rate;// 加息利率
    private String income;// 加息收益

    public String getName() {
        return name;
    }

    public String getRate() {
        return rate;
    }

    public String getIncome() {
        return income;
    }
}
