// Stand-in for the obfuscated Universal Image Loader ImageLoader (com.d.a.b.d): delegates to UIL 1.9.5.
package com.d.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public final class d_2 {

    private static final d_2 INSTANCE = new d_2();

    private d_2() {
    }

    /** getInstance. UIL itself must have been init()ed before images are loaded. */
    public static d_2 a() {
        return INSTANCE;
    }

    /** displayImage(uri, imageView, options). */
    public void a(String uri, ImageView imageView, c_2 options) {
        ImageLoader.getInstance().displayImage(uri, imageView, unwrap(options));
    }

    /** displayImage(uri, imageView, options, listener). */
    public void a(String uri, ImageView imageView, c_2 options, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(uri, imageView, unwrap(options), listener);
    }

    /** loadImage(uri, options, listener); options may be null (UIL's defaults). */
    public void a(String uri, c_2 options, ImageLoadingListener listener) {
        ImageLoader.getInstance().loadImage(uri, unwrap(options), listener);
    }

    private static DisplayImageOptions unwrap(c_2 options) {
        return options == null ? null : options.options;
    }
}
