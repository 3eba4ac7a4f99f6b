/*
 * Holds a Serializable list of product groups, each with its own entries, and derives display
 * labels from their codes. JiaCaiDetailListInfo wraps a list of GroupSubInfo and a countdown
 * string, and each GroupSubInfo carries its group fields and a list of DetailInfo. A DetailInfo
 * builds a state label and a flag from its own status, vstaus and plan_sign and from the GroupInfo
 * set on it, in getProductStateName and isNotRaiseAmount; it also normalizes contract_period and
 * progress in their getters. Setters store what they are given, so the derived values depend on
 * every relevant setter having run first.
 */
package com.obtelio.bkclient.model;

import com.syvotia.util.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level container; list and countdown stay null until set, since nothing initializes them.
 */
public class JiaCaiDetailListInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<GroupSubInfo> list;
    /**
     * Kept as text and returned unchanged; it is not parsed here.
     */
    private String countdown;

    public List<GroupSubInfo> getList() {
        return list;
    }

    public void setList(List<GroupSubInfo> list) {
        this.list = list;
    }

    public String getCountdown() {
        return countdown;
    }

    public void setCountdown(String countdown) {
        this.countdown = countdown;
    }

    /**
     * Holds the same three group fields as GroupSubInfo but no entry list; the instance attached
     * to a DetailInfo is what drives that entry's label and flag logic.
     */
    public static class GroupInfo implements Serializable {
        private static final long serialVersionUID = 7169577228028398591L;
        private String group_type;
        private String group_name;
        private String tiro_title;

        public String getGroup_type() {
            return group_type;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getTiro_title() {
            return tiro_title;
        }

        public void setGroup_type(String group_type) {
            this.group_type = group_type;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public void setTiro_title(String tiro_title) {
            this.tiro_title = tiro_title;
        }

    }

    /**
     * A group header with its entries. DetailInfo never consults this object's group_type; each
     * entry reads only the GroupInfo stored on it, so changing this group_type alone changes no
     * entry's label.
     */
    public static class GroupSubInfo implements Serializable {
        private static final long serialVersionUID = 6965609525727045474L;
        private String group_type;
        private String group_name;
        private String tiro_title;
        private List<DetailInfo> list;

        public String getGroup_type() {
            return group_type;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getTiro_title() {
            return tiro_title;
        }

        public List<DetailInfo> getList() {
            return list;
        }

        public void setGroup_type(String group_type) {
            this.group_type = group_type;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public void setTiro_title(String tiro_title) {
            this.tiro_title = tiro_title;
        }

        public void setList(List<DetailInfo> list) {
            this.list = list;
        }

        /**
         * One product entry. Fields initialized to "" read as empty strings until set, while
         * plan_sign, title, the three rate fields, banner, is_show_process, hidden_flag, progress
         * and groupInfo start as null.
         */
        public static class DetailInfo implements Serializable {
            private static final long serialVersionUID = -3534482051298791333L;
            private String plan_sign;
            private String rate_min = "";
            private String rate_max = "";
            private String contract_period = "";
            private String amount_plan = "";
            private String amount_fact = "";
            private String amount_remain = "";
            private String amount_unit = "";
            private String contract_period_unit = "";
            private String fp_feature = "";
            private String fp_id = "";
            private String fp_name = "";
            private String title;
            private String increaseRate;
            private String rate;
            private String rateStatus;
            private String status = "";
            private Banner banner;
            private String is_show_process;
            private String hidden_flag;
            private String progress;
            /**
             * Second status code, read by getProductStateName for the H plan of group type 1 and
             * for group type 2; it starts as "", so an unset value matches no branch.
             */
            private String vstaus = "";
            /**
             * Set separately from the enclosing group and read by both getProductStateName and
             * isNotRaiseAmount; while it is null the label is empty and isNotRaiseAmount tests
             * plan_sign only.
             */
            private GroupInfo groupInfo;

            /**
             * Picks a label by groupInfo's group_type: "0" maps status 0/1/2 to 预约/购买/已预约; "1"
             * does the same unless plan_sign is "H", where vstaus decides; "2" maps vstaus 1/2 to
             * 抢购/售罄. A null groupInfo, any other group_type or an unmatched code leaves the empty
             * string.
             */
            public String getProductStateName() {
                String stateName = "";
                if (null != groupInfo) {
                    if (StringUtils.isEqual("0", groupInfo.getGroup_type())) {
                        if (StringUtils.isEqual("0", getStatus())) {
                            stateName = "预约";
                        } else if (StringUtils.isEqual("1", getStatus())) {
                            stateName = "购买";
                        } else if (StringUtils.isEqual("2", getStatus())) {
                            stateName = "已预约";
                        }
                    } else if (StringUtils.isEqual("1", groupInfo.getGroup_type())) {
                        // H branch: vstaus 0 gives 待售, 1 gives 抢购, and 2 gives 抢购 only when status
                        // is also "1", otherwise 售罄. For example, vstaus "2" with status "0"
                        // yields 售罄. Putting the literal first keeps a null plan_sign or vstaus
                        // from throwing.
                        if ("H".equals(plan_sign)) {
                            if ("0".equals(getVstaus())) {
                                stateName = "待售";
                            } else if ("1".equals(getVstaus())) {
                                stateName = "抢购";
                            } else if ("2".equals(getVstaus())) {
                                stateName = "1".equals(getStatus()) ? "抢购" : "售罄";
                            }
                        } else {
                            // Entries of group type 1 whose plan_sign is not "H" use the same
                            // status mapping as group type 0.
                            if (StringUtils.isEqual("0", getStatus())) {
                                stateName = "预约";
                            } else if (StringUtils.isEqual("1", getStatus())) {
                                stateName = "购买";
                            } else if (StringUtils.isEqual("2", getStatus())) {
                                stateName = "已预约";
                            }
                        }
                    } else if (StringUtils.isEqual("2", groupInfo.getGroup_type())) {
                        // Group type 2 ignores status; vstaus "0" or any other value leaves the
                        // label empty.
                        if (StringUtils.isEqual("1", getVstaus())) {
                            stateName = "抢购";
                        } else if (StringUtils.isEqual("2", getVstaus())) {
                            stateName = "售罄";
                        }
                    }
                }
                return stateName;
            }

            /**
             * True when the attached group has type "0" or plan_sign is CSD, JBP or WYH. The group
             * test is skipped for a null groupInfo, and a null plan_sign matches none of the
             * names, so the method then returns false.
             */
            public boolean isNotRaiseAmount() {
                if ((null != groupInfo && StringUtils.isEqual("0", groupInfo.getGroup_type())) || "CSD".equals(getPlan_sign())
                        || "JBP".equals(getPlan_sign()) || "WYH".equals(getPlan_sign())){
                    return true;
                }
                return false;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getIncreaseRate() {
                return increaseRate;
            }

            public void setIncreaseRate(String increaseRate) {
                this.increaseRate = increaseRate;
            }

            public String getRate() {
                return rate;
            }

            public void setRate(String rate) {
                this.rate = rate;
            }

            public String getRateStatus() {
                return rateStatus;
            }

            public void setRateStatus(String rateStatus) {
                this.rateStatus = rateStatus;
            }

            public String getAmount_unit() {
                return amount_unit;
            }

            public void setAmount_unit(String amount_unit) {
                this.amount_unit = amount_unit;
            }

            public Banner getBanner() {
                return banner;
            }

            public void setBanner(Banner banner) {
                this.banner = banner;
            }

            public String getIs_show_process() {
                return is_show_process;
            }

            public void setIs_show_process(String is_show_process) {
                this.is_show_process = is_show_process;
            }

            public String getHidden_flag() {
                return hidden_flag;
            }

            public void setHidden_flag(String hidden_flag) {
                this.hidden_flag = hidden_flag;
            }

            public String getContract_period_unit() {
                return contract_period_unit;
            }

            public void setContract_period_unit(String contract_period_unit) {
                this.contract_period_unit = contract_period_unit;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getRate_min() {
                return rate_min;
            }

            public void setRate_min(String rate_min) {
                this.rate_min = rate_min;
            }

            public String getAmount_plan() {
                return amount_plan;
            }

            public void setAmount_plan(String amount_plan) {
                this.amount_plan = amount_plan;
            }

            public String getAmount_fact() {
                return amount_fact;
            }

            public void setAmount_fact(String amount_fact) {
                this.amount_fact = amount_fact;
            }

            public String getAmount_remain() {
                return amount_remain;
            }

            public void setAmount_remain(String amount_remain) {
                this.amount_remain = amount_remain;
            }

            /**
             * Strips the unit from the period text when both are non-empty and the unit occurs
             * after the first character, so "12月" with unit "月" returns "12". If the unit is
             * absent or starts the string (index 0), the raw value comes back unchanged. The unit
             * is passed to replaceAll, so it is read as a regular expression and every match is
             * removed.
             */
            public String getContract_period() {
                if (StringUtils.isNotEmpty(contract_period) && StringUtils.isNotEmpty(contract_period_unit)
                        && contract_period.indexOf(contract_period_unit) > 0) {
                    return contract_period.replaceAll(contract_period_unit, "");
                }
                return contract_period;
            }

            public void setContract_period(String contract_period) {
                this.contract_period = contract_period;
            }

            public String getFp_feature() {
                return fp_feature;
            }

            public void setFp_feature(String fp_feature) {
                this.fp_feature = fp_feature;
            }

            public String getPlan_sign() {
                return plan_sign;
            }

            public void setPlan_sign(String plan_sign) {
                this.plan_sign = plan_sign;
            }

            public String getFp_id() {
                return fp_id;
            }

            public void setFp_id(String fp_id) {
                this.fp_id = fp_id;
            }

            public String getFp_name() {
                return fp_name;
            }

            public void setFp_name(String fp_name) {
                this.fp_name = fp_name;
            }

            /**
             * Falls back to "0" when StringUtils.isBlank reports the stored value blank, so
             * callers get a progress string even when none was sent.
             */
            public String getProgress() {
                return StringUtils.isBlank(progress) ? "0" : progress;
            }

            public void setProgress(String progress) {
                this.progress = progress;
            }

            public String getVstaus() {
                return vstaus;
            }

            public void setVstaus(String vstaus) {
                this.vstaus = vstaus;
            }

            public String getRate_max() {
                return rate_max;
            }

            public void setRate_max(String rate_max) {
                this.rate_max = rate_max;
            }

            public GroupInfo getGroupInfo() {
                return groupInfo;
            }

            public void setGroupInfo(GroupInfo groupInfo) {
                this.groupInfo = groupInfo;
            }

            /**
             * Link and share texts for an entry; pure storage with no derived values.
             */
            public static class Banner implements Serializable {
                private String url;
                private String share_recommend_url;
                private String share_content;
                private String share_image_url;
                private String share_title;
                private String web_view_url_login;
                private String web_view_url;
                private String web_view_title;

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public String getShare_recommend_url() {
                    return share_recommend_url;
                }

                public void setShare_recommend_url(String share_recommend_url) {
                    this.share_recommend_url = share_recommend_url;
                }

                public String getShare_content() {
                    return share_content;
                }

                public void setShare_content(String share_content) {
                    this.share_content = share_content;
                }

                public String getShare_image_url() {
                    return share_image_url;
                }

                public void setShare_image_url(String share_image_url) {
                    this.share_image_url = share_image_url;
                }

                public String getShare_title() {
                    return share_title;
                }

                public void setShare_title(String share_title) {
                    this.share_title = share_title;
                }

                public String getWeb_view_url_login() {
                    return web_view_url_login;
                }

                public void setWeb_view_url_login(String web_view_url_login) {
                    this.web_view_url_login = web_view_url_login;
                }

                public String getWeb_view_url() {
                    return web_view_url;
                }

                public void setWeb_view_url(String web_view_url) {
                    this.web_view_url = web_view_url;
                }

                public String getWeb_view_title() {
                    return web_view_title;
                }

                public void setWeb_view_title(String web_view_title) {
                    this.web_view_title = web_view_title;
                }
            }
        }
    }
}
