/*
 * Keeps notice, product and platform values as a tree of mutable, serializable beans. A ShowInfo
 * owns a product list plus one Header, Platform, Account and FundTrust, and each ProductInfo owns
 * a Point and a CapitalSecurityDesc. Every value is a string, stored exactly as set, with no
 * parsing or validation. Some getters create an empty child on first call and keep it, so callers
 * can chain into nested getters without null checks. Other getters return whatever was set,
 * including null. Each nested class is static, so it can be built and serialized without an
 * enclosing ShowInfo.
 */
package com.obtelio.bkclient.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Being Serializable requires every non-transient field type to be serializable too; String,
 * ArrayList and each nested class here are, so writing a ShowInfo with ObjectOutputStream carries
 * the whole tree.
 */
public class ShowInfo implements Serializable {
    /**
     * Fixed stream id: changing it makes previously serialized ShowInfo data fail to read back
     * with InvalidClassException. The nested classes declare none, so the runtime derives theirs
     * from each class's members, and changing their members has the same effect.
     */
    private static final long serialVersionUID = 8302829263375486839L;

    private String noticeTitle;
    private String noticeUrl;
    /**
     * Stays null until setProductList is called; getProductList returns this same list, not a
     * copy, so changes made through it show up here and in toString.
     */
    private ArrayList<ProductInfo> productList;
    /**
     * Raw strings with no conversion, so callers must compare the text themselves.
     */
    private String is_approval;
    private String is_new_hand;

    /**
     * None of these four is built in a constructor: each stays null until its setter or lazy
     * getter fills it, and until then toString prints it as null.
     */
    private Header header;
    private Platform platform;
    private Account account;
    private FundTrust fundTrust;

    public String getNoticeTitle() {
        // Maps both null and "" to "", so the result can be used without a null check;
        // getNoticeUrl has no such guard and may return null.
        return TextUtils.isEmpty(noticeTitle) ? "" : noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public ArrayList<ProductInfo> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<ProductInfo> productList) {
        this.productList = productList;
    }

    public String getIs_approval() {
        return is_approval;
    }

    public void setIs_approval(String is_approval) {
        this.is_approval = is_approval;
    }

    public String getIs_new_hand() {
        return is_new_hand;
    }

    public void setIs_new_hand(String is_new_hand) {
        this.is_new_hand = is_new_hand;
    }

    public Account getAccount() {
        // On first call, or after setAccount(null), stores a new empty Account, so later calls
        // return that same instance and edits through it persist. Example:
        // getAccount().setStatus(s) followed by getAccount().getStatus() yields s.
        if (account == null) {
            account = new Account();
        }
        return account;
    }

    /**
     * Null is accepted; the next getAccount call then fills the slot with a fresh empty Account,
     * not the earlier one.
     */
    public void setAccount(Account account) {
        this.account = account;
    }

    public Platform getPlatform() {
        // Same lazy creation as getAccount; a new Platform has "" in every field except
        // offline_add_gold_youdao, which is null.
        if (platform == null) {
            platform = new Platform();
        }
        return platform;
    }

    public void setPlatform(Platform platform) {
        this.platform = platform;
    }

