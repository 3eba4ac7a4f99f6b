/*
 * Serializable key and value pair whose toString returns only deadline_value, or null when it is
 * unset, so code that renders items by toString shows the value and never the key.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

public class JingZhiDaiDeadlineItemInfo implements Serializable{

    private static final long serialVersionUID = -3874920264023642189L;

    public String deadline_key;
    public String deadline_value;
    
    @Override
    public String toString() {
        return this.deadline_value;
    }

}
