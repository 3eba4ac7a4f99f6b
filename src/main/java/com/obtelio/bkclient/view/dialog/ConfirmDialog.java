/*
 * Builds its whole layout in code: a rounded white column with a title, a message and a row of two
 * equal-width buttons that stay hidden until they are set. The setters fill in text and listeners,
 * and several names are aliases of setTitle, setMessage, setPositiveButton and setNegativeButton.
 * Each button click dismisses the dialog first and then calls the stored listener. onStart sizes
 * the window to five sixths of the screen width each time the dialog is shown.
 */
package com.obtelio.bkclient.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 确认框: a title, a message and up to two buttons (确定 / 取消). A button dismisses the dialog and then
 * calls its listener; a blank button text keeps the default text.
 */
public class ConfirmDialog extends Dialog {
    private TextView titleView;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;
    /**
     * The stored listeners are read at click time, so a setter called after show still takes
     * effect.
     */
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public ConfirmDialog(Context context) {
        super(context);
        // The no-title feature is requested before setContentView, which the platform requires for
        // window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The bottom padding is half of the others, leaving less space under the buttons.
        root.setPadding(padding, padding, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        root.setBackground(background);

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText("提示");
        root.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setTextSize(15);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, padding, 0, padding);
        root.addView(messageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        positiveButton = new Button(context);
        positiveButton.setText("确定");
        // Hidden until setPositiveButton shows it, so a dialog with no buttons set shows none.
        positiveButton.setVisibility(View.GONE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already dismissed when the listener runs; a null listener just
                // closes it.
                dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
            }
        });
        // Zero width with weight 1 splits the row equally between the visible buttons; a GONE
        // button takes no share, so a single button spans the whole row.
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        negativeButton = new Button(context);
        negativeButton.setText("取消");
        negativeButton.setVisibility(View.GONE);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
            }
        });
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        setContentView(root);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every show, so the width follows the current screen width, e.g. 1080 px gives a
        // 900 px dialog; the height wraps the content.
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        getWindow().setLayout(width * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** A blank title hides the title line. */
    public void setTitle(String title) {
        // This String overload is chosen for String arguments, while Dialog's own
        // setTitle(CharSequence) still handles other CharSequence values and never touches
        // titleView; an empty or null title hides the line.
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /**
     * The aliases setTitleText, setContentText, setContentMessage and the confirm/cancel and
     * first/second button setters each forward their arguments unchanged.
     */
    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setContentText(String message) {
        setMessage(message);
    }

    public void setContentMessage(String message) {
        setMessage(message);
    }

    /** The first button (确定). */
    public void setPositiveButton(String text, View.OnClickListener listener) {
        // An empty or null text keeps whatever text the button already has, at first 确定; the
        // listener is replaced even when it is null.
        if (!TextUtils.isEmpty(text)) {
            positiveButton.setText(text);
        }
        positiveListener = listener;
        // Calling a setter is what makes the button appear; no method here hides it again.
        positiveButton.setVisibility(View.VISIBLE);
    }

    /** The second button (取消). */
    public void setNegativeButton(String text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            negativeButton.setText(text);
        }
        negativeListener = listener;
        negativeButton.setVisibility(View.VISIBLE);
    }

    public void setConfirmButton(String text, View.OnClickListener listener) {
        setPositiveButton(text, listener);
    }

    public void setCancelButton(String text, View.OnClickListener listener) {
        setNegativeButton(text, listener);
    }

    public void setFirstButton(String text, View.OnClickListener listener) {
        setPositiveButton(text, listener);
    }

    public void setSecondButton(String text, View.OnClickListener listener) {
        setNegativeButton(text, listener);
    }
}
