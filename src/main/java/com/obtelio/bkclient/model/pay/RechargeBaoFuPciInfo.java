/*
 * Carries the result of a recharge request as Strings and adds two boolean views, isFirstRecharge
 * and isSuccess, each true only for the exact text "1". getPhoneNo replaces an empty stored value
 * with "". All other getters return fields unchanged.
 */
package com.obtelio.bkclient.model.pay;

import com.syvotia.util.StringUtils;

import java.io.Serializable;

public class RechargeBaoFuPciInfo implements Serializable {
	private String recharge_type;
    /**
     * 是否首次充值 1是
     */
    private String firstRecharge;
    /**
     * 手机号
     */
    private String phoneNo;
    /**
     * 绑定关系唯一标识
     */
    private String bindId;
    /**
     * 是否成功 1是
     */
    private String success;
    /**
     * 业务请求号
     */
    private String businessNo;
    /**
     * 外部业务参考号
     */
    private String externalRefNumber;

    public String getFirstRecharge() {
        return firstRecharge;
    }

    public void setFirstRecharge(String firstRecharge) {
        this.firstRecharge = firstRecharge;
    }
    
    // 是否首次充值 1是
    public boolean isFirstRecharge() {
        // Uses StringUtils.equals with the literal first. Any value other than "1", such as "0" or
        // "true", gives false.
        return StringUtils.equals("1", firstRecharge);
    }

    public boolean isSuccess() {
    	// Calling equals on the literal means a null success gives false instead of throwing. "1 "
    	// with a trailing space also gives false.
    	return "1".equals(success);
	}

	public String getRecharge_type() {
		return recharge_type;
	}

	public void setRecharge_type(String recharge_type) {
		this.recharge_type = recharge_type;
	}
    
	public String getPhoneNo() {
		// Returns "" whenever StringUtils.isEmpty accepts the stored value. The setter keeps the
		// raw value.
		return StringUtils.isEmpty(phoneNo) ? "" : phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	/**
     * 外部业务参考号
     */
    public String getExternalRefNumber() {
        return externalRefNumber;
    }

    public void setExternalRefNumber(String externalRefNumber) {
        this.externalRefNumber = externalRefNumber;
    }

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * 业务请求号
     */
    public String getBusinessNo() {
        return businessNo;
    }

    public void setBusinessNo(String businessNo) {
        this.businessNo = businessNo;
    }

    @Override
    public String toString() {
        // Reads fields directly, so phoneNo appears as stored, possibly null, and not as the ""
        // substitute from getPhoneNo.
        return "RechargeBaoFuPciInfo{" +
        		"recharge_type='" + recharge_type + '\'' +
                ", firstRecharge='" + firstRecharge + '\'' +
                ", phoneNo='" + phoneNo + '\'' +
                ", bindId='" + bindId + '\'' +
                ", success='" + success + '\'' +
                ", businessNo='" + businessNo + '\'' +
                ", externalRefNumber='" + externalRefNumber + '\'' +
                '}';
    }
}
