// Stand-in for ShareSDK's OnekeyShare dialog: shows nothing, shares nothing; show() reports onCancel to the callback, if set.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

    private String platformName = "";
    private PlatformActionListener callback;

    public OnekeyShare() {
    }

    public void setNotification(int iconId, String title) {
    }

    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setImagePath(String imagePath) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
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

    /** Nothing is shown: the callback, if set, is told at once that the share was cancelled. */
    public void show(Context context) {
        if (callback != null) {
            Platform platform = ShareSDK.getPlatform(platformName);
            platform.setPlatformActionListener(callback);
            platform.share(new Platform.ShareParams());
        }
    }
}
