/*
 * A ScrollView subclass whose only member passes the three-argument constructor straight to
 * ScrollView, adding no behaviour.
 */
package com.obtelio.bkclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动视图的基类
 */
public class BaseScrollView extends ScrollView {

    public BaseScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
