/*
 * Serializable key and value pair whose toString returns only value, or null when it is unset, so
 * code that renders items by toString never shows the key.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

public class JingZhiDaiRepaymentItemInfo implements Serializable{

    private static final long serialVersionUID = -6564897029806203522L;

    public String key;
    public String value;
    
    @Override
    public String toString() {
        return this.value;
    }
    
}
