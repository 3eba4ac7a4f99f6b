/*
 * Wraps one list of FinancialProduct named jcProductList. The getter returns the stored list
 * itself, which is null until set.
 */
package com.obtelio.bkclient.model.selectpage;

import java.util.List;

public class FinancialProductList {

    private List<FinancialProduct> jcProductList;

    public List<FinancialProduct> getJcProductList() {
        return jcProductList;
    }

    public void setJcProductList(List<FinancialProduct> jcProductList) {
        this.jcProductList = jcProductList;
    }
}
