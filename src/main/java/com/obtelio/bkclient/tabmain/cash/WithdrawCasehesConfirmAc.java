/*
 * Shows the withdrawal summary passed in by the previous page. On confirm it sends the withdrawal
 * with the bind id, amount and trade password taken from the same extras. The reply arrives in
 * onRequestSuccess under REQUEST_WITHDRAW, which records a tracking event and swaps the confirm
 * layout for the success layout. From there the user either returns to the withdraw page with a
 * refresh flag or jumps to the account tab. Nothing is reloaded here, so the extras must be set
 * before the page starts.
 */
package com.obtelio.bkclient.tabmain.cash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.model.CheckTransferPwdTaskInfo;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.TabHostMain;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 提现确认：显示到账金额和手续费，确认后提交提现申请
 */
public class WithdrawCasehesConfirmAc extends BaseActivity implements View.OnClickListener {

    /**
     * Request code used by the confirm click and checked in onRequestSuccess, so only this request
     * flips the page to the success step.
     */
    private static final int REQUEST_WITHDRAW = 1;

    /**
     * Only one of these two layouts is visible at a time: confirm at start, success after the
     * request succeeds.
     */
    private View confirmLayout;
    private View successLayout;

    /**
     * Filled from the intent extras in onCreate. info supplies both the shown amounts and the
     * amount sent, while bindId and tradePwd go only into the request.
     */
    private CheckTransferPwdTaskInfo info;
    private String bindId;
    private String tradePwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "我的账户：提现：提现确认";
        TCAgent.c(this, pageName);
        TrackingUtil.trackPage(pageName);
        setContentView(R.layout.ac_withdrawcashes_confirm);
        setTitleText("确认提现信息");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            info = (CheckTransferPwdTaskInfo) bundle.getSerializable("info");
            // Read with getSerializable and cast, so the caller must put these as Strings; any
            // other type would throw ClassCastException here.
            bindId = (String) bundle.getSerializable("bind_id");
            tradePwd = (String) bundle.getSerializable("tradePwd");
        }
        // An empty info object keeps the getters below from throwing when the extras are missing;
        // the views then show whatever its unset fields return.
        if (info == null) {
            info = new CheckTransferPwdTaskInfo();
        }

        confirmLayout = findViewById(R.id.ll_withdraw_confirm);
        successLayout = findViewById(R.id.ll_withdraw_success);
        ((TextView) findViewById(R.id.tv_withdraw_realname)).setText(info.getRealname());
        ((TextView) findViewById(R.id.tv_withdraw_bank)).setText(info.getBank_info());
        ((TextView) findViewById(R.id.tv_withdraw_amount)).setText(info.getAmountAndUnit());
        ((TextView) findViewById(R.id.tv_withdraw_factorage)).setText(info.getFactorage());
        ((TextView) findViewById(R.id.tv_withdraw_real_amount)).setText(info.getReal_amount());
        ((TextView) findViewById(R.id.tv_withdraw_free_count)).setText(info.getFree_count());
        findViewById(R.id.btn_withdraw_confirm).setOnClickListener(this);
        findViewById(R.id.btn_withdraw_continue).setOnClickListener(this);
        findViewById(R.id.btn_withdraw_account).setOnClickListener(this);
        // Visibility is set in code so the page always opens on the confirm step, whatever the
        // layout XML says.
        confirmLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_withdraw_confirm:
                TCAgent.b(this, pageName, "提现：提现确认：按钮-确认");
                // TreeMap keeps the parameters sorted by key, giving the order amount, bind_id,
                // tradePwd.
                TreeMap<String, String> params = new TreeMap<String, String>();
                params.put("bind_id", bindId);
                params.put("amount", info.getAmount());
                params.put("tradePwd", tradePwd);
                // The page stays on the confirm step until the reply reaches onRequestSuccess with
                // REQUEST_WITHDRAW.
                sendRequest("", params, REQUEST_WITHDRAW);
                break;
            case R.id.btn_withdraw_continue:
                // 回到提现页并刷新余额
                Intent intent = new Intent(this, WithdrawCashesAc.class);
                // CLEAR_TOP with SINGLE_TOP reuses the withdraw page already below this one and
                // closes everything above it. That instance receives this intent, with the refresh
                // flag, through onNewIntent.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("EXTRA_REQUIRE_UPDATE_DATA", true);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_withdraw_account:
                TCAgent.b(this, pageName, "提现确认：申请成功：按钮-我的账户");
                // The tab host may be absent, so the tab is switched only when it exists;
                // TabHostMain is then brought forward with the same clear-top flags.
                if (App.getInstance().getTabHost() != null) {
                    App.getInstance().getTabHost().setCurrentTabByTag("myaccountmain");
                }
                Intent home = new Intent(this, TabHostMain.class);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(home);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, Object result) {
        super.onRequestSuccess(requestCode, result);
        if (requestCode == REQUEST_WITHDRAW) {
            // withdraw.amount is always tracked. withdraw.firstOrNot is added only when
            // is_first_withdrawals is "0" or "1", so any other value or a non-map result leaves it
            // out.
            Map<String, Object> contextData = new HashMap<String, Object>();
            contextData.put("withdraw.amount", info.getAmount());
            if (result instanceof Map) {
                String first = MetaDataUtil.toText(((Map<?, ?>) result).get("is_first_withdrawals"));
                if ("0".equals(first)) {
                    contextData.put("withdraw.firstOrNot", "非首次提现");
                } else if ("1".equals(first)) {
                    contextData.put("withdraw.firstOrNot", "首次提现");
                }
            }
            TrackingUtil.trackEventValues("提现：提现确认：状态-提现申请成功", contextData);
            // The layouts swap only after a successful reply; a failed request leaves the confirm
            // step showing.
            confirmLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
        }
    }
}
