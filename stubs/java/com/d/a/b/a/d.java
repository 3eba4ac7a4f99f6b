// Stand-in for the obfuscated Universal Image Loader ImageScaleType (com.d.a.b.a.d): the two constants the app uses.
package com.d.a.b.a;

public enum d {
    /** ImageScaleType.EXACTLY. */
    e,
    /** ImageScaleType.EXACTLY_STRETCHED. */
    f
}
