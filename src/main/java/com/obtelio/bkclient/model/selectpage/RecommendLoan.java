/*
 * Describes one recommended loan with String fields and a CapitalSecurity. Two getters do more
 * than return a field. getLoanCycleAndUnit adds a unit chosen by the loanCycleAttr code, and
 * getLoanProgress falls back to "0". Everything else is stored and returned unchanged, so rates
 * and flags such as discountFlag must be interpreted by callers.
 */
package com.obtelio.bkclient.model.selectpage;

import com.syvotia.util.StringUtils;

import java.io.Serializable;

public class RecommendLoan implements Serializable {

    private String loanTitle;
    private String loanId;
    private String sign;
    private String loanPeriodDesc;
    private String loanCycle;
    /**
     * A code that only getLoanCycleAndUnit reads. The getter returns it raw.
     */
    private String loanCycleAttr;
    private String loanProgress;
    private String loanRateDesc;
    /**
     * loanRate and increaseRate are Strings with no parsing here.
     */
    private String loanRate;
    private String increaseRate;
    private String categoryIcon;
    /**
     * Passed through as text. No value is treated specially in this class.
     */
    private String discountFlag;
    /**
     * Null until set, and shares the CapitalSecurity type with FinancialProduct.
     */
    private CapitalSecurity capitalSecurityDesc;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getLoanId() {
        return loanId;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public void setCategoryIcon(String categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    public String getDiscountFlag() {
        return discountFlag;
    }

    public void setDiscountFlag(String discountFlag) {
        this.discountFlag = discountFlag;
    }

    public String getLoanTitle() {
        return loanTitle;
    }

    public void setLoanTitle(String loanTitle) {
        this.loanTitle = loanTitle;
    }

    public String getLoanPeriodDesc() {
        return loanPeriodDesc;
    }

    public void setLoanPeriodDesc(String loanPeriodDesc) {
        this.loanPeriodDesc = loanPeriodDesc;
    }

    public String getLoanCycle() {
        return loanCycle;
    }

    // loanCycleAttr "0" means months, "1" means days
    public String getLoanCycleAndUnit() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(loanCycle);
        // Traced examples: loanCycle "3" with attr "0" gives "3个月", and "15" with attr "1" gives
        // "15天". Any other attr, such as "2", leaves only "15" with no unit.
        if (StringUtils.equals("0", loanCycleAttr)) {
            buffer.append("个月");
        } else if (StringUtils.equals("1", loanCycleAttr)) {
            buffer.append("天");
        }
        return buffer.toString();
    }

    public void setLoanCycle(String loanCycle) {
        this.loanCycle = loanCycle;
    }

    public String getLoanCycleAttr() {
        return loanCycleAttr;
    }

    public void setLoanCycleAttr(String loanCycleAttr) {
        this.loanCycleAttr = loanCycleAttr;
    }

    public String getLoanProgress() {
        // Returns "0" whenever StringUtils.isNumber rejects the stored value. The setter keeps the
        // raw value.
        return StringUtils.isNumber(loanProgress) ? loanProgress : "0";
    }

    public void setLoanProgress(String loanProgress) {
        this.loanProgress = loanProgress;
    }

    public String getLoanRateDesc() {
        return loanRateDesc;
    }

    public void setLoanRateDesc(String loanRateDesc) {
        this.loanRateDesc = loanRateDesc;
    }

    public String getLoanRate() {
        return loanRate;
    }

    public void setLoanRate(String loanRate) {
        this.loanRate = loanRate;
    }

    public String getIncreaseRate() {
        return increaseRate;
    }

    public void setIncreaseRate(String increaseRate) {
        this.increaseRate = increaseRate;
    }

    public CapitalSecurity getCapitalSecurityDesc() {
        return capitalSecurityDesc;
    }

    public void setCapitalSecurityDesc(CapitalSecurity capitalSecurityDesc) {
        this.capitalSecurityDesc = capitalSecurityDesc;
    }
}
