/*
 * A plain ScrollView subclass with only the two-argument constructor, so it can be inflated from
 * layout XML but not built from a Context alone.
 */
package com.syvotia.widgets.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 表单页的滚动容器（布局里的 sv_root）
 */
public class AvoidSlidingScrollView extends ScrollView {

    public AvoidSlidingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
