// Stand-in for the obfuscated NineOldAndroids ObjectAnimator (com.c.a.k): a thin wrapper over android.animation.ObjectAnimator.
package com.c.a;

import android.animation.ObjectAnimator;

public class k extends ac {

    private k(ObjectAnimator animator) {
        super(animator);
    }

    /** ObjectAnimator.ofFloat(target, propertyName, values). */
    public static k a(Object target, String propertyName, float[] values) {
        return new k(ObjectAnimator.ofFloat(target, propertyName, values));
    }

    /** setDuration. */
    public k b(long duration) {
        animator.setDuration(duration);
        return this;
    }
}
