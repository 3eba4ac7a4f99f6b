// Stand-in for the LoonAndroid IoC library (com.android.pc.ioc): the activity's layout, optionally placed inside the @InjectPLayer layout.
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InjectLayer {
    /** Layout resource of this activity. */
    int value() default 0;

    /** Id of a ViewGroup in the @InjectPLayer layout that receives this layout; -1 = none. */
    int parent() default -1;

    /** Full screen (FLAG_FULLSCREEN), applied before onCreate. */
    boolean isFull() default false;

    /** true = no title bar (FEATURE_NO_TITLE), applied before onCreate. */
    boolean isTitle() default false;
}
