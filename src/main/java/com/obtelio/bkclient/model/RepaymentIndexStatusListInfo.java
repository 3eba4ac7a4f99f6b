/*
 * Pairs a loan status code with its display name and the number of loans in that status. The count
 * is a string, so callers must parse it before doing arithmetic.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

/**
 * 借款状态和该状态的笔数
 */
public class RepaymentIndexStatusListInfo implements Serializable {

    private String status;
    private String status_name;
    private String count;

    public String getStatus() {
        return status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getCount() {
        return count;
    }
}
