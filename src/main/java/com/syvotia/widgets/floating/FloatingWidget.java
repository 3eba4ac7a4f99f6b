/*
 * Keeps at most one view over an activity by adding it to the window's decor view, at its natural
 * size and anchored bottom-right. setView removes the previous view first, so two never stack, and
 * remove detaches the view and forgets it.
 */
package com.syvotia.widgets.floating;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 浮在页面内容上面的一个 View（右下角）：setView 时放到页面上，remove 时拿掉并丢弃
 */
public class FloatingWidget {

    private final Activity activity;

    private View view;

    public FloatingWidget(Activity activity) {
        this.activity = activity;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        // The earlier view is taken off before the field is overwritten, because once replaced it
        // could no longer be reached for removal.
        remove();
        this.view = view;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, params);
    }

    public void remove() {
        // A view that something else has already detached is only forgotten.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
