/*
 * Holds two separate lists, one of DayMissionRecord and one of NoviceMissionRecord.
 */
package com.obtelio.bkclient.model;

import java.util.List;

public class TaskRecord {

    /**
     * Both lists stay null until set, and each getter returns the stored list itself, so changes
     * through it affect this record.
     */
    private List<DayMissionRecord> day_mission_record_list;
    private List<NoviceMissionRecord> novice_mission_record_list;

    public List<DayMissionRecord> getDay_mission_record_list() {
        return day_mission_record_list;
    }

    public void setDay_mission_record_list(List<DayMissionRecord> day_mission_record_list) {
        this.day_mission_record_list = day_mission_record_list;
    }

    public List<NoviceMissionRecord> getNovice_mission_record_list() {
        return novice_mission_record_list;
    }

    public void setNovice_mission_record_list(List<NoviceMissionRecord> novice_mission_record_list) {
        this.novice_mission_record_list = novice_mission_record_list;
    }
}
