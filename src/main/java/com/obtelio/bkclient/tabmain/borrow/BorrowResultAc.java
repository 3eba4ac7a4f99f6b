/*
 * Shows the confirmation screen after a loan application is submitted. It reads the apply id and
 * product name that BorrowAc passes after request 120 succeeds, tracks the page under a name built
 * from the product, and lets the user go on to complete the application's details.
 */
package com.obtelio.bkclient.tabmain.borrow;

import android.os.Bundle;
import android.view.View;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.account.applyrecord.LoanInfoMainAc;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;

public class BorrowResultAc extends BaseActivity {
    /**
     * 申请Id
     */
    private String applyId;
    /**
     * 产品名称
     */
    private String productName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_borrow_result);
        setTitleText("提交成功");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            applyId = bundle.getString("apply_id");
            productName = bundle.getString("argProductName");
        }
        // The page name combines the product name passed by BorrowAc with a fixed success suffix.
        pageName = productName + "：申请成功";
        TCAgent.c(this, pageName);
        TrackingUtil.trackState(pageName);
    }

    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Only the complete-info button acts: it passes the apply id to LoanInfoMainAc and
        // finishes, so pressing back does not return to this screen.
        switch (v.getId()) {
            case R.id.btn_complete_borrow: // 完善信息
                TCAgent.onEvent(this, pageName, pageName + ":提交成功：按钮-完善信息");
                new StringBuilder().append(pageName).append(":提交成功：按钮-完善信息");
                Bundle bundle = new Bundle();
                bundle.putString("apply_id", applyId);
                this.openActivity(LoanInfoMainAc.class, bundle);
                this.finish();
                break;
            default:
                break;
        }
    }
}
