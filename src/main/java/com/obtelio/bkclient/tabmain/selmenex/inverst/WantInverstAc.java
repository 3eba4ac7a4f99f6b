/*
 * Shows the investment landing screen: init requests the index data with request key 0, and result
 * fills the labels and picks one of three states from fp_status. Status 3 with a positive
 * countdown starts a per-second countdown runnable on the main-thread handler. When the countdown
 * reaches zero the runnable requests the data again, which renders a fresh state. Click reads
 * fp_status and fp_pid, stored by result, to choose which screen the appointment button opens, and
 * onDestroy stops the countdown.
 */
package com.obtelio.bkclient.tabmain.selmenex.inverst;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.login.LoginActivity;
import com.obtelio.bkclient.tabmain.selmenex.inverst.jiacai.JiaCaiSecretaryAc;
import com.obtelio.bkclient.tabmain.selmenex.inverst.jiacai.JiacaiTypeListAc;
import com.obtelio.bkclient.tabmain.selmenex.inverst.loan.LoanListAc;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.Utils;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.LinkedHashMap;

@InjectLayer(parent = R.id.body, value = R.layout.ac_want_invest)
public class WantInverstAc extends BaseTypeAc {
    @InjectAll
    private Views views;

    /**
     * Raw status string from the last response; Click compares it as the text "3", while result
     * parses it to an int.
     */
    private String fp_status;
    /**
     * Starts empty, so a tap that lands before the first response passes an empty fp_pid to the
     * list screen.
     */
    private String fp_pid = "";
    private int countdown = 0;

    private final String TAG = "我要投资";
    /**
     * Created on the UI thread, so the countdown runnable runs there and may update views
     * directly.
     */
    private Handler handler = new Handler();
    /**
     * Hour, minute and second parts of totalTime, recomputed on each tick before they are shown.
     */
    private int myHour = 0;
    private int myMinutes = 0;
    private int mySeconds = 0;
    // 倒计时剩余的总秒数
    private int totalTime;

    /**
     * Requests the index data only after the base setup, the back button and the title are in
     * place.
     */
    @Override
    protected void init() {
        super.init();
        TCAgent.onEvent(this, TAG, "进入我要投资页面");
        AdobeAnalyticsUtil.trackState("你我贷：投资");

        visibleLeftView();
        setTitle(R.string.want_inverst);

        getInvestmentIndexData();
    }


    /**
     * Sends an empty parameter map with request key 0; result only handles key 0, so the key and
     * the case must stay in step.
     */
    private void getInvestmentIndexData() {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        httpUtil.ajax("https://app-api.lender.example/v3.0/mobile/service/financial/investmentIndex", map, 0);
    }

