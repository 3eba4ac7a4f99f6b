/*
 * Holds one daily mission entry as three strings, read and written through plain accessors with no
 * defaults or checks. Unlike the other models in this package, it does not implement Serializable.
 */
package com.obtelio.bkclient.model;

public class DayMissionRecord {
    // 每日任务类型
    private String day_mission_type;
    // 每日任务文档描述
    private String day_mission_desc;
    // 每日任务文档描述 已完成
    private String day_mission_over_desc;

    public String getDay_mission_type() {
        return day_mission_type;
    }

    public void setDay_mission_type(String day_mission_type) {
        this.day_mission_type = day_mission_type;
    }

    public String getDay_mission_desc() {
        return day_mission_desc;
    }

    public void setDay_mission_desc(String day_mission_desc) {
        this.day_mission_desc = day_mission_desc;
    }

    public String getDay_mission_over_desc() {
        return day_mission_over_desc;
    }

    public void setDay_mission_over_desc(String day_mission_over_desc) {
        this.day_mission_over_desc = day_mission_over_desc;
    }

}
