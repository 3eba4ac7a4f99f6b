/*
 * Serializable record of a name and three amount strings, with one getter that strips thousands
 * separators from the balance.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

public class LiCaiExitInfo implements Serializable{
    private String fp_name;
    private String amount_balance;
    private String amount_increase;
    private String minimum_amount;

    public String getFp_name() {
        return fp_name;
    }

    public void setFp_name(String fp_name) {
        this.fp_name = fp_name;
    }

    public String getAmount_balance() {
        return amount_balance;
    }

    /**
     * Removes every comma, so '12,000.00' gives '12000.00'. amount_balance must be set, since a
     * null value throws NullPointerException here.
     */
    public String getAmount_balanceNoFormat() {
        return amount_balance.replace(",","");
    }

    public void setAmount_balance(String amount_balance) {
        this.amount_balance = amount_balance;
    }

    public String getAmount_increase() {
        return amount_increase;
    }

    public void setAmount_increase(String amount_increase) {
        this.amount_increase = amount_increase;
    }

    public String getMinimum_amount() {
        return minimum_amount;
    }

    public void setMinimum_amount(String minimum_amount) {
        this.minimum_amount = minimum_amount;
    }
}
