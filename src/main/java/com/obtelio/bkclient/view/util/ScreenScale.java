/*
 * Holds one scale factor in a singleton: screen width divided by 1080. It stays 1 until init runs.
 */
package com.obtelio.bkclient.view.util;

import com.syvotia.util.ScreenUtil;

/**
 * 按屏幕宽度缩放尺寸：设计稿宽 1080 像素，getScale 为本屏宽度与它的比
 */
public class ScreenScale {

    private static final float DESIGN_WIDTH = 1080f;

    private static final ScreenScale INSTANCE = new ScreenScale();

    private float scale = 1f;

    public static ScreenScale getInstance() {
        return INSTANCE;
    }

    /** 读取当前屏幕宽度 */
    public void init() {
        // For example, a 720 px screen gives about 0.667.
        scale = ScreenUtil.getScreenWidth() / DESIGN_WIDTH;
    }

    public float getScale() {
        return scale;
    }
}
