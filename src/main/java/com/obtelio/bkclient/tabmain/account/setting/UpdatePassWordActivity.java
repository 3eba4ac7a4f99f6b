/*
 * Screen for changing the login password. inputjudge reads the four inputs through the shareView
 * holder that updatePwdInit fills, checks them in a fixed order, and only then calls
 * requestUpdatePassword. requestUpdatePassword sends the user id and the CorytTool.ecodeByMD5
 * results of the old and new passwords. The image captcha comes from the VerifyCode singleton, and
 * its expected text is cached in verifyCode each time the image is refreshed. A parsed response
 * code of 100 opens SercurityResultActivity for a result, and this screen finishes when that
 * activity returns with request and result code 0.
 */
package com.obtelio.bkclient.tabmain.account.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.ResponseEntity;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.http.oldEntity.ProjectListParameters;
import com.obtelio.bkclient.http.oldParser.SecurityCenterJsonParser;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.CommonMethod;
import com.obtelio.bkclient.utils.CorytTool;
import com.obtelio.bkclient.utils.NetworkUtil;
import com.obtelio.bkclient.utils.VerifyCode;
import com.obtelio.bkclient.view.BkProgressDialog;
import com.obtelio.bkclient.view.ToastShow;
import com.tendcloud.tenddata.TCAgent;

import java.util.LinkedHashMap;

/**
 * 修改登录密码
 *
 */
public class UpdatePassWordActivity extends UpdatePassWordUtilActivity {
    /**
     * Holds the most recent parsed server reply; it is replaced only when a response arrives with
     * status 0.
     */
    private ProjectListParameters parameters;
    /**
     * Assigned by rotateWheel and cancelled by the request callback, so rotateWheel must run
     * before the request is sent.
     */
    private BkProgressDialog bkProgressDialog;
    private ToastShow toastShow;
    private Context mContext;
    /**
     * Trimmed snapshots of the fields, taken in inputjudge; requestUpdatePassword reads the two
     * password snapshots instead of the views.
     */
    private String oPwdEText, newpwd_text, repwd_text, eidt_verifyCode;//原密码框、新密码框、重复新密码框、验证码框
    /**
     * Expected captcha text, kept paired with the image currently shown; both are set together in
     * InitVerifyCode.
     */
    private String verifyCode;
    private ImageView get_verify_code;//验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_loginpwd);

        mContext = this;
        TCAgent.onEvent(this, "进入修改登录密码界面", "事件标签");

        //adobe App　Measurement
        AdobeAnalyticsUtil.trackState("我的账户：信息：修改登录密码");
        //init
        toastShow = new ToastShow(mContext);
        parameters = new ProjectListParameters();
        // init title
        initTitle(getResources().getString(R.string.pwd_text));
        // Must follow setContentView because it looks views up by id, and must precede the
        // shareView access below, which is null until this call.
        updatePwdInit(this);

        get_verify_code = (ImageView) findViewById(R.id.get_verify_code);

