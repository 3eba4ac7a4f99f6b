package com.syvotia.net.http;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 网络请求
 */
public class HttpRequest {

    /**
     * 加载网络图片
     *
     * @param size     图片宽高
     * @param url      图片地址
     * @param listener 加载结果回调
     */
    public static void loadImage(int size, String url, ImageLoadingListener listener) {
        ImageLoader.getInstance().loadImage(url, new ImageSize(size, size), listener);
    }
}