    public Header getHeader() {
        // The lazily made Header has a null URL, so getHeader().getUrl() can still be null even
        // though getHeader() never is.
        if (header == null) {
            header = new Header();
        }
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public FundTrust getFundTrust() {
        // The lazily made FundTrust starts with "" for both URL and text, so
        // getFundTrust().getUrl() is non-null unless setUrl(null) was called.
        if (fundTrust == null) {
            fundTrust = new FundTrust();
        }
        return fundTrust;
    }

    public void setFundTrust(FundTrust fundTrust) {
        this.fundTrust = fundTrust;
    }

    /**
     * getUrl and setUrl read and write header_url directly, which starts null. With no toString
     * override, ShowInfo.toString shows it as class name and hash.
     */
    public static class Header implements Serializable {
        private String header_url;

        public String getUrl() {
            return header_url;
        }

        public void setUrl(String header_url) {
            this.header_url = header_url;
        }
    }

    /**
     * Both strings start null and are stored as given; without a toString override it prints only
     * as class name and hash.
     */
    public static class Account implements Serializable {
        private String status;
        private String desc;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    /**
     * Most fields start as "", so reads return non-null until a setter stores null.
     */
    public static class Platform implements Serializable {
        private String company_phone = "";
        private String dynamic_url = "";
        private String is_scoreable = "";
        private String is_updateProvince = "";
        /**
         * The one Platform field with no initializer, so it starts null.
         */
        private String offline_add_gold_youdao;
        private String platform_about_url = "";
        private String platform_url = "";

        public String getPlatform_about_url() {
            return platform_about_url;
        }

        public void setPlatform_about_url(String platform_about_url) {
            this.platform_about_url = platform_about_url;
        }

        public String getCompany_phone() {
            return company_phone;
        }

        public void setCompany_phone(String company_phone) {
            this.company_phone = company_phone;
        }

        public String getDynamic_url() {
            return dynamic_url;
        }

        public void setDynamic_url(String dynamic_url) {
            this.dynamic_url = dynamic_url;
        }

        public String getIs_scoreable() {
            return is_scoreable;
        }

        public void setIs_scoreable(String is_scoreable) {
            this.is_scoreable = is_scoreable;
        }

        public String getIs_updateProvince() {
            return is_updateProvince;
        }

        public void setIs_updateProvince(String is_updateProvince) {
            this.is_updateProvince = is_updateProvince;
        }

        public String getPlatform_url() {
            return platform_url;
        }

        public void setPlatform_url(String platform_url) {
            this.platform_url = platform_url;
        }

        public String getOffline_add_gold_youdao() {
            return offline_add_gold_youdao;
        }

        public void setOffline_add_gold_youdao(String offline_add_gold_youdao) {
            this.offline_add_gold_youdao = offline_add_gold_youdao;
        }
    }

    /**
     * Flat string description of one product plus two children. Rate, rate_min, rate_max, period
     * and counts stay in whatever text form they were set in, so any comparison or arithmetic must
     * parse them first.
     */
    public static class ProductInfo implements Serializable {
        private String fpid;//产品id
        private String fppid;//资产包id
        private String name;//产品名称
        private String rate_info;//利率描述（例：预期年化利率）
        private String rateStatus;// 利率类型	1固定，2浮动
        private String rate;//利率值
        private String rate_min;//最小利率值
        private String rate_max;//最大利率值
        private String increaseRate;
        private String period_info;//期限描述（例：项目期限）
        private String contract_period;// 期限
        private String contract_period_unit;// 期限(单位)
        private String purchase_info;
        private String purchasedNumber;
        private String purchasedNumberUnit;
        private String appointment_info;//预约描述（例：预约人数）
        private String appointmentNumber;//预约人数
        private String appointmentNumberUnit;//预约单位
        private String vstatus;
        private String pstatus;
        private String isShowProgress;//首页产品页时间进度条，
        private String progress;// 时间进度
        private String sign;// 标签
        private String rightIconUrl;// 右侧图标url
        private Point point;// 右侧底部的信息，如果有值，则显示，没有则传""
        private CapitalSecurityDesc capitalSecurityDesc;// 右侧底部的推荐优先购买的随机描述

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

        public void setContract_period(String contract_period) {
            this.contract_period = contract_period;
        }

        public String getContract_period_unit() {
            return contract_period_unit;
        }

        public void setContract_period_unit(String contract_period_unit) {
            this.contract_period_unit = contract_period_unit;
        }

        public String getPurchase_info() {
            return purchase_info;
        }

        public void setPurchase_info(String purchase_info) {
            this.purchase_info = purchase_info;
        }

        public String getPurchasedNumber() {
            return purchasedNumber;
        }

        public void setPurchasedNumber(String purchasedNumber) {
            this.purchasedNumber = purchasedNumber;
        }

        public String getPurchasedNumberUnit() {
            return purchasedNumberUnit;
        }

        public void setPurchasedNumberUnit(String purchasedNumberUnit) {
            this.purchasedNumberUnit = purchasedNumberUnit;
        }

        public String getAppointment_info() {
            return appointment_info;
        }

        public void setAppointment_info(String appointment_info) {
            this.appointment_info = appointment_info;
        }

        public String getAppointmentNumber() {
            return appointmentNumber;
        }

        public void setAppointmentNumber(String appointmentNumber) {
            this.appointmentNumber = appointmentNumber;
        }

        public String getAppointmentNumberUnit() {
            return appointmentNumberUnit;
        }

        public void setAppointmentNumberUnit(String appointmentNumberUnit) {
            this.appointmentNumberUnit = appointmentNumberUnit;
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
            return progress;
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

        public String getRightIconUrl() {
            return rightIconUrl;
        }

        public void setRightIconUrl(String rightIconUrl) {
            this.rightIconUrl = rightIconUrl;
        }

        public Point getPoint() {
            // Unlike capitalSecurityDesc, point is created on first read, so getPoint() is never
            // null; after that toString shows a Point object, which has no toString override,
            // rather than null.
            if (point == null) {
                point = new Point();
            }
            return point;
        }

        public void setPoint(Point point) {
            this.point = point;
        }

        public CapitalSecurityDesc getCapitalSecurityDesc() {
            // No lazy creation: returns null until setCapitalSecurityDesc is called, so check
            // before reading its icon or text.
            return capitalSecurityDesc;
        }

        public void setCapitalSecurityDesc(CapitalSecurityDesc capitalSecurityDesc) {
            this.capitalSecurityDesc = capitalSecurityDesc;
        }

        @Override
        public String toString() {
            // Reads fields directly, so it never triggers getPoint's lazy creation; an unread
            // point prints as null, and other unset strings print as 'null' in quotes.
            return "ProductInfo{" +
                    "fpid='" + fpid + '\'' +
                    ", fppid='" + fppid + '\'' +
                    ", name='" + name + '\'' +
                    ", rate_info='" + rate_info + '\'' +
                    ", rateStatus='" + rateStatus + '\'' +
                    ", rate='" + rate + '\'' +
                    ", rate_min='" + rate_min + '\'' +
                    ", rate_max='" + rate_max + '\'' +
                    ", increaseRate='" + increaseRate + '\'' +
                    ", period_info='" + period_info + '\'' +
                    ", contract_period='" + contract_period + '\'' +
                    ", contract_period_unit='" + contract_period_unit + '\'' +
                    ", purchase_info='" + purchase_info + '\'' +
                    ", purchasedNumber='" + purchasedNumber + '\'' +
                    ", purchasedNumberUnit='" + purchasedNumberUnit + '\'' +
                    ", appointment_info='" + appointment_info + '\'' +
                    ", appointmentNumber='" + appointmentNumber + '\'' +
                    ", appointmentNumberUnit='" + appointmentNumberUnit + '\'' +
                    ", vstatus='" + vstatus + '\'' +
                    ", pstatus='" + pstatus + '\'' +
                    ", isShowProgress='" + isShowProgress + '\'' +
                    ", progress='" + progress + '\'' +
                    ", sign='" + sign + '\'' +
                    ", rightIconUrl='" + rightIconUrl + '\'' +
                    ", point=" + point +
                    ", capitalSecurityDesc=" + capitalSecurityDesc +
                    '}';
        }
    }

    /**
     * 资金安全描述
     */
    public static class CapitalSecurityDesc implements Serializable {

        /**
         * Both start null; toString then prints capitalSecurityIcon='null', with the quotes added
         * around the null.
         */
        private String capitalSecurityIcon;
        private String capitalSecurityText;

        public String getCapitalSecurityIcon() {
            return capitalSecurityIcon;
        }

        public void setCapitalSecurityIcon(String capitalSecurityIcon) {
            this.capitalSecurityIcon = capitalSecurityIcon;
        }

        public String getCapitalSecurityText() {
            return capitalSecurityText;
        }

        public void setCapitalSecurityText(String capitalSecurityText) {
            this.capitalSecurityText = capitalSecurityText;
        }

        @Override
        public String toString() {
            return "CapitalSecurityDesc{" +
                    "capitalSecurityIcon='" + capitalSecurityIcon + '\'' +
                    ", capitalSecurityText='" + capitalSecurityText + '\'' +
                    '}';
        }
    }

    /**
     * getUrl and getText read fundTrust_url and fundTrust_text; both start as "" rather than null.
     */
    public static class FundTrust implements Serializable {

        private String fundTrust_url = "";
        private String fundTrust_text = "";

        public String getUrl() {
            return fundTrust_url;
        }

        public void setUrl(String fundTrust_url) {
            this.fundTrust_url = fundTrust_url;
        }

        public String getText() {
            return fundTrust_text;
        }

        public void setText(String fundTrust_text) {
            this.fundTrust_text = fundTrust_text;
        }
    }

    /**
     * A link and its text plus four share values, all null until set; nothing is validated, and
     * there is no toString override.
     */
    public static class Point implements Serializable {
        private String point_url;
        private String point_text;
        private String share_title;
        private String share_image_url;
        private String share_content;
        private String share_recommend_url;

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

    @Override
    public String toString() {
        // Reads fields directly, so it never triggers the lazy getters: an untouched header,
        // platform, account or fundTrust prints as null. productList prints through
        // ArrayList.toString, which calls ProductInfo.toString on each element.
        return "ShowInfo{" +
                "noticeTitle='" + noticeTitle + '\'' +
                ", noticeUrl='" + noticeUrl + '\'' +
                ", productList=" + productList +
                ", is_approval='" + is_approval + '\'' +
                ", is_new_hand='" + is_new_hand + '\'' +
                ", header=" + header +
                ", platform=" + platform +
                ", account=" + account +
                ", fundTrust=" + fundTrust +
                '}';
    }
}
