/*
 * Holds a ReNew offer: amounts, display text, a protocol link and a list of ProductInfo entries.
 * The three money getters format their field through MetaDataUtil.formatAmount and write the
 * result back. Reading a getter therefore changes what the object stores and what toString prints
 * afterwards.
 */
package com.obtelio.bkclient.model;

import android.text.TextUtils;

import com.syvotia.util.MetaDataUtil;

import java.util.ArrayList;

public class ReNewInfo {
    private String continue_money;
    private String show_text;
    private String protocol_url;
    private String max_money;
    private String min_money;
    private ArrayList<ProductInfo> product_info;

    public String getContinue_money() {
        // Overwrites continue_money with its formatted form, so each call formats the previous
        // output again rather than the value the setter stored.
        continue_money = ""+ MetaDataUtil.formatAmount(continue_money);
        return continue_money;
    }

    public void setContinue_money(String continue_money) {
        this.continue_money = continue_money;
    }

    public String getShow_text() {
        return show_text;
    }

    public void setShow_text(String show_text) {
        this.show_text = show_text;
    }

    public String getProtocol_url() {
        return protocol_url;
    }

    public void setProtocol_url(String protocol_url) {
        this.protocol_url = protocol_url;
    }

    public String getMax_money() {
        // Formats and stores max_money, then substitutes '0' when the formatted text is empty, so
        // callers get a number string instead of a blank.
        max_money = ""+ MetaDataUtil.formatAmount(max_money);
        if(TextUtils.isEmpty(max_money)){
            max_money = "0";
        }
        return max_money;
    }

    public void setMax_money(String max_money) {
        this.max_money = max_money;
    }

    public String getMin_money() {
        // Applies the same format, store and default sequence as getMax_money, to min_money.
        min_money = ""+ MetaDataUtil.formatAmount(min_money);
        if(TextUtils.isEmpty(min_money)){
            min_money = "0";
        }
        return min_money;
    }

    public void setMin_money(String min_money) {
        this.min_money = min_money;
    }

    public ArrayList<ProductInfo> getProduct_info() {
        return product_info;
    }

    public void setProduct_info(ArrayList<ProductInfo> product_info) {
        this.product_info = product_info;
    }

    @Override
    public String toString() {
        // Prints the fields as stored, so the money values appear formatted only if their getters
        // ran earlier.
        return "ReNewInfo{" +
                "continue_money='" + continue_money + '\'' +
                ", show_text='" + show_text + '\'' +
                ", protocol_url='" + protocol_url + '\'' +
                ", max_money='" + max_money + '\'' +
                ", min_money='" + min_money + '\'' +
                ", product_info=" + product_info +
                '}';
    }

    /**
     * Non-static inner class: each instance holds a reference to an enclosing ReNewInfo and cannot
     * be created without one.
     */
    public class ProductInfo {
        /**
         * Kept as a string rather than a boolean.
         */
        private String is_check;
        private String fp_pre_profit;
        private String fp_temple_name;
        private String fp_temple_rate;
        private String fp_sign;
        private String rule_id;

        public String getIs_check() {
            return is_check;
        }

        public void setIs_check(String is_check) {
            this.is_check = is_check;
        }


        public String getFp_pre_profit() {
            return fp_pre_profit;
        }

        public void setFp_pre_profit(String fp_pre_profit) {
            this.fp_pre_profit = fp_pre_profit;
        }

        public String getFp_temple_name() {
            return fp_temple_name;
        }

        public void setFp_temple_name(String fp_temple_name) {
            this.fp_temple_name = fp_temple_name;
        }

        public String getFp_temple_rate() {
            return fp_temple_rate;
        }

        public void setFp_temple_rate(String fp_temple_rate) {
            this.fp_temple_rate = fp_temple_rate;
        }

        public String getFp_sign() {
            return fp_sign;
        }

        public void setFp_sign(String fp_sign) {
            this.fp_sign = fp_sign;
        }

        public String getRule_id() {
            return rule_id;
        }

        public void setRule_id(String rule_id) {
            this.rule_id = rule_id;
        }

        @Override
        public String toString() {
            // Lists every field as its stored string.
            return "ProductInfo{" +
                    "is_check='" + is_check + '\'' +
                    ", fp_pre_profit='" + fp_pre_profit + '\'' +
                    ", fp_temple_name='" + fp_temple_name + '\'' +
                    ", fp_temple_rate='" + fp_temple_rate + '\'' +
                    ", fp_sign='" + fp_sign + '\'' +
                    ", rule_id='" + rule_id + '\'' +
                    '}';
        }
    }
}
