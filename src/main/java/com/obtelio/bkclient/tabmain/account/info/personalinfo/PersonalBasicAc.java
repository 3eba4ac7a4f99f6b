/*
 * Loads the user's basic profile into five spinners and saves their selections back. onCreate
 * binds the spinners, preselects a job item and requests the details under loadStep. The save
 * button posts the current selections under saveStep, and onRequestSuccess either fills the
 * spinners or confirms the save, returns RESULT_OK and closes the screen.
 */
package com.obtelio.bkclient.tabmain.account.info.personalinfo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.CommonUtil;
import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.tabmain.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;

import java.util.TreeMap;

/**
 * 账户中心-个人资料-基本信息
 * 
 */
public class PersonalBasicAc extends BaseActivity {
    /**
     * 加载数据
     */
    private final int loadStep = 1;
    /**
     * 保存数据
     */
    private final int saveStep = 2;

    private Spinner marriageSpinner;
    private Spinner childrenSpinner;
    private Spinner endowmentInsuranceSpinner;
    private Spinner lifeInsuranceSpinner;
    private Spinner jobSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pageName = "";

        TCAgent.c(this, pageName);// 页面统计
        TrackingUtil.trackPage(pageName);// 监测页面

        setContentView(R.layout.ac_personal_basic);

        setTitleText("");

        marriageSpinner = (Spinner) findViewById(R.id.sp_marriage);
        childrenSpinner = (Spinner) findViewById(R.id.sp_children);
        endowmentInsuranceSpinner = (Spinner) findViewById(R.id.sp_yanglao_insurance);
        lifeInsuranceSpinner = (Spinner) findViewById(R.id.sp_renshou_insurance);
        jobSpinner = (Spinner) findViewById(R.id.sp_job);

        // Job position 1 is the default; it stays if the load returns nothing and is applied again
        // when employee_type is empty.
        jobSpinner.setSelection(1);

        sendRequest("账户中心基本信息详情", null, loadStep);
    }

    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_save:
                TCAgent.onEvent(this, pageName, "个人资料：基本信息：按钮-保存");
                TreeMap<String, String> data = new TreeMap<String, String>();
                // Example: the second marriage item, with id 1, is sent as 2; the other four
                // spinners send their selected id unchanged.
                data.put("marry", (marriageSpinner.getSelectedItemId() + 1) + "");// 接口值比下拉框位置大1
                data.put("has_child", childrenSpinner.getSelectedItemId() + "");
                data.put("has_endowment_insurance", endowmentInsuranceSpinner.getSelectedItemId() + "");
                data.put("has_life_insurance", lifeInsuranceSpinner.getSelectedItemId() + "");
                data.put("employee_type", jobSpinner.getSelectedItemId() + "");
                sendRequest("账户中心基本信息保存", data, saveStep);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onRequestSuccess(int requestCode, Object resultObj) {
        super.onRequestSuccess(requestCode, resultObj);
        // Loading is hidden before either branch runs, including the early return on an empty load
        // result.
        hideLoading();
        switch (requestCode) {
            case loadStep:
                TreeMap<String, String> resultMap = (TreeMap<String, String>) resultObj;
                // An empty result returns early and leaves the preset selections in place.
                if (CommonUtil.isEmpty(resultMap))
                    return;
                // This is the inverse of the save mapping: a marry value of 3 selects position 2.
                marriageSpinner.setSelection(MetaDataUtil.toInt(MetaDataUtil.getString(resultMap, "marry")) - 1);// 接口值比下拉框位置大1
                childrenSpinner.setSelection(MetaDataUtil.toInt(MetaDataUtil.getString(resultMap, "has_child")));
                endowmentInsuranceSpinner.setSelection(MetaDataUtil.toInt(MetaDataUtil.getString(resultMap, "has_endowment_insurance")));
                lifeInsuranceSpinner.setSelection(MetaDataUtil.toInt(MetaDataUtil.getString(resultMap, "has_life_insurance")));
                if (!MetaDataUtil.isEmpty(resultMap.get("employee_type"))) {
                    jobSpinner.setSelection(MetaDataUtil.toInt(MetaDataUtil.getString(resultMap, "employee_type")));
                } else {
                    jobSpinner.setSelection(1);
                }
                break;
            case saveStep:
                showToast("信息保存成功");
                // RESULT_OK is set before finish so the caller receives it when this screen
                // closes.
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }
}
