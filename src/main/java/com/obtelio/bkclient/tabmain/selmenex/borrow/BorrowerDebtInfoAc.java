/*
 * Lets the user view and edit one loan application's asset and debt answers (bank loan, credit
 * card, car and house), plus car-loan and house-loan rows shown when car or house is "有". init
 * reads apply_id and requests the saved answers with key 0, and result then sets each TextView's
 * text and tag, where the tag holds the code that is sent back. Click opens choice dialogs that
 * rewrite text and tag, and tv_save posts every tag with key 1, after which result shows a toast
 * and closes the screen. The two loan-type lists are loaded from the local dictionary when first
 * needed and kept in fields.
 */
package com.obtelio.bkclient.tabmain.selmenex.borrow;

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
import com.obtelio.bkclient.datebase.DbManager;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.DefaultSingleChoiceDialogUtil;
import com.obtelio.bkclient.utils.SingleChoiceDialogUtil;
import com.obtelio.bkclient.utils.Utils;
import com.obtelio.bkclient.view.ShowDialog;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 借款人信息：资产负债
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_borrorer_debtinfo)
public class BorrowerDebtInfoAc extends BaseTypeAc
{

    private final String TAG = "资产信息";
    @InjectAll(value = @InjectBinder(method = "Click", listeners = OnClick.class)) Views views;
    /**
     * Display labels indexed by choice position; yesOrNoTag holds the code at the same index, so
     * choice 1 shows "有" and stores the tag "1".
     */
    private String[] yesOrNo = new String[]{"无", "有"};
    private String[] yesOrNoTag = new String[]{"0", "1"};
    private String apply_id;// 订单ID
    private DbManager dbManager;
    /**
     * Dictionary rows for the loan-type pickers, each map read through the keys dic_value and
     * dic_name; they stay empty until first needed and are then filled from the local database.
     */
    private ArrayList<HashMap<String, Object>> yesOrNoHouseLoan = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> yesOrNoCarLoan = new ArrayList<>();

