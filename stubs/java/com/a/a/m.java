// Stand-in for the obfuscated Volley Request (com.a.a.m): the real com.android.volley.Request, with its two fields that
// the callers set, g (should cache) and j (retry policy); the queue (com.a.a.p) hands them on when it takes the request.
package com.a.a;

import com.android.volley.Request;
import com.android.volley.Response;

public abstract class m<T> extends Request<T> {

    public boolean g = true;

    public e j;

    protected m(int method, String url, Response.ErrorListener listener) {
        super(method, url, listener);
    }
}
