// Stand-in for the LoonAndroid IoC library (com.android.pc.ioc): binds listeners on the given view ids to the annotated method.
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InjectMethod {
    InjectListener[] value();
}
