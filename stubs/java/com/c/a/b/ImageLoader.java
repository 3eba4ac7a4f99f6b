// Stand-in for the obfuscated-package Universal Image Loader ImageLoader (com.c.a.b): delegates to UIL 1.9.5.
package com.c.a.b;

import com.c.a.b.a.ImageSize;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public final class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** UIL ImageLoader.loadImage(uri, targetSize, options, listener); UIL must have been init()ed. */
    public void loadImage(String uri, ImageSize targetSize, DisplayImageOptions options, ImageLoadingListener listener) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(uri, targetSize, options, listener);
    }
}
