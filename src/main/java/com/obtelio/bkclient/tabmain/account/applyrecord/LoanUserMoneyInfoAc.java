/*
 * Shows and edits an application's asset answers (property, car, credit card and bank loan) using
 * six spinners. onCreate shows the loading indicator. Only when an apply_id extra exists does it
 * bind the views, attach listeners and request the saved answers with code 100. onRequestSuccess
 * turns each returned number into a spinner selection, which also runs the property and car
 * listeners that show or hide their detail sections. The save button sends each spinner's position
 * with code 200, and a successful save closes the screen with result 1.
 */
package com.obtelio.bkclient.tabmain.account.applyrecord;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.model.LoanAssetsDetailInfo;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.view.ShowDialog;
import com.tendcloud.tenddata.TCAgent;

import java.util.TreeMap;

/**
 * 借款个人资产状况界面
 */
public class LoanUserMoneyInfoAc extends BaseActivity {

    /**
     * Read from the apply_id extra. The rest of the screen is wired up only when it is non-null.
     */
    String applyId; // 申请借款id

    Spinner propertySpinner; // 是否有房产
    Spinner houseInfoSpinner; // 房产信息

    /**
     * Visible only while propertySpinner is at position 1, together with the divider below.
     */
    View mortgageDetailLayout;
    View mortgageDetailLine;

    Spinner carSpinner; // 是否有车辆
    Spinner carInfoSpinner; // 车辆信息

    /**
     * Visible only while carSpinner is at position 1, together with the divider below.
     */
    View carLoanDetailLayout;
    View carLoanDetailLine;

    Spinner creditCardSpinner; // 是否有信用卡

