/*
 * Loads the user's four contacts (two lineal and two other) into name, phone and relation widgets,
 * checks what the user edits, and sends the result back to be saved. onCreate binds the twelve
 * widgets and sends the load request under loadCode. onRequestSuccess fills the widgets and keeps
 * the four server-side record ids, which onClick sends back unchanged in the save body under
 * saveCode. A successful save ends the screen with RESULT_OK so the caller can refresh. Relation
 * codes of the two other contacts are stored 9 higher than their spinner positions, so loading
 * subtracts 9 and saving adds 9.
 */
package com.obtelio.bkclient.tabmain.account.info.personalinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.CommonUtil;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.tabmain.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;

import java.util.TreeMap;

/**
 * 联系人信息
 */
public class PersonalContactsAc extends BaseActivity {
    /**
     * Request codes passed to sendRequest and matched in onRequestSuccess to tell the load reply
     * from the save reply.
     */
    private final int loadCode = 1;
    private final int saveCode = 2;
    private EditText linealName1;
    private EditText linealName2;
    private EditText otherName1;
    private EditText otherName2;
    private EditText linealPhone1;
    private EditText linealPhone2;
    private EditText otherPhone1;
    private EditText otherPhone2;
    private Spinner linealRelation1;
    private Spinner linealRelation2;
    private Spinner otherRelation1;
    private Spinner otherRelation2;
    /**
     * Server-side ids of the four contact records, read on load and sent back unchanged on save;
     * they stay null if no load reply has filled them.
     */
    private String linealIdOne;
    private String linealIdTwo;
    private String otherIdOne;
    private String otherIdTwo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /************ TalkingData查询TrackingId **************/
        pageName = "";
        TCAgent.c(this,pageName);
        TrackingUtil.trackPage(pageName);
        /************ TalkingData查询TrackingId **************/
        setContentView(R.layout.ac_personal_contacts);
        setTitleText("");
        linealName1 = (EditText) findViewById(R.id.et_lineal_name1);
        linealName2 = (EditText) findViewById(R.id.et_lineal_name2);
        otherName1 = (EditText) findViewById(R.id.et_other_name1);
        otherName2 = (EditText) findViewById(R.id.et_other_name2);
        linealPhone1 = (EditText) findViewById(R.id.et_lineal_phone1);
        linealPhone2 = (EditText) findViewById(R.id.et_lineal_phone2);
        otherPhone1 = (EditText) findViewById(R.id.et_other_phone1);
        otherPhone2 = (EditText) findViewById(R.id.et_other_phone2);
        linealRelation1 = (Spinner) findViewById(R.id.sp_lineal_relation1);
        linealRelation2 = (Spinner) findViewById(R.id.sp_lineal_relation2);
        otherRelation1 = (Spinner) findViewById(R.id.sp_other_relation1);
        otherRelation2 = (Spinner) findViewById(R.id.sp_other_relation2);
        // Loads the saved contacts; the reply arrives in onRequestSuccess under loadCode.
        sendRequest("账户中心联系信息详情", null, loadCode);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onRequestSuccess(int requestCode, Object resultInfo) {
        super.onRequestSuccess(requestCode, resultInfo);
        hideLoading();
        switch (requestCode) {
            // Returning RESULT_OK makes PersonalDataAc reload its completion status in its
            // onActivityResult.
            case saveCode:
                showToast("信息保存成功");
                setResult(RESULT_OK);
                finish();
                break;
            case loadCode:
                TreeMap<String, Object> resultMap = (TreeMap<String, Object>) resultInfo;
                // An empty reply leaves every widget at its layout default.
                if (!CommonUtil.isEmpty(resultMap)) {
                    linealIdOne=String.valueOf(MetaDataUtil.getString(resultMap,"lineal_id_one"));
                    linealIdTwo=String.valueOf(MetaDataUtil.getString(resultMap,"lineal_id_two"));
                    otherIdOne=String.valueOf(MetaDataUtil.getString(resultMap,"other_id_one"));
                    otherIdTwo=String.valueOf(MetaDataUtil.getString(resultMap,"other_id_two"));
                    linealName1.setText(MetaDataUtil.getString(resultMap, "lineal_name_one"));
                    // The lineal relation code is used directly as the spinner position, with no
                    // offset.
                    linealRelation1.setSelection(MetaDataUtil.toInt(
                            MetaDataUtil.getString(resultMap, "lineal_relation_one")));

                    linealPhone1.setText(MetaDataUtil.getString(resultMap, "lineal_phone_one"));
                    linealName2.setText(MetaDataUtil.getString(resultMap, "lineal_name_two"));
                    linealRelation2.setSelection(MetaDataUtil.toInt(
                            MetaDataUtil.getString(resultMap, "lineal_relation_two")));

                    linealPhone2.setText(MetaDataUtil.getString(resultMap, "lineal_phone_two"));
                    otherName1.setText(MetaDataUtil.getString(resultMap, "other_name_one"));
                    int otherRelation1Int = MetaDataUtil.toInt(
                            MetaDataUtil.getString(resultMap, "other_relation_one"));
                    // Other-contact codes sit 9 above spinner positions; e.g. with a five-entry
                    // array, code 12 selects position 3, while code 14 gives 5, which is not below
                    // 5, so the spinner keeps its current selection.
                    if (otherRelation1Int - 9 < getResources().getStringArray(
                            R.array.loan_user_contact_info_qitaguanxi_array).length) {
                        otherRelation1.setSelection(otherRelation1Int - 9);
                    }
                    otherPhone1.setText(MetaDataUtil.getString(resultMap, "other_phone_one"));
                    otherName2.setText(MetaDataUtil.getString(resultMap, "other_name_two"));
                    int otherRelation2Int = MetaDataUtil.toInt(
                            MetaDataUtil.getString(resultMap, "other_relation_two"));
                    if (otherRelation2Int - 9 < getResources().getStringArray(
                            R.array.loan_user_contact_info_qitaguanxi_array).length) {
                        otherRelation2.setSelection(otherRelation2Int - 9);
                    }
                    otherPhone2.setText(MetaDataUtil.getString(resultMap, "other_phone_two"));
                }
                break;
        }
    }

