/*
 * Serializable holder of string fields that describe an early exit, with getExitMessage building a
 * confirmation text from them. The setters fill the fields. getExitMessage then reads the name,
 * period, fee rate and exit amount through the getters. isFreeze and amount_exit_name play no part
 * in the message.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

/**
 * 加财优道验证退出结果信息
 *
 */
public class JiaCaiYouDaoCheckQuitInfo implements Serializable {
    private static final long serialVersionUID = 2669339115962977105L;
    // 计划名
    private String fp_name;
    // 期次
    private String period_no;
    // 退出时回收总款
    private String exit_amount;
    //是否冻结 1是 0否
    private String isFreeze;

    // 退出手续费名称
    private String amount_exit_name;
    // 退出手续费比率
    private String amount_exit_rate;

    /**
     * Builds the message by string concatenation, so a null field appears as the text null. A %
     * sign is appended after the fee, so a rate that already ends in % would show it twice.
     * Example: name A, period 3, rate 1.5 and amount 1000 give a message naming A period 3, a 1.5%
     * fee and 1000元, followed by a question on a new line.
     */
    public String getExitMessage() {
        String fee = getAmount_exit_rate();
        String exitAmount = getExit_amount();
        String issueCount = getPeriod_no();
        return "您持有的"+getFp_name()+"第"+issueCount+"期还未到合约期，现在退出将收取"+fee+"%"+"的手续费，预计退出后的回收总额为"+exitAmount+"元。\n确定要退出吗？";
    }

    public String getFp_name() {
        return fp_name;
    }

    public void setFp_name(String fp_name) {
        this.fp_name = fp_name;
    }

    public String getPeriod_no() {
        return period_no;
    }

    public void setPeriod_no(String period_no) {
        this.period_no = period_no;
    }

    public String getExit_amount() {
        return exit_amount;
    }

    public void setExit_amount(String exit_amount) {
        this.exit_amount = exit_amount;
    }

    public String getIsFreeze() {
        return isFreeze;
    }

    public void setIsFreeze(String isFreeze) {
        this.isFreeze = isFreeze;
    }

    public String getAmount_exit_name() {
        return amount_exit_name;
    }

    public void setAmount_exit_name(String amount_exit_name) {
        this.amount_exit_name = amount_exit_name;
    }

    public String getAmount_exit_rate() {
        return amount_exit_rate;
    }

    public void setAmount_exit_rate(String amount_exit_rate) {
        this.amount_exit_rate = amount_exit_rate;
    }
}
