// Stand-in for the LoonAndroid IoC library (com.android.pc.ioc): per-request options (the reply key).
package com.android.pc.ioc.internet;

public class InternetConfig {
    private int key = -1;

    /** Key copied into the ResponseEntity and used to pick the @InjectHttp method. */
    public void setKey(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}
