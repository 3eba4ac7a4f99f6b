/*
 * Serializable holder of one chosen item from each of the four option types in JingZhiDaiInfo;
 * every field is null until it is set.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

public class JingZhiDaiSelectedItemInfo implements Serializable{

    private static final long serialVersionUID = -6737087767958962516L;

    public JingZhiDaiDueItemInfo dueItemSelectedItemInfo;
    public JingZhiDaiRepaymentItemInfo repaymentSelectedItemInfo;
    public JingZhiDaiDeadlineItemInfo deadLineSelectedItemInfo;
    public JingZhiDaiFullQuotaItemInfo quotaSelectedItemInfo;

}
