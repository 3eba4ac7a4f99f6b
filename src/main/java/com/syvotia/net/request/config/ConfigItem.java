package com.syvotia.net.request.config;

import com.google.gson.annotations.SerializedName;
import com.obtelio.bkclient.config.AppConfig;

/**
 * 一个请求的配置，来自 assets/requests.json 中的一项
 */
public class ConfigItem {

    /** 请求名，页面发送时使用；为空的请求由 caller 和 code 确定 */
    public String name;

    /** 请求名为空时：发送请求的页面类名（不含包名） */
    public String caller;

    /** 请求名为空时：页面使用的请求码 */
    public Integer code;

    /** 服务器路径，例如 /v3.0/mobile/service/financialDetail */
    public String path;

    /** GET 或 POST（默认） */
    public String method;

    /**
     * 结果的类型：map（TreeMap）、list（ArrayList）、list:类名（该类的 ArrayList）、类名（Gson 转换），
     * none 表示不读取结果
     */
    public String result;

    /** 页面以空键 "" 传入的参数，按这个参数名发送 */
    @SerializedName("blank_param")
    public String blankParam;

    public String getUrl() {
        return AppConfig.serverUrl + path;
    }
}
