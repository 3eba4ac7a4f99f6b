// Stand-in for ShareSDK's SinaWeibo platform: only its name; there is no platform behind it.
package cn.sharesdk.sina.weibo;

public final class SinaWeibo {

    public static final String NAME = "SinaWeibo";

    private SinaWeibo() {
    }
}