    /**
     * Called by the injection framework for each finished request and dispatched on the request
     * key; a result that is not a map is shown as a toast instead.
     */
    @InjectHttp
    private void result(ResponseEntity response) {
        Object obj = httpUtil.getResultData(response);
        switch (response.getKey()) {
            case 0:  // 投资首页
                if (obj instanceof HashMap) {
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> map = (HashMap<String, Object>) obj;
                    views.tv_times.setText(Utils.getValueFromMap(map, "period_no") + "期");// 嘉财有道期数
                    views.tv_jcyd.setText(Utils.getValueFromMap(map, "fp_name"));// 嘉财有道项目名字
                    views.tv_cycle.setText(Utils.formatString(map.get("fp_desc")));// 嘉财有道项目周期
                    String rate_max = Utils.getValueFromMap(map, "rate_max");// 收益率
                    views.tv_aprnum.setText(rate_max + "%");

                    fp_status = Utils.getValueFromMap(map, "fp_status");
                    fp_pid = Utils.getValueFromMap(map, "fp_pid");

                    String total_trander = getString(R.string.total_tender);
                    views.tv_debtnum.setText(String.format(total_trander, Utils.getValueFromMap(map, "loan_count")));// 债权数量
                    views.tv_transfernum.setText(String.format(total_trander, Utils.getValueFromMap(map, "transfer_count")));// 转让数量

                    views.ll_state.setVisibility(View.VISIBLE);
                    // Status 3 means in progress, 4 means full, and any other value, unparsable
                    // ones included, falls to the default "upcoming" layout.
                    switch (Utils.toInt(fp_status)) {
                        case 3:  // 嘉财有道状态为进行中时
                            views.tv_times.setVisibility(View.VISIBLE);  // 嘉财有道期号
                            // 获取到的是毫秒数
                            String cdown = Utils.getValueFromMap(map, "countdown");
                            if (TextUtils.isEmpty(cdown)) {
                                countdown = 0;
                            } else {
                                countdown = Utils.toInt(cdown);
                            }
                            if (countdown > 0) {  // 进行中且有倒计时
                                views.tv_states.setVisibility(View.GONE);
                                views.ll_countdown.setVisibility(View.VISIBLE);  // 倒计时
                                resetButtonPostion(false);  // 重置按钮位置

                                // The server sends milliseconds, so integer division gives whole
                                // seconds: 3725000 becomes 3725.
                                totalTime = countdown / 1000;
                                // Each response with a positive countdown posts the runnable
                                // again; only the running copy's self-reposting keeps the timer
                                // going.
                                handler.post(runnable);

                                views.tv_appointment_immediately.setText(getString(R.string.home_appointment_immediately));
                                views.tv_appointment_immediately.setBackgroundResource(R.drawable.btn_blue_selector);
                            } else {   //进行中且没有倒计时
                                views.tv_states.setVisibility(View.GONE);
                                views.ll_countdown.setVisibility(View.GONE); // 倒计时
                                resetButtonPostion(true);

                                views.tv_appointment_immediately.setText(getString(R.string.home_rush_to_buy));
                                views.tv_appointment_immediately.setBackgroundResource(R.drawable.btn_orange_selector);

                            }
                            break;
                        case 4:  // 嘉财有道已满
                            views.tv_states.setVisibility(View.VISIBLE);    // 已满
                            views.ll_countdown.setVisibility(View.GONE);  // 倒计时

                            resetButtonPostion(false);

                            views.tv_states.setText(getString(R.string.home_num_full));
                            views.tv_appointment_immediately.setText("预约下一期");
                            views.tv_appointment_immediately.setBackgroundResource(R.drawable.btn_blue_selector);
                            break;
                        default:
                            views.tv_states.setVisibility(View.VISIBLE);      // 即将开始
                            views.ll_countdown.setVisibility(View.GONE); // 倒计时

                            resetButtonPostion(false);

                            views.tv_states.setText(getString(R.string.home_upcoming));
                            views.tv_appointment_immediately.setText(R.string.home_appointment_immediately);
                            views.tv_appointment_immediately.setBackgroundResource(R.drawable.btn_blue_selector);
                            break;
                    }
                } else {
                    showToast(Utils.formatString(obj));
                }
                break;
        }
    }

