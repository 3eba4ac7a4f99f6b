/*
 * Holds one joined-item entry as five public String fields, serializable under a fixed version
 * UID, with no accessors or checks.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

public class LoanJoinedItemInfo implements Serializable {
    
    private static final long serialVersionUID = -7575018205019817029L;

    public String name;
    
    public String amount;
    
    public String invest_date;
    
    public String invest_type;
    
    public String reward_amount;
}
