// Stand-in for the Sina wallet pay SDK demo's merchant settings: a fixed placeholder key per mode, no real key.
package com.sinawqd.demo;

public final class PartnerConfig {

    private PartnerConfig() {
    }

    /** mode: 0 online, 1 debug, 2 test. The value is a placeholder, not a merchant key. */
    public static String getMD5_KEY(int mode) {
        return "standin-md5-key-" + mode;
    }
}
