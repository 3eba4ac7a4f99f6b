// Stand-in for the Sina wallet pay SDK demo's result, as read with Gson from the pay activity's "result" extra.
package com.sinawqd.demo;

public class SdkRes {

    public Head head;
    public String signContent;
    public String signature;

    public static class Head {
        public int code;
        public String msg;
    }
}
