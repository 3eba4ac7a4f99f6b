/*
 * Screen for viewing and editing a loan applicant's contacts: marital status, children, a spouse,
 * a direct relative and one other contact. init loads three relation dictionaries from the local
 * database and builds a fixed none/have list. It then requests the saved details for the apply_id
 * passed in the intent. That response comes back to result with key 0, which fills the edit
 * fields. For each picker it stores the code in the view tag and shows the dictionary name as
 * text. Click checks the typed names and phones, then getRelationInfoAddData posts every field
 * with key 1; a successful save shows a toast and closes the screen.
 */
package com.obtelio.bkclient.tabmain.selmenex.borrow;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.obtelio.bkclient.utils.Utils;
import com.obtelio.bkclient.view.ShowDialog;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 联系人信息
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_borrorer_contactsinfo)
public class BorrowerContactsInfoAc extends BaseTypeAc {
    private final String TAG = "联系人信息";
    /**
     * The annotation binds the Views fields and sends their clicks to the method named by the
     * string "Click", so renaming that method must be matched here.
     */
    @InjectAll(@InjectBinder(listeners = OnClick.class, method = "Click"))
    Views views;
    /**
     * Application id read from the launching intent in init; both the detail and the save request
     * send it.
     */
    private String apply_id;
    /**
     * Fixed two-entry list built in init, key "0" shown as 无 and key "1" as 有, used by the
     * children picker through its key and value columns.
     */
    private ArrayList<HashMap<String, Object>> list_yes_no = new ArrayList<>();
    /**
     * Replaced in init by dictionary rows; each row is read through its dic_value code and
     * dic_name label, both when result decodes the server's codes and in the pickers.
     */
    private ArrayList<HashMap<String, Object>> list_marital = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> list_family = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> list_other = new ArrayList<>();
    private DbManager dbManager;

