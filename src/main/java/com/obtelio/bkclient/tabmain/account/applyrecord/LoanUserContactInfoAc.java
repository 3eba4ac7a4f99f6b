/*
 * Edits the contact details of one application: marital status, children, spouse, a lineal
 * relative and one other contact. initViews binds the widgets and ties the marriage spinner to the
 * visibility of the spouse fields. When the intent carries an apply_id, it requests the saved
 * details under code 100. onRequestSuccess maps each server code to a spinner position and copies
 * the text fields. Save reverses that mapping and posts everything under code 200, and that reply
 * toasts, sets result 1 and finishes. The load and save mappings must mirror each other, or a
 * saved value will reload on a different item.
 */
package com.obtelio.bkclient.tabmain.account.applyrecord;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.model.LoanContactDetailInfo;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.view.ShowDialog;
import com.tendcloud.tenddata.TCAgent;

import java.util.TreeMap;

/**
 * 联系人信息
 */
public class LoanUserContactInfoAc extends BaseActivity {
    Spinner marriageSpinner;
    Spinner childSpinner;
    EditText spouseNameEdit;
    EditText spousePhoneEdit;
    EditText linealNameEdit;
    EditText linealPhoneEdit;
    EditText otherNameEdit;
    EditText otherPhoneEdit;
    Spinner linealRelationSpinner;
    Spinner otherRelationSpinner;

