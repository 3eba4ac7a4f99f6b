/*
 * Holds one banner's id, title, content and several link strings. The getters and setters store
 * and return each value unchanged.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

public class BannerInfo implements Serializable {
    /**
     * Every field starts null until its setter runs. url and url_login, and likewise web_view_url
     * and web_view_url_login, are kept as separate strings; nothing here chooses between them or
     * falls back from one to the other.
     */
    private String id;
    private String url;
    private String title;
    private String url_login;
    private String content;
    /**
     * Stored as given; no check of their form happens in this class.
     */
    private String share_image_url;
    private String recommend_url;
    private String web_view_title;
    private String web_view_url;
    private String web_view_url_login;

    public String getWeb_view_title() {
        return web_view_title;
    }

    public void setWeb_view_title(String web_view_title) {
        this.web_view_title = web_view_title;
    }

    public String getWeb_view_url() {
        return web_view_url;
    }

    public void setWeb_view_url(String web_view_url) {
        this.web_view_url = web_view_url;
    }

    public String getWeb_view_url_login() {
        return web_view_url_login;
    }

    public void setWeb_view_url_login(String web_view_url_login) {
        this.web_view_url_login = web_view_url_login;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl_login() {
        return url_login;
    }

    public void setUrl_login(String url_login) {
        this.url_login = url_login;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShare_image_url() {
        return share_image_url;
    }

    public void setShare_image_url(String share_image_url) {
        this.share_image_url = share_image_url;
    }

    public String getRecommend_url() {
        return recommend_url;
    }

    public void setRecommend_url(String recommend_url) {
        this.recommend_url = recommend_url;
    }

}
