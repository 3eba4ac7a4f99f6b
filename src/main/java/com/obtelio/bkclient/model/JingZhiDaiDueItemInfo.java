/*
 * Serializable repayment-term option whose toString joins interval_start with a unit chosen by a
 * code: months, days or hours. toString reads the code through getInterval_type, which trims it
 * and defaults an empty one. Display therefore goes through that getter, while the public field
 * keeps the raw value.
 */
package com.obtelio.bkclient.model;

import com.syvotia.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class JingZhiDaiDueItemInfo implements Serializable{

    private static final long serialVersionUID = -1691386585890547595L;

    public String did;//标识id
    public String interval_start;//还款开始期限(默认为月)
    public String interval_type;//还款方式类型   0为月   1为天   2为小时
    public List<JingZhiDaiDueFeeItemInfo> fee;
    
    /**
     * Reads getInterval_type, so a missing interval_type is shown as days.
     * Start 3 with type 0 gives 3个月; a type other than 0, 1 or 2 gives an empty string.
     */
    @Override
    public String toString() {//按类型显示 interval_start+个月/天/小时
        
        String repaymentStr = "";
        if("0".equals(getInterval_type())) {
            // interval_start is concatenated as it is, so a null start appears as null before the
            // unit.
            repaymentStr = interval_start+"个月";
        }else if("1".equals(getInterval_type())) {
            repaymentStr = interval_start+"天";
        }else if("2".equals(getInterval_type())) {
            repaymentStr = interval_start+"小时";
        }
        
        return repaymentStr;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getInterval_start() {
        return interval_start;
    }

    public void setInterval_start(String interval_start) {
        this.interval_start = interval_start;
    }

    public String getInterval_type() {        
        // Trims the code so a value like " 0 " still matches in toString. The stored field is left
        // untouched, so code that reads interval_type directly sees the untrimmed or null value.
        return StringUtils.isNotEmpty(interval_type)?interval_type.trim():"1";
                
    }

    public void setInterval_type(String interval_type) {
        this.interval_type = interval_type;
    }

    public List<JingZhiDaiDueFeeItemInfo> getFee() {
        return fee;
    }

    public void setFee(List<JingZhiDaiDueFeeItemInfo> fee) {
        this.fee = fee;
    }
    
}
