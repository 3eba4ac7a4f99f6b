/*
 * Shows the completion status of five borrower-info sections of one application and opens the
 * screen for each of them. Every onResume requests the status with apply_id, so returning from a
 * section screen refreshes it; result sets the progress ring from finish_percent and passes each
 * section's state to reSetViewStates. Click maps both the text and the row of a section to its
 * screen, sending the same bundle that holds apply_id.
 */
package com.obtelio.bkclient.tabmain.selmenex.borrow;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.Utils;
import com.obtelio.bkclient.view.RoundProgressBarView_Blue;
import com.obtelio.bkclient.view.ShowDialog;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.LinkedHashMap;

@InjectLayer(parent = R.id.body, value = R.layout.ac_borrower_info)
public class BorrowerInfoAc extends BaseTypeAc
{

    private final String TAG = "借款人信息";
    @InjectAll(value = @InjectBinder(method = "Click", listeners = OnClick.class)) Views views;
    private Drawable drawable_edit;
    private Drawable drawable_complete;
    private Drawable drawable_arrow;
    private String apply_id;// 订单ID
    /**
     * Filled once in init with apply_id and reused for every screen started from Click.
     */
    private Bundle bundle = new Bundle();

    @Override protected void init()
    {
        super.init();
        AdobeAnalyticsUtil.trackState("我的账户：申请记录：借款人信息");

        apply_id = getIntent().getStringExtra("apply_id");
        bundle.putString("apply_id", apply_id);
        visibleLeftView();
        visibleRightView();
        setTitle("借款人信息");
        setRightRes(R.drawable.icon_call);
        setRightViewClickLsn(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                //点击客户电话
                ShowDialog.showCallDialog(BorrowerInfoAc.this);
            }
        });

        // Icons get explicit bounds because setCompoundDrawables draws with the bounds already set
        // on each drawable.
        drawable_edit = getResources().getDrawable(R.drawable.bg_edit);
        drawable_edit.setBounds(0, 0, drawable_edit.getMinimumWidth(), drawable_edit.getMinimumHeight());

        drawable_complete = getResources().getDrawable(R.drawable.borrow_info_complete);
        // Bounds come from drawable_edit, so the complete icon occupies the same box as the edit
        // icon.
        drawable_complete.setBounds(0, 0, drawable_edit.getMinimumWidth(), drawable_edit.getMinimumHeight());

        drawable_arrow = getResources().getDrawable(R.drawable.arrow_right_2);
        drawable_arrow.setBounds(0, 0, drawable_arrow.getMinimumWidth(), drawable_arrow.getMinimumHeight());

    }

    /**
     * Requesting here refreshes the statuses each time a section screen closes and this screen
     * shows again.
     */
    @Override protected void onResume()
    {
        super.onResume();
        getLoanIndexData();
        TCAgent.onResume(this);
    }

    /***
     * 获取借款信息
     */
    private void getLoanIndexData()
    {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("apply_id", apply_id);
        // Key 0 is the only request key on this screen, so result does not check entity.getKey().
        httpUtil.ajax("https://app-api.lending.example/v3.0/mobile/service/loanIndex", map, 0);
        showProgressDialog();
    }

    @InjectHttp private void result(ResponseEntity entity)
    {
        dismissProgressDialog();
        Object obj = httpUtil.getResultData(entity);
        if (obj instanceof String)
        {
            // A String result is shown as a toast and leaves every view unchanged.
            showToast(obj.toString());
        }
        else if (obj instanceof HashMap)
        {
            HashMap<String, Object> map = (HashMap<String, Object>) obj;
            String finish_percent = Utils.getValueFromMap(map, "finish_percent");
            String loan_info = Utils.getValueFromMap(map, "loan_info");
            String relation_info = Utils.getValueFromMap(map, "relation_info");
            String job_info = Utils.getValueFromMap(map, "job_info");
            String assets_info = Utils.getValueFromMap(map, "assets_info");
            String member_info = Utils.getValueFromMap(map, "member_info");

            // finish_percent is converted by Utils.toInt and passed to the ring as its max angle.
            views.pb_progress.setMaxAngel(Utils.toInt(finish_percent));

            // Each call passes the same TextView for both roles, so one view gets the status text,
            // the color and the icons.
            reSetViewStates(loan_info, views.tv_borrowinfo, views.tv_borrowinfo);

            reSetViewStates(relation_info, views.tv_contactsinfo, views.tv_contactsinfo);

            reSetViewStates(job_info, views.tv_jobinfo, views.tv_jobinfo);

            reSetViewStates(assets_info, views.tv_debtinfo, views.tv_debtinfo);

            reSetViewStates(member_info, views.tv_personalinfo, views.tv_personalinfo);
        }
    }

    /***
     * 根据状态修改文字、颜色和左右边图标
     * @param state
     * @param tv
     * @param tvInfo
     */
    private void reSetViewStates(String state, TextView tv, TextView tvInfo)
    {
        // State "0" shows not completed and "1" shows completed with green text and the complete
        // icon, while "2" shows not filled in; any other value, null included, leaves the view
        // unchanged.
        if ("0".equals(state))
        {
            tvInfo.setText("未完成");
            tvInfo.setTextColor(getResources().getColor(R.color.text_blue));
            tv.setCompoundDrawables(drawable_edit, null, drawable_arrow, null);
        }
        else if ("1".equals(state))
        {
            tvInfo.setText("已完成");
            tvInfo.setTextColor(getResources().getColor(R.color.text_green));
            tv.setCompoundDrawables(drawable_complete, null, drawable_arrow, null);
        }
        else if ("2".equals(state))
        {
            tvInfo.setText("未填写");
            tvInfo.setTextColor(getResources().getColor(R.color.text_blue));
            tv.setCompoundDrawables(drawable_edit, null, drawable_arrow, null);
        }
    }

    /***
     * 点击事件
     * @param v
     */
    void Click(View v)
    {
        // A section's text and its surrounding row share a case, so a tap on either opens the same
        // screen.
        int id = v.getId();
        switch (id)
        {
            case R.id.tv_borrowinfo:
            case R.id.ll_borrow:
                TCAgent.onEvent(this, "借款人信息", "借款信息");
                AdobeAnalyticsUtil.trackAction("申请记录：借款人信息：跳转-借款信息");
                startAc(BorrowerBorrowInfoAc.class, bundle);
                break;
            case R.id.tv_contactsinfo:
            case R.id.ll_contacts:
                TCAgent.onEvent(this, "借款人信息", "联系人信息");
                AdobeAnalyticsUtil.trackAction("申请记录：借款人信息：跳转-联系人信息");
                startAc(BorrowerContactsInfoAc.class, bundle);
                break;
            case R.id.tv_jobinfo:
            case R.id.ll_job:
                TCAgent.onEvent(this, "借款人信息", "工作信息");
                AdobeAnalyticsUtil.trackAction("申请记录：借款人信息：跳转-工作信息");
                startAc(BorrowerJobInfoAc.class, bundle);
                break;
            case R.id.tv_debtinfo:
            case R.id.ll_debt:
                TCAgent.onEvent(this, "借款人信息", "资产信息");
                AdobeAnalyticsUtil.trackAction("申请记录：借款人信息：跳转-资产负债");
                startAc(BorrowerDebtInfoAc.class, bundle);
                break;
            case R.id.tv_personalinfo:
            case R.id.ll_personal:
                TCAgent.onEvent(this, "借款人信息", "个人信息");
                AdobeAnalyticsUtil.trackAction("申请记录：借款人信息：跳转-个人信息");
                startAc(BorrowerPersonalInfoAc.class, bundle);
                break;
        }

    }


    /**
     * Fields get their views and the Click listener from the InjectAll annotation on views;
     * pb_progress is private but still reachable from the enclosing class.
     */
    class Views
    {
        LinearLayout ll_borrow;
        TextView tv_borrowinfo;
        LinearLayout ll_contacts;
        TextView tv_contactsinfo;
        LinearLayout ll_job;
        TextView tv_jobinfo;
        LinearLayout ll_debt;
        TextView tv_debtinfo;
        LinearLayout ll_personal;
        TextView tv_personalinfo;
        private RoundProgressBarView_Blue pb_progress;

    }

}
