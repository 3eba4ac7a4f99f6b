/*
 * Serializable, read-only pair of an income type code and its display name. It has no setters, so
 * values can come only from reflection or deserialization.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

/**
 * 收益类型：incomeType 为空时表示全部收益
 */
public class MyAssetsIncomeTypeInfo implements Serializable {

    private String incomeType;
    private String incomeName;

    public String getIncomeType() {
        return incomeType;
    }

    public String getIncomeName() {
        return incomeName;
    }
}
