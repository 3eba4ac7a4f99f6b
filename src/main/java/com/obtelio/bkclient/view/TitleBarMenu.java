/*
 * Wraps a title TextView and a menu TextView supplied by the caller; it sets the title text and
 * turns the menu view into a visible clickable item.
 */
package com.obtelio.bkclient.view;

import android.view.View;
import android.widget.TextView;

/**
 * 标题栏菜单: the callback of the title bar's right-hand menu item.
 */
public class TitleBarMenu {

    private final TextView titleView;

    /** 右侧菜单 */
    public final TextView menuView;

    public TitleBarMenu(TextView titleView, TextView menuView) {
        this.titleView = titleView;
        this.menuView = menuView;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** 显示右侧菜单，点击时回调 listener */
    public void setMenu(String text, final OnTitleBarClickListener listener) {
        // Each call replaces the text and the click listener, and the menu stays visible
        // afterwards.
        menuView.setText(text);
        menuView.setVisibility(View.VISIBLE);
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
    }

    /** 点击标题栏菜单 */
    public interface OnTitleBarClickListener {
        void onClick();
    }
}
