// Stand-in for the LoonAndroid IoC library (com.android.pc.ioc): result of a FastHttp request.
package com.android.pc.ioc.internet;

import java.util.LinkedHashMap;

public class ResponseEntity {
    /** Reply received. */
    public static final int SUCCESS = 0;
    /** Network error, HTTP error or empty body; the content is null. */
    public static final int NET_ERROR = 1;

    private int status = NET_ERROR;
    private String content;
    private int key = -1;
    private String url;
    private LinkedHashMap<String, String> params;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** The reply body, or null when the request failed. */
    public String getContentAsString() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** The request key from InternetConfig (-1 when none was given). */
    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    /** The URL as passed by the caller. */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public LinkedHashMap<String, String> getParams() {
        return params;
    }

    public void setParams(LinkedHashMap<String, String> params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return "ResponseEntity{status=" + status + ", key=" + key + ", url=" + url + ", params=" + params
                + ", content=" + content + "}";
    }
}
