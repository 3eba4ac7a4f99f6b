/*
 * Shows the about screen. It fills the version and service-phone rows from App's static fields and
 * wires click listeners to four views. The official-site and forum rows pass the text their
 * TextViews currently show to LoadHtmlAc, and the phone row opens ShowDialog's call dialog.
 * IconClickListener counts quick taps on the icon through three fields of the activity and toasts
 * the version name on the fifth quick tap in a row.
 */
package com.obtelio.bkclient.tabmain.more;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.view.View;
import com.obtelio.bkclient.tabmain.selmenex.LoadHtmlAc;
import com.obtelio.bkclient.view.ShowDialog;
import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.tabmain.R;
import com.tendcloud.tenddata.TCAgent;

/**
 * 关于页面
 */
public class AboutNwdAc extends BaseActivity {

    private TextView versionText;
    private TextView phoneText;
    private TextView officialSiteText;
    TextView forumText;
    private LinearLayout officialSiteLayout;
    private LinearLayout officialForumLayout;
    private LinearLayout phoneLayout;
    private ImageView iconView;

    /**
     * Longest gap in milliseconds between two icon taps that still counts as consecutive; a gap of
     * exactly 2000 ms still counts, because the test uses <=.
     */
    long clickIntervalMs =  2000;
    /**
     * Time of the previous icon tap. It starts at 0, so the first tap's gap is the whole clock
     * value, far over 2000 ms, and the count starts at 1.
     */
    long lastClickTime = 0;
    /**
     * Consecutive quick icon taps so far, including the latest one.
     */
    int clickCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "";
        TCAgent.c(this, pageName);
        TrackingUtil.trackPage(pageName);

        setContentView(R.layout.ac_about_nwd);
        setTitleText("");
        versionText = (TextView) findViewById(R.id.tv_version);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        officialSiteText = (TextView) findViewById(R.id.tv_officialSite);
        forumText = (TextView) findViewById(R.id.tv_officialForum);
        officialSiteLayout = (LinearLayout) findViewById(R.id.ll_officialSite);
        officialForumLayout = (LinearLayout) findViewById(R.id.ll_officialForum);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
        versionText.setText(App.versionName + "");
        phoneText.setText(App.servicePhone);
        officialSiteLayout.setOnClickListener(new OfficialSiteClickListener(this));
        officialForumLayout.setOnClickListener(new ForumClickListener(this));

        phoneLayout.setOnClickListener(new PhoneClickListener(this));
        iconView.setOnClickListener(new IconClickListener(this));
    }

    /**
     * 打开官网
     */
    static final class OfficialSiteClickListener implements View.OnClickListener {
        private final AboutNwdAc activity;

        OfficialSiteClickListener(AboutNwdAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The address is whatever text tv_officialSite shows, so changing that text changes
            // the page that opens.
            LoadHtmlAc.start(activity, activity.officialSiteText.getText().toString());
        }
    }

    /**
     * 打开官方论坛
     */
    static final class ForumClickListener implements View.OnClickListener {
        private final AboutNwdAc activity;

        ForumClickListener(AboutNwdAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Like the site row, the forum address is the text shown in tv_officialForum.
            LoadHtmlAc.start(activity, activity.forumText.getText().toString());
        }
    }

    /**
     * 拨打客服热线
     */
    static final class PhoneClickListener implements View.OnClickListener {
        private final AboutNwdAc activity;

        PhoneClickListener(AboutNwdAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            ShowDialog.showCallDialog(activity);
        }
    }

    /**
     * 图标：间隔不超过 clickIntervalMs 的连续点击计数，第 5 次时显示版本号
     */
    static final class IconClickListener implements View.OnClickListener {
        private final AboutNwdAc activity;

        IconClickListener(AboutNwdAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            long now = System.currentTimeMillis();
            // Example: five taps each under 2000 ms after the one before give counts 1, 2, 3, 4
            // and 5. A pause longer than 2000 ms anywhere restarts the count at 1.
            activity.clickCount = now - activity.lastClickTime <= activity.clickIntervalMs ? activity.clickCount + 1 : 1;
            activity.lastClickTime = now;
            // The count goes back to 1 on the fifth tap, so four more quick taps show the toast
            // again.
            if (activity.clickCount >= 5) {
                activity.clickCount = 1;
                activity.showToast(App.versionName);
            }
        }
    }
}
