// Stand-in for ShareSDK's Douban platform: only its name; there is no platform behind it.
package cn.sharesdk.douban;

public final class Douban {

    public static final String NAME = "Douban";

    private Douban() {
    }
}
