// Stand-in for the obfuscated Universal Image Loader DisplayImageOptions (com.d.a.b.c): wraps UIL 1.9.5 options.
package com.d.a.b;

import android.graphics.Bitmap;

import com.d.a.b.a.d;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public final class c_2 {

    final DisplayImageOptions options;

    private c_2(DisplayImageOptions options) {
        this.options = options;
    }

    /** DisplayImageOptions.Builder. */
    public static class a_2 {

        /** cacheInMemory. */
        public boolean h;
        /** cacheOnDisk. */
        public boolean i;
        /** imageScaleType; null keeps UIL's default. */
        public d j;

        private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

        public a_2() {
        }

        /** bitmapConfig. */
        public a_2 a(Bitmap.Config config) {
            this.bitmapConfig = config;
            return this;
        }

        /** build. */
        public c_2 a() {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                    .cacheInMemory(h)
                    .cacheOnDisk(i)
                    .bitmapConfig(bitmapConfig);
            if (j != null) {
                builder.imageScaleType(j == d.e ? ImageScaleType.EXACTLY : ImageScaleType.EXACTLY_STRETCHED);
            }
            return new c_2(builder.build());
        }
    }
}
