/*
 * Shows the outcome of a plan join using the isSuccess, fp_id, amount, real_amount and balance
 * extras sent by JiaCaiJoinConfirmAc. init picks the success or failure title, tracked state and
 * texts. Click then reads the same isSuccess flag to decide where each button leads, and every
 * button branch finishes this screen.
 */
package com.obtelio.bkclient.tabmain.selmenex.inverst.jiacai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.account.recharge.RechargeAc;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.tendcloud.tenddata.TCAgent;

/**
 * @description:加入结果页面
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_jiacai_result)
public class JiaCaiJoinResultAc extends BaseTypeAc {
    private final String TAG = "嘉财有道投资结果页";

    /**
     * Defaults to false, so a missing extra shows the failure layout.
     */
    private boolean isSuccess = false;
    @InjectView
    TextView tv_tips, tv_infos;
    @InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "Click") })
    TextView tv_result1, tv_result2;
    @InjectView
    private ImageView iv_status;

    private String fp_id;

    @Override
    protected void init() {
        super.init();
        visibleLeftView();
        Intent it = getIntent();
        isSuccess = it.getBooleanExtra("isSuccess", false);

        fp_id = it.getStringExtra("fp_id");
        if (isSuccess) {
            setTitle(R.string.join_success);

            AdobeAnalyticsUtil.trackState("你我贷：投资：嘉财：信息：加入确认：成功");

            // join_success_tips is a format string filled in order with amount, real_amount and
            // balance.
            String data = getResources().getString(R.string.join_success_tips);
            data = String.format(data, it.getStringExtra("amount"),
                    it.getStringExtra("real_amount"), it.getStringExtra("balance"));

            tv_tips.setText(data);
        } else {
            setTitle(R.string.join_failure);

            AdobeAnalyticsUtil.trackState("你我贷：投资：嘉财：信息：加入确认：失败");

            iv_status.setImageResource(R.drawable.jiacai_failure);
            tv_tips.setText(getString(R.string.join_failure_tips));
            tv_result1.setText(getString(R.string.join_again));
            // On failure tv_result1 is hidden, leaving tv_result2, relabelled join_again, as the
            // only button.
            tv_result1.setVisibility(View.GONE);
            tv_infos.setText(getString(R.string.join_failure_info));
            tv_result2.setText(getString(R.string.join_again));
        }
    }

    void Click(View v) {
        switch (v.getId()) {
        case R.id.tv_result1:

            // Success leads to recharge, while failure just closes this screen.
            if (isSuccess) {
                TCAgent.onEvent(this, "嘉财有道投资结果页", "进入充值");

                AdobeAnalyticsUtil.trackAction("加入确认：成功：按钮-立即充值");

                startAc(RechargeAc.class);
                finish();
            } else {
                finish();
            }
            break;
        case R.id.tv_result2:
            // 跳转至详情页
            if (isSuccess) {
                TCAgent.onEvent(this, "嘉财有道投资结果页", "进入嘉财有道详情页");
                AdobeAnalyticsUtil.trackAction("加入确认：成功：按钮-查看详情");

                Bundle b = new Bundle();
                b.putString("fp_id", fp_id);
                // fp_id is passed on so the detail screen shows the joined plan.
                startAc(AccountJiaCaiDetailAc.class, b);
                finish();
            } else {
                // 再次加入
                AdobeAnalyticsUtil.trackAction("加入确认：失败：按钮-再次加入");
                // The confirm screen finished itself before opening this one, so retrying does not
                // reopen it.
                finish();
            }
            break;

        default:
            break;
        }
    }

}
