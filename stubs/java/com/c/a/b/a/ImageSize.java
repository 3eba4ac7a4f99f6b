// Stand-in for the obfuscated-package Universal Image Loader ImageSize (com.c.a.b.a): the real UIL ImageSize.
package com.c.a.b.a;

public class ImageSize extends com.nostra13.universalimageloader.core.assist.ImageSize {

    public ImageSize(int width, int height) {
        super(width, height);
    }
}
