// Stand-in for the obfuscated Volley RequestQueue (com.a.a.p): the real queue that Volley.newRequestQueue makes, whose
// connections go to the system property app.server when it is set (as FastHttp's do).
package com.a.a;

import android.content.Context;

import com.android.pc.ioc.internet.FastHttp;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class p {

    private final RequestQueue queue;

    public p(Context context) {
        // as Volley.newRequestQueue makes it, without that method's branch for old Androids' Apache HttpClient
        queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack(FastHttp::rewriteHost)));
        queue.start();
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
