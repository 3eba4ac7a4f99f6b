/*
 * Holds the job section of a loan application as read-only strings plus two int flags. hireType is
 * the only value that can change after parsing, through setHireType. Several details come in both
 * snake_case and camelCase spellings, such as company_name and companyName. Each spelling is a
 * separate field with its own getter, so a caller chooses which one to read, and nothing here
 * copies one into the other.
 */
package com.obtelio.bkclient.model;

/**
 * 借款申请的工作信息：受雇者（hireType 0）填公司各项，自由职业者（1）填经营各项
 */
public class LoanJobDetailInfo {
    /**
     * Kept as received, and no value range is enforced here.
     */
    private int canSelectHireType;
    /**
     * An int defaults to 0 when unset, which reads the same as the employee case, so a missing
     * value and an explicit 0 cannot be told apart.
     */
    private int hireType;
    private String depart;
    private String month_income;
    private String duty;
    private String work_years;
    private String enter_time;
    private String registeredCapital;
    private String scaleType;
    private String longTime;
    private String area;
    private String capitalFlows;
    private String natureType;
    private String rentCosts;
    private String rentDate;
    private String company_name;
    /**
     * Camel-case twins of the snake_case fields just above. Each twin is stored independently of
     * its partner.
     */
    private String companyName;
    private String company_type;
    private String companyType;
    private String industry;
    private String companyIndustry;
    private String address_city;
    private String companyCity;
    private String company_phone;
    private String companyPhone;
    private String address;
    private String companyAddress;

    public int getCanSelectHireType() {
        return canSelectHireType;
    }

    public int getHireType() {
        return hireType;
    }

    public String getDepart() {
        return depart;
    }

    public String getMonth_income() {
        return month_income;
    }

    public String getDuty() {
        return duty;
    }

    public String getWork_years() {
        return work_years;
    }

    public String getEnter_time() {
        return enter_time;
    }

    public String getRegisteredCapital() {
        return registeredCapital;
    }

    public String getScaleType() {
        return scaleType;
    }

    public String getLongTime() {
        return longTime;
    }

    public String getArea() {
        return area;
    }

    public String getCapitalFlows() {
        return capitalFlows;
    }

    public String getNatureType() {
        return natureType;
    }

    public String getRentCosts() {
        return rentCosts;
    }

    public String getRentDate() {
        return rentDate;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompany_type() {
        return company_type;
    }

    public String getCompanyType() {
        return companyType;
    }

    public String getIndustry() {
        return industry;
    }

    public String getCompanyIndustry() {
        return companyIndustry;
    }

    public String getAddress_city() {
        return address_city;
    }

    public String getCompanyCity() {
        return companyCity;
    }

    public String getCompany_phone() {
        return company_phone;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public String getAddress() {
        return address;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    /**
     * The only setter. Changing hireType leaves the fields of the other work type untouched.
     */
    public void setHireType(int hireType) {
        this.hireType = hireType;
    }
}
