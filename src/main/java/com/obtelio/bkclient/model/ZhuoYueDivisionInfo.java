/*
 * Holds a titled group of entries with a status and an assets figure, each entry a Data record of
 * text fields read through getters. Data also builds a combined label from two of its fields in
 * getTitleName. Serializing the whole object also serializes ff_list, so the list instance stored
 * there must itself be serializable.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;
import java.util.List;

public class ZhuoYueDivisionInfo implements Serializable{

    private String title;
    private String fs_status;
    private String ff_assets;

    /**
     * Stored as given; the getter returns the same list reference, so edits to it reach this
     * object.
     */
    private List<Data> ff_list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFs_status() {
        return fs_status;
    }

    public void setFs_status(String fs_status) {
        this.fs_status = fs_status;
    }

    public String getFf_assets() {
        return ff_assets;
    }

    public void setFf_assets(String ff_assets) {
        this.ff_assets = ff_assets;
    }

    public List<Data> getFf_list() {
        return ff_list;
    }

    public void setFf_list(List<Data> ff_list) {
        this.ff_list = ff_list;
    }

    public static class Data implements Serializable
    {
        /**
         * These fields have no access modifier, so other classes in this package can read and
         * write them directly, bypassing the getters.
         */
        String amount_join;
        String should_or_exit_time;
        String fp_name;
        String continue_sign_state;
        String continue_sign_text;
        String fp_id;

        public String getContinue_sign_text() {
            return continue_sign_text;
        }

        public void setContinue_sign_text(String continue_sign_text) {
            this.continue_sign_text = continue_sign_text;
        }

        public String getContinue_sign_state() {
            return continue_sign_state;
        }

        public void setContinue_sign_state(String continue_sign_state) {
            this.continue_sign_state = continue_sign_state;
        }

        public String getFp_id() {
            return fp_id;
        }

        public void setFp_id(String fp_id) {
            this.fp_id = fp_id;
        }

        public String getFp_name() {
            return fp_name;
        }

        public void setFp_name(String fp_name) {
            this.fp_name = fp_name;
        }

        public String getAmount_join() {
            return amount_join;
        }

        public void setAmount_join(String amount_join) {
            this.amount_join = amount_join;
        }

        public String getShould_or_exit_time() {
            return should_or_exit_time;
        }

        public void setShould_or_exit_time(String should_or_exit_time) {
            this.should_or_exit_time = should_or_exit_time;
        }
        String con_id;

        public String getCon_id()
        {
            return con_id;
        }

        /**
         * Joins con_id and fp_name with no separator, e.g. "07" and "Plan" give "07Plan"; Java
         * string concatenation renders a null field as the text null.
         */
        public String getTitleName(){
            return con_id + fp_name;
        }

        public void setCon_id(String con_id)
        {
            this.con_id = con_id;
        }
    }
}
