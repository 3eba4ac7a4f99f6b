package com.obtelio.bkclient.view.dialog;

import android.app.Activity;

/**
 * 登录回到借款页后的引导框。No file says what it shows or when it is due, so check shows nothing.
 */
public class LoginGuideDialog {

    public static void check(Activity activity) {
    }
}
