/*
 * Version-check reply held as three read-only strings. status is text, so a forced-update test
 * must use equals "0".
 */
package com.obtelio.bkclient.model;

/**
 * 检测版本信息的结果：有新版本时的状态（"0" 强制更新）、下载地址和更新说明
 */
public class AppVersion {
    private String status;
    private String url;
    private String updateMessage;

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }
}