    Spinner bankLoanSpinner; // 是否有银行贷款
    private Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "";
        TCAgent.c(this, pageName);
        TrackingUtil.trackPage(pageName);
        setContentView(R.layout.ac_loan_user_money_info);
        setTitleText("");
        // The indicator is hidden in onRequestSuccess when the load response with code 100
        // arrives.
        showLoading();

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            applyId = bundle.getString("apply_id");
        }
        // View lookups, listeners and the load request are all inside this check. With no id, the
        // spinner fields stay null and nothing is requested.
        if (applyId != null) {

            propertySpinner = (Spinner) findViewById(R.id.loan_money_info_fangchan_spinner);
            houseInfoSpinner = (Spinner) findViewById(R.id.house_info_spinner);
            mortgageDetailLayout = findViewById(R.id.loan_money_info_fangdai_detail_layout);
            mortgageDetailLine = findViewById(R.id.loan_money_info_fangdai_detail_line);

            carSpinner = (Spinner) findViewById(R.id.loan_money_info_cheliang_spinner);
            carLoanDetailLayout = findViewById(R.id.loan_money_info_chedai_detail_layout);
            carLoanDetailLine = findViewById(R.id.loan_money_info_chedai_detail_line);
            carInfoSpinner = (Spinner) findViewById(R.id.car_info_spinner);

            creditCardSpinner = (Spinner) findViewById(R.id.has_credit_card_spinner);
            bankLoanSpinner = (Spinner) findViewById(R.id.has_bank_loan_spinner);

            saveButton = (Button) findViewById(R.id.btn_save);

            // The spinner listeners are attached before the load, so selections applied from the
            // response pass through them and update the detail visibility.
            setRightButton(R.drawable.btn_tel_select, new LoanUserMoneyTelListener(this));
            propertySpinner.setOnItemSelectedListener(new PropertySpinnerListener(this));
            carSpinner.setOnItemSelectedListener(new CarSpinnerListener(this));

            saveButton.setOnClickListener(new MoneyInfoSaveListener(this));

            // 申请编号
            TreeMap<String, String> params = new TreeMap<String, String>();
            params.put("apply_id", applyId);
            sendRequest("", params, 100);
        }

    }

    @Override
    public final void onRequestSuccess(int responseCode, Object response) {
        super.onRequestSuccess(responseCode, response);
        // Code 100 is the load from onCreate; code 200 is the save from MoneyInfoSaveListener.
        if (responseCode == 100) {
            hideLoading();
            LoanAssetsDetailInfo data = (LoanAssetsDetailInfo) response;

            // Each returned value is a spinner position. A value past the last item falls back to
            // 0; for example, 5 with three items becomes 0. A null value leaves the layout's
            // default selection.
            if (data.getHas_house() != null) {
                int has_house = Integer.parseInt(data.getHas_house());
                if (has_house >= propertySpinner.getAdapter().getCount()) {
                    has_house = 0;
                }
                propertySpinner.setSelection(has_house);
            }

            if (data.getHouse_info() != null) {
                int house_info = Integer.parseInt(data.getHouse_info());
                if (house_info >= houseInfoSpinner.getAdapter().getCount()) {
                    house_info = 0;
                }
                houseInfoSpinner.setSelection(house_info);
            }

            // Setting carSpinner runs CarSpinnerListener, which shows the car loan detail only for
            // position 1.
            if (data.getHas_car() != null) {
                int has_car = Integer.parseInt(data.getHas_car());
                if (has_car >= carSpinner.getAdapter().getCount()) {
                    has_car = 0;
                }
                carSpinner.setSelection(has_car);
            }

            if (data.getCar_info() != null) {
                int car_info = Integer.parseInt(data.getCar_info());
                if (car_info >= carInfoSpinner.getAdapter().getCount()) {
                    car_info = 0;
                }
                carInfoSpinner.setSelection(car_info);
            }

            // Same bounded conversion for the credit card and bank loan answers.
            if (data.getHas_credit_card() != null) {
                int has_credit_card = Integer.parseInt(data.getHas_credit_card());
                if (has_credit_card >= creditCardSpinner.getAdapter().getCount()) {
                    has_credit_card = 0;
                }
                creditCardSpinner.setSelection(has_credit_card);
            }

            if (data.getHas_bank_loan() != null) {
                int has_bank_loan = Integer.parseInt(data.getHas_bank_loan());
                if (has_bank_loan >= bankLoanSpinner.getAdapter().getCount()) {
                    has_bank_loan = 0;
                }
                bankLoanSpinner.setSelection(has_bank_loan);
            }

        } else if (responseCode == 200) {
            // The save succeeded: result 1 is returned to the opening screen and this screen
            // closes.
            showToast("信息保存成功");
            setResult(1);
            finish();
        }
    }

    /** 标题栏右侧：客服电话 */
    static final class LoanUserMoneyTelListener implements View.OnClickListener {
        private final LoanUserMoneyInfoAc activity;

        LoanUserMoneyTelListener(LoanUserMoneyInfoAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Opens the call dialog over this activity.
            ShowDialog.showCallDialog(activity);
        }
    }

    /** 是否有房产：选“有”才填详情 */
    static final class PropertySpinnerListener implements AdapterView.OnItemSelectedListener {
        private final LoanUserMoneyInfoAc activity;

        PropertySpinnerListener(LoanUserMoneyInfoAc activity) {
            this.activity = activity;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Position 1 is the only selection that shows the mortgage detail; any other position
            // removes it from the layout.
            int visibility = position == 1 ? View.VISIBLE : View.GONE;
            activity.mortgageDetailLayout.setVisibility(visibility);
            activity.mortgageDetailLine.setVisibility(visibility);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /** 是否有车辆：选“有”才填详情 */
    static final class CarSpinnerListener implements AdapterView.OnItemSelectedListener {
        private final LoanUserMoneyInfoAc activity;

        CarSpinnerListener(LoanUserMoneyInfoAc activity) {
            this.activity = activity;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Position 1 is the only selection that shows the car loan detail; any other position
            // removes it from the layout.
            int visibility = position == 1 ? View.VISIBLE : View.GONE;
            activity.carLoanDetailLayout.setVisibility(visibility);
            activity.carLoanDetailLine.setVisibility(visibility);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /** 保存：各项按选择框的序号提交 */
    static final class MoneyInfoSaveListener implements View.OnClickListener {
        private final LoanUserMoneyInfoAc activity;

        MoneyInfoSaveListener(LoanUserMoneyInfoAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // No checks are made. Each spinner is sent by position, including detail spinners
            // whose sections are hidden, using the same scale the load reads back.
            TreeMap<String, String> params = new TreeMap<String, String>();
            params.put("apply_id", activity.applyId);
            params.put("has_house", String.valueOf(activity.propertySpinner.getSelectedItemPosition()));
            params.put("house_info", String.valueOf(activity.houseInfoSpinner.getSelectedItemPosition()));
            params.put("has_car", String.valueOf(activity.carSpinner.getSelectedItemPosition()));
            params.put("car_info", String.valueOf(activity.carInfoSpinner.getSelectedItemPosition()));
            params.put("has_credit_card", String.valueOf(activity.creditCardSpinner.getSelectedItemPosition()));
            params.put("has_bank_loan", String.valueOf(activity.bankLoanSpinner.getSelectedItemPosition()));
            // The answer is handled in the activity's onRequestSuccess under code 200.
            activity.sendRequest("", params, 200);
        }
    }
}
