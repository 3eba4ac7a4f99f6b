// Stand-in for ShareSDK's QZone platform: only its name; there is no platform behind it.
package cn.sharesdk.tencent.qzone;

public final class QZone {

    public static final String NAME = "QZone";

    private QZone() {
    }
}
