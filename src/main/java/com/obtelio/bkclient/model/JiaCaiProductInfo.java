/*
 * Serializable holder of a text and a URL, exposed as public fields with no accessors or checks.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

public class JiaCaiProductInfo implements Serializable {

    private static final long serialVersionUID = 6241329148909236318L;

    public String productInfo_text;
    public String productInfo_url;
    
}
