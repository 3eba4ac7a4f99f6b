// Stand-in for ShareSDK's TencentWeibo platform: only its name; there is no platform behind it.
package cn.sharesdk.tencent.weibo;

public final class TencentWeibo {

    public static final String NAME = "TencentWeibo";

    private TencentWeibo() {
    }
}
