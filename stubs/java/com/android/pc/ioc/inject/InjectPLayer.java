// Stand-in for the LoonAndroid IoC library (com.android.pc.ioc): the parent (frame) layout declared on a base activity class.
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InjectPLayer {
    /** Layout resource set as content view before the subclass's @InjectLayer is added to it. */
    int value() default 0;
}
