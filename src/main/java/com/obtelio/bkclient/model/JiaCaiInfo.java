/*
 * Holds one product's detail data as a Serializable bean that is mostly plain storage, with a few
 * getters that normalize or parse the raw strings. Several getters replace missing values with
 * defaults: progress, amount_remain and is_new_inverstor fall back to "0", and plan_sign and
 * amount_range_desc fall back to "". getProgressInt and getAmountRemainDecimal turn comma-grouped
 * text into numbers. Many fields are public, so code that reads them directly skips these defaults
 * and can see the raw value, including null. Nested lists, sub-objects and the Calculator are
 * stored as given and not inspected here.
 */
package com.obtelio.bkclient.model;

import android.text.TextUtils;

import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.StringUtils;
import com.obtelio.bkclient.model.financial.JiaCaiActInfo;
import com.obtelio.bkclient.model.financial.JiaCaiDetailInfo;
import com.obtelio.bkclient.model.financial.JiaCaiProDeployInfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Fields mix public and private access; only the private ones are confined to their accessors, and
 * only a handful of getters do more than return the field.
 */
public class JiaCaiInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public JiaCaiProductInfo productInfo;
    private JiaCaiPurchaseInfo purchaseInfo;
    public JiaCaiFundTrustInfo fundTrust;
    public JiaCaiGuardInfo guardInfo;

    public JiaCaiBankInfo bankInfo;

    /**
     * Lists are stored by reference and stay null until set; their getters return them as stored,
     * without copying or defaulting.
     */
    public List<JiaCaiDetailInfo> detail_list;

    /**
     * Rate values are kept as raw text and returned unchanged by their getters.
     */
    public String rate;
    public String rateStatus;
    public String increaseRate;

    /**
     * Raw progress text; getProgress and getProgressInt each derive from it differently, so direct
     * reads of this public field bypass both.
     */
    public String progress;
    public String countdown;
    /**
     * Private, unlike amount_fact and amount_plan, so reads go through getAmount_remain or
     * getAmountRemainDecimal, and both treat empty as zero.
     */
    private String amount_remain;
    public String amount_fact;
    public String amount_plan;
    /**
     * Kept as text and returned unchanged; nothing here checks min against max.
     */
    public String min_invest_amount;
    public String max_invest_amount;
    public String jcyd_license;
    /**
     * Starts as "", but a setter or a direct write can make it null; getPlan_sign still returns ""
     * in that case.
     */
    public String plan_sign = "";
    public String rate_max;
    /**
     * Stored alongside not_allow_pursh_desc, but the two are not linked; each getter returns its
     * field as set.
     */
    private String is_allow_purshase;
    private String not_allow_pursh_desc;

    public String rate_min;
    private String is_appointment;
    public String funds_needed;
    public String balance;
    public String fp_status;
    private String h_new_invest_max_amount;
    /**
     * Stored raw; getIncrease_invest_amount passes it through MetaDataUtil.toNumber instead of
     * returning it.
     */
    private String increase_invest_amount;
    private String is_new_inverstor;

    public Calculator calculator;
    /**
     * getCalculator_display passes this through MetaDataUtil.toText, while direct reads of the
     * public field get the unconverted value.
     */
    public String calculator_display;

    private String rate_desc;

    /**
     * Declared together and private, so fp_name, rate_info and vstaus are reached only through
     * their getters and setters.
     */
    private String fp_name, rate_info, vstaus;
    /**
     * Public and also exposed through getters, which return them unchanged.
     */
    public String period_no, contract_period, contract_period_unit;
    public String indemnify_capital, indemnify_interest;
    private String indemnify_capital_desc;
    private String amount_range_desc;
    private JiaCaiPointInfo point;
    private List<JiaCaiProDeployInfo> detail_list_two;
    private List<JiaCaiActInfo> financial_detail_act;

    public String header;
    public String safe_desc;
    public String safe_title;
    public String safe_url;
    public String bank_desc;
    public String bank_title;
    public String bank_url;
    public String footer;
    /**
     * Display texts and flags for the page, all public and returned unchanged by their getters.
     */
    public String have_certificate;
    public String join_count;
    public String financial_sign;

    public String getPeriod_no() {
        return this.period_no;
    }

    public void setPeriod_no(String period_no) {
        this.period_no = period_no;
    }

    public String getFp_name() {
        return this.fp_name;
    }

    public void setFp_name(String fp_name) {
        this.fp_name = fp_name;
    }

    /**
     * Returns "0" when StringUtils.isBlank reports the field blank, otherwise the raw text with
     * any commas intact.
     */
    public String getProgress() {
        return StringUtils.isBlank(this.progress) ? "0" : this.progress;
    }

    /**
     * Parses progress as an int after removing commas, so "1,234" gives 1234. Empty text, a
     * decimal such as "45.5" or any other parse failure is swallowed and yields 0, so callers
     * cannot tell a real zero from bad input.
     */
    public int getProgressInt() {
        int i = 0;
        if (!StringUtils.isEmpty(this.progress)) {
            try {
                // Every comma is removed before parsing, so grouped digits parse; Integer.parseInt
                // still accepts a leading plus or minus sign.
                i = Integer.parseInt(this.progress.replaceAll(",", ""));
            } catch (Exception e) {
            }
        }
        return i;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getAmount_plan() {
        return this.amount_plan;
    }

    public void setAmount_plan(String amount_plan) {
        this.amount_plan = amount_plan;
    }

    public String getRate_min() {
        return this.rate_min;
    }

    public void setRate_min(String rate_min) {
        this.rate_min = rate_min;
    }

    public String getRate_max() {
        return this.rate_max;
    }

    public void setRate_max(String rate_max) {
        this.rate_max = rate_max;
    }

    public String getContract_period() {
        return this.contract_period;
    }

    public void setContract_period(String contract_period) {
        this.contract_period = contract_period;
    }

    public String getVstaus() {
        return this.vstaus;
    }

    public void setVstaus(String vstaus) {
        this.vstaus = vstaus;
    }

    public String getContract_period_unit() {
        return this.contract_period_unit;
    }

    public void setContract_period_unit(String contract_period_unit) {
        this.contract_period_unit = contract_period_unit;
    }

    public String getIndemnify_capital() {
        return this.indemnify_capital;
    }

    public void setIndemnify_capital(String indemnify_capital) {
        this.indemnify_capital = indemnify_capital;
    }

    /**
     * Never returns null, because TextUtils.isEmpty is true for both null and a zero-length string
     * and both become "".
     */
    public String getPlan_sign() {
        return TextUtils.isEmpty(this.plan_sign) ? "" : this.plan_sign;
    }

    public void setPlan_sign(String plan_sign) {
        this.plan_sign = plan_sign;
    }

    public String getIndemnify_interest() {
        return this.indemnify_interest;
    }

    public void setIndemnify_interest(String indemnify_interest) {
        this.indemnify_interest = indemnify_interest;
    }

    public String getIs_appointment() {
        return this.is_appointment;
    }

    public void setIs_appointment(String is_appointment) {
        this.is_appointment = is_appointment;
    }

    public String getFunds_needed() {
        return this.funds_needed;
    }

    public void setFunds_needed(String funds_needed) {
        this.funds_needed = funds_needed;
    }

    public String getBalance() {
        return this.balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getFp_status() {
        return this.fp_status;
    }

    public void setFp_status(String fp_status) {
        this.fp_status = fp_status;
    }

    public String getCountdown() {
        return this.countdown;
    }

    public void setCountdown(String countdown) {
        this.countdown = countdown;
    }

    public String getMin_invest_amount() {
        return this.min_invest_amount;
    }

    public void setMin_invest_amount(String min_invest_amount) {
        this.min_invest_amount = min_invest_amount;
    }

    public String getMax_invest_amount() {
        return this.max_invest_amount;
    }

    public void setMax_invest_amount(String max_invest_amount) {
        this.max_invest_amount = max_invest_amount;
    }

    public String getHave_certificate() {
        return this.have_certificate;
    }

    public void setHave_certificate(String have_certificate) {
        this.have_certificate = have_certificate;
    }

    public List<JiaCaiDetailInfo> getDetail_list() {
        return this.detail_list;
    }

    public void setDetail_list(List<JiaCaiDetailInfo> detail_list) {
        this.detail_list = detail_list;
    }

    public String getJoin_count() {
        return this.join_count;
    }

    public void setJoin_count(String join_count) {
        this.join_count = join_count;
    }

    public String getFinancial_sign() {
        return this.financial_sign;
    }

    public void setFinancial_sign(String financial_sign) {
        this.financial_sign = financial_sign;
    }

    public String getHeader() {
        return this.header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getSafe_desc() {
        return this.safe_desc;
    }

    public void setSafe_desc(String safe_desc) {
        this.safe_desc = safe_desc;
    }

    public String getSafe_title() {
        return this.safe_title;
    }

    public void setSafe_title(String safe_title) {
        this.safe_title = safe_title;
    }

    public String getSafe_url() {
        return this.safe_url;
    }

    public void setSafe_url(String safe_url) {
        this.safe_url = safe_url;
    }

    public String getBank_desc() {
        return this.bank_desc;
    }

    public void setBank_desc(String bank_desc) {
        this.bank_desc = bank_desc;
    }

    public String getBank_title() {
        return this.bank_title;
    }

    public void setBank_title(String bank_title) {
        this.bank_title = bank_title;
    }

    public String getBank_url() {
        return this.bank_url;
    }

    public void setBank_url(String bank_url) {
        this.bank_url = bank_url;
    }

    public String getFooter() {
        return this.footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public JiaCaiPointInfo getPoint() {
        return this.point;
    }

    public void setPoint(JiaCaiPointInfo point) {
        this.point = point;
    }

    public JiaCaiFundTrustInfo getFundTrust() {
        return this.fundTrust;
    }

    public void setFundTrust(JiaCaiFundTrustInfo fundTrust) {
        this.fundTrust = fundTrust;
    }

    public JiaCaiPurchaseInfo getPurchaseInfo() {
        return this.purchaseInfo;
    }

    public void setPurchaseInfo(JiaCaiPurchaseInfo purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
    }

    public JiaCaiGuardInfo getGuardInfo() {
        return this.guardInfo;
    }

    public void setGuardInfo(JiaCaiGuardInfo guardInfo) {
        this.guardInfo = guardInfo;
    }

    public JiaCaiProductInfo getProductInfo() {
        return this.productInfo;
    }

    public void setProductInfo(JiaCaiProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    public JiaCaiBankInfo getBankInfo() {
        return this.bankInfo;
    }

    public void setBankInfo(JiaCaiBankInfo bankInfo) {
        this.bankInfo = bankInfo;
    }

    /**
     * Returns "0" for an empty value; non-empty text is returned as is, commas included.
     */
    public String getAmount_remain() {
        return StringUtils.isEmpty(this.amount_remain) ? "0" : this.amount_remain;
    }

    /**
     * Removes commas and builds a BigDecimal, so "12,500.00" becomes 12500.00. Empty text gives
     * zero, but other non-numeric text makes the BigDecimal constructor throw
     * NumberFormatException, which is not caught here, unlike in getProgressInt.
     */
    public BigDecimal getAmountRemainDecimal() {
        if (StringUtils.isEmpty(this.amount_remain)) {
            return new BigDecimal(0);
        }
        return new BigDecimal(this.amount_remain.replaceAll(",", ""));
    }

    public void setAmount_remain(String amount_remain) {
        this.amount_remain = amount_remain;
    }

    public String getAmount_fact() {
        return this.amount_fact;
    }

    public void setAmount_fact(String amount_fact) {
        this.amount_fact = amount_fact;
    }

    public String getJcyd_license() {
        return this.jcyd_license;
    }

    public void setJcyd_license(String jcyd_license) {
        this.jcyd_license = jcyd_license;
    }

    public String getRateStatus() {
        return this.rateStatus;
    }

    public void setRateStatus(String rateStatus) {
        this.rateStatus = rateStatus;
    }

    public String getRate() {
        return this.rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getIncreaseRate() {
        return this.increaseRate;
    }

    public void setIncreaseRate(String increaseRate) {
        this.increaseRate = increaseRate;
    }

    public String getRate_info() {
        return this.rate_info;
    }

    public void setRate_info(String rate_info) {
        this.rate_info = rate_info;
    }

    /**
     * Does not return the stored text: it converts it with MetaDataUtil.toNumber and turns that
     * result back into a string with String.valueOf.
     */
    public String getIncrease_invest_amount() {
        return String.valueOf(MetaDataUtil.toNumber(this.increase_invest_amount));
    }

    public void setIncrease_invest_amount(String increase_invest_amount) {
        this.increase_invest_amount = increase_invest_amount;
    }

    public String getH_new_invest_max_amount() {
        return this.h_new_invest_max_amount;
    }

    public void setH_new_invest_max_amount(String h_new_invest_max_amount) {
        this.h_new_invest_max_amount = h_new_invest_max_amount;
    }

    /**
     * Defaults to "0" when StringUtils.isBlank reports the value blank.
     */
    public String getIs_new_inverstor() {
        return StringUtils.isBlank(this.is_new_inverstor) ? "0" : this.is_new_inverstor;
    }

    public void setIs_new_inverstor(String is_new_inverstor) {
        this.is_new_inverstor = is_new_inverstor;
    }

    /**
     * Never null: a null or empty description becomes "" through TextUtils.isEmpty.
     */
    public String getAmount_range_desc() {
        return TextUtils.isEmpty(this.amount_range_desc) ? "" : this.amount_range_desc;
    }

    public void setAmount_range_desc(String amount_range_desc) {
        this.amount_range_desc = amount_range_desc;
    }

    /**
     * Static accessor that returns the literal 1L, the same value as serialVersionUID, rather than
     * reading the field.
     */
    public static long getSerialversionuid() {
        return 1L;
    }

    public String getIs_allow_purshase() {
        return this.is_allow_purshase;
    }

    public void setIs_allow_purshase(String allow_purshase) {
        this.is_allow_purshase = allow_purshase;
    }

    public String getNot_allow_pursh_desc() {
        return this.not_allow_pursh_desc;
    }

    public void setNot_allow_pursh_desc(String not_allow_pursh_desc) {
        this.not_allow_pursh_desc = not_allow_pursh_desc;
    }

    public String getIndemnify_capital_desc() {
        return this.indemnify_capital_desc;
    }

    public void setIndemnify_capital_desc(String indemnify_capital_desc) {
        this.indemnify_capital_desc = indemnify_capital_desc;
    }

    public List<JiaCaiProDeployInfo> getDetail_list_two() {
        return this.detail_list_two;
    }

    public void setDetail_list_two(List<JiaCaiProDeployInfo> detail_list_two) {
        this.detail_list_two = detail_list_two;
    }

    public String getRate_desc() {
        return rate_desc;
    }

    public void setRate_desc(String rate_desc) {
        this.rate_desc = rate_desc;
    }

    public List<JiaCaiActInfo> getFinancial_detail_act() {
        return financial_detail_act;
    }

    public void setFinancial_detail_act(List<JiaCaiActInfo> financial_detail_act) {
        this.financial_detail_act = financial_detail_act;
    }

    /**
     * Returns calculator_display converted by MetaDataUtil.toText rather than the raw field.
     */
    public String getCalculator_display() {
        return MetaDataUtil.toText(calculator_display);
    }

    public void setCalculator_display(String calculator_display) {
        this.calculator_display = calculator_display;
    }

    public Calculator getCalculator() {
        return calculator;
    }

    public void setCalculator(Calculator calculator) {
        this.calculator = calculator;
    }

    /**
     * Calculator parameters kept as raw strings; no field is parsed or validated here.
     */
    public static class Calculator implements Serializable {
        public String product_num;
        public String product_name;
        public String cycle;
        public String cycle_attr;
        public String paid_type;
        public String rate;

        public String getProduct_num() {
            return product_num;
        }

        public void setProduct_num(String product_num) {
            this.product_num = product_num;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getCycle() {
            return cycle;
        }

        public void setCycle(String cycle) {
            this.cycle = cycle;
        }

        public String getCycle_attr() {
            return cycle_attr;
        }

        public void setCycle_attr(String cycle_attr) {
            this.cycle_attr = cycle_attr;
        }

        public String getPaid_type() {
            return paid_type;
        }

        public void setPaid_type(String paid_type) {
            this.paid_type = paid_type;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        /**
         * Renders every field in single quotes, and string concatenation prints null for unset
         * ones, e.g. rate='null'.
         */
        @Override
        public String toString() {
            return "Calculator{" +
                    "product_num='" + product_num + '\'' +
                    ", product_name='" + product_name + '\'' +
                    ", cycle='" + cycle + '\'' +
                    ", cycle_attr='" + cycle_attr + '\'' +
                    ", paid_type='" + paid_type + '\'' +
                    ", rate='" + rate + '\'' +
                    '}';
        }
    }

}
