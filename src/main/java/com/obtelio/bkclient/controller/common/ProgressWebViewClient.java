/*
 * Loads every link clicked in the page into the same WebView, and shows a progress bar while a
 * page loads.
 */
package com.obtelio.bkclient.controller.common;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * 页面内的链接在本页打开，加载时显示进度条
 */
public class ProgressWebViewClient extends WebViewClient {
    private final ProgressBar progressBar;

    public ProgressWebViewClient(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loadUrl marks the click as handled here, so no other app is asked
        // to open it; this applies to every URL, whatever its scheme.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Shown when each page starts and hidden again in onPageFinished.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        progressBar.setVisibility(View.GONE);
    }
}
