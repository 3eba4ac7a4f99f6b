/*
 * Serializable holder for a fund-trust text and its URL, as public fields.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

public class JiaCaiFundTrustInfo
        implements Serializable {
    private static final long serialVersionUID = -1016387929433066792L;
    public String fundTrust_text;
    public String fundTrust_url;
}
