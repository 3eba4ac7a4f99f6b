/*
 * Waits for a purchase order to be confirmed. onCreate reads the order number and related extras,
 * sends the first status query and starts a countdown that ticks once per second. Each status
 * response does one of three things: it polls again, opens the success page, or swaps the content
 * area for one of several failure layouts. The countdown field is state shared by the runnable,
 * the message handler, the polling loop and the back-press logic, and -1 marks that waiting has
 * ended. If the countdown reaches zero before a final status arrives, the loading view gives way
 * to a tips panel.
 */
package com.obtelio.bkclient.tabmain.buy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.LogUtil;
import com.syvotia.util.StringUtils;
import com.syvotia.util.TrackingUtil;
import com.syvotia.store.database.Store;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.model.buy.ProductBuySuccessInfo;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.buy.result.ProductBuyResultOkAc;
import com.obtelio.bkclient.tabmain.TabHostMain;
import com.obtelio.bkclient.tabmain.selmenex.inverst.jiacai.JiaCaiSecretaryAc;
import com.obtelio.bkclient.view.ShowDialog;
import com.obtelio.bkclient.view.RotateImage;
import com.obtelio.bkclient.view.dialog.ConfirmDialog;
import com.syvotia.ui.base.BaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;

import java.util.TreeMap;

/**
 * 购买·确认结果页面
 * <p/>
 */
public class BuyLoadingAc extends BaseActivity {
    /**
     * 确认中...
     */
    private LinearLayout llLoading;
    /**
     * Tips panel shown once waiting times out, either from the countdown tick or from a pending
     * response that arrives after the timeout; each tick while time remains hides it again.
     */
    private LinearLayout llRechargeTips;
    /**
     * 倒计时字题
     */
    private TextView tvCountdown;

    /**
     * 本人的电话
     */
    private TextView tvSelfPhone;

    /**
     * app客服的电话
     */
    private TextView tvCompanyPhone;

    /**
     * Spinner started in onCreate; it is halted by setting its stopped flag rather than by a
     * method call.
     */
    private RotateImage rotateImage;
    /**
     * 倒计时
     */
    private int countdown = 15;
    /**
     * Taken from the caller's extras and sent in every status query, next to the order number sent
     * as billno.
     */
    private String lib = "";
    /**
     * 订单编号
     */
    private String noOrder = "";

