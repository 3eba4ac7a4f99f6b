package com.obtelio.bkclient.tabmain.more;

import android.os.Bundle;
import android.widget.EditText;

import com.syvotia.net.callback.ResultCallback;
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
        setHeaderTitle("");
        setRightButton("", new SubmitClickListener(this));
    }

    @Override
    protected final void initViews() {
        super.initViews();
        suggestionEdit = (EditText) findViewById(R.id.ed_more_suggest);
    }

    @Override
    public final void onRequestSuccess(int requestCode, Object result) {
        super.onRequestSuccess(requestCode, result);
        if (requestCode == 1) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setContentMessage("意见提交成功！感谢您提交宝贵的意见,我们会第一时间进行处理!");
            dialog.setConfirmButton("", new DialogConfirmListener(this));
            dialog.show();
        }
    }

    @Override
    public final void onRequestFailure(int requestCode, ResultCallback error) {
        super.onRequestFailure(requestCode, error);
    }

}
