/*
 * Holds transfer index data: over_deadline, transfer_aging, agreement_url, rule_url and a list of
 * AccountTransferIndexRebateInfo rows, each with plain accessors that store and return values
 * unchanged.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;
import java.util.List;

public class AccountTransferIndexInfo implements Serializable {
    private static final long serialVersionUID = 3058477113444257414L;

    private String over_deadline;
    private String agreement_url;
    private String transfer_aging;
    private String rule_url;

    /**
     * getRebate_list returns the stored list itself, so changes made through it are seen by this
     * object. It stays null until setRebate_list is called.
     */
    private List<AccountTransferIndexRebateInfo> rebate_list;

    public String getOver_deadline() {
        return over_deadline;
    }

    public void setOver_deadline(String over_deadline) {
        this.over_deadline = over_deadline;
    }

    public String getAgreement_url() {
        return agreement_url;
    }

    public void setAgreement_url(String agreement_url) {
        this.agreement_url = agreement_url;
    }

    public String getTransfer_aging() {
        return transfer_aging;
    }

    public void setTransfer_aging(String transfer_aging) {
        this.transfer_aging = transfer_aging;
    }

    public List<AccountTransferIndexRebateInfo> getRebate_list() {
        return rebate_list;
    }

    public void setRebate_list(List<AccountTransferIndexRebateInfo> rebate_list) {
        this.rebate_list = rebate_list;
    }

    public String getRule_url() {
        return rule_url;
    }

    public void setRule_url(String rule_url) {
        this.rule_url = rule_url;
    }

}
