/*
 * Describes one product as a set of String fields, an optional nested Point, and a
 * CapitalSecurity. Most getters return fields unchanged. The exceptions are getProgress, which
 * falls back to "0", and getContractPeriodAndUnit, which joins two fields. Point can turn its
 * share fields into a new CommonShareInfo on each request. The rate values are never parsed here,
 * so callers that do arithmetic must convert them.
 */
package com.obtelio.bkclient.model.selectpage;

import com.syvotia.util.StringUtils;
import com.obtelio.bkclient.model.CommonShareInfo;

import java.io.Serializable;

public class FinancialProduct implements Serializable {
    /**
     * fpid and fppid are separate identifiers with no link enforced between them.
     */
    private String fpid;
    private String fppid;
    private String name;
    private String rate_info;
    private String rateStatus;
    /**
     * rate, rate_min, rate_max and increaseRate are Strings passed through untouched. Nothing here
     * checks that rate_min is at most rate_max.
     */
    private String rate;
    private String rate_min;
    private String rate_max;
    private String increaseRate;
    private String contract_period;
    /**
     * Joined to contract_period only by getContractPeriodAndUnit. The unit is appended as stored,
     * with no code-to-text mapping like the one RecommendLoan uses.
     */
    private String contract_period_unit;
    private String period_info;
    private String vstatus;
    private String pstatus;
    /**
     * A separate String flag. getProgress does not consult it, so progress is returned whatever
     * this holds.
     */
    private String isShowProgress;
    private String progress;
    private String sign;
    /**
     * Null until setPoint runs. Nothing in this class creates one.
     */
    private Point point;
    private CapitalSecurity capitalSecurityDesc;

    public String getFpid() {
        return fpid;
    }

    public void setFpid(String fpid) {
        this.fpid = fpid;
    }

    public String getFppid() {
        return fppid;
    }

    public void setFppid(String fppid) {
        this.fppid = fppid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRate_info() {
        return rate_info;
    }

    public void setRate_info(String rate_info) {
        this.rate_info = rate_info;
    }

    public String getRateStatus() {
        return rateStatus;
    }

    public void setRateStatus(String rateStatus) {
        this.rateStatus = rateStatus;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getRate_min() {
        return rate_min;
    }

    public void setRate_min(String rate_min) {
        this.rate_min = rate_min;
    }

    public String getRate_max() {
        return rate_max;
    }

    public void setRate_max(String rate_max) {
        this.rate_max = rate_max;
    }

    public String getIncreaseRate() {
        return increaseRate;
    }

    public void setIncreaseRate(String increaseRate) {
        this.increaseRate = increaseRate;
    }

    public String getPeriod_info() {
        return period_info;
    }

    public void setPeriod_info(String period_info) {
        this.period_info = period_info;
    }

    public String getContract_period() {
        return contract_period;
    }

    /**
     * Concatenates period and unit with no separator. For example, contract_period "12" and
     * contract_period_unit "个月" give "12个月".
     */
    public String getContractPeriodAndUnit() {
        // A new buffer is built on every call, so the result always reflects the current field
        // values.
        StringBuffer buffer = new StringBuffer();
        buffer.append(contract_period);
        buffer.append(contract_period_unit);
        return buffer.toString();
    }

    public void setContract_period(String contract_period) {
        this.contract_period = contract_period;
    }

    public String getContract_period_unit() {
        return contract_period_unit;
    }

    public void setContract_period_unit(String contract_period_unit) {
        this.contract_period_unit = contract_period_unit;
    }

    public String getVstatus() {
        return vstatus;
    }

    public void setVstatus(String vstatus) {
        this.vstatus = vstatus;
    }

    public String getPstatus() {
        return pstatus;
    }

    public void setPstatus(String pstatus) {
        this.pstatus = pstatus;
    }

    public String getIsShowProgress() {
        return isShowProgress;
    }

    public void setIsShowProgress(String isShowProgress) {
        this.isShowProgress = isShowProgress;
    }

    public String getProgress() {
        // Falls back to "0" whenever StringUtils.isNumber rejects the stored value, so code that
        // parses the result still gets a number-like string. The setter keeps the raw value.
        return StringUtils.isNumber(progress) ? progress : "0";
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public CapitalSecurity getCapitalSecurityDesc() {
        return capitalSecurityDesc;
    }

    public void setCapitalSecurityDesc(CapitalSecurity capitalSecurityDesc) {
        this.capitalSecurityDesc = capitalSecurityDesc;
    }

    /**
     * Groups a link and its text with four share fields. Only getShareInfo combines them.
     */
    public static class Point implements Serializable {
        private String point_url;
        private String point_text;
        private String share_title;
        private String share_image_url;
        private String share_content;
        private String share_recommend_url;

        /**
         * Builds a new CommonShareInfo on every call, copying share_content, share_image_url,
         * share_title and share_recommend_url (the last as its URL). Changing the returned object
         * does not change this Point. Setter calls made later show up in the next call.
         */
        public CommonShareInfo getShareInfo() {
            CommonShareInfo mShareInfo = new CommonShareInfo();
            mShareInfo.setShareContent(share_content);
            mShareInfo.setShareImageUrl(share_image_url);
            mShareInfo.setShareTitle(share_title);
            mShareInfo.setShareUrl(share_recommend_url);
            return mShareInfo;
        }

        public String getPoint_url() {
            return point_url;
        }

        public void setPoint_url(String point_url) {
            this.point_url = point_url;
        }

        public String getPoint_text() {
            return point_text;
        }

        public void setPoint_text(String point_text) {
            this.point_text = point_text;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_image_url() {
            return share_image_url;
        }

        public void setShare_image_url(String share_image_url) {
            this.share_image_url = share_image_url;
        }

        public String getShare_content() {
            return share_content;
        }

        public void setShare_content(String share_content) {
            this.share_content = share_content;
        }

        public String getShare_recommend_url() {
            return share_recommend_url;
        }

        public void setShare_recommend_url(String share_recommend_url) {
            this.share_recommend_url = share_recommend_url;
        }
    }
}