    /**
     * Null when the intent has no apply_id; the save listener still puts it into the request.
     */
    String applyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "";
        TCAgent.c(this, pageName);
        TrackingUtil.trackPage(pageName);
        setContentView(R.layout.ac_loan_user_contact_info);
        setTitleText("");
        setRightButton(R.drawable.btn_tel_select, new LoanUserContactTelListener(this));
    }

    @Override
    protected final void initViews() {
        marriageSpinner = (Spinner) findViewById(R.id.loan_contact_info_hunyin_spinner);
        childSpinner = (Spinner) findViewById(R.id.loan_contact_info_zinv_spinner);
        spouseNameEdit = (EditText) findViewById(R.id.spouse_name_edit);
        spousePhoneEdit = (EditText) findViewById(R.id.spouse_phone_edit);
        linealNameEdit = (EditText) findViewById(R.id.lineal_name_edit);
        linealPhoneEdit = (EditText) findViewById(R.id.lineal_phone_edit);
        linealRelationSpinner = (Spinner) findViewById(R.id.lineal_relation_spinner);
        otherNameEdit = (EditText) findViewById(R.id.other_name_edit);
        otherPhoneEdit = (EditText) findViewById(R.id.other_phone_edit);
        otherRelationSpinner = (Spinner) findViewById(R.id.other_relation_spinner);

        // The spouse fields follow the marriage selections made by the load as well as those made
        // by the user.
        marriageSpinner.setOnItemSelectedListener(new LoanUserContactSpinnerListener(LoanUserContactInfoAc.this));
        //保存 按钮监听器
        findViewById(R.id.btn_save).setOnClickListener(new LoanUserContactSaveListener(LoanUserContactInfoAc.this));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            applyId = bundle.getString("apply_id");
            if (!TextUtils.isEmpty(applyId)) {
                TreeMap<String, String> params = new TreeMap<String, String>();
                params.put("apply_id", applyId);
                sendRequest("", params, 100);
            }
        }
    }

    @Override
    public final void onRequestSuccess(int requestCode, Object object) {
        super.onRequestSuccess(requestCode, object);

        if (requestCode == 100) {
            LoanContactDetailInfo info = (LoanContactDetailInfo) object;

            // Marriage codes "1" to "5" map to positions 0 to 4, and save sends position + 1, so
            // "3" loads at position 2 and saves as "3". A null or unknown code leaves the current
            // selection.
            if (info.getMarry() != null && info.getMarry().equals("1")) {
                marriageSpinner.setSelection(0);
            } else if (info.getMarry() != null && info.getMarry().equals("2")) {
                marriageSpinner.setSelection(1);
            } else if (info.getMarry() != null && info.getMarry().equals("3")) {
                marriageSpinner.setSelection(2);
            } else if (info.getMarry() != null && info.getMarry().equals("4")) {
                marriageSpinner.setSelection(3);
            } else if (info.getMarry() != null && info.getMarry().equals("5")) {
                marriageSpinner.setSelection(4);
            }
            // Child codes "0" and "1" are used directly as positions, and save sends the position
            // unchanged.
            if (info.getHas_child() != null && info.getHas_child().equals("0")) {
                childSpinner.setSelection(0);
            } else if (info.getHas_child() != null && info.getHas_child().equals("1")) {
                childSpinner.setSelection(1);
            }

            if (info.getSpouse_name() != null) {
                spouseNameEdit.setText(info.getSpouse_name());
            }
            if (info.getSpouse_phone() != null) {
                spousePhoneEdit.setText(info.getSpouse_phone());
            }

            // Lineal relation codes "1" to "9" map to positions 0 to 8, and save undoes this with
            // + 1. A null or unknown code leaves the current selection.
            if (info.getLineal_relation() != null && info.getLineal_relation().equals("1")) {
                linealRelationSpinner.setSelection(0);
            } else if (info.getLineal_relation() != null && info.getLineal_relation().equals("2")) {
                linealRelationSpinner.setSelection(1);
            } else if (info.getLineal_relation() != null && info.getLineal_relation().equals("3")) {
                linealRelationSpinner.setSelection(2);
            } else if (info.getLineal_relation() != null && info.getLineal_relation().equals("4")) {
                linealRelationSpinner.setSelection(3);
            } else if (info.getLineal_relation() != null && info.getLineal_relation().equals("5")) {
                linealRelationSpinner.setSelection(4);
            } else if (info.getLineal_relation() != null && info.getLineal_relation().equals("6")) {
                linealRelationSpinner.setSelection(5);
            } else if (info.getLineal_relation() != null && info.getLineal_relation().equals("7")) {
                linealRelationSpinner.setSelection(6);
            } else if (info.getLineal_relation() != null && info.getLineal_relation().equals("8")) {
                linealRelationSpinner.setSelection(7);
            } else if (info.getLineal_relation() != null && info.getLineal_relation().equals("9")) {
                linealRelationSpinner.setSelection(8);
            }
            if (info.getLineal_name() != null) {
                linealNameEdit.setText(info.getLineal_name());
            }
            if (info.getLineal_phone() != null) {
                linealPhoneEdit.setText(info.getLineal_phone());
            }

            // Other relation codes start at 10: "10" to "13" map to positions 0 to 3, and save
            // adds 10, so "12" loads at position 2 and saves as "12".
            if (info.getOther_relation() != null && info.getOther_relation().equals("10")) {
                otherRelationSpinner.setSelection(0);
            } else if (info.getOther_relation() != null && info.getOther_relation().equals("11")) {
                otherRelationSpinner.setSelection(1);
            } else if (info.getOther_relation() != null && info.getOther_relation().equals("12")) {
                otherRelationSpinner.setSelection(2);
            } else if (info.getOther_relation() != null && info.getOther_relation().equals("13")) {
                otherRelationSpinner.setSelection(3);
            }
            if (info.getOther_name() != null) {
                otherNameEdit.setText(info.getOther_name());
            }
            if (info.getOther_phone() != null) {
                otherPhoneEdit.setText(info.getOther_phone());
            }

        } else if (requestCode == 200) {//保存成功
            showToast("信息保存成功");
            setResult(1);
            finish();
        }
    }

    /** 标题栏右侧：客服电话 */
    static final class LoanUserContactTelListener implements View.OnClickListener {
        private final LoanUserContactInfoAc activity;

        LoanUserContactTelListener(LoanUserContactInfoAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            ShowDialog.showCallDialog(activity);
        }
    }

    /** 婚姻状况：已婚（第二项）才填配偶 */
    static final class LoanUserContactSpinnerListener implements AdapterView.OnItemSelectedListener {
        private final LoanUserContactInfoAc activity;

        LoanUserContactSpinnerListener(LoanUserContactInfoAc activity) {
            this.activity = activity;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Only position 1, which the load reaches from marriage code "2", shows the spouse
            // name and phone. Every other position hides both fields.
            int visibility = position == 1 ? View.VISIBLE : View.GONE;
            activity.spouseNameEdit.setVisibility(visibility);
            activity.spousePhoneEdit.setVisibility(visibility);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /** 保存：选择框按详情的取值提交（婚姻 1~5，直系亲属 1~9，其他联系人 10~13） */
    static final class LoanUserContactSaveListener implements View.OnClickListener {
        private final LoanUserContactInfoAc activity;

        LoanUserContactSaveListener(LoanUserContactInfoAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Every field is sent on each save, including the spouse fields while they are hidden.
            // Nothing is validated before sending.
            TreeMap<String, String> params = new TreeMap<String, String>();
            params.put("apply_id", activity.applyId);
            params.put("marry", String.valueOf(activity.marriageSpinner.getSelectedItemPosition() + 1));
            // No offset is applied here, matching the direct position mapping used when loading.
            params.put("has_child", String.valueOf(activity.childSpinner.getSelectedItemPosition()));
            params.put("spouse_name", MetaDataUtil.getText(activity.spouseNameEdit));
            params.put("spouse_phone", MetaDataUtil.getText(activity.spousePhoneEdit));
            params.put("lineal_name", MetaDataUtil.getText(activity.linealNameEdit));
            params.put("lineal_relation", String.valueOf(activity.linealRelationSpinner.getSelectedItemPosition() + 1));
            params.put("lineal_phone", MetaDataUtil.getText(activity.linealPhoneEdit));
            params.put("other_name", MetaDataUtil.getText(activity.otherNameEdit));
            // The + 10 mirrors the "10" to "13" codes mapped on load; for example, position 3 is
            // sent as "13".
            params.put("other_relation", String.valueOf(activity.otherRelationSpinner.getSelectedItemPosition() + 10));
            params.put("other_phone", MetaDataUtil.getText(activity.otherPhoneEdit));
            activity.sendRequest("", params, 200);
        }
    }
}
