/*
 * Shared base for loan and transfer detail pages. Subclasses call loadLoanInfo or
 * loadLoanTransferInfo and read the result in onRequestSuccess by request code, and they send bid
 * taps to investLoan or investTransferLoan. The tender countdown works through remainingTime,
 * leftTimeText and countdownTask, which subclasses set and post on handler; onDestroy removes the
 * task. buyAmount and amount are static, so their values are shared by every instance of every
 * subclass until cleared.
 */
package com.obtelio.bkclient.tabmain.financial.common;

import android.os.Bundle;
import android.widget.TextView;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.StringUtils;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.model.LoanInfo;
import com.obtelio.bkclient.model.LoanTransferInfo;
import com.obtelio.bkclient.tabmain.buy.FinancialBuyAc;
import com.obtelio.bkclient.tabmain.login.InputPhoneNumAc;

import java.util.TreeMap;

/**
 * 债权、转让标详情页的基类：读取标的信息、投标（进入购买页）和招标剩余时间的倒计时
 *
 * <p>loadLoanInfo 的结果以请求码 275 交给 onRequestSuccess，loadLoanTransferInfo 的结果以 274 交给它。
 */
public class CommonBaseActivity extends BaseActivity {

    /** 借款标信息的请求码 */
    public static final int REQUEST_LOAN_INFO = 275;

    /** 转让标信息的请求码 */
    public static final int REQUEST_TRANSFER_INFO = 274;

    /** 底部购买栏里输入的金额，同一个标的详情、介绍和记录页之间共用，离开详情页时清空 */
    protected static String buyAmount = "";

    /** 债权详情页底部购买栏里输入的金额，离开页面时清空 */
    protected static String amount = "";

    /** 招标剩余时间 */
    protected TextView leftTimeText;

    /** 招标剩余的秒数，由 countdownTask 每秒减一 */
    protected int remainingTime;

    /** 每秒刷新一次招标剩余时间，到 0 时显示招标已停止 */
    protected Runnable countdownTask = new CountdownTask(this);

    /**
     * 读取借款标信息，结果以请求码 275 交给 onRequestSuccess
     *
     * @param showLoading 是否显示加载框
     * @param loanId      标的 ID
     */
    protected void loadLoanInfo(boolean showLoading, String loanId) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        // The loan id goes under lid; the TreeMap orders the parameters by key.
        params.put("lid", loanId);
        sendRequest("借款标详情", params, REQUEST_LOAN_INFO, showLoading);
    }

    /**
     * 读取转让标信息，结果以请求码 274 交给 onRequestSuccess
     *
     * @param showLoading 是否显示加载框
     * @param transferId  转让标 ID
     */
    protected void loadLoanTransferInfo(boolean showLoading, String transferId) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        // The transfer id goes under tpld, not lid.
        params.put("tpld", transferId);
        sendRequest("转让标详情", params, REQUEST_TRANSFER_INFO, showLoading);
    }

    /**
     * 投资借款标：未登录时先登录（登录后页面收到 STATE_LOGINED 再调用），否则带着金额进入购买页
     */
    protected void investLoan(LoanInfo info, String loanId, String investAmount) {
        // A null info means the page has not loaded its data yet, so onReload is asked to fetch it
        // and the tap does nothing more.
        if (info != null) {
            // Loan bids use business type "1" and never pass an agreement name.
            invest(loanId, info.getTitle(), "1", info.getAgreement_url(), null, investAmount);
        } else {
            onReload();
        }
    }

    /**
     * 投资转让标：未登录时先登录，否则带着金额进入购买页
     */
    protected void investTransferLoan(LoanTransferInfo info, String transferId, String investAmount) {
        if (info != null) {
            // Transfer bids use business type "2" and also pass the agreement name.
            invest(transferId, info.getTitle(), "2", info.getAgreement_url(), info.getAgreement_name(), investAmount);
        } else {
            onReload();
        }
    }

    /** 进入购买页：businessType 1 借款标，2 转让标；协议名只有转让标带 */
    private void invest(String id, String title, String businessType, String agreementUrl, String agreementName,
                        String investAmount) {
        // Login is checked first, so a logged-out user goes to login even with an empty amount,
        // and the amount is not kept for after login here.
        if (!App.getInstance().isLoggedIn()) {
            InputPhoneNumAc.start(this);
            return;
        }
        // isBlank rejects null, empty and whitespace-only amounts before any bundle is built.
        if (StringUtils.isBlank(investAmount)) {
            showToast("您没有填写金额");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("", id);
        bundle.putString("productName", title);
        bundle.putString("businessType", businessType);
        // Thousands separators and edge spaces are stripped, so " 1,000 " becomes " 1000 " and
        // then "1000"; no other format check happens here.
        bundle.putString("AMOUNT", investAmount.replace(",", "").trim());
        // Agreement extras are added only when a URL exists. The name needs both a URL and type
        // "2", so a loan bid never carries it.
        if (StringUtils.isNotEmpty(agreementUrl)) {
            bundle.putString("AGREEMENT_URL", agreementUrl);
            if ("2".equals(businessType)) {
                bundle.putString("AGREEMENT_NAME", agreementName);
            }
        }
        openActivity(FinancialBuyAc.class, bundle);
    }

    /**
     * 重新读取页面的标的信息：下拉刷新时，以及投标时还没有标的信息时调用
     */
    protected void onReload() {
    }

    @Override
    protected void onDestroy() {
        // Pending ticks are removed before the activity goes; otherwise the handler would keep
        // running countdownTask against this destroyed page's label.
        handler.removeCallbacks(countdownTask);
        super.onDestroy();
    }

    /**
     * 招标剩余时间的倒计时
     */
    static final class CountdownTask implements Runnable {
        /**
         * Static nested task holding the activity explicitly; it reads and updates remainingTime
         * and leftTimeText on each tick.
         */
        private final CommonBaseActivity activity;

        CountdownTask(CommonBaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Without a label the task returns without reposting, so the countdown stops until it
            // is posted again.
            if (activity.leftTimeText == null) {
                return;
            }
            int seconds = activity.remainingTime;
            if (seconds > 0) {
                // The seconds are split into days, hours, minutes and seconds; for example, 90061
                // gives 1天01时01分01秒.
                activity.leftTimeText.setText(String.format("剩余时间：%d天%02d时%02d分%02d秒",
                        seconds / 86400, seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60));
                // The counter drops after the display, so a start value of 3 shows 3, 2 and 1, and
                // the stopped text appears on the fourth tick.
                activity.remainingTime--;
                // Each tick schedules the next one about a second later on the same handler that
                // onDestroy clears.
                activity.handler.postDelayed(this, 1000);
            } else {
                // At zero or below the task shows the stopped text and does not repost, which ends
                // the loop.
                activity.leftTimeText.setText("项目招标已停止");
            }
        }
    }
}