    /**
     * Checks fields in screen order and returns at the first failure with a toast, so each tap
     * reports at most one problem and sends nothing unless every check passes.
     */
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_save:
                TCAgent.b(this,pageName, "个人资料：联系人信息：按钮-保存");
                // Lineal contact 1 must be complete (name, relation and phone), while the other
                // three contacts are checked only for the fields that are filled in.
                String name1 = MetaDataUtil.getText(linealName1);
                if (TextUtils.isEmpty(name1)) {
                    showToast("");
                    return;
                }
                if (!TextUtils.isEmpty(name1)) {
                    // Names need at least two characters; e.g. a one-character name is rejected
                    // here before the format check runs.
                    if (name1.length() < 2) {
                        showToast("直系亲属1姓名不能少于2个字符");
                        return;
                    }
                    if (!CommonUtil.isValidName(name1)) {
                        showToast("");
                        return;
                    }
                }
                // Position 0 counts as no relation chosen, so lineal contact 1 cannot be saved
                // without one.
                if (linealRelation1.getSelectedItemPosition() == 0) {
                    showToast("");
                    return;
                }
                String phone1 = MetaDataUtil.getText(linealPhone1);
                if (TextUtils.isEmpty(phone1)) {
                    showToast("");
                    return;
                } else if (!TextUtils.isEmpty(name1)) {
                    if(!CommonUtil.isMobileNumber(phone1)) {
                        showToast("直系亲属1手机号码不正确");
                        return;
                    }
                }

