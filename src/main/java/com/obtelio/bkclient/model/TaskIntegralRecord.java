/*
 * Holds a credits summary: two credit values, a help link with its title, an earn-credits link
 * with its title, and a list of TaskIntegralRecordInfo entries. It is not Serializable, and every
 * getter returns the field as stored, so any value, including credits_list, may be null.
 */
package com.obtelio.bkclient.model;

import java.util.List;

public class TaskIntegralRecord {

    private String my_credits;// 我的积分
    private String cur_credits;// 到期积分
    private String help_title;// 帮助栏名称

    public String getMy_credits() {
        return my_credits;
    }

    public void setMy_credits(String my_credits) {
        this.my_credits = my_credits;
    }

    public String getCur_credits() {
        return cur_credits;
    }

    public void setCur_credits(String cur_credits) {
        this.cur_credits = cur_credits;
    }

    public String getHelp_title() {
        return help_title;
    }

    public void setHelp_title(String help_title) {
        this.help_title = help_title;
    }

    public String getHelp_url() {
        return help_url;
    }

    public void setHelp_url(String help_url) {
        this.help_url = help_url;
    }

    public String getCredits_url() {
        return credits_url;
    }

    public void setCredits_url(String credits_url) {
        this.credits_url = credits_url;
    }

    public String getCredits_url_title() {
        return credits_url_title;
    }

    public void setCredits_url_title(String credits_url_title) {
        this.credits_url_title = credits_url_title;
    }

    public List<TaskIntegralRecordInfo> getCredits_list() {
        return credits_list;
    }

    public void setCredits_list(List<TaskIntegralRecordInfo> credits_list) {
        this.credits_list = credits_list;
    }

    private String help_url;// 帮助栏链接
    private String credits_url;// 去赚积分栏链接
    private String credits_url_title;// 去赚积分栏名称

    /**
     * Returned by reference, not copied, so edits through getCredits_list change this record.
     */
    private List<TaskIntegralRecordInfo> credits_list;
}
