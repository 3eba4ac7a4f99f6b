/*
 * Holds account asset figures as strings. Three getters turn the net asset, total income and
 * balance into doubles for arithmetic.
 */
package com.obtelio.bkclient.model;

import com.syvotia.util.StringUtils;

public class AccountAssetInfo {
    /**
     * Numbers arrive as display strings that may contain thousands separators, so the ByDouble
     * getters strip commas before parsing.
     */
    private String net_asset;
    private String total_income;
    private String balance;
    /**
     * These are kept as raw strings; no conversion happens in this class.
     */
    private String showCSD;
    private String csdIncome;
    private String csdText;
    /**
     * Stored as text, not as a boolean.
     */
    private String has_offline_balance;
    private String csdUrl;

    public String getNet_asset() {
        return net_asset;
    }

    /**
     * Removes commas and parses, so '1,234.56' gives 1234.56. An empty value, or one that still
     * fails to parse such as 'N/A', gives 0.0.
     */
    public double getNetAssetByDouble(){
        double result = 0.00;
        if (StringUtils.isNotEmpty(net_asset)){
            try {
                result = Double.parseDouble(net_asset.replaceAll(",",""));
            } catch (Exception e) {
            }
        }
        return result;
    }

    public void setNet_asset(String net_asset) {
        this.net_asset = net_asset;
    }

    public String getTotal_income() {
        return total_income;
    }

    /**
     * Follows the same rules as getNetAssetByDouble: commas are removed, and the result is 0.0
     * when the value is empty or unparseable.
     */
    public double getTotalIncomeByDouble(){
        double result = 0.00;
        if (StringUtils.isNotEmpty(total_income)){
            try {
                result = Double.parseDouble(total_income.replaceAll(",", ""));
            } catch (Exception e) {
            }
        }
        return result;
    }

    public void setTotal_income(String total_income) {
        this.total_income = total_income;
    }

    public String getBalance() {
        return balance;
    }

    /**
     * Follows the same rules for balance: '10,000' gives 10000.0, and a null balance gives 0.0
     * because any exception is swallowed.
     */
    public double getBalanceByDouble(){
        double result = 0.00;
        if (StringUtils.isNotEmpty(balance)){
            try {
                result = Double.parseDouble(balance.replaceAll(",", ""));
            }catch (Exception e){
            }
        }
        return result;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getShowCSD() {
        return showCSD;
    }

    public void setShowCSD(String showCSD) {
        this.showCSD = showCSD;
    }

    public String getCsdIncome() {
        return csdIncome;
    }

    public void setCsdIncome(String csdIncome) {
        this.csdIncome = csdIncome;
    }

    public String getCsdText() {
        return csdText;
    }

    public void setCsdText(String csdText) {
        this.csdText = csdText;
    }

    public String getCsdUrl() {
        return csdUrl;
    }

    public void setCsdUrl(String csdUrl) {
        this.csdUrl = csdUrl;
    }

    public String getHas_offline_balance() {
        return has_offline_balance;
    }

    public void setHas_offline_balance(String has_offline_balance) {
        this.has_offline_balance = has_offline_balance;
    }
}
