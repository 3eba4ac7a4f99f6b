/*
 * One credits history entry: date, change and reason, each a plain string with no parsing or
 * validation.
 */
package com.obtelio.bkclient.model;

public class TaskIntegralRecordInfo {

    private String credits_date;// 日期
    /**
     * Kept as text, so sign and number format stay exactly as set and must be parsed before any
     * arithmetic.
     */
    private String credits_change;// 积分变化
    private String credits_mission_desc;// 积分变化事由：完成任务类型或名称

    public String getCredits_date() {
        return credits_date;
    }

    public void setCredits_date(String credits_date) {
        this.credits_date = credits_date;
    }

    public String getCredits_change() {
        return credits_change;
    }

    public void setCredits_change(String credits_change) {
        this.credits_change = credits_change;
    }

    public String getCredits_mission_desc() {
        return credits_mission_desc;
    }

    public void setCredits_mission_desc(String credits_mission_desc) {
        this.credits_mission_desc = credits_mission_desc;
    }
}
