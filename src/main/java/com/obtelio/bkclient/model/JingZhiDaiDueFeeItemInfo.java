/*
 * Serializable holder for one fee name, the element type of JingZhiDaiDueItemInfo.fee.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

public class JingZhiDaiDueFeeItemInfo implements Serializable{

    private static final long serialVersionUID = 4275067764955733095L;

    public String fee_name;
    
}
