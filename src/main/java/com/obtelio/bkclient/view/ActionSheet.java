/*
 * The caller sets the Builder's public fields and then calls show, which builds a standard
 * AlertDialog with a title, the items and a cancel button. create only stores the context and
 * theme, so the fields must be set before show. A tap on cancel calls nothing.
 */
package com.obtelio.bkclient.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 从底部弹出的选项列表：标题、选项和取消，点选项时把序号交给 listener
 */
public class ActionSheet {

    /** 点了第 index 个选项 */
    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    public static Builder create(Context context, int style) {
        return new Builder(context, style);
    }

    public static class Builder {

        private final Context context;

        private final int style;

        public String title;

        public String[] items;

        public boolean cancelable;

        public OnItemClickListener listener;

        Builder(Context context, int style) {
            this.context = context;
            this.style = style;
        }

        public void show() {
            new AlertDialog.Builder(context, style)
                    .setTitle(title)
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A null listener is allowed; an item tap then only closes the dialog.
                            if (listener != null) {
                                listener.onItemClick(which);
                            }
                        }
                    })
                    .setCancelable(cancelable)
                    .setNegativeButton("取消", null)
                    .show();
        }
    }
}
