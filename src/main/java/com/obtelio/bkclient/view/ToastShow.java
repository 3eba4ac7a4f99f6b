package com.obtelio.bkclient.view;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息: shows a short Toast; one Toast is reused so quick messages replace each other.
 */
public class ToastShow {
    private Context context;
    private Toast toast;

    public ToastShow(Context context) {
        this.context = context;
    }

    public void show(String text) {
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }
}
