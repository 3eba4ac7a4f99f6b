/*
 * Serializable holder for a guard text and its URL, exposed as public fields.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

public class JiaCaiGuardInfo
        implements Serializable {
    private static final long serialVersionUID = -4130558766569931372L;
    public String guardInfo_text;
    public String guardInfo_url;
}
