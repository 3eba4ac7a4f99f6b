// Stand-in for the obfuscated Volley RequestQueue (com.a.a.p): the real queue of Volley.newRequestQueue, whose
// connections go to the system property app.server when it is set (as FastHttp's do).
package com.a.a;

import android.content.Context;

import com.android.pc.ioc.internet.FastHttp;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

public class p {

    private final RequestQueue queue;

    public p(Context context) {
        queue = Volley.newRequestQueue(context, new HurlStack(FastHttp::rewriteHost));
    }

    /** RequestQueue.add, after handing on the request's cache flag and retry policy. */
    public void a(m<?> request) {
        request.setShouldCache(request.g);
        if (request.j != null) {
            request.setRetryPolicy(request.j);
        }
        queue.add(request);
    }
}
