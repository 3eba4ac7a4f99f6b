/*
 * Plain data holder for one row of the region table, filled and read column by column by
 * ProvincesDao; the province fields are stored on every city row, so one province's code and name
 * repeat across its cities.
 */
package com.syvotia.store.database;

/**
 * 地区表 PROVINCES 的一行：一个城市及其所在省份
 */
public class Provinces {

    /**
     * Row key; stays null until the row is inserted, when ProvincesDao writes the new row id back
     * through setId.
     */
    private Long id;
    private String prov_code;
    private String prov_name;
    /** 省份拼音，用于排序 */
    private String prov_alphabetic;
    private String city_code;
    private String city_name;
    /** 城市拼音，用于排序 */
    private String city_alphabetic;

    /**
     * No-argument constructor for building an empty row and filling it through the setters.
     */
    public Provinces() {
    }

    /**
     * Used by ProvincesDao.readEntity; the argument order matches the table's column order, id
     * first and city_alphabetic last, so changing one means changing the other.
     */
    public Provinces(Long id, String prov_code, String prov_name, String prov_alphabetic, String city_code,
            String city_name, String city_alphabetic) {
        this.id = id;
        this.prov_code = prov_code;
        this.prov_name = prov_name;
        this.prov_alphabetic = prov_alphabetic;
        this.city_code = city_code;
        this.city_name = city_name;
        this.city_alphabetic = city_alphabetic;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProv_code() {
        return prov_code;
    }

    public void setProv_code(String prov_code) {
        this.prov_code = prov_code;
    }

    public String getProv_name() {
        return prov_name;
    }

    public void setProv_name(String prov_name) {
        this.prov_name = prov_name;
    }

    public String getProv_alphabetic() {
        return prov_alphabetic;
    }

    public void setProv_alphabetic(String prov_alphabetic) {
        this.prov_alphabetic = prov_alphabetic;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCity_alphabetic() {
        return city_alphabetic;
    }

    public void setCity_alphabetic(String city_alphabetic) {
        this.city_alphabetic = city_alphabetic;
    }
}
