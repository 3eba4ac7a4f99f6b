/*
 * Lets the user bind an email address or change an existing one, with the mode chosen by the
 * intent action that launch sets. onCreate copies that action into the action field and shapes the
 * form, hiding the new-address row when binding. onClick validates the inputs and sends one
 * request. Any successful response sets verificationSent and shows a dialog, and finish returns
 * RESULT_OK only after that.
 */
package com.obtelio.bkclient.tabmain.account.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.CommonUtil;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.view.dialog.ConfirmDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;

import java.util.TreeMap;

public class ModifyEmailAc extends BaseActivity {

    private final int bindRequestCode = 0x001;
    private final int modifyRequestCode = 0x002;

    /**
     * Overwritten in onCreate by the intent action. Any action other than ACTION_BIND_EMAIL,
     * including null, is treated as modify mode, both in onCreate and in onClick.
     */
    private String action = "ACTION_BIND_EMAIL";

    private TextView originLabel;
    private EditText originEmailInput;
    private View newEmailLayout;
    private EditText newEmailInput;

    private String email;
    private String newEmail;

    private ConfirmDialog verifyDialog;

    /**
     * Set by any successful request and read in finish to choose the result code.
     */
    private boolean verificationSent = false;

    public static final void launch(Activity activity, boolean bind) {
        Intent intent = new Intent(activity, ModifyEmailAc.class);
        if (bind) {
            intent.setAction("ACTION_BIND_EMAIL");
        } else {
            intent.setAction("ACTION_MODIFY_EMAIL");
        }
        // Request code 1 is what the calling activity receives in its onActivityResult.
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_modify_email);
        action = getIntent().getAction();
        if ("ACTION_BIND_EMAIL".equals(action)) {
            pageName = "";
            setTitleText("");
            // These views are used right after setContentView, so initViews must have filled the
            // fields by then.
            originLabel.setText("");
            originEmailInput.setHint("请输入您常用的邮箱地址");
            newEmailLayout.setVisibility(View.GONE);
        } else {
            pageName = "";
            setTitleText("修改邮箱地址");
            originLabel.setText("");
            originEmailInput.setHint("请输入原邮箱地址");
            newEmailLayout.setVisibility(View.VISIBLE);
        }
        TCAgent.c(this, pageName);
        TrackingUtil.trackPage(pageName);
    }

    @Override
    protected final void initViews() {
        super.initViews();
        newEmailLayout = findViewById(R.id.ll_new);
        originEmailInput = (EditText) findViewById(R.id.et_origin);
        newEmailInput = (EditText) findViewById(R.id.et_new);
        originLabel = (TextView) findViewById(R.id.tv_origin);

    }

    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_confirm:
                if ("ACTION_BIND_EMAIL".equals(action)) {
                    TCAgent.b(this, pageName, "");
                    email = originEmailInput.getText().toString().trim();
                    // Empty input stops here with a toast, before any format check or request.
                    if (CommonUtil.isEmpty(email)) {
                        showToast("请输入邮件地址！");
                        return;
                    }
                    if (email.contains("")) {
                        email = email.replace("", "@");
                    }
                    if (CommonUtil.isEmail(email)) {
                        TreeMap<String, String> param = new TreeMap<String, String>();
                        param.put("email", email);
                        sendRequest("电子邮箱绑定", param, bindRequestCode);
                    } else {
                        showToast("邮箱地址格式有误！");
                    }
                } else {
                    TCAgent.b(this, pageName, "");
                    email = originEmailInput.getText().toString().trim();
                    newEmail = newEmailInput.getText().toString().trim();

                    // Both fields are checked for emptiness before either format check, so a blank
                    // new address is reported even when the original one is malformed.
                    if (CommonUtil.isEmpty(email)) {
                        showToast("");
                        return;
                    }
                    if (CommonUtil.isEmpty(newEmail)) {
                        showToast("请输入新邮箱地址!");
                        return;
                    }

                    if (email.contains("")) {
                        email = email.replace("", "@");
                    }
                    if (!CommonUtil.isEmail(email)) {
                        showToast("原邮箱地址格式有误!");
                        return;
                    }
                    if (newEmail.contains("")) {
                        newEmail = newEmail.replace("", "@");
                    }
                    if (!CommonUtil.isEmail(newEmail)) {
                        showToast("新邮箱地址格式有误!");
                        return;
                    }

                    // Sends the original address under email and the replacement under new_email.
                    TreeMap<String, String> param = new TreeMap<String, String>();
                    param.put("email", email);
                    param.put("new_email", newEmail);

                    sendRequest("电子邮箱修改", param, modifyRequestCode);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onRequestSuccess(int requestCode, Object obj) {
        super.onRequestSuccess(requestCode, obj);
        // Bind and modify responses are not told apart here: both set the flag and show the same
        // dialog.
        verificationSent = true;
        // Built on the first success and reused afterwards.
        if (verifyDialog == null) {
            verifyDialog = new ConfirmDialog(this);
            verifyDialog.setMessage("验证链接已发至您的邮箱，请在24小时内完成验证。");
            verifyDialog.setPositiveButton("", null);
        }
        verifyDialog.show();
    }

    @Override
    public void finish() {
        // Without a success the result is left unset, which Android reports to the caller as
        // RESULT_CANCELED.
        if (verificationSent) {
            setResult(RESULT_OK);
        }
        super.finish();
    }
}
