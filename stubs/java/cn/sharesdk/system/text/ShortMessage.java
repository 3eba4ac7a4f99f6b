// Stand-in for ShareSDK's ShortMessage platform: only its name; there is no platform behind it.
package cn.sharesdk.system.text;

public final class ShortMessage {

    public static final String NAME = "ShortMessage";

    private ShortMessage() {
    }
}
