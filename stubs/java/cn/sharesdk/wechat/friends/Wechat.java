// Stand-in for ShareSDK's Wechat platform: only its name; there is no platform behind it.
package cn.sharesdk.wechat.friends;

public final class Wechat {

    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
