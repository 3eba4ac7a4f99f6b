/*
 * Shows the details of one plan and handles early exit and changes to the exit method. onCreate
 * needs a JiaCaiAccountFinancialRecord extra, whose fp id goes into every request. It binds the
 * views and then loads the details (code 101), and that response fills the page. The exit button
 * sends an exit check (102), and its result leads through one or two confirmation dialogs to an
 * exit confirmation (103). That sets isDoExited and reloads the details. Picking an exit method
 * updates the view at once and sends a change request (104): success keeps the change, failure
 * restores the previous value. On Back, isDoExited goes back to the caller.
 */
package com.obtelio.bkclient.tabmain.account.myinvest.jiacaiyoudao;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.net.callback.ResultCallback;
import com.syvotia.util.LogUtil;
import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.StringUtils;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.model.JiaCaiAccountFinancialRecord;
import com.obtelio.bkclient.model.JiaCaiYouDaoCheckQuitInfo;
import com.obtelio.bkclient.model.JiaCaiYouDaoPlanInfo;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.view.ShowDialog;
import com.obtelio.bkclient.view.dialog.ConfirmDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;
import java.util.TreeMap;

/**
 * 我的投资-嘉财有道计划详情
 */
public class JiaCaiYouDaoPlanAc extends BaseActivity implements View.OnClickListener {

    private TextView tvPeriodNo;
    private TextView tvFpName;
    private TextView tvJoinAmount = null;
    private TextView tvIncome = null;
    private TextView tvWithdrawAmount = null;
    private TextView tvContractPeriod;
    private TextView tvJoinDate;
    private TextView tvIncomeSet;
    private TextView tvFinishDate;
    private TextView tvAverageIncomeRate;
    private TextView tvIncreaseRate;
    private ImageView ivArrow;

    private TextView tvFpStatus;
    private TextView tvOverageDay;
    private TextView tvRateTitle;

    private RelativeLayout rlIncreaseRate;
    private Button btnExit;

    private RelativeLayout rlOverageDay;
    private View viewOverageDay;
    //退出方式
    private LinearLayout llExitWay;
    TextView tvExitWay;

    private LinearLayout llExitLongTime;
    private TextView tvExitLongTime;
    private View viewExitLongTime;

    /**
     * Given by the caller; its fp id is the key for every request this screen sends.
     */
    JiaCaiAccountFinancialRecord financialRecord;
    /**
     * Null until the first successful 101 response; the exit button does nothing before then.
     */
    JiaCaiYouDaoPlanInfo planInfo;
    /**
     * The last exit method the server accepted, used to restore tvExitWay when a change request
     * fails.
     */
    private String exitWayName = "", exitWayValue = "";
    /**
     * Becomes true once an exit confirmation succeeds, and is sent back to the caller in
     * onBackPressed.
     */
    private boolean isDoExited = false;

    /**
     * By the time this runs, tvExitWay already shows the chosen method; the 104 response keeps it
     * or restores the old one.
     */
    private void requestChangeExitWay(String exitWay) {
        TreeMap<String, String> paramDatasOfPost = new TreeMap<String, String>();
        paramDatasOfPost.put("", financialRecord.getFp_id());
        paramDatasOfPost.put("exitway", exitWay);
        sendRequest("我的投资-嘉财有道-修改退出方式", paramDatasOfPost,
                104);
    }

    /**
     * Only called from the confirm button of the dialog built in showExitConfirm.
     */
    private void requestConfirmExit() {
        TreeMap<String, String> paramDatasOfPost = new TreeMap<String, String>();
        paramDatasOfPost.put("", financialRecord.getFp_id());
        sendRequest("我的投资-嘉财有道退出确认",
                paramDatasOfPost,
                103);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fm_investment_plan_info);

