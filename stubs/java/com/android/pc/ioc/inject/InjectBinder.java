// Stand-in for the LoonAndroid IoC library (com.android.pc.ioc): binds listener classes to a method of the activity, by method name.
package com.android.pc.ioc.inject;

import com.android.pc.ioc.view.listener.OnListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface InjectBinder {
    /** Name of the activity method called by the listener. */
    String method();

    /** Listener types to bind, e.g. OnClick.class. */
    Class<? extends OnListener>[] listeners();
}
