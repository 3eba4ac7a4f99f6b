package com.obtelio.bkclient.config;

/**
 * 应用配置：运行环境、请求地址和开关
 */
public class AppConfig {

    /**
     * 运行环境
     */
    public enum Environment {
        /** 开发 */
        DEV,
        /** 测试 */
        TEST,
        /** 正式 */
        PRO
    }

    /** 当前运行环境 */
    public static Environment environment = Environment.PRO;

    /**
     * 新版接口（按请求名发送）的服务器地址。FastHttp 在系统属性 app.server 设置时把它换成该地址。
     */
    public static String serverUrl = "https://app-api.lender.example";

    /** 是否启用 Mato 加速代理（网页） */
    public static boolean proxyEnabled = false;

    /** 自动登录、记住用户名的默认选项 */
    public static boolean defaultLoginOption = true;
}
