// Stand-in for the Sina wallet pay SDK's pay request: the content to sign and its sign type.
package com.sinawqd.comm.sign;

public class WeiBoRequest {

    private final String signContent;
    private final String signType;

    public WeiBoRequest(String signContent, String signType) {
        this.signContent = signContent;
        this.signType = signType;
    }

    public String getSignContent() {
        return signContent;
    }

    public String getSignType() {
        return signType;
    }
}
