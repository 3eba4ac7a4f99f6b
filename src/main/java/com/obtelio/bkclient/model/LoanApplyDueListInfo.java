package com.obtelio.bkclient.model;

public class LoanApplyDueListInfo {
    private String did;//标识id
    private String interval_start;//还款开始期限
    private String interval_type;//还款方式类型   0为月   1为天   2为小时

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
        return interval_type;
    }

    public void setInterval_type(String interval_type) {
        this.interval_type = interval_type;
    }

    /**
     * Same labels as JingZhiDaiDueItemInfo: 0 months, 1 days, 2 hours. A missing interval_type
     * gives an empty string, as the getter here gives no 1 default.
     */
    @Override
    public String toString() {//按类型显示 interval_start+个月/天/小时
        String repaymentStr = "";
        String type = interval_type == null ? "" : interval_type.trim();
        if ("0".equals(type)) {
            repaymentStr = interval_start + "个月";
        } else if ("1".equals(type)) {
            repaymentStr = interval_start + "天";
        } else if ("2".equals(type)) {
            repaymentStr = interval_start + "小时";
        }
        return repaymentStr;
    }
}
