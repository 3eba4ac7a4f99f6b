/*
 * Holds two groups of LiCaiJinItemInfo entries, each group with its own description string. Each
 * entry has string worth and poundage values plus a local isSelected flag. The *Double getters
 * turn those strings into numbers and return 0 for empty or unparsable input without logging, so
 * callers cannot tell a real zero from a bad value. The list getters return the stored lists
 * themselves, so edits by a caller change this object.
 */
package com.obtelio.bkclient.model.coupon;

import com.syvotia.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class LiCaiJinInfo implements Serializable {

    private String nofeeDesc; // 说明
    private List<LiCaiJinItemInfo> no_fee_List;// 免手续费券
    private String hasfeeDesc; // 说明
    private List<LiCaiJinItemInfo> has_fee_List;// 手续券

    public String getNofeeDesc() {
        return nofeeDesc;
    }

    public void setNofeeDesc(String nofeeDesc) {
        this.nofeeDesc = nofeeDesc;
    }

    public List<LiCaiJinItemInfo> getNo_fee_List() {
        return no_fee_List;
    }

    public void setNo_fee_List(List<LiCaiJinItemInfo> no_fee_List) {
        this.no_fee_List = no_fee_List;
    }

    public String getHasfeeDesc() {
        return hasfeeDesc;
    }

    public void setHasfeeDesc(String hasfeeDesc) {
        this.hasfeeDesc = hasfeeDesc;
    }

    public List<LiCaiJinItemInfo> getHas_fee_List() {
        return has_fee_List;
    }

    public void setHas_fee_List(List<LiCaiJinItemInfo> has_fee_List) {
        this.has_fee_List = has_fee_List;
    }

    public static class LiCaiJinItemInfo implements Serializable {
        private String ticket_id;
        private String worth; // 抵扣金额
        private String poundage; // 手续费(元)

        private String endTime; // 结束
        private String note; // 说明
        /**
         * Starts as false and changes only through setIsSelected, so selection lives on the entry
         * object rather than in either list.
         */
        private boolean isSelected = false; // 选中状态

        public boolean isSelected() {
            return isSelected;
        }

        public void setIsSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        public String getTicket_id() {
            return ticket_id;
        }

        public void setTicket_id(String ticket_id) {
            this.ticket_id = ticket_id;
        }

        public String getWorth() {
            return worth;
        }

        public double getWorthDouble() {
            double result = 0;
            // An empty worth, as StringUtils.isNotEmpty judges it, skips parsing. A parse failure
            // is swallowed silently, so "abc" gives 0 just as "" does, while "12.5" gives 12.5.
            if (StringUtils.isNotEmpty(worth)) {
                try {
                    result = Double.parseDouble(worth);
                } catch (Exception e) {}
            }
            return result;
        }

        public void setWorth(String worth) {
            this.worth = worth;
        }

        public String getPoundage() {
            return poundage;
        }

        public double getPoundageDouble() {
            double result = 0;
            // Applies the same rules as getWorthDouble to poundage: a value such as "2" gives 2.0,
            // and anything unparsable gives 0.
            if (StringUtils.isNotEmpty(poundage)) {
                try {
                    result = Double.parseDouble(poundage);
                } catch (Exception e) {}
            }
            return result;
        }

        public void setPoundage(String poundage) {
            this.poundage = poundage;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }
    }
}
