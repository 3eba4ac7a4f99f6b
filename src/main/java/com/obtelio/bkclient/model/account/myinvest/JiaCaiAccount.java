/*
 * Plain Serializable holder for an account's total assets, total income and status, all strings
 * returned exactly as set. Nothing parses them, so a null or blank value reaches the caller
 * unchanged.
 */
package com.obtelio.bkclient.model.account.myinvest;

import java.io.Serializable;

/**
 * 加财专属账户实体
 */
public class JiaCaiAccount implements Serializable{
    
    private String ff_assets;//总资产
    
    private String ff_income;//总收益
    
    private String fs_status;//状态
    
    

    public String getFf_assets() {
        return ff_assets;
    }

    public void setFf_assets(String ff_assets) {
        this.ff_assets = ff_assets;
    }

    public String getFf_income() {
        return ff_income;
    }

    public void setFf_income(String ff_income) {
        this.ff_income = ff_income;
    }

    public String getFs_status() {
        return fs_status;
    }

    public void setFs_status(String fs_status) {
        this.fs_status = fs_status;
    }
}
