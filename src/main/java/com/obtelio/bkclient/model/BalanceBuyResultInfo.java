/*
 * Carries the result of a balance purchase: string fields, most of them read back through
 * MetaDataUtil.asString; a status code turned into a display label; and a list of detail rows.
 * Each BalanceBuyResultDetailList row pairs a name and value with DetailStyle entries, whose
 * style_range text getStart and getEnd split into start and end integers. Many fields are public
 * and can be written directly, bypassing the setters. toString prints the raw field values rather
 * than the asString forms, and omits actInterest, status and detail_list.
 */
package com.obtelio.bkclient.model;

import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class BalanceBuyResultInfo implements Serializable {
    private static final long serialVersionUID = 7661364209650083952L;

    /**
     * Public fields are readable and writable without the accessors. getTitle returns the field as
     * stored, while the getters for amount through increaseRate return MetaDataUtil.asString of
     * the field.
     */
    public String title;
    public String amount;
    public String force_amount;
    public String balance;
    public String is_first_bid;
    public String first_join;
    public String purchaseID;
    public String loan_type_name;
    public String rate;
    public String paidType;
    public String cycle;
    public String incomeHandle;
    public String increaseRate;
    /**
     * These private fields are reachable only through their accessors. All except status and
     * detail_list are also read back through MetaDataUtil.asString.
     */
    private String train_flag;
    private String recharge_channel;
    private String desc;
    private String capital_vir;
    private String income;
    private String create_time;
    private String should_time;
    //预计收益与权益值
    public String actInterest;
    private String status;
    /**
     * Rows shown under the result. getDetail_list returns the list as stored, with no conversion.
     */
    private List<BalanceBuyResultDetailList> detail_list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAmount() {
        return MetaDataUtil.asString(amount);
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getForce_amount() {
        return MetaDataUtil.asString(force_amount);
    }

    public void setForce_amount(String force_amount) {
        this.force_amount = force_amount;
    }

    public String getBalance() {
        return MetaDataUtil.asString(balance);
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getIs_first_bid() {
        return MetaDataUtil.asString(is_first_bid);
    }

    public void setIs_first_bid(String is_first_bid) {
        this.is_first_bid = is_first_bid;
    }

    public String getFirst_join() {
        return MetaDataUtil.asString(first_join);
    }

    public void setFirst_join(String first_join) {
        this.first_join = first_join;
    }

    public String getPurchaseID() {
        return MetaDataUtil.asString(purchaseID);
    }

    public void setPurchaseID(String purchaseID) {
        this.purchaseID = purchaseID;
    }

    public String getLoan_type_name() {
        return MetaDataUtil.asString(loan_type_name);
    }

    public void setLoan_type_name(String loan_type_name) {
        this.loan_type_name = loan_type_name;
    }

    public String getRate() {
        return MetaDataUtil.asString(rate);
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getPaidType() {
        return MetaDataUtil.asString(paidType);
    }

    public void setPaidType(String paidType) {
        this.paidType = paidType;
    }

    public String getCycle() {
        return MetaDataUtil.asString(cycle);
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getIncomeHandle() {
        return MetaDataUtil.asString(incomeHandle);
    }

    public void setIncomeHandle(String incomeHandle) {
        this.incomeHandle = incomeHandle;
    }

    public String getIncreaseRate() {
        return MetaDataUtil.asString(increaseRate);
    }

    public void setIncreaseRate(String increaseRate) {
        this.increaseRate = increaseRate;
    }

    public String getTrain_flag() {
        return MetaDataUtil.asString(train_flag);
    }

    public void setTrain_flag(String train_flag) {
        this.train_flag = train_flag;
    }

    public String getRecharge_channel() {
        return MetaDataUtil.asString(recharge_channel);
    }

    public void setRecharge_channel(String recharge_channel) {
        this.recharge_channel = recharge_channel;
    }

    public String getDesc() {
        return MetaDataUtil.asString(desc);
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCapital_vir() {
        return MetaDataUtil.asString(capital_vir);
    }

    public void setCapital_vir(String capital_vir) {
        this.capital_vir = capital_vir;
    }

    public String getIncome() {
        return MetaDataUtil.asString(income);
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getCreate_time() {
        return MetaDataUtil.asString(create_time);
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getShould_time() {
        return MetaDataUtil.asString(should_time);
    }

    public void setShould_time(String should_time) {
        this.should_time = should_time;
    }

    public String getActInterest() {
        return MetaDataUtil.asString(actInterest);
    }

    public void setActInterest(String actInterest) {
        this.actInterest = actInterest;
    }

    public List<BalanceBuyResultDetailList> getDetail_list() {
        return detail_list;
    }

    public void setDetail_list(List<BalanceBuyResultDetailList> detail_list) {
        this.detail_list = detail_list;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Maps the status code to a label by exact string match. "0", "1", "2", "4" and "5" each have
     * a label; any other value, including "3" and null, yields the empty string. Example: status
     * "2" gives "转出中".
     */
    public String getStatusName() {
        String name = "";
        if ("0".equals(status)) {
            name = "收款中";
        } else if ("1".equals(status)) {
            name = "已结清";
        } else if ("2".equals(status)) {
            name = "转出中";
        } else if ("4".equals(status)) {
            name = "待审核";
        } else if ("5".equals(status)) {
            name = "失败";
        }
        return name;
    }

    @Override
    public String toString() {
        // Reads the fields directly, so a null field prints as "null" rather than whatever
        // MetaDataUtil.asString would return for it.
        return "BalanceBuyResultInfo [title=" + title + ", amount=" + amount + ", force_amount=" + force_amount + ", balance=" + balance + ", is_first_bid=" + is_first_bid
                + ", first_join=" + first_join + ", purchaseID=" + purchaseID + ", loan_type_name=" + loan_type_name
                + ", rate=" + rate + ", paidType=" + paidType + ", cycle=" + cycle + ", incomeHandle=" + incomeHandle + ", increaseRate=" + increaseRate + ", train_flag=" + train_flag
                + ", recharge_channel=" + recharge_channel + ", desc=" + desc + ", capital_vir=" + capital_vir
                + ", income=" + income + ", create_time=" + create_time + ", should_time=" + should_time + "]";
    }

    /**
     * One detail line: a name, a value, and the styles applied to it. Its accessors do no
     * conversion.
     */
    public static class BalanceBuyResultDetailList implements Serializable {
        private static final long serialVersionUID = -2663443051802187671L;
        private String detail_name;
        private String detail_value;
        private List<DetailStyle> detail_style;

        public String getDetail_name() {
            return detail_name;
        }

        public String getDetail_value() {
            return detail_value;
        }

        public List<DetailStyle> getDetail_style() {
            return detail_style;
        }

        public void setDetail_name(String detail_name) {
            this.detail_name = detail_name;
        }

        public void setDetail_value(String detail_value) {
            this.detail_value = detail_value;
        }

        public void setDetail_style(List<DetailStyle> detail_style) {
            this.detail_style = detail_style;
        }

    }

    /**
     * Style for part of a detail line. style_range holds comma-separated integers read by getStart
     * and getEnd, while style_properties and style_id pass through untouched.
     */
    public static class DetailStyle implements Serializable {
        private static final long serialVersionUID = -3046789010542469784L;
        private String style_properties;
        private String style_range;
        private String style_id;

        /**
         * Converts the text before the first comma with MetaDataUtil.toInt, and an empty range
         * gives 0. Example: "2,5" gives 2. "7" also gives 7, because split returns the whole
         * string as its only piece.
         */
        public int getStart() {
            if (StringUtils.isNotEmpty(style_range)) {
                String[] strings = style_range.split(",");
                return MetaDataUtil.toInt(strings[0]);
            } else {
                return 0;
            }
        }

        /**
         * Converts the second comma-separated piece, or returns 0 when the range is empty or has
         * no second piece. Example: "2,5" gives 5 and "7" gives 0. "3," also gives 0, because
         * String.split drops trailing empty strings. Pieces past the second are ignored, so
         * "1,2,3" gives 2.
         */
        public int getEnd() {
            if (StringUtils.isNotEmpty(style_range)) {
                String[] strings = style_range.split(",");
                if (strings.length > 1) {
                    return MetaDataUtil.toInt(strings[1]);
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        }

        public String getStyle_properties() {
            return style_properties;
        }

        public String getStyle_range() {
            return style_range;
        }

        public String getStyle_id() {
            return style_id;
        }

        public void setStyle_properties(String style_properties) {
            this.style_properties = style_properties;
        }

        public void setStyle_range(String style_range) {
            this.style_range = style_range;
        }

        public void setStyle_id(String style_id) {
            this.style_id = style_id;
        }
    }

}
