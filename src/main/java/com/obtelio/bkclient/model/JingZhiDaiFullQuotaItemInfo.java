/*
 * Serializable key and value pair whose toString returns only full_quota_value, or null when it is
 * unset.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

public class JingZhiDaiFullQuotaItemInfo implements Serializable{

    private static final long serialVersionUID = 2363051381481896766L;

    public String full_quota_key;
    public String full_quota_value;
    
    @Override
    public String toString() {
        return this.full_quota_value;
    }
    
}
