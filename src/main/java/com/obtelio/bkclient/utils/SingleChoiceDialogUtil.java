/*
 * Shows either a tappable list or a message with two buttons, both through one AlertDialog.Builder
 * kept for the object's lifetime. Each showDialog call rewrites the builder's fields and then
 * calls show(), which builds and displays a new dialog and swallows any exception from doing so.
 */
package com.obtelio.bkclient.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * <li>Description: 单选框，提示框<br/>
 */
public class SingleChoiceDialogUtil {
    /**
     * Reused by every call, so a setting from an earlier call stays unless a later call overwrites
     * it.
     */
    private AlertDialog.Builder mBuilder;

    public interface SingleChoiceDialogClickListener {
        void onSingleChoiceDialogClick(int which);
    }

    /**
     * Holds only the listener from the latest list call; the click handler reads this field when
     * an entry is tapped.
     */
    private SingleChoiceDialogClickListener listener;

    public SingleChoiceDialogUtil(Context context) {
        mBuilder = new AlertDialog.Builder(context);
    }

    public void showDialog(String title, String[] content, SingleChoiceDialogClickListener choiceListener) {
        listener = choiceListener;

        mBuilder.setTitle(title);
        // Clears the message and positive button a message-variant call may have left, so only the
        // list and the cancel button appear.
        mBuilder.setMessage(null);
        mBuilder.setPositiveButton(null, null);
        mBuilder.setItems(content, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // which is the zero-based index of the tapped entry in content.
                    listener.onSingleChoiceDialogClick(which);
                }
            }
        });
        mBuilder.setNegativeButton("取消", null);
        show();
    }

    private void show() {
        try {
            mBuilder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDialog(String title, String msg, String positiveText, DialogInterface.OnClickListener positive_listener, String negativeText, DialogInterface.OnClickListener negative_listener) {
        mBuilder.setTitle(title);
        mBuilder.setMessage(msg);
        mBuilder.setPositiveButton(positiveText, positive_listener);
        mBuilder.setNegativeButton(negativeText, negative_listener);

        show();
    }

}
