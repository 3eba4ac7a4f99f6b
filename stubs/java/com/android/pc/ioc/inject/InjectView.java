// Stand-in for the LoonAndroid IoC library (com.android.pc.ioc): marks a View field to be looked up by id (or by field name) and bound.
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {
    /** Type passed to the @InjectPullRefresh method: pull up (footer, load more). */
    int PULL = 1;
    /** Type passed to the @InjectPullRefresh method: pull down (header, refresh). */
    int DOWN = 2;

    /** View id; -1 = take the id named like the field. */
    int value() default -1;

    /** ListView only: enable the pull-up footer. */
    boolean pull() default false;

    /** ListView only: enable the pull-down header. */
    boolean down() default false;

    /** Listeners bound to the view. */
    InjectBinder[] binders() default {};
}
