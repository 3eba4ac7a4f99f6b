/*
 * Holds one record of XinJinDai data as strings, a list of JingZhiDaiDueItemInfo entries and a
 * feature list, filled field by field through public fields or setters. Most getters return the
 * stored value unchanged, and getSex is the only one that substitutes a default. Because the
 * fields are public, code that reads sex directly skips that default and can see a null or empty
 * value.
 */
package com.obtelio.bkclient.model;

import com.syvotia.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XinJinDaiInfo implements Serializable {
    private static final long serialVersionUID = -6111987076583253107L;

    public String is_settle;
    public List<JingZhiDaiDueItemInfo> interval_list;// 期限列表
    public String success_count; // 成功出借次数
    public String realname; // 真实姓名
    public String mb_phone; // 绑定手机号
    public String sex; // 性别
    public String birthday; // 生日
    public String cert_identity; // 认证状态
    public String introduceUrl; // 介绍网址
    public String introduceUrlTitle; // 介绍网址标题
    /**
     * Unlike most fields here, productFeature is private, so it is reached only through its getter
     * and setter. Both hand over the same list object without copying, so changes a caller makes
     * to it show up in this record.
     */
    private ArrayList<String> productFeature;//产品特点

    public ArrayList<String> getProductFeature() {
        return productFeature;
    }

    public void setProductFeature(ArrayList<String> feature) {
        productFeature = feature;
    }

    /**
     * Both bounds are kept as strings, so any numeric use needs parsing by the caller.
     */
    private String maxAmount; //额度上限
    private String minAmount; //额度下限

    public String getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public String getSuccess_count() {
        return success_count;
    }

    public void setSuccess_count(String success_count) {
        this.success_count = success_count;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getMb_phone() {
        return mb_phone;
    }

    public void setMb_phone(String mb_phone) {
        this.mb_phone = mb_phone;
    }

    public String getSex() {
        // When StringUtils.isEmpty reports sex as empty, "0" is returned instead; any other value,
        // such as "1", comes back unchanged.
        if (StringUtils.isEmpty(sex)) return "0";
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public List<JingZhiDaiDueItemInfo> getInterval_list() {
        return interval_list;
    }

    public void setInterval_list(List<JingZhiDaiDueItemInfo> interval_list) {
        this.interval_list = interval_list;
    }

    public String getCert_identity() {
        return cert_identity;
    }

    public void setCert_identity(String cert_identity) {
        this.cert_identity = cert_identity;
    }

    public String getIs_settle() {
        return is_settle;
    }

    public void setIs_settle(String is_settle) {
        this.is_settle = is_settle;
    }

    public String getIntroduceUrl() {
        return introduceUrl;
    }

    public void setIntroduceUrl(String introduceUrl) {
        this.introduceUrl = introduceUrl;
    }

    public String getIntroduceUrlTitle() {
        return introduceUrlTitle;
    }

    public void setIntroduceUrlTitle(String introduceUrlTitle) {
        this.introduceUrlTitle = introduceUrlTitle;
    }
}
