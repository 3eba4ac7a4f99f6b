// Stand-in for ShareSDK's Email platform: only its name; there is no platform behind it.
package cn.sharesdk.system.email;

public final class Email {

    public static final String NAME = "Email";

    private Email() {
    }
}
