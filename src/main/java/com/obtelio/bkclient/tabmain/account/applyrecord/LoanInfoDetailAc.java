/*
 * Edits the loan details of one application. initViews reads apply_id from the intent extras and,
 * when it is present, requests the saved details under code 100. onRequestSuccess then fills the
 * city, amount, title, purpose and term widgets. The amount bounds start at 20000 and 300000 and
 * are replaced by the server's bounds when both are given; the save listener checks the typed
 * amount against these same fields. Save posts the form under code 200, and that reply toasts,
 * sets result 1 and finishes, which makes LoanInfoMainAc reload its summary.
 */
package com.obtelio.bkclient.tabmain.account.applyrecord;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.TrackingUtil;
import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.StringUtils;
import com.syvotia.util.collection.CollectionUtils;
import com.obtelio.bkclient.model.LoanApplyDetailInfo;
import com.obtelio.bkclient.model.LoanApplyDueListInfo;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.view.ShowDialog;
import com.tendcloud.tenddata.TCAgent;

import java.math.BigDecimal;
import java.util.List;
import java.util.TreeMap;

public class LoanInfoDetailAc extends BaseActivity {
    EditText amountEdit;
    EditText titleEdit;
    String applyId;
    /**
     * Default lower bound, inclusive. It is replaced in onRequestSuccess only when the server
     * sends both bounds.
     */
    BigDecimal minAmount = new BigDecimal("20000");
    BigDecimal maxAmount = new BigDecimal("300000");
    /**
     * The last details loaded; null until the code-100 reply arrives.
     */
    LoanApplyDetailInfo detailInfo;
    Spinner citySpinner;
    Spinner didSpinner;
    Spinner loanPurposeSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "";
        TCAgent.c(this, pageName);
        TrackingUtil.trackPage(pageName);
        setContentView(R.layout.ac_loan_info_detail);
        setTitleText("");
        setRightButton(R.drawable.btn_tel_select, new LoanInfoDetailTelListener(LoanInfoDetailAc.this));
    }

    @Override
    protected final void initViews() {
        citySpinner = (Spinner) findViewById(R.id.city_code_spinner);
        amountEdit = (EditText) findViewById(R.id.amount_edit);
        didSpinner = (Spinner) findViewById(R.id.did_spinner);
        titleEdit = (EditText) findViewById(R.id.title_edit);
        loanPurposeSpinner = (Spinner) findViewById(R.id.loan_purpose_spinner);

        //保存 按钮监听器
        findViewById(R.id.btn_save).setOnClickListener(new LoanInfoDetailSaveListener(LoanInfoDetailAc.this));

        // Without an apply_id no details are loaded, the fields keep their layout defaults and the
        // default amount bounds apply.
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
            detailInfo = (LoanApplyDetailInfo) object;

            //城市
            if (!TextUtils.isEmpty(detailInfo.getCity_code())) {
                String[] cityCodeArr = getResources().getStringArray(R.array.loan_info_detail_city_code_array);
                for (int index = 0; index < cityCodeArr.length; index++) {
                    if (cityCodeArr[index].equals(detailInfo.getCity_code())) {
                        citySpinner.setSelection(index);
                        break;
                    }
                }
            }

            //贷款金额
            if (detailInfo.getMinAmount() != null && detailInfo.getMaxAmount() != null) {
                minAmount = new BigDecimal(detailInfo.getMinAmount());
                maxAmount = new BigDecimal(detailInfo.getMaxAmount());
                amountEdit.setHint(formatAmount(minAmount) + "~" + formatAmount(maxAmount));
            }

            if (detailInfo.getAmount() != null) {
                amountEdit.setText(detailInfo.getAmount());
            }

            //标题
            if (detailInfo.getTitle() != null) {
                titleEdit.setText(detailInfo.getTitle());
            }

            //贷款用途
            if (!TextUtils.isEmpty(detailInfo.getLoan_purpose())) {
                // Purpose codes are 1-based and spinner positions are 0-based, so "3" selects
                // position 2 and save sends position + 1 back. The value must parse as an integer.
                loanPurposeSpinner.setSelection(Integer.parseInt(detailInfo.getLoan_purpose()) - 1);
            }

            //还款期限
            if (!TextUtils.isEmpty(detailInfo.getDid()) && !CollectionUtils.isEmpty(detailInfo.getDue_list())) {
                ArrayAdapter<LoanApplyDueListInfo> adapter = new ArrayAdapter<LoanApplyDueListInfo>(LoanInfoDetailAc.this, android.R.layout.simple_spinner_item, detailInfo.getDue_list());
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                didSpinner.setAdapter(adapter);
                int idIndex = findDueIndex(detailInfo.getDid(), detailInfo.getDue_list());
                didSpinner.setSelection(idIndex);
            }

        } else if (requestCode == 200) {
            showToast("信息保存成功");
            setResult(1);
            finish();
        }
    }

    /**
     * Returns the index of the first term whose interval start equals did, skipping null entries.
     * An empty did, a null list or no match all yield 0, the first term.
     */
    private static int findDueIndex(String did, List<LoanApplyDueListInfo> dueList) {
        if (TextUtils.isEmpty(did) || dueList == null || dueList == null) {
            return 0;
        } else {
            for (int i = 0; i < dueList.size(); i++) {
                LoanApplyDueListInfo info = dueList.get(i);
                if (info != null && did.equals(info.getInterval_start())) {
                    return i;
                }
            }
            return 0;
        }
    }

    /**
     * Amounts of 10000 or more are shown divided by 10000, so 300000 gives "30" and 25000 gives
     * "2.5". Smaller amounts print as they are, so 5000 gives "5000". Dividing by 10000 always
     * ends in a finite decimal, so the unscaled divide does not throw.
     */
    private static String formatAmount(BigDecimal amount) {
        if (amount.compareTo(new BigDecimal(10000)) >= 0) {
            return amount.divide(new BigDecimal(10000)).toString() + "";
        } else {
            return amount.toString();
        }
    }

    /** 标题栏右侧：客服电话 */
    static final class LoanInfoDetailTelListener implements View.OnClickListener {
        private final LoanInfoDetailAc activity;

        LoanInfoDetailTelListener(LoanInfoDetailAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            ShowDialog.showCallDialog(activity);
        }
    }

    /** 保存：金额须在上下限之内，标题不能为空 */
    static final class LoanInfoDetailSaveListener implements View.OnClickListener {
        private final LoanInfoDetailAc activity;

        LoanInfoDetailSaveListener(LoanInfoDetailAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            String amount = MetaDataUtil.getText(activity.amountEdit);
            // A non-numeric amount stops the save here, before the amount is parsed as a
            // BigDecimal.
            if (!StringUtils.isNumber(amount)) {
                activity.showToast("请输入借款金额");
                return;
            }
            BigDecimal value = new BigDecimal(amount);
            // Both bounds are inclusive. With 20000~300000, an amount of 20000 passes, while 15000
            // fails with a toast naming the range "2~30".
            if (value.compareTo(activity.minAmount) < 0 || value.compareTo(activity.maxAmount) > 0) {
                activity.showToast("借款金额需在" + formatAmount(activity.minAmount) + "~" + formatAmount(activity.maxAmount) + "之间");
                return;
            }
            String title = MetaDataUtil.getText(activity.titleEdit);
            if (StringUtils.isBlank(title)) {
                activity.showToast("请输入借款标题");
                return;
            }
            TreeMap<String, String> params = new TreeMap<String, String>();
            params.put("apply_id", activity.applyId);
            // Sends the code at the city spinner's position, taken from the same array used when
            // loading.
            params.put("city_code", activity.getResources().getStringArray(R.array.loan_info_detail_city_code_array)[activity.citySpinner.getSelectedItemPosition()]);
            params.put("amount", amount);
            LoanApplyDueListInfo due = (LoanApplyDueListInfo) activity.didSpinner.getSelectedItem();
            // With no terms loaded the spinner may have no selected item, and then did is left out
            // of the request.
            if (due != null) {
                params.put("did", due.getDid());
            }
            params.put("title", title);
            // The + 1 reverses the - 1 used when loading the purpose.
            params.put("loan_purpose", String.valueOf(activity.loanPurposeSpinner.getSelectedItemPosition() + 1));
            activity.sendRequest("", params, 200);
        }
    }
}
