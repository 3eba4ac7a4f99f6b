/*
 * Works out the request host once, when the class loads, from AppConfig.serverUrl.
 */
package com.obtelio.bkclient.controller.config;

import com.obtelio.bkclient.config.AppConfig;

import java.net.URI;

/**
 * 运行配置值
 */
public class ConfigValues {

    /**
     * 请求发往的主机名（取自 AppConfig 的服务器地址）
     */
    public static String requestHost = hostOf(AppConfig.serverUrl);

    private static String hostOf(String url) {
        try {
            // A malformed or null URL yields "", while a URI with no host yields null from
            // getHost.
            return new URI(url).getHost();
        } catch (Exception e) {
            return "";
        }
    }
}
