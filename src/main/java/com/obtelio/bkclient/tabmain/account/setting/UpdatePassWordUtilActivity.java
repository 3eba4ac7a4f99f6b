/*
 * Base activity that gathers the password form's views into one ShareView holder, so the login and
 * trade password screens share a single lookup. updatePwdInit must run after the given activity
 * has set its layout. Until then shareView stays null, and any use of shareView.infoText or the
 * edit texts throws a NullPointerException.
 */
package com.obtelio.bkclient.tabmain.account.setting;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obtelio.bkclient.tabmain.R;

public class UpdatePassWordUtilActivity extends ShareActivity {
    public ShareView shareView = null;

    public void updatePwdInit(Activity mActivity) {
        shareView = new ShareView();
        shareView.infoText = (TextView) mActivity.findViewById(R.id.info_text);
        shareView.confirmbtn = (Button) mActivity
                .findViewById(R.id.confirm_btn);
        shareView.oPwdEText = (EditText) mActivity
                .findViewById(R.id.opwd_text);
        shareView.newPwdEText = (EditText) mActivity
                .findViewById(R.id.newpwd_text);
        shareView.rePwdEText = (EditText) mActivity
                .findViewById(R.id.repwd_text);
        shareView.verifyCodeEText = (EditText) mActivity
                .findViewById(R.id.verify_code_text);
    }

    public class ShareView {
        public TextView infoText;
        public Button confirmbtn;
        public EditText oPwdEText, newPwdEText, rePwdEText, verifyCodeEText;
    }
}
