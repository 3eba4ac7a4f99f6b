/*
 * Holds app configuration values in four groups: Platform, FundTrust, Header and Deposit. Each
 * group is a nested static class made only of String fields with plain getters and setters, and
 * GeneralInfo keeps one reference to each group. No method parses, defaults or validates anything.
 * A value that was never set reaches callers as null, and flag-like fields such as switches and
 * is_ values stay text that callers must compare themselves. The nested groups implement
 * Serializable and, being static, can be created without a GeneralInfo instance.
 */
package com.obtelio.bkclient.model.nwdconfig;

import java.io.Serializable;

/**
 * Each group reference starts null until its setter runs. Getters return the stored object itself,
 * so changes made through a returned group show up in this GeneralInfo.
 */
public class GeneralInfo {

    private Platform platform;
    private FundTrust fundTrust;
    private Header header;
    private Deposit deposit;

    public Platform getPlatform() {
        return platform;
    }

    public void setPlatform(Platform platform) {
        this.platform = platform;
    }

    public FundTrust getFundTrust() {
        return fundTrust;
    }

    public void setFundTrust(FundTrust fundTrust) {
        this.fundTrust = fundTrust;
    }

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public Deposit getDeposit() {
        return deposit;
    }

    public void setDeposit(Deposit deposit) {
        this.deposit = deposit;
    }

    /**
     * Three independent String values: a switch, a tip and a protocol URL. The switch is not
     * turned into a boolean here, and nothing checks that the URL is well formed.
     */
    public static class Deposit implements Serializable {
        /**
         * Kept as raw text under this exact name, so any code that reads or fills it must use the
         * same spelling in its accessor names.
         */
        private String deposit_swtich;
        private String deposit_tip;
        private String deposit_protocol_url;

        public String getDeposit_swtich() {
            return deposit_swtich;
        }

        public void setDeposit_swtich(String deposit_swtich) {
            this.deposit_swtich = deposit_swtich;
        }

        public String getDeposit_tip() {
            return deposit_tip;
        }

        public void setDeposit_tip(String deposit_tip) {
            this.deposit_tip = deposit_tip;
        }

        public String getDeposit_protocol_url() {
            return deposit_protocol_url;
        }

        public void setDeposit_protocol_url(String deposit_protocol_url) {
            this.deposit_protocol_url = deposit_protocol_url;
        }
    }

    /**
     * A group with a single URL string. It exists on its own so a Header can be set or left null
     * apart from the other groups.
     */
    public static class Header implements Serializable {
        private String header_url;

        public String getHeader_url() {
            return header_url;
        }

        public void setHeader_url(String header_url) {
            this.header_url = header_url;
        }
    }

    /**
     * A URL and a text that are stored independently, so either may be null while the other is
     * set.
     */
    public static class FundTrust implements Serializable {
        private String fundTrust_url;
        private String fundTrust_text;

        public String getFundTrust_url() {
            return fundTrust_url;
        }

        public void setFundTrust_url(String fundTrust_url) {
            this.fundTrust_url = fundTrust_url;
        }

        public String getFundTrust_text() {
            return fundTrust_text;
        }

        public void setFundTrust_text(String fundTrust_text) {
            this.fundTrust_text = fundTrust_text;
        }
    }

    /**
     * The largest group, mixing URLs, a phone number and several on/off style values. All of them
     * are Strings and are returned exactly as stored.
     */
    public static class Platform implements Serializable {
        // 常见问题
        private String common_problem_url;
        private String platform_url;
        // 关于我们
        private String platform_about_url;
        // 动态信息链接
        private String dynamic_url;
        // 客服电话
        private String company_phone;
        /**
         * Like is_scoreable and the two switch fields, this stays a String. No getter maps it to a
         * boolean, so callers decide which text counts as on.
         */
        private String is_updateProvince;
        // 线下加有道金
        private String offline_add_gold_youdao;
        private String is_scoreable;
        // 线下秘书开关
        private String secretary_offline_switch;
        // 开关是否进行push投资收益通知
        private String push_income_switch;
        /**
         * Stored and returned unchanged, with no default when unset.
         */
        private String safety_warning;

        public String getCommon_problem_url() {
            return common_problem_url;
        }

        public void setCommon_problem_url(String common_problem_url) {
            this.common_problem_url = common_problem_url;
        }

        public String getPlatform_url() {
            return platform_url;
        }

        public void setPlatform_url(String platform_url) {
            this.platform_url = platform_url;
        }

        public String getPlatform_about_url() {
            return platform_about_url;
        }

        public void setPlatform_about_url(String platform_about_url) {
            this.platform_about_url = platform_about_url;
        }

        public String getDynamic_url() {
            return dynamic_url;
        }

        public void setDynamic_url(String dynamic_url) {
            this.dynamic_url = dynamic_url;
        }

        public String getCompany_phone() {
            return company_phone;
        }

        public void setCompany_phone(String company_phone) {
            this.company_phone = company_phone;
        }

        public String getIs_updateProvince() {
            return is_updateProvince;
        }

        public void setIs_updateProvince(String is_updateProvince) {
            this.is_updateProvince = is_updateProvince;
        }

        public String getOffline_add_gold_youdao() {
            return offline_add_gold_youdao;
        }

        public void setOffline_add_gold_youdao(String offline_add_gold_youdao) {
            this.offline_add_gold_youdao = offline_add_gold_youdao;
        }

        public String getIs_scoreable() {
            return is_scoreable;
        }

        public void setIs_scoreable(String is_scoreable) {
            this.is_scoreable = is_scoreable;
        }

        public String getSecretary_offline_switch() {
            return secretary_offline_switch;
        }

        public void setSecretary_offline_switch(String secretary_offline_switch) {
            this.secretary_offline_switch = secretary_offline_switch;
        }

        public String getPush_income_switch() {
            return push_income_switch;
        }

        public void setPush_income_switch(String push_income_switch) {
            this.push_income_switch = push_income_switch;
        }

        public String getSafety_warning() {
            return safety_warning;
        }

        public void setSafety_warning(String safety_warning) {
            this.safety_warning = safety_warning;
        }
    }
}
