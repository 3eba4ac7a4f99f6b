/*
 * Hub screen for one application: it shows how complete the application is and opens its five
 * sections. onCreate reads apply_id, shows the loading state, makes this activity the click
 * listener of five rows and loads the summary under code 100. onRequestSuccess hides the loading
 * state, sets the percentage text and bar, and sets each row's text from its section status. Each
 * row opens its section screen for a result with request codes 1 to 5. When a section screen
 * returns result 1, the summary is reloaded so the completion reflects the save.
 */
package com.obtelio.bkclient.tabmain.account.applyrecord;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.model.UserLoanInfo;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.view.ShowDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;

import java.util.TreeMap;

public class LoanInfoMainAc extends BaseActivity implements View.OnClickListener {
    private TextView finishPercentText;
    private ProgressBar finishPercentBar;
    private TextView loanInfoText1;
    private TextView loanInfoText2;
    private TextView loanInfoText3;
    private TextView loanInfoText4;
    private TextView loanInfoText5;
    /**
     * Taken from the launching intent; every section screen is opened with it as its apply_id
     * extra.
     */
    private String applyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "";
        TCAgent.c(this, pageName);
        TrackingUtil.trackPage(pageName);
        setContentView(R.layout.ac_loan_info_main);
        setTitleText("");
        // The loading state is shown before the request and hidden only in onRequestSuccess.
        showLoading();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            applyId = bundle.getString("apply_id");
        }
        // With no apply_id the screen stops here: no views are bound, no listeners are set and
        // nothing is requested.
        if (applyId == null) {
            showToast("applyId 参数为 null，请检查");
            return;
        }

        finishPercentText = (TextView) findViewById(R.id.finish_percent_text);
        finishPercentBar = (ProgressBar) findViewById(R.id.finish_percent_bar);
        loanInfoText1 = (TextView) findViewById(R.id.loan_info_text_1);
        loanInfoText2 = (TextView) findViewById(R.id.loan_info_text_2);
        loanInfoText3 = (TextView) findViewById(R.id.loan_info_text_3);
        loanInfoText4 = (TextView) findViewById(R.id.loan_info_text_4);
        loanInfoText5 = (TextView) findViewById(R.id.loan_info_text_5);

        setRightButton(R.drawable.btn_tel_select, new LoanInfoMainTelListener(this));

        loanInfoText1.setOnClickListener(this);
        loanInfoText2.setOnClickListener(this);
        loanInfoText3.setOnClickListener(this);
        loanInfoText4.setOnClickListener(this);
        loanInfoText5.setOnClickListener(this);

        // An empty but non-null apply_id binds the rows but sends no request.
        if (!TextUtils.isEmpty(applyId)) {
            loadLoanInfo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so a save in any of the five sections reloads the
        // summary. A section that finishes without setResult(1) causes no reload.
        if (resultCode == 1) {
            loadLoanInfo();
        }
    }

    private void loadLoanInfo() {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("apply_id", applyId);
        sendRequest("借款信息首页面", params, 100);
    }

    @Override
    public final void onRequestSuccess(int requestCode, Object object) {
        super.onRequestSuccess(requestCode, object);
        hideLoading();
        if (100 == requestCode) {
            UserLoanInfo info = (UserLoanInfo) object;
            // The percentage must be an integer string: "60" shows "60%" and sets the bar's
            // progress to 60.
            finishPercentText.setText(info.getFinish_percent() + "%");
            finishPercentBar.setProgress(Integer.parseInt(info.getFinish_percent()));

            // Each status is matched as "0", "1" or anything else, and each case sets its row's
            // text. An empty or null status leaves the row's text untouched.
            if (!TextUtils.isEmpty(info.getLoan_info())) {
                if (info.getLoan_info().equals("0")) {
                    loanInfoText1.setText("");
                } else if (info.getLoan_info().equals("1")) {
                    loanInfoText1.setText("");
                } else {
                    loanInfoText1.setText("");
                }
            }
            if (!TextUtils.isEmpty(info.getMember_info())) {
                if (info.getMember_info().equals("0")) {
                    loanInfoText2.setText("");
                } else if (info.getMember_info().equals("1")) {
                    loanInfoText2.setText("");
                } else {
                    loanInfoText2.setText("");
                }
            }
            if (!TextUtils.isEmpty(info.getRelation_info())) {
                if (info.getRelation_info().equals("0")) {
                    loanInfoText3.setText("");
                } else if (info.getRelation_info().equals("1")) {
                    loanInfoText3.setText("");
                } else {
                    loanInfoText3.setText("");
                }
            }
            if (!TextUtils.isEmpty(info.getJob_info())) {
                if (info.getJob_info().equals("0")) {
                    loanInfoText4.setText("");
                } else if (info.getJob_info().equals("1")) {
                    loanInfoText4.setText("");
                } else {
                    loanInfoText4.setText("");
                }
            }
            if (!TextUtils.isEmpty(info.getAssets_info())) {
                if (info.getAssets_info().equals("0")) {
                    loanInfoText5.setText("");
                } else if (info.getAssets_info().equals("1")) {
                    loanInfoText5.setText("");
                } else {
                    loanInfoText5.setText("");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            // Each case forwards applyId and uses its row number as the request code, which
            // onActivityResult does not read.
            case R.id.loan_info_text_1://跳转从填写借款信息
                TCAgent.b(LoanInfoMainAc.this, pageName, "");
                startActivityForResult(new Intent(getApplicationContext(), LoanInfoDetailAc.class).putExtra("apply_id", applyId), 1);
                break;
            case R.id.loan_info_text_2://跳转从填写个人信息
                TCAgent.b(LoanInfoMainAc.this, pageName, "申请记录：借款信息：跳转-个人信息");
                startActivityForResult(new Intent(getApplicationContext(), LoanUserInfoAc.class).putExtra("apply_id", applyId), 2);
                break;
            case R.id.loan_info_text_3://跳转从填写联系方式
                TCAgent.b(LoanInfoMainAc.this, pageName, "");
                startActivityForResult(new Intent(getApplicationContext(), LoanUserContactInfoAc.class).putExtra("apply_id", applyId), 3);
                break;
            case R.id.loan_info_text_4://跳转从填写工作信息
                TCAgent.b(LoanInfoMainAc.this, pageName, "");
                startActivityForResult(new Intent(getApplicationContext(), LoanUserWorkInfoAc.class).putExtra("apply_id", applyId), 4);
                break;
            case R.id.loan_info_text_5://跳转从填写资产信息
                TCAgent.b(LoanInfoMainAc.this, pageName, "");
                startActivityForResult(new Intent(getApplicationContext(), LoanUserMoneyInfoAc.class).putExtra("apply_id", applyId), 5);
                break;
            default:
                break;
        }
    }

    /** 标题栏右侧：客服电话 */
    static final class LoanInfoMainTelListener implements View.OnClickListener {
        private final LoanInfoMainAc activity;

        LoanInfoMainTelListener(LoanInfoMainAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            ShowDialog.showCallDialog(activity);
        }
    }
}
