/*
 * Holds a text and a URL as a serializable value object; both private fields are read and written
 * only through plain getters and setters, with no defaults or checks.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

public class JiaCaiPointInfo implements Serializable {

    private static final long serialVersionUID = 2205424350677078868L;

    private String point_text;
    private String point_url;
    
    public String getPoint_text() {
        return point_text;
    }
    public void setPoint_text(String point_text) {
        this.point_text = point_text;
    }
    public String getPoint_url() {
        return point_url;
    }
    public void setPoint_url(String point_url) {
        this.point_url = point_url;
    }
    
}
