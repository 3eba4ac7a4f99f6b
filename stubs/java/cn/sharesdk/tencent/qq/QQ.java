// Stand-in for ShareSDK's QQ platform: only its name; there is no platform behind it.
package cn.sharesdk.tencent.qq;

public final class QQ {

    public static final String NAME = "QQ";

    private QQ() {
    }
}
