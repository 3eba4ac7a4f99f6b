package com.obtelio.bkclient.tabmain.more;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

    long clickIntervalMs =  2000;
    long lastClickTime = 0;
    int clickCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "";
        TCAgent.c(this, pageName);
        TrackingUtil.trackPage(pageName);

        setContentView(R.layout.ac_about_nwd);
        setHeaderTitle("");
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
}
