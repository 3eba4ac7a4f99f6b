/*
 * Holds the account center's trial-fund section as two read-only lists: status rows of note, value
 * and optional schema, and trial-fund items. Neither list is created here, so either stays null
 * unless filled from outside, and callers need a null check before iterating.
 */
package com.obtelio.bkclient.model.financial;

import java.io.Serializable;
import java.util.List;

/**
 * 账户中心的理财宝（体验金）：状态行和体验金项目列表
 */
public class AccountCenterLiCaiBoDetailInfo implements Serializable {

    private List<LiCaiBoStatusInfo> lcbStatusList;
    private List<LiCaiBoProItemInfo> lcbList;

    public List<LiCaiBoStatusInfo> getLcbStatusList() {
        return lcbStatusList;
    }

    public List<LiCaiBoProItemInfo> getLcbList() {
        return lcbList;
    }

    /**
     * 一行状态：名称、值，schema 不为空时可以点开
     */
    public static class LiCaiBoStatusInfo implements Serializable {
        private String note;
        private String value;
        private String schema;

        public String getNote() {
            return note;
        }

        public String getValue() {
            return value;
        }

        public String getSchema() {
            return schema;
        }
    }

    /**
     * 一笔体验金项目
     */
    public static class LiCaiBoProItemInfo implements Serializable {
        /**
         * All item fields, including capital and end_time, are strings shown as received; no
         * amount or date parsing happens here.
         */
        private String id;
        private String product_name;
        private String capital;// 体验金金额
        private String status;
        private String end_time;

        public String getId() {
            return id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getCapital() {
            return capital;
        }

        public String getStatus() {
            return status;
        }

        public String getEnd_time() {
            return end_time;
        }
    }
}
