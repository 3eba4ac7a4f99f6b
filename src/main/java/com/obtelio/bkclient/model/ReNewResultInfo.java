/*
 * Serializable record of a ReNew result: an id plus product and money text, each with its
 * description string.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

public class ReNewResultInfo implements Serializable {
    private String continue_id;
    /**
     * Plain text here, unlike ReNewInfo, where product_info is a list of ProductInfo.
     */
    private String product_info;
    private String product_info_desc;
    private String money_info;
    private String money_info_desc;

    public String getProduct_info() {
        return product_info;
    }

    public void setProduct_info(String product_info) {
        this.product_info = product_info;
    }

    public String getProduct_info_desc() {
        return product_info_desc;
    }

    public void setProduct_info_desc(String product_info_desc) {
        this.product_info_desc = product_info_desc;
    }

    public String getMoney_info() {
        return money_info;
    }

    public void setMoney_info(String money_info) {
        this.money_info = money_info;
    }

    public String getMoney_info_desc() {
        return money_info_desc;
    }

    public void setMoney_info_desc(String money_info_desc) {
        this.money_info_desc = money_info_desc;
    }

    public String getContinue_id() {
        return continue_id;
    }

    public void setContinue_id(String continue_id) {
        this.continue_id = continue_id;
    }

    @Override
    public String toString() {
        // Prints continue_id last, after the four text fields, even though it is declared first.
        return "ReNewResultInfo{" +
                "product_info='" + product_info + '\'' +
                ", product_info_desc='" + product_info_desc + '\'' +
                ", money_info='" + money_info + '\'' +
                ", money_info_desc='" + money_info_desc + '\'' +
                ", continue_id='" + continue_id + '\'' +
                '}';
    }
}
