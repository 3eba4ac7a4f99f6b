// Stand-in for the LoonAndroid IoC library (com.android.pc.ioc): marks a holder object (inner class) whose View fields are all injected by name.
package com.android.pc.ioc.inject;

import com.android.pc.ioc.view.listener.OnClick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
public @interface InjectAll {
    /** Binder for every View field without its own @InjectBinder; an empty method binds nothing. */
    InjectBinder value() default @InjectBinder(method = "", listeners = OnClick.class);
}
