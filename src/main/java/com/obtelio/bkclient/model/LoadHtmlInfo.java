/*
 * Serializable bundle of settings for showing a web page: share details, header text and two
 * flags. It is filled either through the eleven-argument constructor or through setters after the
 * no-argument one. Every string getter except getWebViewTitle passes its field through
 * MetaDataUtil.asString, while toString prints the raw fields, so log output can differ from what
 * the getters return. Only the setter changes needRefresh.
 */
package com.obtelio.bkclient.model;

import com.syvotia.util.MetaDataUtil;

import java.io.Serializable;

public class LoadHtmlInfo implements Serializable {

    private static final long serialVersionUID = 4159454634337097023L;
    private String webViewTitle;
    private String webViewUrl;
    // Adobe 标题
    private String adobeTitle;
    private String fpId;
    /**
     * With the no-argument constructor, both share fields start as empty strings. The full
     * constructor overwrites them with whatever it is given, null included.
     */
    private String shareContent = "";
    private String shareRecommendUrl = "";
    private String shareImageUrl;//分享用的标题头像
    private String shareTitle;//分享用的标题
    private String topRightText;// 更多
    private String userType;// 业务关联理财师（1：有，2：无，其他：无）
    private String capital_pay;//是否可去还款 1.可去还款（顯示）0.關閉按鈕
    
    /**
     * This is a primitive, so it defaults to false; neither constructor sets it, and only
     * setNeedRefresh turns it on.
     */
    private boolean needRefresh;// 失败页面的刷新按钮，为了刷新就给传这个值true
    
    /**
     * Leaves every string except shareContent and shareRecommendUrl null and needRefresh false;
     * setters then fill the fields.
     */
    public LoadHtmlInfo() {}
    


    /**
     * Copies the eleven arguments into the matching fields without checks. All arguments are
     * strings, so a swapped argument would still compile; callers must follow the parameter order.
     */
    public LoadHtmlInfo(String webViewTitle, String webViewUrl,
            String adobeTitle, String fpId, String shareContent,
            String shareRecommendUrl, String shareImageUrl, String shareTitle,
            String topRightText,String userType,String capital_pay) {
        super();
        this.webViewTitle = webViewTitle;
        this.webViewUrl = webViewUrl;
        this.adobeTitle = adobeTitle;
        this.fpId = fpId;
        this.shareContent = shareContent;
        this.shareRecommendUrl = shareRecommendUrl;
        this.shareImageUrl = shareImageUrl;
        this.shareTitle = shareTitle;
        this.topRightText = topRightText;
        this.userType = userType;
        this.capital_pay = capital_pay;
    }



    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /**
     * The only string getter here that returns its field without MetaDataUtil.asString, so a null
     * title comes back as null.
     */
    public String getWebViewTitle() {
        return webViewTitle;
    }

    public void setWebViewTitle(String webViewTitle) {
        this.webViewTitle = webViewTitle;
    }

    public String getWebViewUrl() {
        return MetaDataUtil.asString(webViewUrl);
    }

    public void setWebViewUrl(String webViewUrl) {
        this.webViewUrl = webViewUrl;
    }
    
    public String getAdobeTitle() {
        return MetaDataUtil.asString(adobeTitle);
    }

    public void setAdobeTitle(String adobeTitle) {
        this.adobeTitle = adobeTitle;
    }

    public String getFpId() {
        return MetaDataUtil.asString(fpId);
    }

    public void setFpId(String fpId) {
        this.fpId = fpId;
    }

    public String getShareContent() {
        return MetaDataUtil.asString(shareContent);
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareRecommendUrl() {
        return MetaDataUtil.asString(shareRecommendUrl);
    }

    public void setShareRecommendUrl(String shareRecommendUrl) {
        this.shareRecommendUrl = shareRecommendUrl;
    }

    public String getShareImageUrl() {
        return MetaDataUtil.asString(shareImageUrl);
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public String getShareTitle() {
        return MetaDataUtil.asString(shareTitle);
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getTopRightText() {
        return MetaDataUtil.asString(topRightText);
    }

    public void setTopRightText(String topRightText) {
        this.topRightText = topRightText;
    }
    
    public String getUserType() {
        return MetaDataUtil.asString(userType);
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
    
    public String getCapital_pay() {
        return MetaDataUtil.asString(capital_pay);
    }

    public void setCapital_pay(String capital_pay) {
        this.capital_pay = capital_pay;
    }



    /**
     * Prints the raw fields rather than the getter results, and leaves out needRefresh.
     */
    @Override
    public String toString() {
        return "LoadHtmlInfo [webViewTitle=" + webViewTitle + ", webViewUrl="
                + webViewUrl + ", adobeTitle=" + adobeTitle + ", fpId=" + fpId
                + ", shareContent=" + shareContent + ", shareRecommendUrl="
                + shareRecommendUrl + ", shareImageUrl=" + shareImageUrl
                + ", shareTitle=" + shareTitle + ", topRightText="
                + topRightText + ", userType=" + userType + ", capital_pay=" + capital_pay + "]";
    }

    
    
}
