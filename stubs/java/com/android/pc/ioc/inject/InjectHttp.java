// Stand-in for the LoonAndroid IoC library (com.android.pc.ioc): marks the method void m(ResponseEntity) that receives FastHttpHander replies.
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InjectHttp {
    /** Request keys handled; -1 = every key without a dedicated handler. */
    int[] value() default -1;
}
