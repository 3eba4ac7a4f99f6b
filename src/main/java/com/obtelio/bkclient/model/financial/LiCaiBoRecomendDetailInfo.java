/*
 * Wraps a trial-fund record detail as a list of desc/value rows shown in order. The list is never
 * created here, so it is null unless filled from outside.
 */
package com.obtelio.bkclient.model.financial;

import java.io.Serializable;
import java.util.List;

/**
 * 理财宝（体验金）记录详情：名称和值的各行
 */
public class LiCaiBoRecomendDetailInfo implements Serializable {

    private List<LiCaiBoRecomendInfo> detailList;

    public List<LiCaiBoRecomendInfo> getDetailList() {
        return detailList;
    }

    /**
     * One row of that list, in which both desc and value are display strings.
     */
    public static class LiCaiBoRecomendInfo implements Serializable {
        private String desc;
        private String value;

        public String getDesc() {
            return desc;
        }

        public String getValue() {
            return value;
        }
    }
}
