// Stand-in for ShareSDK's OnekeyShare: show() opens a plain dialog with the title and text to share; its "分享" hands
// them to the platform stand-in (which logs them and sends nothing), "取消" reports onCancel to the callback, if set.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

    private String platformName = "";
    private PlatformActionListener callback;
    private final Platform.ShareParams params = new Platform.ShareParams();
    private String title;
    private String text;

    public OnekeyShare() {
    }

    public void setNotification(int iconId, String title) {
    }

    public void setTitle(String title) {
        this.title = title;
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
        this.text = text;
        params.setText(text);
    }

    public void setImagePath(String imagePath) {
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    /** The platform reported to the callback; without one, a platform named "" is reported. */
    public void setPlatform(String platform) {
        this.platformName = platform == null ? "" : platform;
    }

    public void addHiddenPlatform(String platform) {
    }

    public void setSilent(boolean silent) {
    }

    public void setDialogMode() {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
    }

    /** Opens the dialog on the main thread (the app may call this from a worker thread). */
    public void show(final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final Platform platform = ShareSDK.getPlatform(platformName);
                platform.setPlatformActionListener(callback);
                new AlertDialog.Builder(context).setTitle(title).setMessage(text)
                        .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                platform.share(params);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (callback != null) {
                                    callback.onCancel(platform, 0);
                                }
                            }
                        })
                        .show();
            }
        });
    }
}
