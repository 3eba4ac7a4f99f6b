/*
 * Serializable holder for one text value, kept private behind a getter and setter that store and
 * return it unchanged, null included.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

public class JiaCaiPurchaseInfo implements Serializable {

    private static final long serialVersionUID = 872734489718288488L;

    private String purchaseInfo_text;
    
    public String getPurchaseInfo_text() {
        return purchaseInfo_text;
    }

    public void setPurchaseInfo_text(String purchaseInfo_text) {
        this.purchaseInfo_text = purchaseInfo_text;
    }

}
