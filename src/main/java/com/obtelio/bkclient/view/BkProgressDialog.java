/*
 * Builds a title-less dialog in code, with an indeterminate spinner beside a text line on a
 * rounded white panel, and hands out one instance per Context through getInstance. The static map
 * holds each Context weakly and each dialog through a WeakReference, so a cached dialog is reused
 * while it is still reachable and rebuilt otherwise. setContentText changes the label of whichever
 * instance the caller holds.
 */
package com.obtelio.bkclient.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * 加载进度框: a Dialog with a spinning ProgressBar and a line of text, one per activity.
 */
public class BkProgressDialog extends Dialog {
    /**
     * Values are wrapped in WeakReference because a dialog refers to its Context, and a strongly
     * held value could keep its own weak key from ever being collected.
     */
    private static final WeakHashMap<Context, WeakReference<BkProgressDialog>> INSTANCES = new WeakHashMap<Context, WeakReference<BkProgressDialog>>();

    private TextView contentText;

    public static BkProgressDialog getInstance(Context context) {
        WeakReference<BkProgressDialog> ref = INSTANCES.get(context);
        // The reference may already have been cleared by the garbage collector, so a null get() is
        // handled like a missing entry and a new dialog is built.
        BkProgressDialog dialog = ref != null ? ref.get() : null;
        if (dialog == null) {
            dialog = new BkProgressDialog(context);
            INSTANCES.put(context, new WeakReference<BkProgressDialog>(dialog));
        }
        return dialog;
    }

    private BkProgressDialog(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // 16dp converted to pixels, e.g. 32 px at density 2.0; it is used for the panel padding
        // and for the gap to the left of the text.
        int padding = (int) (16 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        layout.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        layout.addView(progressBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        contentText = new TextView(context);
        contentText.setTextColor(Color.DKGRAY);
        contentText.setTextSize(15);
        contentText.setPadding(padding, 0, 0, 0);
        contentText.setText("加载中...");
        layout.addView(contentText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Must come before setContentView, because Dialog throws if a window feature is requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        // Touches outside the panel don't dismiss it; the back key can still cancel, since
        // setCancelable keeps its default.
        setCanceledOnTouchOutside(false);
    }

    public void setContentText(String text) {
        // Only the label changes; the dialog is not shown or dismissed here.
        contentText.setText(text);
    }
}
