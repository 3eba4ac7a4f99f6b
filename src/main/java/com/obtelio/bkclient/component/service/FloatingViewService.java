/*
 * Shows a floating image badge over an activity and opens a link when it is tapped. show() stores
 * the fragment's activity in static fields and starts the service with the show action. That
 * intent carries the image URL, the click link and the share info; hide() sends the remove action.
 * onStartCommand builds the FloatingWidget once with an inflated GifImageView and starts an image
 * load. ImageLoadCallback applies a bitmap only if its URL still matches requestedImageUrl, so a
 * late, stale load cannot replace a newer image. The static isShowing flag and currentImageUrl let
 * repeated show calls for an image already on screen skip the reload.
 */
package com.obtelio.bkclient.component.service;

import com.obtelio.bkclient.tabmain.selmenex.LoadHtmlAc;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import android.view.View;
import android.graphics.Bitmap;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.Fragment;

import com.syvotia.net.http.HttpRequest;
import com.syvotia.util.LogUtil;
import com.syvotia.util.StringUtils;
import com.syvotia.widgets.floating.FloatingWidget;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.controller.floating.FloatingViewController;
import com.obtelio.bkclient.model.CommonShareInfo;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.TabHostMain;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class FloatingViewService extends Service {
    /**
     * The host activity from the last show() call. The widget and its view are built from it, and
     * show requests are ignored while it is null.
     */
    static Activity activity;
    static Fragment fragment;
    private static String imageUrlKey = "imageUrlStr";
    private static String clickActionKey = "clickActionStr";
    private static String shareInfoKey = "commonShareInfo";
    public static String showAction = "floatingviewservice.action.show";
    public static String removeAction = "floatingviewservice.action.remove";
    /**
     * 当前是否显示中
     */
    public static boolean isShowing = false;

    private FloatingWidget floatingWidget;
    GifImageView gifView;

    /**
     * URL of the image currently on screen. It is null after a hide or a release.
     */
    String currentImageUrl;
    /**
     * URL of the latest load request. Load callbacks for any other URL are dropped.
     */
    String requestedImageUrl;

    /**
     * 显示浮标
     */
    public static void show(Fragment fragment, String imageUrlStr, String clickActionStr, CommonShareInfo commonShareInfo) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        FloatingViewService.activity = fragment.getActivity();
        FloatingViewService.fragment = fragment;
        Intent intent = new Intent(activity, FloatingViewService.class);
        intent.putExtra(imageUrlKey, imageUrlStr);
        intent.putExtra(clickActionKey, clickActionStr);
        intent.putExtra(shareInfoKey, commonShareInfo);
        intent.setAction(showAction);
        // Starting a running service only delivers another onStartCommand, so repeated calls
        // update the same widget.
        activity.startService(intent);
    }

    /**
     * 隐藏浮标
     */
    public static void hide(Context context) {
        if (context == null || context == null) {
            return;
        }
        Intent intent = new Intent(context, FloatingViewService.class);
        intent.setAction(removeAction);
        context.startService(intent);
        // The controller is told at once, before the service handles the remove action.
        FloatingViewController.onFloatingViewHidden();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // A null intent carries no action, so there is nothing to do.
            return super.onStartCommand(intent, flags, startId);
        }
        try {
            if (showAction.equals(intent.getAction()) && activity != null) {
                String imageUrlStr = intent.getStringExtra(imageUrlKey);
                String clickActionStr = intent.getStringExtra(clickActionKey);
                CommonShareInfo commonShareInfo = (CommonShareInfo) intent.getSerializableExtra(shareInfoKey);

                // The widget and its view are created once and reused. The layout is inflated only
                // when the widget has no view, so gifView keeps pointing at that view across
                // calls.
                if (floatingWidget == null) {
                    floatingWidget = new FloatingWidget(activity);
                }
                if (floatingWidget.getView() == null) {
                    gifView = (GifImageView) activity.getLayoutInflater().inflate(R.layout.ly_float, null, false);
                    floatingWidget.setView(gifView);
                }

                // An empty URL acts as a hide. For example, show(A) twice makes the second call a
                // no-op, while show(A) after a hide reloads because isShowing is false.
                if (StringUtils.isEmpty(imageUrlStr)) {
                    hideView();
                } else if (gifView != null && (!StringUtils.equals(imageUrlStr, currentImageUrl) || !isShowing)) {//新图片或者隐藏了的，重新加载
                    loadFloatingImage(imageUrlStr, clickActionStr, commonShareInfo);
                }
            } else if (removeAction.equals(intent.getAction())) {
                hideView();
            }
        } catch (Exception ex) {
            // Errors are logged and reported and never leave the service.
            LogUtil.debug(ex.getMessage());
            TCAgent.onError(this, ex);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 浮标隐藏
     */
    final void hideView() {
        if (floatingWidget != null) {
            floatingWidget.remove();
            // Clearing currentImageUrl makes the same URL reload the next time it is shown.
            currentImageUrl = null;
            isShowing = false;
        }
    }

    private void loadFloatingImage(final String imageUrlStr, final String clickActionStr, final CommonShareInfo commonShareInfo) {
        // Recorded before the asynchronous load so the callback can tell whether it is still
        // wanted.
        requestedImageUrl = imageUrlStr;
        HttpRequest.loadImage(100, imageUrlStr, new ImageLoadCallback(this, imageUrlStr));

        //设置点击触发事件
        gifView.setOnClickListener(new FloatingClickListener(this, clickActionStr, commonShareInfo));
    }


    private boolean isGifUrl(String url) {
        // Compares the last three characters, ignoring case. "a.GIF" gives true; "gif" alone gives
        // false because the length must exceed 3.
        boolean result = false;
        if (url != null) {
            int length = url.length();
            if (length > 3) {
                url = url.substring(length - 3);
                url = url.toLowerCase();
                result = "gif".equals(url);
            }
        }
        return result;
    }

    @Override
    public void onDestroy() {
        releaseView();
        super.onDestroy();
    }

    /**
     * 清理及关闭 FloatingWidget
     */
    private void releaseView() {
        if (floatingWidget != null) {
            floatingWidget.remove();
            // Dropping the widget makes a later start rebuild it from the activity stored at that
            // time.
            floatingWidget = null;
            currentImageUrl = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; binding throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * 判断当前展示界面是否为首页
     */
    public static boolean isHomePageOnTop() {
        if (App.getInstance() == null) {
            return false;
        } else {
            ActivityManager am = (ActivityManager) App.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            // Looks only at the top activity of the most recent task. Returns true when it is
            // TabHostMain.
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
            if (list != null && list.size() > 0) {
                ComponentName cn = list.get(0).topActivity;
                return TabHostMain.class.getName().equals(cn.getClassName());
            }
        }
        return false;
    }

    /**
     * 图片加载完：还是当前要显示的图片时放进浮标并标为显示中
     */
    static final class ImageLoadCallback extends SimpleImageLoadingListener {
        private final FloatingViewService service;
        private final String imageUrl;

        ImageLoadCallback(FloatingViewService service, String imageUrl) {
            this.service = service;
            this.imageUrl = imageUrl;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A bitmap is applied only if the view exists, the bitmap loaded and its URL is still
            // the latest request. For example, if A and then B are requested and A finishes last,
            // A is dropped.
            if (service.gifView != null && loadedImage != null && StringUtils.equals(imageUrl, service.requestedImageUrl)) {
                service.gifView.setImageBitmap(loadedImage);
                service.currentImageUrl = imageUrl;
                isShowing = true;
            }
        }
    }

    /**
     * 点击浮标：打开它的链接
     */
    static final class FloatingClickListener implements View.OnClickListener {
        private final FloatingViewService service;
        private final String clickAction;

        FloatingClickListener(FloatingViewService service, String clickAction, CommonShareInfo shareInfo) {
            this.service = service;
            this.clickAction = clickAction;
        }

        @Override
        public void onClick(View v) {
            if (StringUtils.isNotEmpty(clickAction)) {
                // Opens the link from the stored host activity when there is one, otherwise from
                // the service's own context.
                LoadHtmlAc.start(activity != null ? activity : service, clickAction);
            }
        }
    }
}
