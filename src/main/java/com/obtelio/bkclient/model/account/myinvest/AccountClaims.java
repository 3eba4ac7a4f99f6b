/*
 * Plain Serializable holder for four account figures received as text: claims assets, income
 * amount, a day value and payee_new_amount. Getters return the fields as set, with no parsing or
 * defaults, so callers convert them before doing any arithmetic.
 */
package com.obtelio.bkclient.model.account.myinvest;

import java.io.Serializable;

/**
 * 总资产债权实体
 */
public class AccountClaims implements Serializable{
    
    private String claims_assets;
    
    private String income_amount;
    
    /**
     * Stored as text with no format check.
     */
    private String day; 
    
    private String payee_new_amount;

    public String getClaims_assets()
    {
        return claims_assets;
    }

    public void setClaims_assets(String claims_assets)
    {
        this.claims_assets = claims_assets;
    }

    public String getIncome_amount()
    {
        return income_amount;
    }

    public void setIncome_amount(String income_amount)
    {
        this.income_amount = income_amount;
    }

    public String getDay()
    {
        return day;
    }

    public void setDay(String day)
    {
        this.day = day;
    }

    public String getPayee_new_amount()
    {
        return payee_new_amount;
    }

    public void setPayee_new_amount(String payee_new_amount)
    {
        this.payee_new_amount = payee_new_amount;
    }
}