    @Override protected void init()
    {
        super.init();
        AdobeAnalyticsUtil.trackState("我的账户：申请记录：借款人信息：资产负债");
        visibleLeftView();
        visibleRightView();
        setRightRes(R.drawable.icon_call);
        setTitle("资产信息");
        // Local dictionary database that supplies both loan-type lists.
        dbManager = new DbManager(this, 1);
        // Every request on this screen sends this id, so it must be read before
        // getAssetsInfoDetailData runs below.
        apply_id = getIntent().getStringExtra("apply_id");

        setRightViewClickLsn(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                //点击客户电话
                ShowDialog.showCallDialog(BorrowerDebtInfoAc.this);
            }
        });
        getAssetsInfoDetailData();
    }


    /***
     * 查询
     */
    private void getAssetsInfoDetailData()
    {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("apply_id", apply_id);

        // Key 0 tags this request so that result fills the form from its reply; the progress
        // dialog shown next is dismissed in result.
        httpUtil.ajax("https://app-api.lending.example/v3.0/mobile/service/assetsInfoDetail", map, 0);
        showProgressDialog();

    }


    /***
     * 保存
     */
    private void SaveAssetsInfoAddData()
    {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("apply_id", apply_id);
        // Each value is the view's tag, not its text, so only codes set by result or the dialogs
        // are sent; tv_house_loan and tv_car_loan carry no tag until one of those sets it.
        map.put("has_house",  Utils.getTag(views.tv_house));
        map.put("house_info", Utils.getTag(views.tv_house_loan));
        map.put("has_car",    Utils.getTag(views.tv_car));
        map.put("car_info",   Utils.getTag(views.tv_car_loan));
        map.put("has_credit_card", Utils.getTag(views.tv_card));
        map.put("has_bank_loan",   Utils.getTag(views.tv_bank_loan));
        // Key 1 marks the save reply, which result answers with a toast and finish.
        httpUtil.ajax("https://app-api.lending.example/v3.0/mobile/service/assetsInfoAdd", map, 1);
        showProgressDialog();
    }


    /**
     * Handles both replies: a String result is shown as a toast, and a HashMap is routed by the
     * request key; any other result only dismisses the progress dialog.
     */
    @InjectHttp private void result(ResponseEntity entity)
    {
        dismissProgressDialog();
        Object obj = httpUtil.getResultData(entity);
        if (obj instanceof String)
        {
            showToast(obj.toString());
        }
        else if (obj instanceof HashMap)
        {
            HashMap<String, Object> map = (HashMap<String, Object>) obj;
            String has_bank_loan;
            String has_credit_card;
            String has_car;
            switch (entity.getKey())
            {
                case 0:
                    has_bank_loan = Utils.getValueFromMap(map, "has_bank_loan");
                    has_credit_card = Utils.getValueFromMap(map, "has_credit_card");
                    has_car = Utils.getValueFromMap(map, "has_car");
                    String has_house = Utils.getValueFromMap(map, "has_house");

                    // Only the exact string "1" counts as yes; null, empty or any other value
                    // shows "无" with tag "0".
                    if ("1".equals(has_bank_loan))
                    {
                        views.tv_bank_loan.setText(yesOrNo[1]);
                        views.tv_bank_loan.setTag(yesOrNoTag[1]);
                    }
                    else
                    {
                        views.tv_bank_loan.setText(yesOrNo[0]);
                        views.tv_bank_loan.setTag(yesOrNoTag[0]);
                    }

                    if ("1".equals(has_credit_card))
                    {
                        views.tv_card.setText(yesOrNo[1]);
                        views.tv_card.setTag(yesOrNoTag[1]);
                    }
                    else
                    {
                        views.tv_card.setText(yesOrNo[0]);
                        views.tv_card.setTag(yesOrNoTag[0]);
                    }

                    //如果有车
                    if ("1".equals(has_car))
                    {
                        // The stored car_info code is displayed as the dic_name of the dictionary
                        // row whose dic_value matches, while the code itself stays as the tag, so
                        // saving sends it back unchanged.
                        String car_loan_code = Utils.getValueFromMap(map, "car_info");
                        // Loads the list once; later replies and the tv_car_loan picker reuse it.
                        if (yesOrNoCarLoan == null || yesOrNoCarLoan.size() == 0)
                        {
                            //车贷
                            yesOrNoCarLoan = dbManager.selectNwdDictionaryData("12071");
                        }
                        String car_loan = Utils.getValueFromList(yesOrNoCarLoan, car_loan_code, "dic_value",
                                                                 "dic_name");
                        views.tv_car_loan.setText(car_loan);
                        views.tv_car_loan.setTag(car_loan_code);
                        //初始化车辆情况
                        views.ll_car_loan.setVisibility(View.VISIBLE);
                        views.vv_car_loan.setVisibility(View.VISIBLE);
                        views.tv_car.setText(yesOrNo[1]);
                        views.tv_car.setTag(yesOrNoTag[1]);
                    }
                    else
                    {
                        // The "无" branch leaves the car-loan row and its divider at whatever
                        // visibility the layout gave them.
                        views.tv_car.setText(yesOrNo[0]);
                        views.tv_car.setTag(yesOrNoTag[0]);
                    }


                    if ("1".equals(has_house))
                    {
                        String loan_code = Utils.getValueFromMap(map, "house_info");
                        if (yesOrNoHouseLoan == null || yesOrNoHouseLoan.size() == 0)
                        {
                            yesOrNoHouseLoan = dbManager.selectNwdDictionaryData("12070");
                        }
                        String loan_value = Utils.getValueFromList(yesOrNoHouseLoan, loan_code, "dic_value",
                                                                   "dic_name");
                        views.tv_house_loan.setText(loan_value);
                        views.tv_house_loan.setTag(loan_code);
                        //初始化房贷情况
                        views.ll_house_loan.setVisibility(View.VISIBLE);
                        views.vv_house_loan.setVisibility(View.VISIBLE);
                        views.tv_house.setText(yesOrNo[1]);
                        views.tv_house.setTag(yesOrNoTag[1]);
                    }
                    else
                    {
                        views.tv_house.setText(yesOrNo[0]);
                        views.tv_house.setTag(yesOrNoTag[0]);
                    }

                    break;
                case 1:
                    showToast("保存成功！");
                    // Closes the screen after a successful save; BorrowerInfoAc requests its
                    // section status again in onResume.
                    finish();
                    break;
            }
        }
    }


    /**
     * Click handler bound to every field of Views; ids without a case, such as the loan rows and
     * divider views, do nothing.
     */
    void Click(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_save:
                AdobeAnalyticsUtil.trackAction("借款人信息：资产负债：按钮-保存");
                TCAgent.onEvent(this, "资产信息", "保存信息");
                SaveAssetsInfoAddData();
                break;
            case R.id.tv_bank_loan:
                TCAgent.onEvent(this, "资产信息", "选择银行贷款");
                SingleChoiceDialogUtil bankialog = new SingleChoiceDialogUtil(this);
                bankialog.showDialog("请选择银行贷款", yesOrNo, new SingleChoiceDialogUtil.SingleChoiceDialogClickListener()
                {
                    @Override public void onSingleChoiceDialogClick(int i)
                    {
                        // Passing null for the row and divider makes changeLoanViewState set only
                        // text and tag.
                        changeLoanViewState(i, null, views.tv_bank_loan, null);
                    }
                });
                break;
            case R.id.tv_card:
                TCAgent.onEvent(this, "资产信息", "选择信用卡");
                SingleChoiceDialogUtil cardDialog = new SingleChoiceDialogUtil(this);
                cardDialog.showDialog("请选择信用卡", yesOrNo, new SingleChoiceDialogUtil.SingleChoiceDialogClickListener()
                {
                    @Override public void onSingleChoiceDialogClick(int i)
                    {
                        changeLoanViewState(i, null, views.tv_card, null);
                    }
                });
                break;
            case R.id.tv_car:
                TCAgent.onEvent(this, "资产信息", "选择车辆情况");
                SingleChoiceDialogUtil carDialog = new SingleChoiceDialogUtil(this);
                carDialog.showDialog("请选择车辆", yesOrNo, new SingleChoiceDialogUtil.SingleChoiceDialogClickListener()
                {
                    @Override public void onSingleChoiceDialogClick(int i)
                    {
                        changeLoanViewState(i, views.vv_car_loan, views.tv_car, views.ll_car_loan);
                        // If the car-loan tag is still empty, the first dictionary entry becomes
                        // its default text and tag; this runs for either choice, yes or no.
                        setLoanViewTagAndText(views.tv_car_loan, yesOrNoCarLoan, "12071");
                    }
                });

                break;
            case R.id.tv_car_loan:
                TCAgent.onEvent(this, "资产信息", "选择车贷情况");
                // The picker needs the dictionary rows, so they are loaded here if result never
                // loaded them because has_car was not "1".
                if (yesOrNoCarLoan == null || yesOrNoCarLoan.isEmpty())
                {
                    yesOrNoCarLoan = dbManager.selectNwdDictionaryData("12071");
                }
                DefaultSingleChoiceDialogUtil carLoanDialog = new DefaultSingleChoiceDialogUtil(this);
                carLoanDialog.showDialog("请选择车贷情况", yesOrNoCarLoan, new String[]{"dic_value", "dic_name"},
                                         Utils.Type.MAP, views.tv_car_loan, null);
                break;
            case R.id.tv_house:
                TCAgent.onEvent(this, "资产信息", "选择房产情况");
                SingleChoiceDialogUtil houseDialog = new SingleChoiceDialogUtil(this);
                houseDialog.showDialog("请选择房产", yesOrNo, new SingleChoiceDialogUtil.SingleChoiceDialogClickListener()
                {
                    @Override public void onSingleChoiceDialogClick(int i)
                    {
                        changeLoanViewState(i, views.vv_house_loan, views.tv_house, views.ll_house_loan);
                        setLoanViewTagAndText(views.tv_house_loan, yesOrNoHouseLoan, "12070");

                    }
                });

                break;
            case R.id.tv_house_loan:
                TCAgent.onEvent(this, "资产信息", "选择房贷情况");
                if (yesOrNoHouseLoan == null || yesOrNoHouseLoan.isEmpty())
                {
                    yesOrNoHouseLoan = dbManager.selectNwdDictionaryData("12070");
                }
                DefaultSingleChoiceDialogUtil houseLoanDialog = new DefaultSingleChoiceDialogUtil(this);
                houseLoanDialog.showDialog("请选择房贷情况", yesOrNoHouseLoan, new String[]{"dic_value", "dic_name"},
                                           Utils.Type.MAP, views.tv_house_loan, null);
                break;
        }
    }

    /***
     * 修改View状态
     * @param which
     * @param vv
     * @param tv
     * @param ll
     */
    private void changeLoanViewState(int which, View vv, TextView tv, LinearLayout ll)
    {

        // which indexes both yesOrNo and yesOrNoTag, so it must be 0 or 1; the dialogs pass a
        // position in yesOrNo.
        tv.setText(yesOrNo[which]);
        tv.setTag(yesOrNoTag[which]);
        // Both views are needed to toggle a loan row; the bank-loan and credit-card callers pass
        // null and have no row.
        if (vv != null && ll != null)
        {
            // For example, which 1 from the car dialog shows ll_car_loan and vv_car_loan, and
            // which 0 sets both to GONE so they take no space.
            if (which == 0)
            {
                ll.setVisibility(View.GONE);
                vv.setVisibility(View.GONE);
            }
            else
            {
                vv.setVisibility(View.VISIBLE);
                ll.setVisibility(View.VISIBLE);
            }
        }
    }

    /***
     * 给TextView赋值
     * @param tv
     * @param list
     * @param code
     */
    private void setLoanViewTagAndText(TextView tv, ArrayList<HashMap<String, Object>> list, String code)
    {
        // A non-empty tag means a loan type was already loaded or chosen, so it is kept.
        String tag = Utils.getTag(tv);
        if (TextUtils.isEmpty(tag))
        {
            // Falls back to a fresh query of the given dictionary code when the passed list is
            // empty; list.get(0) then requires the query to return at least one row.
            if (list == null || list.isEmpty())
            {
                list = dbManager.selectNwdDictionaryData(code);
            }
            HashMap<String, Object> map = list.get(0);
            tv.setText(Utils.getValueFromMap(map, "dic_name"));
            tv.setTag(Utils.getValueFromMap(map, "dic_value"));
        }
    }

    /**
     * Fields receive their views and the Click listener through the InjectAll annotation on views.
     */
    class Views
    {
        TextView tv_save;
        TextView tv_bank_loan;
        TextView tv_card;
        TextView tv_car;
        LinearLayout ll_car_loan;
        TextView tv_car_loan;
        TextView tv_house;
        TextView tv_house_loan;
        LinearLayout ll_house_loan;
        View vv_car_loan;
        View vv_house_loan;

    }
}