    /**
     * 重置按钮位置
     *
     * @param isCenter 是否上下居中
     */
    private void resetButtonPostion(boolean isCenter) {
        // The cast requires the button's parent to be a LinearLayout; centered mode uses 30dp
        // above and below, otherwise only 5dp below.
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) views.tv_appointment_immediately.getLayoutParams();
        if (isCenter) {
            lParams.setMargins(0, Utils.DPtoPX(30, this), 0,
                    Utils.DPtoPX(30, this));
        } else {
            lParams.setMargins(0, 0, 0, Utils.DPtoPX(5, this));
        }
        views.tv_appointment_immediately.setLayoutParams(lParams);
    }

    /**
     * 倒计时任务，每秒执行一次
     */
    private Runnable runnable = new Runnable() {
        // Splits totalTime into parts before decrementing, so the value shown is the one from
        // before this tick. For example, 3725 gives hour 1, minutes (3725 - 3600) / 60 = 2 and
        // seconds 3725 - 3600 - 120 = 5.
        @Override
        public void run() {
            myHour = totalTime / 60 / 60;
            myMinutes = (totalTime - myHour * 60 * 60) / 60;
            mySeconds = totalTime - myHour * 60 * 60 - myMinutes * 60;
            // Keeps rescheduling every 1000 ms while time remains. At zero it shows 0:0:0 through
            // Utils.formatNum, stops, and requests the index data so the screen shows the new
            // state.
            if (totalTime > 0) {
                totalTime = totalTime - 1;
                handler.postDelayed(this, 1000);
            } else {
                getInvestmentIndexData();
                handler.removeCallbacks(this);
            }
            views.tv_countdown.setText(Utils.formatNum(myHour) + ":"
                    + Utils.formatNum(myMinutes) + ":"
                    + Utils.formatNum(mySeconds));
            if (myMinutes == 0 && myHour > 0) {
                myMinutes = 59;
                myHour = myHour - 1;
            }
            if (mySeconds == 0 && myMinutes > 0) {
                mySeconds = 59;
                myMinutes = myMinutes - 1;
            }
        }
    };


    /**
     * Removes any pending tick, so the runnable cannot touch views after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Bound by name through the method attribute of InjectBinder in Views, so renaming it breaks
     * all four click bindings.
     */
    void Click(View v) {
        Intent it = new Intent();
        switch (v.getId()) {
            case R.id.ll_want_inverst:  // 债权投资
                TCAgent.onEvent(WantInverstAc.this, TAG, "进入债权列表页面");
                AdobeAnalyticsUtil.trackAction("你我贷：投资：跳转-债权投资");
                startAc(LoanListAc.class);
                break;
            case R.id.ll_transfer:  // 转让专区
                TCAgent.onEvent(this, TAG, "进入转让专区页面");
                AdobeAnalyticsUtil.trackAction("你我贷：投资：跳转-转让");
                Bundle bundle = new Bundle();
                bundle.putString("type", "transfer");
                startAc(LoanListAc.class, bundle);
                break;
            case R.id.ll_jiacaiyoudao:  // 嘉财有道
                TCAgent.onEvent(WantInverstAc.this, TAG, "进入嘉财有道列表页面");
                AdobeAnalyticsUtil.trackAction("你我贷：投资：跳转-嘉财");
                it.putExtra("fp_pid", fp_pid);
                it.setClass(getApplicationContext(), JiacaiTypeListAc.class);
                startActivity(it);
                break;
            case R.id.tv_appointment_immediately:  // 立即预约
                // The analytics action depends on the label result last set. "预约下一期" from the full
                // state falls to the last branch, and the other labels match only if their
                // resource text equals these literals.
                String type = views.tv_appointment_immediately.getText().toString();
                if ("立即抢购".equals(type)) {
                    AdobeAnalyticsUtil.trackAction("你我贷：投资：按钮-立即抢购");
                } else if ("立即预约".equals(type)) {
                    AdobeAnalyticsUtil.trackAction("你我贷：投资：按钮-立即预约");
                } else {
                    AdobeAnalyticsUtil.trackAction("你我贷：投资：按钮-预约下期");
                }

                // The target is chosen in steps: the secretary screen by default, the login screen
                // when no user uid is stored, and the list screen when the status is "3", which
                // overrides the login check.
                it.setClass(getApplicationContext(), JiaCaiSecretaryAc.class);
                if (TextUtils.isEmpty(Store.getUserUid(this))) {
                    it.setClass(getApplicationContext(), LoginActivity.class);
                }
                if ("3".equals(fp_status)) {  // 进行中时 预约进入选择界面
                    TCAgent.onEvent(this, TAG, "进入嘉财有道列表页面");
                    it.putExtra("fp_pid", fp_pid);
                    it.setClass(getApplicationContext(), JiacaiTypeListAc.class);
                    startActivity(it);
                } else {
                    TCAgent.onEvent(this, TAG, "进入嘉财有道小秘书页面");
                    startActivity(it);
                }
                break;
        }
    }

    /**
     * The injection framework fills these fields from the layout, so their names must match the
     * view ids in ac_want_invest.
     */
    class Views {
        private TextView tv_jcyd, tv_cycle, tv_aprnum, tv_debtnum,
                tv_transfernum, tv_states, tv_countdown, tv_times;
        /**
         * Clicks on these views and on tv_appointment_immediately go to Click, which switches on
         * the view id.
         */
        @InjectBinder(listeners = OnClick.class, method = "Click")
        LinearLayout ll_jiacaiyoudao, ll_want_inverst, ll_transfer;
        private LinearLayout ll_state, ll_countdown;
        @InjectBinder(listeners = OnClick.class, method = "Click")
        TextView tv_appointment_immediately;
    }
}
