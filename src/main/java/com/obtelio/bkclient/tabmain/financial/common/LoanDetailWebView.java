/*
 * Shows a loan's detail page in a WebView, with the same buy bar below it. onCreate reads the loan
 * model, page URL and title from the extras and optionally records a page view. It then configures
 * the WebView, attaches the progress and title clients, sets up the bottom bar, and loads the URL
 * last. Bar callbacks and a login-completed intent both lead to an investment with the stored
 * buyAmount, and reloaded loan data arriving in onRequestSuccess refills the bar. The back key
 * walks the WebView history before it closes the screen.
 */
package com.obtelio.bkclient.tabmain.financial.common;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.controller.common.ProgressWebViewClient;
import com.obtelio.bkclient.config.AppConfig;
import com.obtelio.bkclient.controller.manager.LoanController;
import com.obtelio.bkclient.model.LoanInfo;
import com.obtelio.bkclient.model.LoanTransferInfo;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.view.LoanBottomLayout;
import com.mato.sdk.proxy.Proxy;

import java.io.Serializable;

/**
 * 借款详情网页，底部带购买栏
 */
public class LoanDetailWebView extends CommonBaseActivity implements LoanBottomLayout.AmountListener {

    private WebView webView;
    /**
     * Package-private so both nested clients can reach it: LoanWebViewClient hands it to
     * ProgressWebViewClient, and LoanWebChromeClient drives its progress.
     */
    ProgressBar progressBar;


    /**
     * Read by LoanWebChromeClient; while this stays empty, the page's own title is shown instead.
     */
    String pageTitle = "";
    private String pageUrl = "";

    LoanController controller;

    private LoanInfo loanInfo;
    private LoanTransferInfo loanTransferInfo;
    private LoanBottomLayout bottomLayout;
    private String loanId;
    private boolean transferMode = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_loan_web);

        if (AppConfig.proxyEnabled) {
            Proxy.supportWebview(LoanDetailWebView.this);
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("LOANINFO")) {
                Serializable serializable = bundle.getSerializable("LOANINFO");
                // An else-if chain, so a model that passes both checks is treated as a transfer.
                if (serializable instanceof LoanTransferInfo) {
                    this.loanTransferInfo = (LoanTransferInfo) serializable;
                    transferMode = true;
                } else if (serializable instanceof LoanInfo) {
                    this.loanInfo = (LoanInfo) serializable;
                    transferMode = false;
                }
            }
            loanId = bundle.getString("");
            pageUrl = bundle.getString("web_view_url");
            pageTitle = bundle.getString("web_view_title");
        }
        // Page tracking fires only when a non-empty tracking title is passed in the intent.
        String adobeTitle = getIntent().getStringExtra("adobeTitle");
        if (!TextUtils.isEmpty(adobeTitle)) {
            TrackingUtil.trackPage(adobeTitle);
        }

        controller = LoanController.getInstance(LoanDetailWebView.this);
        setTitleText(pageTitle);
        progressBar = (ProgressBar) findViewById(R.id.prog_webloading);
        webView = (WebView) findViewById(R.id.wv_load);
        WebSettings settings = webView.getSettings();
        // JavaScript is on, but there is no app cache and no saved passwords; wide viewport plus
        // overview mode scales the page to fit the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(false);
        settings.setSavePassword(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Mixed content mode exists only from API 21; from then on an HTTPS page is not allowed to
        // load HTTP resources.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebViewClient(new LoanWebViewClient(LoanDetailWebView.this));
        webView.setWebChromeClient(new LoanWebChromeClient(LoanDetailWebView.this));


        bottomLayout = (LoanBottomLayout) findViewById(R.id.bottomLayout);
        bottomLayout.setVisibility(View.VISIBLE);
        bottomLayout.setLoanListener(LoanDetailWebView.this);
        if (transferMode) {
            bottomLayout.setLoanTransferInfo(loanTransferInfo);
        } else {
            bottomLayout.setLoanInfo(loanInfo);
        }

        // Loaded only after both clients are set, so the first page's progress and title reach
        // them.
        webView.loadUrl(pageUrl);
    }


    @Override
    public final void onRequestSuccess(int taskId, Object result) {
        super.onRequestSuccess(taskId, result);
        // Results of the reload helpers: the fresh model replaces the stored one and the bar is
        // refilled, with the stored buyAmount put back into it.
        if (taskId == REQUEST_LOAN_INFO) {
            loanInfo = (LoanInfo) result;
            bottomLayout.setAmount(buyAmount);
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.setLoanInfo(loanInfo);
        } else if (taskId == REQUEST_TRANSFER_INFO) {
            loanTransferInfo = (LoanTransferInfo) result;
            bottomLayout.setAmount(buyAmount);
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.setLoanTransferInfo(loanTransferInfo);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it pops one WebView history entry, or finishes the activity
        // when there is none; other keys go to the superclass.
        boolean isConsume;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (this.webView.canGoBack()) {
                    this.webView.goBack();
                } else {
                    finish();
                }
                isConsume = true;
                break;
            default:
                isConsume = super.onKeyDown(keyCode, event);
        }
        return isConsume;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each time the activity resumes, the bar is refilled with the last amount held in
        // buyAmount.
        bottomLayout.setAmount(buyAmount);
    }


    @Override
    public final void onBuyAmount(String amount) {
        buyAmount = amount;
        if (transferMode) {
            investTransferLoan(loanTransferInfo, loanId, buyAmount);
        } else {
            investLoan(loanInfo, loanId, buyAmount);
        }
    }

    @Override
    public final void onMessage(String msg) {
        showToast(msg);
    }

    @Override
    public final void onNotice(String msg) {
        buyAmount = msg;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != intent) {
            // A login-completed intent retries the purchase with the stored buyAmount and the
            // current model.
            if ("STATE_LOGINED".equals(intent.getAction())) {
                if (transferMode) {
                    investTransferLoan(loanTransferInfo, loanId, buyAmount);
                } else {
                    investLoan(loanInfo, loanId, buyAmount);
                }
            }
        }
    }

    @Override
    public final void onReload() {
        if (transferMode) {
            loadLoanTransferInfo(true, loanId);
        } else {
            loadLoanInfo(true, loanId);
        }
    }

    /** 页面内的链接在本页打开，加载时显示进度条 */
    static final class LoanWebViewClient extends ProgressWebViewClient {
        LoanWebViewClient(LoanDetailWebView activity) {
            // Only the shared progress bar is passed on; the activity reference itself is not
            // kept.
            super(activity.progressBar);
        }
    }

    /** 加载进度和网页标题：没有传入标题时用网页的标题 */
    static final class LoanWebChromeClient extends WebChromeClient {
        private final LoanDetailWebView activity;

        LoanWebChromeClient(LoanDetailWebView activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            activity.progressBar.setProgress(newProgress);
            // Once progress reaches 100 the bar is hidden, and nothing in this class shows it
            // again.
            if (newProgress >= 100) {
                activity.progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A non-empty title from the intent always wins; the page's title is used only when
            // none was passed, and empty page titles are skipped.
            if (TextUtils.isEmpty(activity.pageTitle) && !TextUtils.isEmpty(title)) {
                activity.setTitleText(title);
            }
        }
    }
}
