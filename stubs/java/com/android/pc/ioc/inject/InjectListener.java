// Stand-in for the LoonAndroid IoC library (com.android.pc.ioc): view ids plus listener types, used inside @InjectMethod.
package com.android.pc.ioc.inject;

import com.android.pc.ioc.view.listener.OnListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface InjectListener {
    int[] ids();

    Class<? extends OnListener>[] listeners();
}
