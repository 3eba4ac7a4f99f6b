/*
 * Read-only name/value row of a purchased product's details. Only param_url decides what tapping
 * the row does, following the cases listed in the class comment.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

/**
 * 已购买万元户详情的一行：名称、值，param_url 为 wo_new_exit（退出）、change_exit_way（修改退出方式）或详情链接
 */
public class WanyuanhuParamData implements Serializable {

    private String param_name;
    private String param_value;
    private String param_url;

    public String getParam_name() {
        return param_name;
    }

    public String getParam_value() {
        return param_value;
    }

    public String getParam_url() {
        return param_url;
    }
}
