// Stand-in for ShareSDK's WechatMoments platform: only its name; there is no platform behind it.
package cn.sharesdk.wechat.moments;

public final class WechatMoments {

    public static final String NAME = "WechatMoments";

    private WechatMoments() {
    }
}