    /**
     * Read from the extras and compared against 0 to 4 to pick the page-name prefix and the
     * product name, and against 0 to 2 to pick the home tab action; it is also forwarded to the
     * success page.
     */
    private String businessType;
    /**
     * Forwarded to the success page; when it equals the empty string, the status 33 and 34/44
     * layouts change which buttons or message they show.
     */
    private String projectSign;
    private String productName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_recharge_loading);
        setTitleText("");
        // Without extras, noOrder and lib keep their initial values, and businessType and
        // projectSign stay null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            noOrder = bundle.getString("no_order");
            lib = bundle.getString("lib");
            businessType = bundle.getString("businessType");
            projectSign = bundle.getString("projectSign");
        }
        llLoading = (LinearLayout) findViewById(R.id.ll_loading);
        llRechargeTips = (LinearLayout) findViewById(R.id.ll_recharge_tips);

        rotateImage = (RotateImage) findViewById(R.id.rotateImage);
        tvCountdown = (TextView) findViewById(R.id.tv_countdown);
        tvSelfPhone = (TextView) findViewById(R.id.tv_self_phone);
        tvCompanyPhone = (TextView) findViewById(R.id.tv_company_phone);
        // Shows the stored user phone, masked by MetaDataUtil.maskPhone, next to the service
        // phone.
        tvSelfPhone.setText(MetaDataUtil.maskPhone(Store.getUserPhone(this)));
        tvCompanyPhone.setText(App.servicePhone);

        setLeftButton(R.drawable.title_bar_back, new BackClickListener(this));
        // Polling and the countdown start together: the first query goes out here, and
        // onRequestSuccess re-issues it while the status stays pending and countdown is positive.
        queryOrderStatus();
        rotateImage.startRotate();
        // Posting the runnable directly makes the first tick immediate; after that it reschedules
        // itself every 1000 ms.
        handler.post(countdownTask);

        // The prefix chosen from businessType becomes part of pageName, which is sent to both
        // trackers here and reused by StayClickListener.
        String type = "";
        if ("0".equals(businessType)) {
            type = "";
        } else if ("1".equals(businessType)) {
            type = "";
        } else if ("2".equals(businessType)) {
            type = "";
        } else if ("3".equals(businessType)) {
            type = "";
        } else if ("4".equals(businessType)) {
            type = "";
        }
        pageName = type + "：购买：确认中";
        TCAgent.c(this, pageName);
        TrackingUtil.trackPage(pageName);
    }

    /**
     * Replaces the child at index 1 of rootView with the given view, so each failure layout swaps
     * out the current content instead of stacking on it. Only this View overload is overridden;
     * the layout-id call in onCreate does not pass through it.
     */
    @Override
    public void setContentView(View view) {
        rootView.removeViewAt(1);
        rootView.addView(view);
    }

    /**
     * Builds the query in a TreeMap, so parameters are ordered by key, and sends it with request
     * code 0, which case 0 of onRequestSuccess handles.
     */
    private void queryOrderStatus() {
        LogUtil.debug("");
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("uid", Store.getUserUid(this));
        params.put("billno", noOrder);
        params.put("", lib);
        params.put("flag", "1");
        LogUtil.debug("params == " + params);
        sendRequest("", params, 0, false);
    }

    /**
     * Kept in one field so that stopCountdown and the success path can cancel exactly the instance
     * that is scheduled.
     */
    private Runnable countdownTask = new CountdownRunnable(this);

    @Override
    protected final void onHandleMessage(int w, Object obj) {
        super.onHandleMessage(w, obj);
        switch (w) {
            case 0:
                // Each tick shows the current value and then decrements it. Starting at 15, the
                // display runs from 15 down to 1 over fifteen ticks, and the sixteenth tick finds
                // 0 and takes the else branch.
                if (countdown > 0) {
                    tvCountdown.setText(countdown + "");
                    llRechargeTips.setVisibility(View.GONE);
                    countdown--;
                } else {
                    // Timed out: stopCountdown sets countdown to -1, which stops the runnable and
                    // lets back press go home without a dialog; the tips panel replaces the
                    // loading view.
                    stopCountdown();
                    llRechargeTips.setVisibility(View.VISIBLE);
                    llLoading.setVisibility(View.GONE);
                    setTitleText("");
                    removeMessage(0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onRequestSuccess(final int w, Object obj) {
        super.onRequestSuccess(w, obj);
        switch (w) {
            case 0:
                ProductBuySuccessInfo info = (ProductBuySuccessInfo) obj;

                // train_flag is converted to an int and grouped. 10, 20, 21 and 31 are pending; 12
                // and 23 are failure; 32, 42, 52 and 62 are success; 33, 34/44, 43 and 53 each
                // select their own failure layout. Any other value leaves the screen as it is and
                // sends no further query.
                int state = MetaDataUtil.toInt(info.getTrain_flag());
                final String desc = info.getDesc();
                info.getTitle();
                switch (state) {
                    // 未确认
                    case 10:
                    case 20:
                    case 21:
                    case 31:
                        // A pending status re-queries right away while countdown is positive, so
                        // polling repeats as fast as responses arrive. Once the countdown has run
                        // out, the response takes the same timeout path as the tick handler.
                        if (countdown > 0) {
                            queryOrderStatus();
                        } else {
                            setTitleText("");
                            stopCountdown();
                            llLoading.setVisibility(View.GONE);
                            llRechargeTips.setVisibility(View.VISIBLE);
                        }
                        break;
                    // 确认失败
                    case 12:
                    case 23:
                        stopCountdown();
                        setTitleText("");
                        // An empty desc picks the layout that shows the service phone; otherwise
                        // desc is shown in the other failure layout.
                        if (TextUtils.isEmpty(desc)) {
                            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View view = inflater.inflate(R.layout.ac_jiacai_oredr_fail_2, null);
                            setContentView(view);
                            TextView tv = (TextView) view.findViewById(R.id.tv_fail2_phone);
                            tv.setText(App.servicePhone);
                        } else {
                            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View view = inflater.inflate(R.layout.ac_jiacai_oredr_fail_1, null);
                            setContentView(view);
                            TextView tv = (TextView) view.findViewById(R.id.tv_fail1_dsc);
                            tv.setText(desc);
                        }
                        break;
                    // 支付成功
                    case 32:
                    case 42:
                    case 52:
                    case 62:
                        // Cancels the countdown inline, as stopCountdown does, but leaves the
                        // loading view as it is because the activity finishes below.
                        countdown = -1;
                        rotateImage.stopped = true;
                        handler.removeCallbacks(countdownTask);
                        removeMessage(0);
                        // productName is picked from businessType and used as the label of the
                        // success tracking event.
                        if (businessType.equals("0")) {
                            productName = "";
                        } else if (businessType.equals("1")) {
                            productName = "";
                        } else if (businessType.equals("2")) {
                            productName = "";
                        } else if ("3".equals(businessType)) {
                            productName = "";
                        } else if (StringUtils.isEqual("4", businessType)) {
                            productName = "";
                        }
                        // The success page receives the type, the sign and the whole response
                        // object under INFO.
                        Bundle bundle = new Bundle();
                        bundle.putString("businessType", businessType);
                        bundle.putString("projectSign", projectSign);
                        bundle.putSerializable("INFO", info);
                        openActivity(ProductBuyResultOkAc.class, bundle);
                        TCAgent.b(this, productName + "：购买：成功", productName);
                        // Finishing removes this page, so going back from the success page does
                        // not return to the waiting screen.
                        finish();
                        break;
                    case 33:
                        stopCountdown();
                        setTitleText("");
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View view = inflater.inflate(R.layout.ac_jiacai_oredr_fail_4, null);
                        setContentView(view);
                        TextView tv = (TextView) view.findViewById(R.id.tv_fail4_tips);
                        tv.setText(desc);
                        // With an empty projectSign, the first button row is hidden and the second
                        // is shown.
                        if ("".equals(projectSign)) {
                            view.findViewById(R.id.ll_btn1).setVisibility(View.GONE);
                            view.findViewById(R.id.ll_btn2).setVisibility(View.VISIBLE);
                        }
                        break;
                    // 超卖
                    case 34:
                    case 44:
                        stopCountdown();
                        setTitleText("");
                        LayoutInflater inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View v = inflater2.inflate(R.layout.ac_jiacai_oredr_fail_3, null);
                        setContentView(v);
                        TextView tv_tip_message1 = (TextView) v.findViewById(R.id.tv_tip_message1);
                        // With an empty projectSign, the first tip line is replaced with the
                        // sold-out message.
                        if ("".equals(projectSign)) {
                            tv_tip_message1.setText("1.产品已售罄，您可尝试购买其他产品");
                        }
                        TCAgent.b(this, productName, productName);
                        new StringBuilder("").append(productName).append("");
                        break;
                    case 43:
                        stopCountdown();
                        setTitleText("");
                        LayoutInflater inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View view5 = inflater1.inflate(R.layout.ac_jiacai_oredr_fail_5, null);
                        setContentView(view5);
                        TextView tv5 = (TextView) view5.findViewById(R.id.tv_fail5_tips);
                        tv5.setText(desc);
                        break;
                    case 53:
                        stopCountdown();
                        setTitleText("");
                        LayoutInflater inflater6 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View view6 = inflater6.inflate(R.layout.ac_jiacai_oredr_fail_6, null);
                        setContentView(view6);
                        // desc is written only when non-empty, so an empty one leaves the layout's
                        // own text in place.
                        if (StringUtils.isNotEmpty(desc)) {
                            TextView tv6 = (TextView) view6.findViewById(R.id.tv_fail6_tips);
                            tv6.setText(desc);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Handles taps on buttons in the failure layouts by view id; every case except the phone link
     * returns to the main tab screen.
     */
    public void Click(View v) {
        switch (v.getId()) {
            // 查看其他产品
            case R.id.btn_fail5_others:
                goHome();
                break;

            // 点击“查看其他产品”
            case R.id.btn_fail1_confirm:
                goHome();
                TCAgent.b(this, productName, "购买：失败：按钮-查看其他产品");
                break;
            // 点击客服电话
            case R.id.tv_fail2_phone:
                ShowDialog.showCallDialog(this, null, null);
                break;
            case R.id.btn_fail2_ok:
                goHome();
                break;
            // 重新购买
            case R.id.btn_fail4_rebuy:
                goHome();
                break;
            // 前往我的订单
            case R.id.btn_fail4_order:
                // Home is started first, so the order screen opened next lands above the main tab
                // screen.
                goHome();
                Intent intent = new Intent(this, JiaCaiSecretaryAc.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            // 查看其他产品
            case R.id.btn_fail4_others:
                goHome();
                break;
            // 产品已售罄
            case R.id.btn_fail3_comfirm:
                goHome();
                break;
            // 确定按钮
            case R.id.tv_confirm:
                goHome();
                break;
            case R.id.btn_fail6_comfirm:
                goHome();
                break;
        }
    }

    /**
     * When TabHostMain is already in the task, CLEAR_TOP with SINGLE_TOP reuses that instance and
     * drops the activities above it. This method does not finish this activity itself.
     */
    final void goHome() {
        Intent intent = new Intent(this, TabHostMain.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Types 0, 1 and 2 set an action naming the tab to show; any other type starts TabHostMain
        // with no action.
        if (businessType.equals("0")) {
            intent.setAction("PRODUCT_ONE");

        } else if (businessType.equals("1")) {
            intent.setAction("PRODUCT_TWO");

        } else if (businessType.equals("2")) {
            intent.setAction("PRODUCT_THREE");
        }
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true and routed through confirmExit; all other
        // keys get the default handling.
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                confirmExit();
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }

        return ret;
    }

    /**
     * 确认退出
     */
    public final void confirmExit() {
        // A positive countdown means confirmation is still pending, so leaving asks first. After a
        // timeout, a failure status or success, countdown is -1 and leaving goes home at once.
        if (countdown > 0) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setMessage("支付结果正在确认中，稍后将为您显示支付结果，确定要离开本页吗？");
            confirmDialog.setPositiveButton("", new LeaveClickListener(this));
            confirmDialog.setNegativeButton("", new StayClickListener(this));
            confirmDialog.show();
        } else {
            goHome();
        }
    }

    final void stopCountdown() {
        // Set to -1 rather than 0 so that the runnable's countdown < 0 check returns without
        // posting and the countdown > 0 check in confirmExit fails.
        countdown = -1;
        rotateImage.stopped = true;
        // Removes both the scheduled runnable and any message 0 already queued, so no late tick
        // reaches the views.
        handler.removeCallbacks(countdownTask);
        removeMessage(0);
        llLoading.setVisibility(View.GONE);
    }

    /** 标题栏返回：确认是否离开 */
    static final class BackClickListener implements View.OnClickListener {
        private final BuyLoadingAc activity;

        BackClickListener(BuyLoadingAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            // The title-bar back button takes the same path as the hardware back key.
            activity.confirmExit();
        }
    }

    /** 每秒发一次消息 0，由 onHandleMessage 刷新倒计时 */
    static final class CountdownRunnable implements Runnable {
        private final BuyLoadingAc activity;

        CountdownRunnable(BuyLoadingAc activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // At 0 the runnable still sends one more message so the handler can run its timeout
            // branch; only -1 stops it.
            if (activity.countdown < 0) {
                return;
            }
            activity.handler.sendEmptyMessage(0);
            // Rescheduling after each send keeps one tick per second until countdown goes
            // negative.
            activity.handler.postDelayed(this, 1000);
        }
    }

    /** 确认离开：回到首页 */
    static final class LeaveClickListener implements View.OnClickListener {
        private final BuyLoadingAc activity;

        LeaveClickListener(BuyLoadingAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            // Confirming the dialog leaves for the main tab screen through goHome.
            activity.goHome();
        }
    }

    /** 留在本页继续等待确认结果 */
    static final class StayClickListener implements View.OnClickListener {
        private final BuyLoadingAc activity;

        StayClickListener(BuyLoadingAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            // Staying only records a tracking event; the countdown and polling carry on unchanged.
            TCAgent.b(activity, activity.pageName, activity.pageName + "：按钮-继续等待");
        }
    }
}
