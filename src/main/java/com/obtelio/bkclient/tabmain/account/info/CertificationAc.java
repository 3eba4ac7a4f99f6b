/*
 * Shows the real-name certification screen: it checks a name and an 18-character ID number,
 * submits them, and on success stores the name and sets a global certified flag. It also records
 * tracking values built from the response. The `EXTRA_REGISTER` flag changes the flow: back is
 * disabled, a right title button skips to creating a gesture pattern, and success opens pattern
 * creation instead of returning `RESULT_OK`. In both flows the screen finishes once it succeeds or
 * is skipped.
 */
package com.obtelio.bkclient.tabmain.account.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvotia.store.database.Store;
import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.TrackingUtil;
import com.syvotia.util.CommonUtil;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.login.LockPatternAc;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;

import java.util.Map;
import java.util.TreeMap;

public class CertificationAc extends BaseActivity
{
    private EditText nameEdit;
    private EditText identityEdit;
    private TextView informText;

    private String realName;
    private String identityNumber;


    /**
     * True only when the caller sets `EXTRA_REGISTER`; it decides the title button, the notice
     * text, back-key handling and what happens after success.
     */
    private boolean fromRegister = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        pageName = "";
        TCAgent.onPageStart(this, pageName);
        TrackingUtil.trackPage(pageName);

        this.setContentView(R.layout.ac_certification);
        setTitleText("");

        fromRegister = getIntent().getBooleanExtra("EXTRA_REGISTER",false);

        // `informText` is used here, so `initViews` must already have bound it.
        if(fromRegister){
            hideBackButton();
            setRightButton("", new CertifyCallback(this));
            informText.setText("注册成功！为了您的账户安全请先完成实名认证，实名认证一旦成功将不能修改");
        }else{
            informText.setText("实名认证一旦成功将不能修改");
        }
    }

    @Override
    protected final void initViews()
    {
        super.initViews();
        nameEdit = ((EditText)findViewById(R.id.et_genuine_name));
        identityEdit = ((EditText)findViewById(R.id.et_identity_num));

        informText = (TextView) findViewById(R.id.tv_inform);
    }

    public void onClick(View v)
    {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId())
        {
            default:
                break;
            case R.id.btn_confirm:
                TCAgent.onEvent(this,pageName,"");

                // Both inputs are trimmed before they are checked and sent.
                realName = nameEdit.getText().toString().trim();
                identityNumber = identityEdit.getText().toString().trim();
                if ((realName.equals("")) || (realName == null))
                {
                    showToast("真实姓名不能为空！");
                    return;
                }
                if (!CommonUtil.isValidName(realName))
                {
                    showToast(
                            "");
                    return;
                }
                if ((identityNumber.equals("")) || (identityNumber == null))
                {
                    showToast("身份证不能为空！");
                    return;
                }
                // Only the length is checked here: exactly 18 characters after trimming, so 17 or
                // 19 are rejected.
                if (identityNumber.length() != 18)
                {
                    showToast("身份证长度必须为18位");
                    return;
                }
                TreeMap<String, String> params = new TreeMap<String, String>();
                params.put("real_name", realName);
                // Upper-cased so that a trailing lowercase x is sent as X.
                params.put("identity_card", identityNumber.toUpperCase());
                // Sent with request code 1; `onRequestSuccess` does not check the code.
                sendRequest("", params, 1);
                break;
        }
    }

    @Override
    public final void onRequestSuccess(int requestCode, Object result)
    {
        super.onRequestSuccess(requestCode, result);
        // The response is treated as a map. Three of its fields are copied under
        // `identification.*` keys, and the map is then passed to tracking.
        Map resultMap = (TreeMap) result;
        // Saves the name captured at the last confirm tap, which is the one that was submitted.
        Store.setUserReal_name(this, realName);

        App.isRealNameCertified = true;
        resultMap.put("identification.birthYear", resultMap.get("birth_year"));
        resultMap.put("identification.gender", resultMap.get("gender"));
        resultMap.put("identification.home", resultMap.get("home"));
        TCAgent.onEvent(this, pageName, "");

        TrackingUtil.trackEventValues("",
                resultMap);

        if(fromRegister){
            openLockPattern();
        }else{
            showToast("实名认证成功");
            setResult(Activity.RESULT_OK);
        }
        // Runs in both flows; in the registration flow it runs after pattern creation has been
        // started.
        finish();
    }

    /**
     * 跳转打开手势解锁
     */
    final void openLockPattern() {
        Intent intent = new Intent(LockPatternAc.ACTION_CREATE_PATTERN, null, this,
                LockPatternAc.class);
        intent.putExtra(LockPatternAc.EXTRA_CREATE_TYPE, 1);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // During registration the back key is consumed, so the user can only certify or use the
        // skip button.
        if (fromRegister && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 注册后的实名认证页，标题栏右侧“跳过”：不认证，直接设置手势密码
     */
    static final class CertifyCallback implements View.OnClickListener {
        /**
         * Holds the activity so the skip button can open pattern creation and then close the
         * screen.
         */
        private final CertificationAc activity;

        CertifyCallback(CertificationAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.openLockPattern();
            activity.finish();
        }
    }
}
