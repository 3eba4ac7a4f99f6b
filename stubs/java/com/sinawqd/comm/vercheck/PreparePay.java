// Stand-in for the Sina wallet pay SDK's plugin check: the pay plugin is never there, so nothing can be paid.
package com.sinawqd.comm.vercheck;

import android.app.Activity;
import android.content.Context;

public class PreparePay {

    public PreparePay(Context context) {
    }

    /** Always false: there is no pay plugin behind this stand-in. */
    public boolean safelyCheck() {
        return false;
    }

    /** Installs nothing. */
    public static void install(Activity activity) {
    }
}
