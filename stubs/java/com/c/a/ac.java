// Stand-in for the obfuscated NineOldAndroids ValueAnimator (com.c.a.ac): a thin wrapper over android.animation.ValueAnimator.
package com.c.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

public class ac {

    /** Called on every animation frame with the current value (Integer for b(int...), Float for b(float...)). */
    public interface UpdateListener {
        void onAnimationUpdate(Object animatedValue);
    }

    /** Called once when the animation ends (also after it is cancelled). */
    public interface EndListener {
        void onAnimationEnd();
    }

    /** The interpolator; when set, it is applied at a(). */
    public TimeInterpolator i;

    final ValueAnimator animator;

    ac(ValueAnimator animator) {
        this.animator = animator;
    }

    /** ofInt. */
    public static ac b(int... values) {
        return new ac(ValueAnimator.ofInt(values));
    }

    /** ofFloat. */
    public static ac b(float... values) {
        return new ac(ValueAnimator.ofFloat(values));
    }

    /** setDuration. */
    public ac c(long duration) {
        animator.setDuration(duration);
        return this;
    }

    /** addUpdateListener. */
    public void a(final UpdateListener listener) {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.onAnimationUpdate(animation.getAnimatedValue());
            }
        });
    }

    /** addListener, end only. */
    public void a(final EndListener listener) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd();
            }
        });
    }

    /** start. */
    public void a() {
        if (i != null) {
            animator.setInterpolator(i);
        }
        animator.start();
    }
}
