// Stand-in for the LoonAndroid IoC library (com.android.pc.ioc): marks the method void m(int type) called on a pull gesture (1 = pull up, 2 = pull down).
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface InjectPullRefresh {
}
