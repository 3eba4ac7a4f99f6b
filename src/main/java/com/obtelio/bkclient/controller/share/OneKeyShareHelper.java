/*
 * Builds and launches social shares through ShareSDK in two ways. Every share overload ends in the
 * six-argument form, which requires non-empty text, link, image and title. It preloads a web image
 * if needed, then calls doShare, which shows the OnekeyShare dialog with the platforms narrowed by
 * the platforms argument. shareWechatMoments posts straight to WeChat Moments with no dialog; for
 * a web page with an http image it first loads the image and finishes in
 * WechatMomentsImageListener, falling back to shareWechatMomentsByURL if loading fails.
 * ShareResultListener turns platform callbacks into success, error or cancel for subclasses to
 * report.
 */
package com.obtelio.bkclient.controller.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.syvotia.ui.base.ToastHost;
import com.syvotia.net.http.HttpRequest;
import com.syvotia.util.DisplayUtils;
import com.syvotia.util.LogUtil;
import com.syvotia.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.tabmain.selmenex.LoadHtmlAc;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.selmenex.specter.R;

import java.util.HashMap;

/**
 * 分享辅助处理
 *
 */
public class OneKeyShareHelper {

    /**
     * Passed to OnekeyShare as the site URL of every dialog share.
     */
    private static final String defaultUrl = "http://www.lendco.example";

    /**
     * Folder named lendco under external storage, resolved once when the class loads.
     */
    static final String ALBUM_PATH = Environment.getExternalStorageDirectory()
            + "/lendco/";
    /**
     * 当前上下文
     */
    private Context mContext;

    /**
     * 禁用构造
     */
    private OneKeyShareHelper() {
    }

    /**
     * 获取实例
     */
    public static OneKeyShareHelper getInstance(Context mContext) {
        // Each call builds a fresh helper rather than reusing one, so the context passed in
        // belongs to this instance only; doShare needs it non-null to read the app name and to
        // show the dialog.
        OneKeyShareHelper mOneKeyShareHelper = new OneKeyShareHelper();
        mOneKeyShareHelper.mContext = mContext;
        return mOneKeyShareHelper;
    }

    /**
     * 通用分享方法
     *
     * @param shareText  分享内容
     * @param shareUrl   分享链接
     * @param imageUrl   图片地址
     * @param shareTitle 标题
     */
    public void share(String shareText, String shareUrl, String imageUrl, String shareTitle) {
        // A one-element array holding null reaches doShare with length 1 and an empty first entry.
        // As a result no platform is preselected and none is hidden, so every platform appears.
        share(shareText, shareUrl, imageUrl, shareTitle, new String[]{null});
    }

    /**
     * 通用分享方法
     *
     * @param shareText  分享内容
     * @param shareUrl   分享链接
     * @param imageUrl   图片地址
     * @param shareTitle 标题
     * @param platforms  预设分享平台
     */
    public void share(String shareText, String shareUrl, String imageUrl, String shareTitle, String... platforms) {
        // Passes no result listener, so doShare sets no callback on the dialog.
        share(shareText, shareUrl, imageUrl, shareTitle, null, platforms);
    }

    /**
     * 通用分享方法
     *
     * @param shareText  分享内容
     * @param shareUrl   分享链接
     * @param imageUrl   图片地址
     * @param shareTitle 标题
     * @param listener   分享结果回调
     * @param platforms  预设分享平台
     */
    public void share(final String shareText, final String shareUrl, final String imageUrl, final String shareTitle, final PlatformActionListener listener, final String... platforms) {
        // All four values are required. If any is null or empty, nothing is shared; when the
        // context is a ToastHost, it shows an error toast and logs the four values joined by '|'.
        if (!TextUtils.isEmpty(shareText)
                && !TextUtils.isEmpty(shareUrl)
                && !TextUtils.isEmpty(imageUrl)
                && !TextUtils.isEmpty(shareTitle)) {

            String tmpTitle = shareTitle;
            if (StringUtils.isNotEmpty(shareTitle)) {
                // The title is trimmed before use, so ' Loan ' becomes 'Loan'; the app name is
                // used only if StringUtils reports the title empty.
                tmpTitle = shareTitle.trim();
            } else {
                tmpTitle = App.getInstance().getString(R.string.app_name);
            }
            final String title = tmpTitle;
            String tmpimageUrl = imageUrl;
            if (TextUtils.isEmpty(imageUrl)) {
                tmpimageUrl = "http://static.lendco.example/Public/Static/201404/images/logo.jpg";
            }
            final String image = tmpimageUrl;//设置默认分享图片
            // A URL starting with http is first fetched into the image loader's cache at 100 by
            // 100. Anything else is taken as a local file path and shared at once.
            if (StringUtils.isNotEmpty(imageUrl)) {
                if (imageUrl.startsWith("http")) {
                    //加载网络图片
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    // Sharing continues in ShareImageLoadListener whether the load succeeds or
                    // fails, and it passes the original URL, not the bitmap.
                    imageLoader.loadImage(imageUrl, new ImageSize(100, 100),
                            DisplayUtils.getDisplayOptions(-1, false, true),
                            new ShareImageLoadListener(this, shareText, shareUrl, imageUrl, shareTitle, listener, platforms, image, title));
                } else {
                    doShare(shareText, shareUrl, image, title, listener, platforms);
                }
            } else {
                doShare(shareText, shareUrl, image, title, listener, platforms);
            }
        } else if (mContext != null && mContext instanceof ToastHost) {
            ((ToastHost) mContext).showToast("分享参数配置错误~");
            LogUtil.error(shareText + "|" + shareUrl + "|" + imageUrl + "|" + shareTitle);

        }
    }