        // getExtras() can return null, and the check below covers that.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("JiaCaiAccountFinancialRecord")) {
            financialRecord = (JiaCaiAccountFinancialRecord) extras.get("JiaCaiAccountFinancialRecord");
        } else {
            LogUtil.error("InvestmentPlanAc ArgBundle is null !");
            // Returning here leaves every view field null and sends no request.
            return;
        }
        setTitleText("");

        tvPeriodNo = (TextView) findViewById(R.id.tv_period_no);
        tvFpName = (TextView) findViewById(R.id.tv_fp_name);
        tvJoinAmount = (TextView) findViewById(R.id.tv_join_amount);
        tvIncome = (TextView) findViewById(R.id.tv_income);
        tvWithdrawAmount = (TextView) findViewById(R.id.tv_withdraw_amount);
        tvContractPeriod = (TextView) findViewById(R.id.tv_contract_period);
        tvJoinDate = (TextView) findViewById(R.id.tv_join_date);
        tvIncomeSet = (TextView) findViewById(R.id.tv_income_set);
        tvFinishDate = (TextView) findViewById(R.id.tv_finish_date);
        tvAverageIncomeRate = (TextView) findViewById(R.id.tv_average_income_rate);
        rlIncreaseRate = (RelativeLayout) findViewById(R.id.rl_increase_rate);
        tvIncreaseRate = (TextView) findViewById(R.id.tv_increase_rate);
        ivArrow = (ImageView) findViewById(R.id.iv_arrow);
        tvFpStatus = (TextView) findViewById(R.id.tv_fp_status);
        tvOverageDay = (TextView) findViewById(R.id.tv_overage_day);

        tvRateTitle = (TextView) findViewById(R.id.tv_rate_title);

        btnExit = (Button) findViewById(R.id.btn_exit);

        rlOverageDay = (RelativeLayout) findViewById(R.id.rl_overage_day);
        viewOverageDay = findViewById(R.id.view_overage_day);

        //退出方式
        llExitWay = (LinearLayout) findViewById(R.id.ll_exitway);
        tvExitWay = (TextView) findViewById(R.id.tv_exitway);

        viewExitLongTime = findViewById(R.id.view_exit_long_time);
        tvExitLongTime = (TextView) findViewById(R.id.tv_exit_long_time);
        llExitLongTime = (LinearLayout) findViewById(R.id.ll_exit_long_time);

        // Sent last, because the response writes into the views bound above.
        loadPlanDetail();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        Bundle argBundle;
        switch (v.getId()) {
            case R.id.rl_invest_project:
                TCAgent.b(this, pageName, "");
                // The tag is only set by a successful detail load, so nothing opens before the
                // plan is known.
                if (tvPeriodNo == null || tvPeriodNo.getTag() == null) {
                    return;
                }
                argBundle = new Bundle();
                // Passes the raw period number kept in the tag, not the formatted text shown on
                // screen.
                argBundle.putString("argPeriodNo", (String) tvPeriodNo.getTag());
                argBundle.putString("argFpName", tvFpName.getText().toString());
                argBundle.putString("", financialRecord.getFp_id());
                openActivity(JiaCaiYouDaoInvestProjectAc.class, argBundle);
                break;
            case R.id.btn_exit:
                // The exit check needs the loaded plan, because its result branches on planInfo's
                // status.
                if (planInfo == null) {
                    return;
                }
                TreeMap<String, String> paramDatasOfPost = new TreeMap<String, String>();
                paramDatasOfPost.put("", financialRecord.getFp_id());
                sendRequest("我的投资-嘉财有道退出检查", paramDatasOfPost,
                        102);
                if (btnExit.getText().equals("")) {
                    TCAgent.b(this, pageName, "" + planInfo.getFp_name() + "：按钮-提前退出");
                }else if (btnExit.getText().equals("")) {
                    TCAgent.b(this, pageName, "" + planInfo.getFp_name() + "");
                }
                break;
        }
    }

    /**
     * Called from onCreate and again after an exit is confirmed, so the whole page shows the
     * plan's current state.
     */
    private void loadPlanDetail() {
        TreeMap<String, String> paramDatasOfGet = new TreeMap<String, String>();
        paramDatasOfGet.put("", financialRecord.getFp_id());
        sendRequest("我的投资-嘉财有道计划详情", paramDatasOfGet,
                101);
    }

    @Override
    public final void onRequestSuccess(int reqCode, Object responseObj) {
        super.onRequestSuccess(reqCode, responseObj);
        if (101 == reqCode) {
            planInfo = (JiaCaiYouDaoPlanInfo) responseObj;
            if (planInfo != null) {
                // The view shows a formatted string, and the tag keeps the raw period number for
                // opening the project list.
                tvPeriodNo.setText(getResources().getString(R.string.period_name, planInfo.getPeriod_no()));
                tvPeriodNo.setTag(planInfo.getPeriod_no());
                tvFpName.setText(planInfo.getFp_name());
                tvJoinAmount.setText(planInfo.getJoin_amount());
                tvIncome.setText(planInfo.getIncome());
                tvWithdrawAmount.setText(planInfo.getWithdraw_amount());
                tvContractPeriod.setText(planInfo.getContract_period());
                tvJoinDate.setText(planInfo.getJoin_date());
                tvIncomeSet.setText(planInfo.getIncomeSetName());
                tvFinishDate.setText(planInfo.getFinish_date());
                //平均年化收益/年化收益
                if (StringUtils.isNotEmpty(planInfo.getRate())) {
                    //年化收益
                    tvAverageIncomeRate.setText(planInfo.getRate());
                    tvRateTitle.setText("");
                } else {
                    tvRateTitle.setText("");
                    //平均年化收益率
                    tvAverageIncomeRate.setText(planInfo.getAverage_income_rate());
                }
                // The exit-duration row and its divider show only when the value is not empty.
                if (!TextUtils.isEmpty(planInfo.getExit_long_time())) {
                    viewExitLongTime.setVisibility(View.VISIBLE);
                    llExitLongTime.setVisibility(View.VISIBLE);
                    tvExitLongTime.setText(planInfo.getExit_long_time());
                } else {
                    llExitLongTime.setVisibility(View.GONE);
                    viewExitLongTime.setVisibility(View.GONE);
                }

                String increaseRate = planInfo.getIncreaseRate();
                if (StringUtils.isNotEmpty(increaseRate)) {
                    tvIncreaseRate.setVisibility(View.VISIBLE);
                    tvIncreaseRate.setText(increaseRate);
                    ivArrow.setVisibility(View.VISIBLE);
                    // The tip dialog is only hooked up when an increase rate is shown.
                    rlIncreaseRate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            ShowDialog.showOkDialog(JiaCaiYouDaoPlanAc.this,
                                    getResources().getString(R.string.hint_fp_increase_rate_tip), null);
                        }
                    });
                } else {
                    tvIncreaseRate.setVisibility(View.GONE);
                    ivArrow.setVisibility(View.GONE);
                }
                tvFpStatus.setText(planInfo.getFp_status_desc());

                // Status "3" shows the exit button plus the remaining-days row, status "4" shows
                // the button without that row, and any other status hides both.
                if ("3".equals(planInfo.getFp_status())) {
                    btnExit.setVisibility(View.VISIBLE);
                    btnExit.setText("");
                    rlOverageDay.setVisibility(View.VISIBLE);
                    viewOverageDay.setVisibility(View.VISIBLE);
                    tvOverageDay.setText("" + planInfo.getOverage_day() + "");
                } else if ("4".equals(planInfo.getFp_status())) {
                    btnExit.setVisibility(View.VISIBLE);
                    btnExit.setText("");
                    rlOverageDay.setVisibility(View.GONE);
                    viewOverageDay.setVisibility(View.GONE);
                } else {
                    btnExit.setVisibility(View.GONE);
                    rlOverageDay.setVisibility(View.GONE);
                    viewOverageDay.setVisibility(View.GONE);
                }
                //退出方式
                final List<JiaCaiYouDaoPlanInfo.ExitWayInfo> exitWayList = planInfo.getExit_way_list();
                // With no exit methods from the server, the whole exit method row is hidden.
                if (exitWayList == null || exitWayList.size() == 0) {
                    llExitWay.setVisibility(View.GONE);
                } else {
                    String tempExitWay = planInfo.getExit_way();
                    // Finds the entry whose value matches the plan's current exit method and saves
                    // its name and value as the accepted baseline. If nothing matches, the text
                    // and baseline stay as they were.
                    for (int i = 0; i < exitWayList.size(); i++) {
                        JiaCaiYouDaoPlanInfo.ExitWayInfo exitWayInfo = exitWayList.get(i);
                        if (StringUtils.isEqual(tempExitWay, exitWayInfo.getExit_way_value())) {
                            tvExitWay.setText(exitWayInfo.getExit_way_short_name());
                            tvExitWay.setTag(tempExitWay);
                            exitWayName = exitWayInfo.getExit_way_name();
                            exitWayValue = tempExitWay;
                            break;
                        }
                    }
                    // Only when the flag is "1" is the row clickable, and it shows a down arrow.
                    if ("1".equals(planInfo.getIs_change_exit_way())) {
                        tvExitWay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSEventTrace.onClickEvent(v);
                                // The names are built at click time from the same final list, so
                                // index which below points to the same entry.
                                String[] exitWayNames = new String[exitWayList.size()];
                                for (int j = 0; j < exitWayList.size(); j++) {
                                    exitWayNames[j] = exitWayList.get(j).getExit_way_name();
                                }
                                new AlertDialog.Builder(JiaCaiYouDaoPlanAc.this)
                                        .setItems(exitWayNames, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                JiaCaiYouDaoPlanInfo.ExitWayInfo selected = exitWayList.get(which);
                                                tvExitWay.setText(selected.getExit_way_short_name());
                                                tvExitWay.setTag(selected.getExit_way_value());
                                                // The text and tag change before the request is
                                                // sent. The 104 success or failure then keeps the
                                                // change or restores the old value.
                                                requestChangeExitWay(selected.getExit_way_value());
                                            }
                                        })
                                        .show();
                            }
                        });
                        Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
                        // setCompoundDrawables draws using the drawable's current bounds, so they
                        // must be set here or the arrow would have zero size.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tvExitWay.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        tvExitWay.setCompoundDrawables(null, null, null, null);
                    }
                }


                // The tracked page name includes the plan name, so page tracking only runs after
                // the plan loads.
                pageName = "" + planInfo.getFp_name() + "";
                TCAgent.c(this, pageName);
                TrackingUtil.trackPage(pageName);
            }
        } else if (102 == reqCode) {
            final JiaCaiYouDaoCheckQuitInfo quitInfo = (JiaCaiYouDaoCheckQuitInfo) responseObj;
            // A freeze flag of "1" first shows a notice that exit may take longer. Its confirm
            // button leads to the same exit confirmation as the path with no freeze.
            if ("1".equals(quitInfo.getIsFreeze())) {//有部分资金正在投标锁定中
                final ConfirmDialog LCquitDialog = new ConfirmDialog(this);
                String msg = "您有部分资金正在投标锁定中，退出周期将会延长1-2天。";
                if (!TextUtils.isEmpty(msg)) {
                    LCquitDialog.setMessage(msg);
                }
                String cancelBtnTitle = "";
                LCquitDialog.setCancelButton(cancelBtnTitle, null);
                String btnTitle = "";
                LCquitDialog.setConfirmButton(btnTitle, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        // Status "3" uses the exit message from the check response; other statuses
                        // use a fixed question.
                        if ("3".equals(planInfo.getFp_status())) {
                            showExitConfirm((Context) JiaCaiYouDaoPlanAc.this, quitInfo.getExitMessage());
                        } else {
                            showExitConfirm((Context) JiaCaiYouDaoPlanAc.this, "确定要退出吗？");
                        }
                    }
                });
                LCquitDialog.show();
            } else {
                if ("3".equals(planInfo.getFp_status())) {
                    showExitConfirm((Context) JiaCaiYouDaoPlanAc.this, quitInfo.getExitMessage());
                } else {
                    showExitConfirm((Context) JiaCaiYouDaoPlanAc.this, "确定要退出吗？");
                }
            }
        } else if (103 == reqCode) {
            // Records the exit for the caller, then reloads so the status and buttons show the
            // plan after exit.
            isDoExited = true;
            loadPlanDetail();
        } else if (104 == reqCode) {
            // The change was accepted, so what the picker now shows becomes the new baseline for
            // any later revert.
            exitWayName = MetaDataUtil.getText(tvExitWay);
            exitWayValue = MetaDataUtil.getTagValue(tvExitWay);
        }
    }

    @Override
    public final void onRequestFailure(int reqCode, ResultCallback result) {
        super.onRequestFailure(reqCode, result);
        if (104 == reqCode) {
            showToast("修改退出方式失败");
            // Restores the text and tag from the last accepted exit method, undoing what the
            // picker set.
            tvExitWay.setText(exitWayName);
            tvExitWay.setTag(exitWayValue);
        }
    }

    /**
     * The message is set only when it is not empty. The cancel button just closes the dialog, and
     * the confirm button sends the exit confirmation (103).
     */
    public final void showExitConfirm(Context context, String message) {
        ConfirmDialog alertDialog = new ConfirmDialog(context);
        if (!TextUtils.isEmpty(message)) {
            alertDialog.setMessage(message);
        }
        alertDialog.setCancelButton("", null);
        alertDialog
                .setConfirmButton("",
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                NBSEventTrace.onClickEvent(v);
                                requestConfirmExit();
                            }
                        });
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("isDoExited", isDoExited);
        // Returns result code 121 with isDoExited, so the caller can tell whether an exit happened
        // while this screen was open.
        setResult(121, intent);
        super.onBackPressed();
    }

}
