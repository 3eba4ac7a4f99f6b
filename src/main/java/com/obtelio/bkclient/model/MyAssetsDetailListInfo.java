/*
 * Holds income and total income as display strings, plus detail and income-type lists. The two
 * original-value getters parse the strings to Double, and getIncomeTitleArray collects the type
 * names.
 */
package com.obtelio.bkclient.model;

import com.syvotia.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyAssetsDetailListInfo implements Serializable{

    private static final long serialVersionUID = -3994083839953324775L;

    private String income;
    
    private String totalIncome;
    
    private List<MyEarnDetailInfo> incomeDetailList;

    private List<MyAssetsIncomeTypeInfo> incomeTypeList;
    
    public List<MyAssetsIncomeTypeInfo> getIncomeTypeList() {
        return incomeTypeList;
    }

    public void setIncomeTypeList(List<MyAssetsIncomeTypeInfo> incomeTypeList) {
        this.incomeTypeList = incomeTypeList;
    }

    public String getIncome() {
        return income;
    }
    
    /**
     * Removes commas and spaces before parsing, so "1,234.50" gives 1234.5. A blank or unparsable
     * value gives 0.0, so the result is never null.
     */
    public Double getIncomeOriginalValue(){
        Double v = 0d;
        if(StringUtils.isBlank(income)){
            return v;
        }
        try{
            String temp = income.replaceAll(",", "").replaceAll(" ", "");
            v = Double.parseDouble(temp);
        }catch(Exception e){
            return 0d;
        }
        return v;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getTotalIncome() {
        return totalIncome;
    }
    
    /**
     * Same parsing and zero fallback as getIncomeOriginalValue, applied to totalIncome.
     */
    public Double getTotalIncomOriginalValue(){
        Double v = 0d;
        if(StringUtils.isBlank(totalIncome)){
            return v;
        }
        try{
            String temp = totalIncome.replaceAll(",", "").replaceAll(" ", "");
            v = Double.parseDouble(temp);
        }catch(Exception e){
            return 0d;
        }
        return v;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }

    public List<MyEarnDetailInfo> getIncomeDetailList() {
        return incomeDetailList;
    }

    public void setIncomeDetailList(List<MyEarnDetailInfo> incomeDetailList) {
        this.incomeDetailList = incomeDetailList;
    }
    
    /**
     * Builds a new list on every call, one name per income type in list order; a null
     * incomeTypeList gives an empty list, not null.
     */
    public List<String> getIncomeTitleArray(){
        List<String> list = new ArrayList<String>();
        if(incomeTypeList != null ){
            for(MyAssetsIncomeTypeInfo temp : incomeTypeList){
                list.add(temp.getIncomeName());
            }
        }
        return list;
    }
}
