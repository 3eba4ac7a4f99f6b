/*
 * Holds a month description string and a list of HorizontalAnimInfo rows, each carrying an int
 * progress_weight, colour strings, an amount, a product name and a rate. Values arrive through
 * setters and leave through getters with no conversion, so colour and amount strings stay in
 * whatever form they were set. toString prints both fields and, through the list's own toString,
 * every row.
 */
package com.obtelio.bkclient.model.calculator;

import java.io.Serializable;
import java.util.List;

public class HorizontalAnimCalculatorInfo implements Serializable{

    private String month_amount_desc;
    private List<HorizontalAnimInfo> calculator_result;

    public String getMonth_amount_desc() {
        return month_amount_desc;
    }

    public void setMonth_amount_desc(String month_amount_desc) {
        this.month_amount_desc = month_amount_desc;
    }

    public List<HorizontalAnimInfo> getCalculator_result() {
        return calculator_result;
    }

    public void setCalculator_result(List<HorizontalAnimInfo> calculator_result) {
        this.calculator_result = calculator_result;
    }

    /**
     * Concatenating calculator_result calls List.toString, which calls each row's toString, so one
     * call logs the whole result; a null list prints as "null".
     */
    @Override public String toString() {
        return "HorizontalAnimInfo{" +
                "month_amount_desc='" + month_amount_desc + '\'' +
                ", calculator_result=" + calculator_result +
                '}';
    }

    /**
     * As a non-static inner class, each row holds a reference to its enclosing
     * HorizontalAnimCalculatorInfo and can only be created as outer.new HorizontalAnimInfo().
     * Serializing a row also serializes that outer object.
     */
    public class HorizontalAnimInfo implements Serializable{
        /**
         * progress_weight is the only numeric field and is 0 until it is set.
         */
        private int progress_weight;
        private String bg_color;
        private String amount;
        private String amount_color;
        private String product_name;
        private String rate;

        public int getProgress_weight() {
            return progress_weight;
        }

        public void setProgress_weight(int progress_weight) {
            this.progress_weight = progress_weight;
        }

        public String getBg_color() {
            return bg_color;
        }

        public void setBg_color(String bg_color) {
            this.bg_color = bg_color;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getAmount_color() {
            return amount_color;
        }

        public void setAmount_color(String amount_color) {
            this.amount_color = amount_color;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        @Override public String toString() {
            return "HorizontalAnimInfo{" +
                    "progress_weight=" + progress_weight +
                    ", bg_color='" + bg_color + '\'' +
                    ", amount='" + amount + '\'' +
                    ", amount_color='" + amount_color + '\'' +
                    ", product_name='" + product_name + '\'' +
                    ", rate='" + rate + '\'' +
                    '}';
        }
    }
}
