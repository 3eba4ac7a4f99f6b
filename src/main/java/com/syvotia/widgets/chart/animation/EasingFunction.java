/*
 * An Interpolator subtype that adds no method of its own and only redeclares getInterpolation.
 */
package com.syvotia.widgets.chart.animation;

import android.view.animation.Interpolator;

/**
 * 动画过滤器
 * 
 */
public interface EasingFunction extends Interpolator {

    /**
     * Maps the elapsed animation fraction, from 0 to 1, to the eased progress value.
     */
    @Override
    public float getInterpolation(float input);
}