                // For the optional contacts an empty name or phone passes, but a non-empty one
                // must meet the same length, name and mobile-number rules as contact 1.
                String name2 = MetaDataUtil.getText(linealName2);
                if (!TextUtils.isEmpty(name2)) {
                    if (name2.length() < 2) {
                        showToast("直系亲属2姓名不能少于2个字符");
                        return;
                    }
                    if (!CommonUtil.isValidName(name2)) {
                        showToast("");
                        return;
                    }
                }
                String phone2 = MetaDataUtil.getText(linealPhone2);
                if (!TextUtils.isEmpty(phone2))
                    if (!CommonUtil.isMobileNumber(phone2)) {
                        showToast("直系亲属2手机号码不正确");
                        return;
                    }
                // This local has the same name as the field, so the widget is reached through
                // PersonalContactsAc.this.
                String otherName1 = MetaDataUtil.getText(PersonalContactsAc.this.otherName1);
                if (!TextUtils.isEmpty(otherName1)) {
                    if (otherName1.length() < 2) {
                        showToast("其他联系人1姓名不能少于2个字符");
                        return;
                    }
                    if (!CommonUtil.isValidName(otherName1)) {
                        showToast("请输入正确的其他联系人1姓名");
                        return;
                    }
                }
                String otherPhone1 = MetaDataUtil.getText(PersonalContactsAc.this.otherPhone1);
                if (!TextUtils.isEmpty(otherPhone1))
                    if (!CommonUtil.isMobileNumber(otherPhone1)) {
                        showToast("其他联系人1手机号码不正确");
                        return;
                    }
                String otherName2 = MetaDataUtil.getText(PersonalContactsAc.this.otherName2);
                if (!TextUtils.isEmpty(otherName2)) {
                    if (otherName2.length() < 2) {
                        showToast("其他联系人2姓名不能少于2个字符");
                        return;
                    }
                    if (!CommonUtil.isValidName(otherName2)) {
                        showToast("请输入正确的其他联系人2姓名");
                        return;
                    }
                }
                String otherPhone2 = MetaDataUtil.getText(PersonalContactsAc.this.otherPhone2);
                if (!TextUtils.isEmpty(otherPhone2))
                    if (!CommonUtil.isMobileNumber(otherPhone2)) {
                        showToast("其他联系人2手机号码不正确");
                        return;
                    }
                // Uses the same keys the load reply carries, so a load followed by a save maps
                // each value back to the same key.
                TreeMap<String, Object> bodyMap = new TreeMap<String, Object>();
                bodyMap.put("lineal_id_one", linealIdOne);
                bodyMap.put("lineal_name_one", name1);
                bodyMap.put("lineal_relation_one", linealRelation1.getSelectedItemId() + "");
                bodyMap.put("lineal_phone_one", phone1);
                bodyMap.put("lineal_id_two", linealIdTwo);
                bodyMap.put("lineal_name_two", name2);
                bodyMap.put("lineal_relation_two", linealRelation2.getSelectedItemId() + "");
                bodyMap.put("lineal_phone_two", phone2);
                bodyMap.put("other_id_one", otherIdOne);
                bodyMap.put("other_name_one", otherName1);
                // Adds 9 back to the selected item id to restore the server code. The + operators
                // run left to right, so the sum is formed before the string concatenation; e.g. id
                // 2 is sent as "11", not "29".
                bodyMap.put("other_relation_one", otherRelation1.getSelectedItemId() + 9 + "");
                bodyMap.put("other_phone_one", otherPhone1);
                bodyMap.put("other_id_two", otherIdTwo);
                bodyMap.put("other_name_two", otherName2);
                bodyMap.put("other_relation_two", otherRelation2.getSelectedItemId() + 9 + "");
                bodyMap.put("other_phone_two", otherPhone2);
                // The reply is handled under saveCode in onRequestSuccess, which closes the
                // screen.
                sendRequest("账户中心联系信息保存", bodyMap, saveCode);
                break;
        }
    }
}
