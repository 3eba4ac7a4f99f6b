/*
 * Holds the layout resource id and the window width and height that CustomDialog applies in
 * onCreate.
 */
package com.obtelio.bkclient.view;

public class CustomDialogParam {
    public int contentViewId;
    public int width;
    public int height;

    public CustomDialogParam(int contentViewId, int width, int height) {
        this.contentViewId = contentViewId;
        this.width = width;
        this.height = height;
    }
}
