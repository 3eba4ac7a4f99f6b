/*
 * Collects a share's title, text, link and image address through setters. It is Serializable, so
 * it can be put whole into an Intent or Bundle.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

/**
 * 分享的内容：标题、文字、链接和图片地址
 */
public class CommonShareInfo implements Serializable {

    private String shareTitle;
    private String shareContent;
    /**
     * Stored unchanged, with no link format check.
     */
    private String shareUrl;
    private String shareImageUrl;

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }
}
