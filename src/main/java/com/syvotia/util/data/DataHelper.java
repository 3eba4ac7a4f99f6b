/*
 * Deletes everything under the app's cache directory, working depth-first so that each folder is
 * emptied before it is removed; the cache directory itself is kept.
 */
package com.syvotia.util.data;

import android.content.Context;

import java.io.File;

/**
 * 本地数据：应用的缓存目录
 */
public class DataHelper {

    private final Context context;

    public DataHelper(Context context) {
        this.context = context;
    }

    /** 清除缓存目录下的文件 */
    public void clearCache() {
        delete(context.getCacheDir());
    }

    private void delete(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            delete(file);
            file.delete();
        }
    }
}
