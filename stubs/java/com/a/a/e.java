// Stand-in for the obfuscated Volley DefaultRetryPolicy (com.a.a.e): the real one, with the default backoff.
package com.a.a;

import com.android.volley.DefaultRetryPolicy;

public class e extends DefaultRetryPolicy {

    public e(int initialTimeoutMs, int maxNumRetries) {
        super(initialTimeoutMs, maxNumRetries, DEFAULT_BACKOFF_MULT);
    }
}