        shareView.infoText.setText(getResources().getString(
                R.string.pwd_info_text));
        //初始化图片验证码
        InitVerifyCode();
        // 确定按钮
        shareView.confirmbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TCAgent.onEvent(mContext, "修改登录密码-确定按钮", "事件标签");
                //adobe
                AdobeAnalyticsUtil.trackAction("信息：修改登录密码：按钮-确定");
                inputjudge();
            }
        });

        // 获取验证码
        get_verify_code.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TCAgent.onEvent(mContext, "修改登录密码-获取验证码按钮", "事件标签");
                // Each tap replaces the expected code, so any code already typed for the old image
                // will no longer match.
                InitVerifyCode();
            }
        });
    }

    private void InitVerifyCode() {
        // Image and expected text are read from the same singleton one after the other, which
        // keeps the picture and the compared value in step.
        get_verify_code.setImageBitmap(VerifyCode.getInstance()
                .getBitmap());
        verifyCode = VerifyCode.getInstance().getCode();
    }

    /**
     * Stops at the first failing check and shows one toast. The checks run in this order: each
     * field is non-empty, the two new entries are equal, the new length is 6 to 20, and the
     * captcha matches. For example, "abc12" typed twice passes the first two checks but fails at
     * length 5 < 6. Lengths are taken after trim, so " abcdef " counts as 6.
     */
    private void inputjudge() {
        oPwdEText = shareView.oPwdEText.getText().toString().trim();
        newpwd_text = shareView.newPwdEText.getText().toString().trim();
        repwd_text = shareView.rePwdEText.getText().toString().trim();
        eidt_verifyCode = shareView.verifyCodeEText.getText().toString()
                .trim();

        if (TextUtils.isEmpty(oPwdEText)) {
            toastShow.show("请输入当前登录密码！");
        } else if (TextUtils.isEmpty(newpwd_text)) {
            toastShow.show("请输入新密码！");
        } else if (TextUtils.isEmpty(repwd_text)) {
            toastShow.show("请再次输入新密码！");
        } else if (TextUtils.isEmpty(eidt_verifyCode)) {
            toastShow.show("请输入验证码！");
        } else {
            // Equality is checked before length, so a mismatched pair reports the mismatch even
            // when both entries are too short.
            if (!newpwd_text.equals(repwd_text)) {
                toastShow.show("两次新密码输入不一致，请重新输入！");
            } else {

                if (newpwd_text.length() < 6) {
                    toastShow.show("密码不能小于6位！");
                } else if (newpwd_text.length() > 20) {
                    toastShow.show("密码不能大于20位！");
                } else {
                    // Exact, case-sensitive comparison with the locally cached code; no request is
                    // made until it matches.
                    if (!eidt_verifyCode.equals(verifyCode)) {
                        toastShow.show("验证码错误，请重新输入！");
                    } else {
                        //调用修改密码的方法
                        requestUpdatePassword();
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the startActivityForResult call in the callback, and result code
        // 0 is Activity.RESULT_CANCELED, the default when the result screen is left with back.
        if (requestCode == 0 && resultCode == 0) {
            finish();
        }
    }

    /**
     * @Title: requestUpdatePassword
     * @Description: 修改登录密码
     */
    private void requestUpdatePassword() {

        // Shows the dialog before the request so the callback always has a dialog to cancel.
        rotateWheel("加载中，请稍后…………");

        // LinkedHashMap keeps insertion order, so the parameters reach NetworkUtil.getUrl as uid,
        // current_password, new_password, type.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("uid", Store.getUserUid(mContext));
        params.put("current_password", CorytTool.ecodeByMD5(oPwdEText));
        params.put("new_password", CorytTool.ecodeByMD5(newpwd_text));
        params.put("type", "999");
        FastHttp.ajax(NetworkUtil.getUrl(
                "https://app-api.lender.example/v3.0/mobile/service/editpassword",
                params), new AjaxCallBack() {

            @Override
            public boolean stop() {
                return false;
            }

            @Override
            public void callBack(ResponseEntity response) {
                // A non-zero status skips parsing and shows no message; only the dialog is
                // cancelled below.
                if (response.getStatus() == 0) {
                    parameters = SecurityCenterJsonParser
                            .SecurityCenterParser(response
                                    .getContentAsString());
                    // CommonMethod.toInt converts the parsed code; only 100 counts as success, and
                    // any other value shows the server's message as a toast.
                    if (CommonMethod.toInt(parameters.getCode()) == 100) {
                        Intent intent = new Intent(UpdatePassWordActivity.this, SercurityResultActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("activityType",
                                "UpdatePassWordActivity");
                        bundle.putString("title", "修改登录密码");
                        intent.putExtra("value", bundle);
                        // Request code 0 is the value onActivityResult checks before finishing
                        // this screen.
                        startActivityForResult(intent, 0);
                    } else {
                        toastShow.show(parameters.getMessage());
                    }
                }
                // Runs on every path through the callback, whether the status, code and branch
                // succeed or fail.
                bkProgressDialog.cancel();
            }
        });
    }

    /**
     * 旋转滚轮（显示加载框）
     */
    public void rotateWheel(String str) {
        // Stored in the field so the asynchronous callback can cancel the same dialog.
        bkProgressDialog = BkProgressDialog.getInstance(this);
        bkProgressDialog.show();
        bkProgressDialog.setContentText(str);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with TCAgent.onPause in onPause so page time is recorded per visible session.
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

}
