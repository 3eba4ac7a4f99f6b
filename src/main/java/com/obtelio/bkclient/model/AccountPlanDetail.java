/*
 * Serializable summary of an account plan for one detail date. It holds should, actual and overdue
 * counts and amounts as strings, a page number for the detail list, and the list of Detail rows.
 * Each Detail can reformat its own date for display.
 */
package com.obtelio.bkclient.model;

import com.syvotia.util.DateUtil;
import com.syvotia.util.StringUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class AccountPlanDetail implements Serializable {

    /**
     * The date this summary covers, kept as received.
     */
    private String detail_date;
    private String should_count;
    private String should_amount;
    private String fact_count;
    private String fact_amount;
    private String overdue_count;
    private String overdue_amount;
    /**
     * Starts at '1', and the getter also returns '1' whenever StringUtils reports the stored value
     * empty, so a cleared value still reads back as '1'.
     */
    private String detail_pageNo = "1";
    /**
     * Serializing this object serializes the list, so Detail implements Serializable as well.
     */
    private List<Detail> detail ;

    public String getShould_count() {
        return should_count;
    }

    public void setShould_count(String should_count) {
        this.should_count = should_count;
    }

    public String getShould_amount() {
        return should_amount;
    }

    public void setShould_amount(String should_amount) {
        this.should_amount = should_amount;
    }

    public String getFact_count() {
        return fact_count;
    }

    public void setFact_count(String fact_count) {
        this.fact_count = fact_count;
    }

    public String getFact_amount() {
        return fact_amount;
    }

    public void setFact_amount(String fact_amount) {
        this.fact_amount = fact_amount;
    }

    public String getOverdue_count() {
        return overdue_count;
    }

    public void setOverdue_count(String overdue_count) {
        this.overdue_count = overdue_count;
    }

    public String getOverdue_amount() {
        return overdue_amount;
    }

    public void setOverdue_amount(String overdue_amount) {
        this.overdue_amount = overdue_amount;
    }

    public List<Detail> getDetail() {
        return detail;
    }

    public void setDetail(List<Detail> detail) {
        this.detail = detail;
    }

    public String getDetail_date() {
        return detail_date;
    }

    public void setDetail_date(String detail_date) {
        this.detail_date = detail_date;
    }

    public String getDetail_pageNo() {
        return StringUtils.isEmpty(detail_pageNo) ? "1" : detail_pageNo;
    }

    public void setDetail_pageNo(String detail_pageNo) {
        this.detail_pageNo = detail_pageNo;
    }

    /**
     * One row of the plan: title, type, display date, amount and state, all stored as strings.
     */
    public static class Detail implements Serializable{
        private String title;
        private String type;
        private String show_date;
        private String amount;
        private String state;

        /**
         * Returns the month and day of show_date: a value in yyyy-MM-dd form yields only its MM-dd
         * part. An empty show_date gives an empty string. Any parse or format exception returns
         * show_date unchanged, so a date in another format shows as received.
         */
        public String getshowMMDDDate(){
            String result = "";
            // Double negation: returns early when show_date is empty.
            if (!StringUtils.isNotEmpty(show_date)){
                return result;
            }

            try {
                Date date = DateUtil.parseDate(show_date, "yyyy-MM-dd");
                String dateFormat = DateUtil.formatDate(date, "MM-dd");
                result = dateFormat;
            } catch (Exception e) {
                result = show_date;
            }
            return result;
        }


        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getShow_date() {
            return show_date;
        }

        public void setShow_date(String show_date) {
            this.show_date = show_date;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
