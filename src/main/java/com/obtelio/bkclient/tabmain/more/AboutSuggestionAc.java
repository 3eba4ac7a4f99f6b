/*
 * Collects a free-text suggestion and submits it. The title bar's right button runs
 * SubmitClickListener, which rejects blank input. Otherwise it sends the trimmed text with the
 * user uid, Android release and app version under request code 1. A success for code 1 opens a
 * confirm dialog whose button finishes the activity.
 */
package com.obtelio.bkclient.tabmain.more;

import android.os.Bundle;
import android.widget.EditText;

import com.syvotia.net.callback.ResultCallback;
import android.os.Build;
import android.view.View;
import com.obtelio.bkclient.application.App;
import com.syvotia.store.database.Store;
import java.util.TreeMap;
import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.view.dialog.ConfirmDialog;
import com.tendcloud.tenddata.TCAgent;

/**
 * 意见反馈
 */
public class AboutSuggestionAc extends BaseActivity {
    EditText suggestionEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "";
        TCAgent.c(this, pageName);
        TrackingUtil.trackPage(pageName);

        setContentView(R.layout.ac_about_suggestion);
        setTitleText("");
        setRightButton("", new SubmitClickListener(this));
    }

    @Override
    protected final void initViews() {
        super.initViews();
        // SubmitClickListener reads this field, so it must be set before the first tap on the
        // submit button.
        suggestionEdit = (EditText) findViewById(R.id.ed_more_suggest);
    }

    @Override
    public final void onRequestSuccess(int requestCode, Object result) {
        super.onRequestSuccess(requestCode, result);
        // Only code 1, the code the submit listener sends, shows the thank-you dialog.
        if (requestCode == 1) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setContentMessage("意见提交成功！感谢您提交宝贵的意见,我们会第一时间进行处理!");
            dialog.setConfirmButton("", new DialogConfirmListener(this));
            dialog.show();
        }
    }

    @Override
    public final void onRequestFailure(int requestCode, ResultCallback error) {
        // Nothing beyond BaseActivity's handling runs on failure. The typed text stays in the box,
        // so the user can submit again.
        super.onRequestFailure(requestCode, error);
    }

    /**
     * 标题栏右侧“提交”：意见不能为空
     */
    static final class SubmitClickListener implements View.OnClickListener {
        private final AboutSuggestionAc activity;

        SubmitClickListener(AboutSuggestionAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Trimming first makes input of only spaces count as empty and rejects it below,
            // before any request is sent.
            String opinion = activity.suggestionEdit.getText().toString().trim();
            if (opinion.length() == 0) {
                activity.showToast("请输入您的意见");
                return;
            }
            // A TreeMap keeps the parameters sorted by key, whatever order they are put in.
            TreeMap<String, String> params = new TreeMap<String, String>();
            params.put("uid", Store.getUserUid(activity));
            params.put("opinion", opinion);
            // No separator is added, so a release of "9" gives "Android9".
            params.put("mobile_version", "Android" + Build.VERSION.RELEASE);
            params.put("app_version", App.versionName);
            activity.sendRequest("", params, 1);
        }
    }

    /**
     * 提交成功提示的确定：关闭页面
     */
    static final class DialogConfirmListener implements View.OnClickListener {
        private final AboutSuggestionAc activity;

        DialogConfirmListener(AboutSuggestionAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Finishing returns the user to the page that opened the form.
            activity.finish();
        }
    }
}
