/*
 * Shows the details of one creditor claim and links to its repayment plan, the loan it funded, the
 * rate-increase details and the transfer screen. onCreate reads the ids and the project title,
 * shows an id, sets up the row listeners and sends request 1001. onRequestSuccess fills the views
 * from the returned AccountLoanDetailInfo, keeps it for the progress screen and shows the transfer
 * menu only when transfer_status is "1". A transfer that comes back as done sets transferred, and
 * onBackPressed then reports result 31 to the caller.
 */
package com.obtelio.bkclient.tabmain.account.myinvest.creditor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.LogUtil;
import com.syvotia.util.StringUtils;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.model.AccountLoanDetailInfo;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.financial.loan.LoanDetailAc;
import com.obtelio.bkclient.view.TitleBarMenu;
import com.tendcloud.tenddata.TCAgent;

import java.util.TreeMap;

public class CreditorInfoAc extends BaseActivity {
    String lid, tpld;//标ID,第微金ID
    private String title;
    private TextView periodIdView;
    private View investedProjectRow;// 所投项目
    private TextView investedProjectName;// 所投项目
    private TextView bidAmountView;// 出借总额
    private TextView interestTitleView;
    private TextView interestView;
    private TextView rateTitleView;
    private TextView rateView;
    private TextView repaymentTypeView;// 回款方式
    private TextView increaseRateView;
    private ProgressBar progressBar;// 回款进度
    private TextView progressView;// 回款进度
    private TextView nextMoneyDateView;// 下次回款日
    private TextView factCapitalInterestView;// 已收收益+本金
    private TextView residueCapitalInterestView;// 剩余收益+本金
    private TextView receivedTitleView;// 已收标题
    private TextView surplusInterestTitleView;// 剩余标题
    private ImageView arrowView;
    private RelativeLayout increaseRateRow;
    private RelativeLayout progressRow;

