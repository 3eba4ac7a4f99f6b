/*
 * Shows the platform introduction in a WebView that InjectLayer places into the base layout's
 * body, loading the URL saved under platform_url.
 */
package com.obtelio.bkclient.tabmain.more;

import android.text.TextUtils;
import android.webkit.WebView;

import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.tendcloud.tenddata.TCAgent;

@InjectLayer(parent = R.id.body, value = R.layout.ac_platforminintroduce)
public class PlatformIntroduceAc extends BaseTypeAc {

    @InjectView
    private WebView webView;

    @Override
    protected void init() {
        super.init();

        TCAgent.onEvent(this,"进入平台介绍页面","事件标签");
        AdobeAnalyticsUtil.trackState("更多：平台介绍");

        setTitle("平台介绍");
        // JavaScript is enabled before the page loads so it applies to that page.
        webView.getSettings().setJavaScriptEnabled(true);
        String string = Store.gets(this, "platform_url", "");
        // With no stored URL the default is empty, nothing is loaded and the WebView stays blank.
        if (!TextUtils.isEmpty(string)){
            webView.loadUrl(string);
        }

    }
}
