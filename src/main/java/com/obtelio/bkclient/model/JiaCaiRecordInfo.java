/*
 * Serializable wrapper that pairs one JiaCaiRecordItemInfo record with an add_count string; both
 * are public and unchecked.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

public class JiaCaiRecordInfo implements Serializable {

    private static final long serialVersionUID = -4246923214746509904L;

    public JiaCaiRecordItemInfo fund_record;
    
    public String add_count;

}