    /**
     * Null until request 1001 succeeds with a non-null response; the progress row passes it on as
     * is.
     */
    AccountLoanDetailInfo loanDetailInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_creditor_info);

        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle getBundle = getIntent().getExtras();
            if (getBundle.containsKey("")) {
                lid = getBundle.getString("");
            }
            if (getBundle.containsKey("")) {
                tpld = getBundle.getString("");
            }
            if (getBundle.containsKey("argTitle")) {
                title = getBundle.getString("argTitle");
            }
        }

        // With both ids null, only an error is logged. Views are not looked up, no listeners are
        // set and no request is sent.
        if (lid == null && tpld == null) {
            LogUtil.error("CreditorInfoAc Arg Error! argLid and argTpld is ALL NULL! ");
        } else {
            titleBar.setTitle("");

            periodIdView = (TextView) findViewById(R.id.tv_period_id);
            investedProjectRow = findViewById(R.id.rl_invested_project);
            investedProjectName = (TextView) findViewById(R.id.tv_invested_project_name);
            bidAmountView = (TextView) findViewById(R.id.tv_bid_amount);
            interestTitleView = (TextView) findViewById(R.id.tv_interest_title);
            interestView = (TextView) findViewById(R.id.tv_interest);
            rateTitleView = (TextView) findViewById(R.id.tv_rate_title);
            rateView = (TextView) findViewById(R.id.tv_rate);
            increaseRateView = (TextView) findViewById(R.id.tv_increase_rate);
            arrowView = (ImageView) findViewById(R.id.iv_arrow);
            repaymentTypeView = (TextView) findViewById(R.id.tv_repayment_type);
            progressBar = (ProgressBar) findViewById(R.id.pb_progress);
            increaseRateRow = (RelativeLayout) findViewById(R.id.rl_increase_rate);
            progressView = (TextView) findViewById(R.id.tv_progress);
            progressRow = (RelativeLayout) findViewById(R.id.rl_progress_row);
            nextMoneyDateView = (TextView) findViewById(R.id.tv_next_money_date);
            factCapitalInterestView = (TextView) findViewById(R.id.tv_fact_capital_interest);
            residueCapitalInterestView = (TextView) findViewById(R.id.tv_residue_capital_interest);
            receivedTitleView = (TextView) findViewById(R.id.tv_received_title);
            surplusInterestTitleView = (TextView) findViewById(R.id.tv_surplus_interest_title);

            // lid is shown when non-empty, otherwise tpld. Every listener reads this text as the
            // id it sends onward, so lid wins whenever both are present.
            if (!TextUtils.isEmpty(lid)) {
                periodIdView.setText(lid);
            } else {
                periodIdView.setText(tpld);
            }
            investedProjectName.setText(title);

            // These rows can be tapped before the response arrives, so the progress screen may
            // receive a null detail.
            progressRow.setOnClickListener(new ProgressRowClickListener(this));
            investedProjectRow.setOnClickListener(new InvestedProjectClickListener(this));

            TreeMap<String, String> params = new TreeMap<>();
            params.put("", lid);
            params.put("", tpld);
            sendRequest("我的投资-债权详情", params, 1001);

            pageName = "";
            TCAgent.c(this, pageName);
            TrackingUtil.trackPage(pageName);
        }
    }

    @Override
    public final void onRequestSuccess(int argWhat, Object objResponse) {
        super.onRequestSuccess(argWhat, objResponse);
        if (1001 == argWhat) {
            AccountLoanDetailInfo data = (AccountLoanDetailInfo) objResponse;
            loanDetailInfo = data;
            // A null response leaves every view as the layout defines it.
            if (data != null) {
                bidAmountView.setText(data.getBid_amount());

                if ("1".equals(data.getDisplayType())) {
                    interestTitleView.setText("");
                } else {
                    interestTitleView.setText("");
                }
                interestView.setText(data.getInterest());

                if ("1".equals(data.getDisplayType())) {
                    rateTitleView.setText("");
                } else {
                    rateTitleView.setText("");
                }
                // String concatenation turns a null rate into "null%".
                rateView.setText(data.getRate() + "%");
                String increaseRate = data.getIncreaseRate();
                // The row gets a click listener only in this branch, so it can be tapped only when
                // there is an increase rate.
                if (StringUtils.isNotEmpty(increaseRate)) {
                    increaseRateView.setVisibility(View.VISIBLE);
                    increaseRateView.setText(increaseRate);
                    arrowView.setVisibility(View.VISIBLE);

                    increaseRateRow.setOnClickListener(new IncreaseRateClickListener(this));
                } else {
                    increaseRateView.setVisibility(View.GONE);
                    arrowView.setVisibility(View.GONE);
                }
                repaymentTypeView.setText(data.getRepayment_type());
                // ProgressBar's default maximum is 100 unless the layout sets another, and the
                // value is read on that scale.
                progressBar.setProgress(data.getPercentProgress());
                // Shows how many cycles are done out of the total, e.g. "3/12".
                progressView.setText(data.getProgressValue() + "/" + data.getTotal_cycle());
                nextMoneyDateView.setText(data.getNext_money_date());

                if ("1".equals(data.getDisplayType())) {
                    receivedTitleView.setText("已收收益+已收本金");
                    surplusInterestTitleView.setText("剩余收益+剩余本金");
                } else {
                    receivedTitleView.setText("");
                    surplusInterestTitleView.setText("");
                }

                factCapitalInterestView.setText(data.getFact_capital_interest());
                residueCapitalInterestView.setText(data.getResidue_capital_interest());

                // 转让状态为1时显示转让按钮，其余状态隐藏
                if ("1".equals(data.getTransfer_status())) {
                    titleBar.setMenu("", new TransferClickListener(data));
                } else {
                    // Hides the title-bar menu, so a non-transferable claim offers no transfer
                    // action.
                    titleBar.menuView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12 is the request code TransferClickListener uses. Result 21 with a true isTransfered
        // closes the screen at once through onBackPressed, so the result set there is reported.
        if (12 == requestCode) {
            if (21 == resultCode) {
                if (data != null) {
                    boolean isTransfered = data.getBooleanExtra("isTransfered", false);
                    if (isTransfered) {
                        transferred = true;
                        onBackPressed();
                    }
                }
            }
        }
    }

    /**
     * Stays false unless a transfer comes back as done.
     */
    private boolean transferred = false;

    @Override
    public void onBackPressed() {
        // setResult must come before super.onBackPressed finishes the activity. Without a
        // transfer, the result is left as it is.
        if (transferred) {
            Intent intent = new Intent();
            intent.putExtra("isDoTransfered", true);
            setResult(31, intent);
        }
        super.onBackPressed();
    }

    /**
     * The menu action opens the transfer screen for the shown id and waits for request 12 to
     * return.
     */
    public final class TransferClickListener implements TitleBarMenu.OnTitleBarClickListener {
        private AccountLoanDetailInfo info;

        public TransferClickListener(AccountLoanDetailInfo info) {
            super();
            this.info = info;
        }

        @Override
        public final void onClick() {
            TCAgent.b(CreditorInfoAc.this, pageName, "");
            Bundle bundle = new Bundle();
            // The id comes from periodIdView, so it follows the lid-over-tpld choice made in
            // onCreate.
            bundle.putString("", periodIdView.getText().toString());
            Intent intent = new Intent(CreditorInfoAc.this, CreditorTransferAc.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 12);
        }
    }

    /** 回款进度：本债权的回款计划 */
    static final class ProgressRowClickListener implements View.OnClickListener {
        private final CreditorInfoAc activity;

        ProgressRowClickListener(CreditorInfoAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, CreditorBackSectionAc.class);
            intent.putExtra("", activity.periodIdView.getText().toString());
            // AccountLoanDetailInfo travels as a Serializable extra, which is how
            // CreditorBackSectionAc reads it back.
            intent.putExtra("argAccountLoanDetailInfo", activity.loanDetailInfo);
            activity.startActivity(intent);
        }
    }

    /** 所投项目：借款标详情 */
    static final class InvestedProjectClickListener implements View.OnClickListener {
        private final CreditorInfoAc activity;

        InvestedProjectClickListener(CreditorInfoAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, LoanDetailAc.class);
            // Opens the loan detail for the shown id without waiting for a result.
            intent.putExtra("", activity.periodIdView.getText().toString());
            activity.startActivity(intent);
        }
    }

    /** 加息：加息明细 */
    static final class IncreaseRateClickListener implements View.OnClickListener {
        private final CreditorInfoAc activity;

        IncreaseRateClickListener(CreditorInfoAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The shown id is passed with "lid" even when it was taken from tpld.
            IncreaseRateDetailAc.start(activity, "lid", activity.periodIdView.getText().toString());
        }
    }
}
