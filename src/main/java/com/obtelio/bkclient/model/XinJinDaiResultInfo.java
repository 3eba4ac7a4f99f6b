/*
 * Holds three string values, cert_identity, is_exist and apply_id, each reachable directly as a
 * public field or through a plain getter and setter. Nothing is parsed or defaulted, so a null
 * value passes straight through.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

public class XinJinDaiResultInfo implements Serializable {
    private static final long serialVersionUID = 1329256579836358792L;

    public String cert_identity;
    public String is_exist;
    public String apply_id;

    public String getCert_identity() {
        return cert_identity;
    }

    public void setCert_identity(String cert_identity) {
        this.cert_identity = cert_identity;
    }

    public String getIs_exist() {
        return is_exist;
    }

    public void setIs_exist(String is_exist) {
        this.is_exist = is_exist;
    }

    public String getApply_id() {
        return apply_id;
    }

    public void setApply_id(String apply_id) {
        this.apply_id = apply_id;
    }
}
