/*
 * Lets code show a message through any screen implementing it.
 */
package com.syvotia.ui.base;

/**
 * 能显示提示信息的界面
 */
public interface ToastHost {

    void showToast(String message);
}
