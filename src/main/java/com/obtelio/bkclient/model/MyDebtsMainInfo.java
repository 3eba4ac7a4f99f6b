/*
 * Plain holder for a debts summary: a total, a field and a title as strings. A nested DebtList
 * pairs a name with a numeric value.
 */
package com.obtelio.bkclient.model;

public class MyDebtsMainInfo {

    private String total_debt;
    private String debt_field;
    private String debt_title;

    public String getTotal_debt() {
        return total_debt;
    }

    public void setTotal_debt(String total_debt) {
        this.total_debt = total_debt;
    }

    public String getDebt_field() {
        return debt_field;
    }

    public void setDebt_field(String debt_field) {
        this.debt_field = debt_field;
    }

    public String getDebt_title() {
        return debt_title;
    }

    public void setDebt_title(String debt_title) {
        this.debt_title = debt_title;
    }

    /**
     * Static nested class, so it can be created without a MyDebtsMainInfo. Unlike the outer
     * fields, its value is a double rather than text.
     */
    public static class DebtList {
        private String debt_name;
        private double debt_value;

        public String getDebt_name() {
            return debt_name;
        }

        public void setDebt_name(String debt_name) {
            this.debt_name = debt_name;
        }

        public double getDebt_value() {
            return debt_value;
        }

        public void setDebt_value(double debt_value) {
            this.debt_value = debt_value;
        }
    }
}