    /**
     * Configures one OnekeyShare dialog and shows it on mContext. The image goes in as a URL when
     * it starts with http, and otherwise as a file path.
     */
    final void doShare(String shareText, String shareUrl, String image, String title, PlatformActionListener listener, String... platforms) {
        /**
         * 分享操作
         */
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(title);
        oks.setText(shareText);
        if (StringUtils.isNotEmpty(image) && image.startsWith("http")) {
            oks.setImageUrl(image);
        } else {
            oks.setImagePath(image);
        }
        // Platform filter: a single non-empty name preselects that platform. Two or more names
        // hide every registered platform not in the list, so names A and B leave only A and B
        // visible. A null array, an empty array or a lone empty name changes nothing.
        if (platforms != null && platforms.length > 0) {
            if (platforms.length == 1 && StringUtils.isNotEmpty(platforms[0])) {
                oks.setPlatform(platforms[0]);
            } else {
                if (platforms.length > 1) {
                    for (Platform p : ShareSDK.getPlatformList()) {
                        boolean flag = false;
                        for (String s : platforms) {
                            if (StringUtils.isEqual(s, p.getName())) {
                                flag = true;
                            }
                        }
                        if (!flag) {
                            oks.addHiddenPlatform(p.getName());
                        }
                    }
                }
            }
        }
        // The same link serves as both the content URL and the title link.
        oks.setUrl(shareUrl);
        oks.setTitleUrl(shareUrl);
        oks.setSite(mContext.getString(R.string.app_name));
        oks.setSiteUrl(defaultUrl);
        // 是否直接分享（true则直接分享）
        oks.setSilent(false);
        if (listener != null) {
            oks.setCallback(listener);
        }
        // 启动分享页面
        oks.setDialogMode();
        // Sets the text again once the user picks a platform, so every platform receives the
        // original shareText.
        oks.setShareContentCustomizeCallback(new ShareContentCallback(this, shareText));
        oks.show(mContext);
    }

    /**
     * 直接调用第三方SDK，分享朋友圈
     */
    public void shareWechatMoments(String title, String imageUrl, String link, PlatformActionListener listener) {
        // Raises the static LoadHtmlAc.returnFromShare flag before any other work, including on
        // the path that returns early to load an image.
        LoadHtmlAc.returnFromShare = true;
        Platform.ShareParams sp = new Platform.ShareParams();
        // Share type by priority: a link makes a web page share, else an image makes an image
        // share, else a title makes a text share; when all three are empty, no type is set.
        if (StringUtils.isNotEmpty(link)) {
            sp.setShareType(Platform.SHARE_WEBPAGE);
        } else {
            if (StringUtils.isNotEmpty(imageUrl)) {
                sp.setShareType(Platform.SHARE_IMAGE);
            } else {
                if (StringUtils.isNotEmpty(title)) {
                    sp.setShareType(Platform.SHARE_TEXT);
                }
            }
        }
        sp.setTitle(title);
        if (StringUtils.isNotEmpty(imageUrl)) {
            if (imageUrl.startsWith("http")) {
                // Only a web page with an http image waits for the image. The image is loaded
                // asynchronously and the share is rebuilt in WechatMomentsImageListener, so this
                // method returns without sharing. Other http images go through as a URL, and
                // non-http ones as a local path.
                if (Platform.SHARE_WEBPAGE == sp.getShareType()) {
                    //加载网络图片
                    HttpRequest.loadImage(100, imageUrl, new WechatMomentsImageListener(this, title, link, listener, imageUrl));
                    return;
                }
                sp.setImageUrl(imageUrl);
            } else {
                sp.setImagePath(imageUrl);
            }
        }


        sp.setUrl(link);
        Platform dst = ShareSDK.getPlatform(WechatMoments.NAME);

        // Without a caller listener, the default ShareResultListener is used, which only logs the
        // result.
        if (listener != null) {
            dst.setPlatformActionListener(listener);
        } else {
            dst.setPlatformActionListener(new ShareResultListener());
        }
        dst.share(sp);
    }

