/*
 * Carries three strings for one novice mission: a type, a description and a separate description
 * for the finished state. Each is set and read through plain accessors with no conversion or
 * defaulting, so unset values come back as null.
 */
package com.obtelio.bkclient.model;

public class NoviceMissionRecord {
	
	private String novice_mission_type;
	private String novice_mission_desc;
	private String novice_mission_over_desc;
	public String getNovice_mission_type() {
		return novice_mission_type;
	}
	public void setNovice_mission_type(String novice_mission_type) {
		this.novice_mission_type = novice_mission_type;
	}
	public String getNovice_mission_desc() {
		return novice_mission_desc;
	}
	public void setNovice_mission_desc(String novice_mission_desc) {
		this.novice_mission_desc = novice_mission_desc;
	}
	public String getNovice_mission_over_desc() {
		return novice_mission_over_desc;
	}
	public void setNovice_mission_over_desc(String novice_mission_over_desc) {
		this.novice_mission_over_desc = novice_mission_over_desc;
	}
	
	

}
