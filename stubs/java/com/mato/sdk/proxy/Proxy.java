// Stand-in for the Mato (MAA) network proxy SDK: proxies nothing.
package com.mato.sdk.proxy;

import android.content.Context;

public final class Proxy {

    private Proxy() {
    }

    public static void supportWebview(Context context) {
    }
}