    /**
     * 直接调用第三方SDK，分享朋友圈
     */
    public void shareWechatMomentsByURL(String title, String imageUrl, String link, PlatformActionListener listener) {
        // Makes the same type choice as shareWechatMoments, but the title goes in as the text, the
        // image is always set as a URL with no loading, and nothing returns early.
        LoadHtmlAc.returnFromShare = true;
        Platform.ShareParams sp = new Platform.ShareParams();
        if (StringUtils.isNotEmpty(link)) {
            sp.setShareType(Platform.SHARE_WEBPAGE);
        } else {
            if (StringUtils.isNotEmpty(imageUrl)) {
                sp.setShareType(Platform.SHARE_IMAGE);
            } else {
                if (StringUtils.isNotEmpty(title)) {
                    sp.setShareType(Platform.SHARE_TEXT);
                }
            }
        }
        sp.setText(title);
        sp.setImageUrl(imageUrl);
        sp.setUrl(link);
        Platform dst = ShareSDK.getPlatform(WechatMoments.NAME);
        if (listener != null) {
            dst.setPlatformActionListener(listener);
        } else {
            dst.setPlatformActionListener(new ShareResultListener());
        }
        dst.share(sp);
    }

    /**
     * Maps ShareSDK's three outcomes to the strings success, error and cancel and hands them to
     * reportResult. WechatShareCallback in LoginForNative overrides reportResult to pass the
     * string to the web page.
     */
    public static class ShareResultListener implements
            PlatformActionListener {
        @Override
        public void onComplete(Platform platform, int action,
                               HashMap<String, Object> hashMap) {
            LogUtil.log("分享结果：onComplete");
            reportResult("success");
        }

        @Override
        public void onError(Platform platform, int action,
                            Throwable throwable) {
            LogUtil.log("分享结果：onError");
            reportResult("error");
        }

        @Override
        public void onCancel(Platform platform, int action) {
            LogUtil.log("分享结果：onCancel");
            reportResult("cancel");
        }

        /**
         * Hook for subclasses; the base version does nothing beyond the logging above.
         */
        public void reportResult(String result) {

        }

    }
    /**
     * 分享图片加载完（或失败）后再分享，图片已在缓存里
     */
    static final class ShareImageLoadListener extends SimpleImageLoadingListener {
        /**
         * Holds every argument of the pending share so that doShare can be called once the image
         * loader reports back. shareTitle is kept as given, while doShare receives the trimmed
         * title field.
         */
        private final OneKeyShareHelper helper;
        private final String shareText;
        private final String shareUrl;
        private final String shareTitle;
        private final PlatformActionListener listener;
        private final String[] platforms;
        private final String image;
        private final String title;

        ShareImageLoadListener(OneKeyShareHelper helper, String shareText, String shareUrl, String imageUrl,
                               String shareTitle, PlatformActionListener listener, String[] platforms, String image,
                               String title) {
            this.helper = helper;
            this.shareText = shareText;
            this.shareUrl = shareUrl;
            this.shareTitle = shareTitle;
            this.listener = listener;
            this.platforms = platforms;
            this.image = image;
            this.title = title;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            helper.doShare(shareText, shareUrl, image, title, listener, platforms);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // A failed load does not stop the share: doShare gets the same image string as on
            // success.
            helper.doShare(shareText, shareUrl, image, title, listener, platforms);
        }
    }

    /**
     * 用户选了平台后的分享内容：各平台都分享原文
     */
    static final class ShareContentCallback implements ShareContentCustomizeCallback {
        private final String shareText;

        ShareContentCallback(OneKeyShareHelper helper, String shareText) {
            this.shareText = shareText;
        }

        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            // Runs for the chosen platform and replaces whatever text it would send with
            // shareText.
            paramsToShare.setText(shareText);
        }
    }

    /**
     * 朋友圈图片加载完后带图分享网页；加载失败则交给平台按图片地址分享
     */
    static final class WechatMomentsImageListener extends SimpleImageLoadingListener {
        private final OneKeyShareHelper helper;
        private final String title;
        private final String link;
        private final PlatformActionListener listener;
        private final String imageUrl;

        WechatMomentsImageListener(OneKeyShareHelper helper, String title, String link,
                                   PlatformActionListener listener, String imageUrl) {
            this.helper = helper;
            this.title = title;
            this.link = link;
            this.listener = listener;
            this.imageUrl = imageUrl;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Builds fresh parameters rather than reusing the caller's: web page type, the title,
            // the loaded bitmap as image data, and the link.
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(title);
            sp.setImageData(loadedImage);
            sp.setUrl(link);
            Platform dst = ShareSDK.getPlatform(WechatMoments.NAME);
            // Uses the same default as shareWechatMoments: ShareResultListener when the caller
            // gave none.
            dst.setPlatformActionListener(listener != null ? listener : new ShareResultListener());
            dst.share(sp);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // Falls back to sharing by image URL, so a failed download still produces a Moments
            // share.
            helper.shareWechatMomentsByURL(title, imageUrl, link, listener);
        }
    }
}
