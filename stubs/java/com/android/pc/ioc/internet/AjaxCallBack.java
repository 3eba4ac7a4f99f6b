// Stand-in for the LoonAndroid IoC library (com.android.pc.ioc): receives the result of a FastHttp request.
package com.android.pc.ioc.internet;

public interface AjaxCallBack {
    /** Called on the requesting thread's Looper with the reply. */
    void callBack(ResponseEntity entity);

    /** true = drop the reply (e.g. the page is gone). */
    boolean stop();
}
