/*
 * Builds Universal Image Loader display options with chosen caching and one placeholder used both
 * while loading and on failure.
 */
package com.syvotia.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片显示选项
 */
public class DisplayUtils {

    /**
     * @param defaultImage  占位图，-1 为不用
     * @param cacheInMemory 是否缓存到内存
     * @param cacheOnDisk   是否缓存到磁盘
     */
    public static DisplayImageOptions getDisplayOptions(int defaultImage, boolean cacheInMemory, boolean cacheOnDisk) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(cacheInMemory).cacheOnDisk(cacheOnDisk);
        // -1 leaves both images unset; any other value, including 0, is passed on as the resource
        // id.
        if (defaultImage != -1) {
            builder.showImageOnLoading(defaultImage).showImageOnFail(defaultImage);
        }
        return builder.build();
    }
}
