/*
 * Serializable holder of three public strings; it uses the same aueue_date field name as
 * JiaCaiSecretaryInfo and sets no defaults.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

public class JiaCaiSecretarySaveInfo implements Serializable {

    private static final long serialVersionUID = -5417055209882587191L;

    // 秘书计划名称
    public String fp_name;
    // 秘书计划余额
    public String balance;
    // 自由计划的时候有加入时间
    public String aueue_date;
    
}
