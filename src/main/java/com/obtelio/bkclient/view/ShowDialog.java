/*
 * Builds and shows AlertDialogs on the given context: a titled message with one OK button, and a
 * prompt offering to call SERVICE_PHONE that can report the choice as analytics actions. An
 * instance method sends the user to AuthenticateActivity. Each call creates a new dialog, and
 * nothing is kept between calls.
 */
package com.obtelio.bkclient.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.obtelio.bkclient.tabmain.account.setting.AuthenticateActivity;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;

/**
 * 常用提示框: a message with one OK button, the customer service call prompt and the real-name prompt.
 */
public class ShowDialog {
    /** 客服电话 */
    public static final String SERVICE_PHONE = "4000000000";

    /**
     * okListener may be null; the OK button then just closes the dialog, as AlertDialog buttons do
     * by default.
     */
    public static void showOkDialog(Context activity, String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", okListener)
                .show();
    }

    public static void showCallDialog(Activity activity) {
        // Passing null for both actions means neither button is tracked.
        showCallDialog(activity, null, null);
    }

    /** okAction / cancelAction: the analytics actions sent when the user calls or declines. */
    public static void showCallDialog(final Activity activity, final String okAction, final String cancelAction) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("是否拨打客服电话" + SERVICE_PHONE + "?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each action is sent only when it is non-null, so a caller can track one
                        // button and not the other.
                        if (okAction != null) {
                            AdobeAnalyticsUtil.trackAction(okAction);
                        }
                        // ACTION_CALL places the call directly rather than opening the dialer,
                        // which the platform allows only with the CALL_PHONE permission.
                        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + SERVICE_PHONE)));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancelAction != null) {
                            AdobeAnalyticsUtil.trackAction(cancelAction);
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /** Asks the user to certify the real name first and opens the certification screen. */
    public void authenticateDialog(final Context context) {
        // Unlike the other methods this one is not static, so callers need a ShowDialog instance.
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("请先实名认证，现在就去实名认证!")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The screen is started from the dialog's context before the dialog is
                        // dismissed.
                        context.startActivity(new Intent(context, AuthenticateActivity.class));
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
