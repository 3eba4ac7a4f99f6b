package com.obtelio.bkclient.view;

/**
 * 标题栏菜单: the callback of the title bar's right-hand menu item.
 */
public class TitleBarMenu {

    /** 点击标题栏菜单 */
    public interface OnTitleBarClickListener {
        void onClick();
    }
}
