/*
 * Tracks floating-view state by writing FloatingViewService's static isShowing flag directly.
 */
package com.obtelio.bkclient.controller.floating;

import com.obtelio.bkclient.component.service.FloatingViewService;

/**
 * 浮标的状态
 */
public class FloatingViewController {

    /**
     * 浮标被要求隐藏：服务稍后才处理隐藏命令，这里先记下已不显示
     */
    public static void onFloatingViewHidden() {
        FloatingViewService.isShowing = false;
    }
}
