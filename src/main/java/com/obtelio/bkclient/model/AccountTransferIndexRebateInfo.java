/*
 * Holds one rebate row as plain strings: key, value, description, a rebate_list text, and the
 * transfer_amount, factorage and fact_amount figures. The accessors pass these through unchanged.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

public class AccountTransferIndexRebateInfo implements Serializable {
    private static final long serialVersionUID = -4547855381746444774L;

    /**
     * A String here, unlike the List field of the same name in AccountTransferIndexInfo, so the
     * two values are not interchangeable.
     */
    private String rebate_list;
    private String rebate_key;
    private String rebate_value;
    //返款说明
    private String rebate_desc;
    /**
     * The three money fields are stored independently. Nothing in this class computes fact_amount
     * from transfer_amount and factorage or checks that they agree.
     */
    private String transfer_amount;
    private String factorage;
    private String fact_amount;

    public String getRebate_list() {
        return rebate_list;
    }

    public void setRebate_list(String rebate_list) {
        this.rebate_list = rebate_list;
    }

    public String getRebate_key() {
        return rebate_key;
    }

    public void setRebate_key(String rebate_key) {
        this.rebate_key = rebate_key;
    }

    public String getRebate_value() {
        return rebate_value;
    }

    public void setRebate_value(String rebate_value) {
        this.rebate_value = rebate_value;
    }

    public String getTransfer_amount() {
        return transfer_amount;
    }

    public void setTransfer_amount(String transfer_amount) {
        this.transfer_amount = transfer_amount;
    }

    public String getFactorage() {
        return factorage;
    }

    public void setFactorage(String factorage) {
        this.factorage = factorage;
    }

    public String getFact_amount() {
        return fact_amount;
    }

    public void setFact_amount(String fact_amount) {
        this.fact_amount = fact_amount;
    }

    public String getRebate_desc() {
        return rebate_desc;
    }

    public void setRebate_desc(String rebate_desc) {
        this.rebate_desc = rebate_desc;
    }

}