    @Override
    protected void init() {
        super.init();
        visibleLeftView();
        setTitle("联系人信息");
        AdobeAnalyticsUtil.trackState("我的账户：申请记录：借款人信息：联系人信息");
        visibleRightView();
        setRightRes(R.drawable.icon_call);
        setRightViewClickLsn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDialog.showCallDialog(BorrowerContactsInfoAc.this);
            }
        });
        // Read before the detail request at the end of init, which needs it.
        apply_id = getIntent().getStringExtra("apply_id");
        //初始数据库
        dbManager = new DbManager(this, 1);

        // These lists must be loaded before the detail request, because result turns each returned
        // code into a label by looking it up here.
        list_marital = dbManager.selectNwdDictionaryData("12063");
        list_family = dbManager.selectNwdDictionaryData("12064");
        list_other = dbManager.selectNwdDictionaryData("12065");

        // Entry order matters: index 0 is none and index 1 is have.
        HashMap<String, Object> map = new HashMap<>();
        map.put("value", "无");
        map.put("key", "0");
        list_yes_no.add(map);

        HashMap<String, Object> map2 = new HashMap<>();
        map2.put("value", "有");
        map2.put("key", "1");
        list_yes_no.add(map2);

        // Issued last, so apply_id and the lookup lists are ready before the response arrives.
        getRelationInfoDetailData();
    }

    /**
     * Builds the save request from the form. Picker fields contribute their tag, which holds the
     * code, and edit fields their typed text. Key 1 makes result show a toast and finish on
     * success.
     */
    private void getRelationInfoAddData() {
        LinkedHashMap<String, String> params_map = new LinkedHashMap<>();
        params_map.put("apply_id", apply_id);
        params_map.put("marry", Utils.getTag(views.tv_marital_status));
        params_map.put("has_child", Utils.getTag(views.tv_children));
        params_map.put("spouse_name", Utils.getText(views.et_spouse_name));
        params_map.put("spouse_phone", Utils.getText(views.et_spouse_phone));
        params_map.put("lineal_name", Utils.getText(views.et_family_name));
        params_map.put("lineal_relation", Utils.getTag(views.tv_family_relationship));
        params_map.put("lineal_phone", Utils.getText(views.et_family_phone));
        params_map.put("other_name", Utils.getText(views.et_other_name));
        params_map.put("other_relation", Utils.getTag(views.tv_other_relationship));
        params_map.put("other_phone", Utils.getText(views.et_other_phone));
        httpUtil.ajaxPost("https://app-api.lender.example/v3.0/mobile/service/relationInfoAdd", params_map, 1);
        // The progress dialog is dismissed at the top of result, whatever the response holds.
        showProgressDialog();
    }

    private void getRelationInfoDetailData() {
        LinkedHashMap<String, String> params_map = new LinkedHashMap<>();
        params_map.put("apply_id", apply_id);
        // Request key 0 selects the branch in result that fills the form.
        httpUtil.ajax("https://app-api.lender.example/v3.0/mobile/service/relationInfoDetail", params_map, 0);
        showProgressDialog();
    }

    /**
     * Receives the responses to both requests; r.getKey() carries the key passed to ajax or
     * ajaxPost.
     */
    @InjectHttp
    private void result(ResponseEntity r) {
        dismissProgressDialog();
        Object o = httpUtil.getResultData(r);
        // A String from getResultData is shown as a toast and no branch runs, so the form is
        // neither filled nor closed; a result that is neither a String nor a HashMap is dropped
        // without a message.
        if (o instanceof String) {
            showToast(o.toString());
        } else if (o instanceof HashMap<?, ?>) {
            HashMap<String, Object> map = (HashMap<String, Object>) o;
            switch (r.getKey()) {
                case 0:


                    views.et_other_name.setText(Utils.getValueFromMap(map, "other_name"));
                    views.et_other_phone.setText(Utils.getValueFromMap(map, "other_phone"));
                    views.et_family_phone.setText(Utils.getValueFromMap(map, "lineal_phone"));
                    views.et_family_name.setText(Utils.getValueFromMap(map, "lineal_name"));

                    // Example: marry "2" fills and shows the spouse block. Any other code,
                    // including an empty one, hides it and leaves the spouse fields as they were,
                    // yet their text is still posted on save.
                    String marry = Utils.getValueFromMap(map, "marry");
                    String marryStr = Utils.getValueFromList(list_marital, marry, "dic_value", "dic_name");
                    if ("2".equals(marry)) {
                        views.et_spouse_phone.setText(Utils.getValueFromMap(map, "spouse_phone"));
                        views.et_spouse_name.setText(Utils.getValueFromMap(map, "spouse_name"));
                        views.ll_spouse.setVisibility(View.VISIBLE);
                    } else {
                        views.ll_spouse.setVisibility(View.GONE);
                    }
                    // The tag keeps the raw code for saving, while the text shows its dictionary
                    // name.
                    views.tv_marital_status.setTag(marry);
                    views.tv_marital_status.setText(marryStr);

                    String has_child = Utils.getValueFromMap(map, "has_child");
                    // Only "1" counts as having children. Any other value, a missing one included,
                    // is stored as "0" and shown as 无, so a loaded form sends "0" or "1".
                    if ("1".equals(has_child)) {
                        views.tv_children.setTag("1");
                        views.tv_children.setText("有");
                    } else {
                        views.tv_children.setTag("0");
                        views.tv_children.setText("无");
                    }

                    String other_relation = Utils.getValueFromMap(map, "other_relation");
                    String other_relation_str = Utils.getValueFromList(list_other, other_relation, "dic_value", "dic_name");
                    views.tv_other_relationship.setText(other_relation_str);
                    views.tv_other_relationship.setTag(other_relation);

                    String lineal_relation = Utils.getValueFromMap(map, "lineal_relation");
                    String lineal_relation_str = Utils.getValueFromList(list_family, lineal_relation, "dic_value", "dic_name");
                    views.tv_family_relationship.setText(lineal_relation_str);
                    views.tv_family_relationship.setTag(lineal_relation);


                    break;

                // Save succeeded: finish closes the screen, and the returned map is not read.
                case 1:
                    showToast("保存成功！");
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 点击事件处理
     */
    void Click(View view) {
        // Each picker click opens a single-choice dialog over its list, passing the
        // dic_value/dic_name or key/value pair as the code and label columns.
        switch (view.getId()) {
            case R.id.tv_save:
                AdobeAnalyticsUtil.trackAction("借款人信息：联系人信息：按钮-保存");
                TCAgent.onEvent(BorrowerContactsInfoAc.this, "联系人信息", "保存信息");
                // Checks run in field order and stop at the first failure with a dialog, so only
                // one message shows at a time. An empty field skips its check and is posted empty.
                // Example: with an empty spouse name and spouse phone "123", the name check is
                // skipped, and the save stops at the spouse phone message if validatePhone rejects
                // it.
                String spouse_name = Utils.getText(views.et_spouse_name);
                if (!TextUtils.isEmpty(spouse_name)) {
                    // Names must pass checkMatcherChinese with bounds 2 and 15, the range the
                    // message gives as Chinese characters.
                    if (!Utils.checkMatcherChinese(spouse_name, 2, 15)) {
                        ShowDialog.showOkDialog(BorrowerContactsInfoAc.this, "配偶姓名需输入2-15个中文！", null);
                        return;
                    }
                }

                String spouse_phone = Utils.getText(views.et_spouse_phone);
                if (!TextUtils.isEmpty(spouse_phone)) {
                    if (!Utils.validatePhone(spouse_phone)) {
                        ShowDialog.showOkDialog(BorrowerContactsInfoAc.this, "请输入正确配偶手机号", null);
                        return;
                    }
                }


                String family_name = Utils.getText(views.et_family_name);
                if (!TextUtils.isEmpty(family_name)) {
                    if (!Utils.checkMatcherChinese(family_name, 2, 15)) {
                        ShowDialog.showOkDialog(BorrowerContactsInfoAc.this, "直属亲人姓名需输入2-15个中文！", null);
                        return;
                    }
                }

                String family_phone = Utils.getText(views.et_family_phone);
                if (!TextUtils.isEmpty(family_phone)) {
                    if (!Utils.validatePhone(family_phone)) {
                        ShowDialog.showOkDialog(BorrowerContactsInfoAc.this, "请输入正确直属亲人手机号", null);
                        return;
                    }
                }

                String other_name = Utils.getText(views.et_other_name);
                if (!TextUtils.isEmpty(other_name)) {
                    if (!Utils.checkMatcherChinese(other_name, 2, 15)) {
                        ShowDialog.showOkDialog(BorrowerContactsInfoAc.this, "其他联系人姓名需输入2-15个中文！", null);
                        return;
                    }
                }

                String other_phone = Utils.getText(views.et_other_phone);
                if (!TextUtils.isEmpty(other_phone)) {
                    if (!Utils.validatePhone(other_phone)) {
                        ShowDialog.showOkDialog(BorrowerContactsInfoAc.this, "请输入正确其他联系人手机号", null);
                        return;
                    }
                }

                // Reached only when every non-empty field passed its check.
                getRelationInfoAddData();
                break;

            case R.id.tv_marital_status:
                TCAgent.onEvent(BorrowerContactsInfoAc.this, "联系人信息", "选择婚姻状态");
                DefaultSingleChoiceDialogUtil maritalDialog = new DefaultSingleChoiceDialogUtil(BorrowerContactsInfoAc.this);
                maritalDialog.showDialog("请选择婚姻状况", list_marital, new String[]{"dic_value", "dic_name"}, Utils.Type.MAP, views.tv_marital_status, new DefaultSingleChoiceDialogUtil.DefaultSingleChoiceDialogClickListener() {
                    @Override
                    public void onDefaultSingleChoiceDialogClick(int position, View view) {
                        // Position 1, the second dictionary row, shows the spouse block and every
                        // other position hides it. The label goes to the text and the code to the
                        // tag, as in the detail branch of result.
                        HashMap<String, Object> map = list_marital.get(position);
                        if (position == 1) {
                            views.ll_spouse.setVisibility(View.VISIBLE);
                        } else {
                            views.ll_spouse.setVisibility(View.GONE);
                        }
                        views.tv_marital_status.setText(Utils.getValueFromMap(map, "dic_name"));
                        views.tv_marital_status.setTag(Utils.getValueFromMap(map, "dic_value"));
                    }
                });
                break;
            case R.id.tv_children:
                TCAgent.onEvent(BorrowerContactsInfoAc.this, "联系人信息", "选择有无子女");
                DefaultSingleChoiceDialogUtil childrenDialog = new DefaultSingleChoiceDialogUtil(BorrowerContactsInfoAc.this);
                // No listener is given and nothing here updates tv_children; the target view is
                // handed to the dialog utility instead.
                childrenDialog.showDialog("请选择有无子女", list_yes_no, new String[]{"key", "value"}, Utils.Type.MAP, views.tv_children, null);
                break;
            case R.id.tv_family_relationship:
                TCAgent.onEvent(BorrowerContactsInfoAc.this, "联系人信息", "选择直属亲属关系");
                DefaultSingleChoiceDialogUtil familyDialog = new DefaultSingleChoiceDialogUtil(BorrowerContactsInfoAc.this);
                familyDialog.showDialog("请选择直系亲属关系", list_family, new String[]{"dic_value", "dic_name"}, Utils.Type.MAP, views.tv_family_relationship, null);
                break;
            case R.id.tv_other_relationship:
                TCAgent.onEvent(BorrowerContactsInfoAc.this, "联系人信息", "选择其他亲属关系");
                DefaultSingleChoiceDialogUtil OtherDialog = new DefaultSingleChoiceDialogUtil(BorrowerContactsInfoAc.this);
                OtherDialog.showDialog("请选择其他联系人关系", list_other, new String[]{"dic_value", "dic_name"}, Utils.Type.MAP, views.tv_other_relationship, null);
                break;
        }
    }

    /**
     * Holds the screen's widgets, filled by the injection on the views field; the ids handled in
     * Click are those of tv_save and the four picker TextViews.
     */
    class Views {
        TextView tv_marital_status, tv_children, tv_family_relationship, tv_other_relationship, tv_save;
        EditText et_spouse_name, et_spouse_phone, et_family_name, et_family_phone, et_other_name, et_other_phone;
        LinearLayout ll_spouse, ll_children;
        View vv_children;

    }

}
