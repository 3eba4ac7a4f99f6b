// Stand-in for ShareSDK's Platform: sends nothing anywhere; share() logs what it was handed (log tag "ShareSDK")
// and reports onCancel to the listener, if one is set.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.util.Log;

public class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    /** The action code passed to the listener; the stand-in has only the one action. */
    private static final int ACTION_SHARE = 0;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Nothing is sent: the share is logged and the listener, if set, is told at once that it was cancelled. */
    public void share(ShareParams params) {
        Log.i("ShareSDK", name + " share: title=" + params.title + " text=" + params.text + " url=" + params.url
                + " image=" + (params.imageData != null ? "bitmap" : params.imageUrl));
        if (listener != null) {
            listener.onCancel(this, ACTION_SHARE);
        }
    }

    /** What would be shared; the stand-in only keeps the values. */
    public static class ShareParams {

        private int shareType;
        private String title;
        private String text;
        private String imagePath;
        private String imageUrl;
        private String url;
        private Bitmap imageData;

        public ShareParams() {
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getShareType() {
            return shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }
    }
}
