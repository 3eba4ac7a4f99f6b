/*
 * Serializable set of strings for an exit amount detail: balance, early quit fee, expected profit
 * and exit period description.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

public class LiCaiExitAmountDetialInfo implements Serializable {
    private String balance;
    private String early_quit_fee;
    private String expect_profit;
    private String exit_period_desc;

    public String getExit_period_desc() {
        return exit_period_desc;
    }

    public void setExit_period_desc(String exit_period_desc) {
        this.exit_period_desc = exit_period_desc;
    }

    public String getBalance() {
        return balance;
    }

    /**
     * Appends 元 to the raw text, so '500.00' becomes '500.00元'; a null balance reads 'null元'.
     */
    public String getBalanceUnit(){
        return balance + "元";
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getEarly_quit_fee() {
        return early_quit_fee;
    }

    public void setEarly_quit_fee(String early_quit_fee) {
        this.early_quit_fee = early_quit_fee;
    }

    public String getExpect_profit() {
        return expect_profit;
    }

    /**
     * Applies the same suffixing to expected profit.
     */
    public String getExpect_profitUnit(){
        return expect_profit + "元";
    }

    public void setExpect_profit(String expect_profit) {
        this.expect_profit = expect_profit;
    }
}
