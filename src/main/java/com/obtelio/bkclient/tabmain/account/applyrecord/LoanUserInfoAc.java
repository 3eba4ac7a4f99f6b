/*
 * Shows and edits a loan applicant's personal details: identity, contact, education, residence and
 * rent, plus three addresses that each pair a province and city with a free-text line. onCreate
 * binds the views and attaches listeners. When an apply_id extra is present it requests the saved
 * details with code 100, and onRequestSuccess fills the form from that response. The city fields
 * open a picker with code 500, 600 or 700, and onNewIntent writes the returned province and city
 * ids into the matching pair of fields. Save checks the required inputs, builds a sorted parameter
 * map and sends it with code 200; a successful save closes the screen with result 1. The nested
 * listeners read and write the activity's fields directly, including the numeric rent dates that
 * the date dialogs share.
 */
package com.obtelio.bkclient.tabmain.account.applyrecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.app.DatePickerDialog;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvotia.store.database.DbManager;
import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.controller.validator.RealNameValidator;
import com.obtelio.bkclient.model.AddressInfo;
import com.obtelio.bkclient.model.LoanApplyPersonDetailInfo;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.view.ShowDialog;
import com.obtelio.bkclient.tabmain.account.info.CityListAc;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;

/**
 * 借款个人资料界面
 */
public class LoanUserInfoAc extends BaseActivity implements View.OnClickListener {

    /**
     * Id of the application being edited, read from the apply_id extra. When it is absent no
     * details are loaded, and save puts a null value under apply_id.
     */
    private String applyId;
    private EditText realnameEdit;
    private EditText identityEdit;
    /**
     * The gender code that save sends is kept in this view's tag, not its text. The tag is set
     * either from the loaded sex value or from the identity number watcher.
     */
    TextView genderText;
    /**
     * Filled from the loaded birthday or derived from an 18-character identity number. Save sends
     * its text exactly as shown.
     */
    TextView birthdayText;
    private EditText mbPhoneEdit;

    private Spinner degreeSpinner;

    private Spinner residenceTypeSpinner;
    TextView rentStartTimeText;
    TextView rentEndTimeText;
    EditText rentAmountEdit;

    private TextView nowAddressCityText;
    private EditText nowAddressEdit;

    private TextView idCityText;
    private EditText idAddressEdit;

    private TextView permanentAddressCityText;
    private EditText permanentAddressEdit;

    private Button saveButton;

    /**
     * Rent dates stored as numbers, with the month counted from 1. Year 0, the initial value,
     * means no date yet, which makes the date dialog open on today. They are set when a loaded
     * date parses and when the user picks a date.
     */
    int rentStartYear, rentStartMonth, rentStartDay, rentEndYear, rentEndMonth, rentEndDay;

    /**
     * Province and city ids for the current, identity and permanent addresses. Each stays empty
     * until it is loaded or picked, and save sends only the ids that are non-empty.
     */
    private String nowCityId = "", nowProvinceId = "", idCityId = "", idProvinceId = "", permanentCityId = "",
            permanentProvinceId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "";
        TCAgent.c(this, pageName);
        TrackingUtil.trackPage(pageName);
        setContentView(R.layout.ac_loan_user_info);
        setTitleText("");
        setRightButton(R.drawable.btn_tel_select, new LoanUserInfoTelListener(this));

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            applyId = bundle.getString("apply_id");
        }
        realnameEdit = (EditText) findViewById(R.id.realname_edit);
        identityEdit = (EditText) findViewById(R.id.identity_edit);
        genderText = (TextView) findViewById(R.id.tv_gender);
        birthdayText = (TextView) findViewById(R.id.birthday_text);
        mbPhoneEdit = (EditText) findViewById(R.id.mb_phone_edit);

        degreeSpinner = (Spinner) findViewById(R.id.degree_spinner);
        residenceTypeSpinner = (Spinner) findViewById(R.id.residence_type_spinner);
        rentStartTimeText = (TextView) findViewById(R.id.rent_starttime_text);
        rentEndTimeText = (TextView) findViewById(R.id.rent_endtime_text);
        rentAmountEdit = (EditText) findViewById(R.id.rent_amount_edit);

        nowAddressCityText = (TextView) findViewById(R.id.now_address_city_text);
        nowAddressEdit = (EditText) findViewById(R.id.now_address_edit);

        idCityText = (TextView) findViewById(R.id.id_city_text);
        idAddressEdit = (EditText) findViewById(R.id.id_address_edit);

        permanentAddressCityText = (TextView) findViewById(R.id.permanent_address_city_text);
        permanentAddressEdit = (EditText) findViewById(R.id.permanent_address_city_edit);

        saveButton = (Button) findViewById(R.id.btn_save);

        // Every listener is attached before the load request, so values applied from the response
        // go through the same handlers as user input.
        identityEdit.addTextChangedListener(new IdentityTextWatcher(this));
        idCityText.setOnClickListener(this);
        nowAddressCityText.setOnClickListener(this);
        permanentAddressCityText.setOnClickListener(this);
        residenceTypeSpinner.setOnItemSelectedListener(new ResidenceSpinnerListener(this));
        rentStartTimeText.setOnClickListener(new RentStartClickListener(this));
        rentEndTimeText.setOnClickListener(new RentEndClickListener(this));

        saveButton.setOnClickListener(this);

        // Details are requested only for an existing application; the answer comes back to
        // onRequestSuccess with code 100.
        if (!TextUtils.isEmpty(applyId)) {
            TreeMap<String, String> params = new TreeMap<String, String>();
            params.put("apply_id", applyId);
            sendRequest("借款个人详细信息", params, 100);
        }

    }

    @Override
    public final void onRequestSuccess(int responseCode, Object response) {
        super.onRequestSuccess(responseCode, response);
        // Code 100 is the details load started in onCreate; code 200 is the save started by the
        // save button.
        if (responseCode == 100) {
            LoanApplyPersonDetailInfo data = (LoanApplyPersonDetailInfo) response;
            if (null != data) {
                // 初始化系统数据
                if (null != data.getRealname()) {
                    realnameEdit.setText(data.getRealname());
                }

                if (null != data.getIdentity()) {
                    identityEdit.setText(data.getIdentity());
                }

                String sex = data.getSex();
                // The raw code is kept as the tag so that save sends it back unchanged.
                if (!TextUtils.isEmpty(sex)) {
                    String genderName = sex.equals("0") ? "" : "";
                    genderText.setText(genderName);
                    genderText.setTag(sex);
                }

                if (!TextUtils.isEmpty(data.getBirthday())) {
                    birthdayText.setText(data.getBirthday());
                }

                if (null != data.getMb_phone()) {
                    mbPhoneEdit.setText(data.getMb_phone());
                }

                // The degree is stored as the spinner position itself, so the saved number is used
                // directly as an index. With no saved degree, position 3 is preselected.
                if (!TextUtils.isEmpty(data.getDegree())) {
                    degreeSpinner.setSelection(Integer.parseInt(data.getDegree()));
                } else {
                    degreeSpinner.setSelection(3);
                }

                // Changing the selection here runs ResidenceSpinnerListener, which shows or hides
                // the rent fields to match the loaded type.
                if (!TextUtils.isEmpty(data.getResidence_type())) {
                    residenceTypeSpinner.setSelection(Integer.parseInt(data.getResidence_type()));
                }

                if (null != data.getRent_starttime()) {
                    rentStartTimeText.setText(data.getRent_starttime());

                    // The text is parsed into the numeric fields so the start date dialog opens on
                    // it. getYear counts from 1900 and getMonth from 0, so a March date gives 2 +
                    // 1 = 3. If parsing fails, the fields keep their previous values; on a first
                    // load that is year 0, so the dialog opens on today.
                    try {
                        Date date = new SimpleDateFormat("yyyy-MM-dd").parse(data.getRent_starttime());
                        rentStartYear = date.getYear() + 1900;
                        rentStartMonth = date.getMonth() + 1;
                        rentStartDay = date.getDate();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                if (null != data.getRent_endtime()) {
                    rentEndTimeText.setText(data.getRent_endtime());

                    // Same parsing as the start date, feeding the end date dialog.
                    try {
                        Date date = new SimpleDateFormat("yyyy-MM-dd").parse(data.getRent_endtime());
                        rentEndYear = date.getYear() + 1900;
                        rentEndMonth = date.getMonth() + 1;
                        rentEndDay = date.getDate();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                if (data.getRent_amount() != null) {
                    rentAmountEdit.setText(data.getRent_amount());
                }

                if (data.getNow_address() != null) {
                    nowAddressEdit.setText(data.getNow_address());
                }

                // The response gives only a city id. Its parent id in the local city table is
                // taken as the province, and both names are looked up to show "province city".
                if (!TextUtils.isEmpty(data.getNow_address_city())) {
                    DbManager db = new DbManager(getApplicationContext(), 4);
                    nowCityId = data.getNow_address_city();
                    nowProvinceId = db.queryParentIDFromCiyt_All(nowCityId);
                    // When no parent is found, both ids of the pair are cleared, so save leaves
                    // out the province and city keys for this address.
                    if (!TextUtils.isEmpty(nowProvinceId)) {
                        String cityAddress = db.queryCityNameFromCity_All(nowProvinceId) + " "
                                + db.queryCityNameFromCity_All(nowCityId);
                        nowAddressCityText.setText(cityAddress);
                    } else {
                        nowCityId = "";
                        nowProvinceId = "";
                    }
                }

                if (data.getId_address() != null) {
                    idAddressEdit.setText(data.getId_address());
                }

                // Same lookup for the identity address pair.
                if (!TextUtils.isEmpty(data.getId_city())) {
                    DbManager db = new DbManager(getApplicationContext(), 4);
                    idCityId = data.getId_city();
                    idProvinceId = db.queryParentIDFromCiyt_All(idCityId);
                    if (!TextUtils.isEmpty(idProvinceId)) {
                        String cityAddress = db.queryCityNameFromCity_All(idProvinceId) + " "
                                + db.queryCityNameFromCity_All(idCityId);
                        idCityText.setText(cityAddress);
                    } else {
                        idCityId = "";
                        idProvinceId = "";
                    }
                }

                if (data.getPermanent_address() != null) {
                    permanentAddressEdit.setText(data.getPermanent_address());
                }

                // Same lookup for the permanent address pair.
                if (!TextUtils.isEmpty(data.getPermanent_address_city())) {
                    DbManager db = new DbManager(getApplicationContext(), 4);
                    permanentCityId = data.getPermanent_address_city();
                    permanentProvinceId = db.queryParentIDFromCiyt_All(permanentCityId);
                    if (!TextUtils.isEmpty(permanentProvinceId)) {
                        String cityAddress = db.queryCityNameFromCity_All(permanentProvinceId) + " "
                                + db.queryCityNameFromCity_All(permanentCityId);
                        permanentAddressCityText.setText(cityAddress);
                    } else {
                        permanentCityId = "";
                        permanentProvinceId = "";
                    }
                }
            }
        } else if (responseCode == 200) {
            // The save succeeded: result 1 is returned to the opening screen and this screen
            // closes.
            showToast("信息保存成功");
            setResult(1);
            finish();
        }
    }

    // 选择地址监听
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls see the latest picker result.
        setIntent(intent);
        AddressInfo addressInfo = (AddressInfo) intent.getSerializableExtra("EXTRA_DATA");
        if (addressInfo != null) {
            // The code is the one onClick passed to startProvinceSelect. 500, 600 and 700 send the
            // picked province and city to the current, identity and permanent address. Any other
            // code, or a missing address extra, leaves the form unchanged.
            int requestCode = intent.getIntExtra("REQUEST_CODE", 0);
            if (requestCode == 500) {
                nowCityId = addressInfo.getCityId();
                nowProvinceId = addressInfo.getProvincesId();
                nowAddressCityText.setText(addressInfo.getProvincesName() + " " + addressInfo.getCityName());
            } else if (requestCode == 600) {
                idCityId = addressInfo.getCityId();
                idProvinceId = addressInfo.getProvincesId();
                idCityText.setText(addressInfo.getProvincesName() + " " + addressInfo.getCityName());
            } else if (requestCode == 700) {
                permanentCityId = addressInfo.getCityId();
                permanentProvinceId = addressInfo.getProvincesId();
                permanentAddressCityText.setText(addressInfo.getProvincesName() + " " + addressInfo.getCityName());
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Each city field opens the same picker with its own code, so the result can be routed
        // back in onNewIntent.
        switch (v.getId()) {
            case R.id.now_address_city_text:
                CityListAc.startProvinceSelect(this, 500);
                break;
            case R.id.id_city_text:
                CityListAc.startProvinceSelect(this, 600);
                break;
            case R.id.permanent_address_city_text:
                CityListAc.startProvinceSelect(this, 700);
                break;

             case R.id.btn_save:
                    TCAgent.b(this, pageName, "借款信息：个人信息：按钮-保存");
                    // The checks run in form order and stop at the first failure with a toast. The
                    // real name must be non-empty and must pass RealNameValidator; the message of
                    // any exception it throws is shown.
                    if (TextUtils.isEmpty(realnameEdit.getText().toString())) {
                        showToast("");
                        return;
                    } else {
                        try {
                            RealNameValidator.check(realnameEdit.getText().toString());
                        } catch (Exception e) {
                            showToast(e.getMessage());
                            return;
                        }
                    }
                    if (TextUtils.isEmpty(identityEdit.getText().toString())) {
                        showToast("");
                        return;
                    }

                    if (TextUtils.isEmpty(mbPhoneEdit.getText().toString())) {
                        showToast("请填写手机号码");
                        return;
                    }

                    // A rent amount is required, and must be above 0, only when the residence type
                    // is position 0, the only type for which the rent fields are visible. Other
                    // types skip this check, but the rent fields' current text is still sent.
                    if (residenceTypeSpinner.getSelectedItemPosition() == 0) {
                        String rentAmountStr = rentAmountEdit.getText().toString();
                        if (TextUtils.isEmpty(rentAmountStr)) {
                            showToast("");
                            return;
                        } else {
                            if (Integer.parseInt(rentAmountStr) <= 0) {
                                showToast("月租金额必须大于0");
                                return;
                            }
                        }
                    }

                    TreeMap<String, String> params = new TreeMap<String, String>();
                    params.put("apply_id", applyId);
                    params.put("realname", realnameEdit.getText().toString());
                    params.put("identity", identityEdit.getText().toString());
                    params.put("", genderText.getTag() + "");
                    params.put("birthday", birthdayText.getText().toString());
                    params.put("mb_phone", mbPhoneEdit.getText().toString());

                    // Spinner positions are sent as the stored values, the same scale that
                    // onRequestSuccess turns back into selections.
                    params.put("degree", degreeSpinner.getSelectedItemPosition() + "");

                    params.put("residence_type", residenceTypeSpinner.getSelectedItemPosition() + "");
                    params.put("rent_starttime", rentStartTimeText.getText().toString());
                    params.put("rent_endtime", rentEndTimeText.getText().toString());
                    params.put("rent_amount", rentAmountEdit.getText().toString());

                    // Each address id is added only when it is set, so an unpicked or cleared
                    // address sends no province or city key, only its text line.
                    if (!TextUtils.isEmpty(nowProvinceId)) {
                        params.put("now_address_province", nowProvinceId);
                    }

                    if (!TextUtils.isEmpty(nowCityId)) {
                        params.put("now_address_city", nowCityId);
                    }
                    params.put("now_address", nowAddressEdit.getText().toString());

                    if (!TextUtils.isEmpty(idProvinceId)) {
                        params.put("id_province", idProvinceId);
                    }

                    if (!TextUtils.isEmpty(idCityId)) {
                        params.put("id_city", idCityId);
                    }
                    params.put("id_address", idAddressEdit.getText().toString());

                    if (!TextUtils.isEmpty(permanentProvinceId)) {
                        params.put("permanent_address_province", permanentProvinceId);
                    }

                    if (!TextUtils.isEmpty(permanentCityId)) {
                        params.put("permanent_address_city", permanentCityId);
                    }
                    params.put("permanent_address", permanentAddressEdit.getText().toString());

                    // The server's answer is handled in onRequestSuccess under code 200.
                    sendRequest("借款个人详细信息保存", params, 200);

                break;
            default:
                break;
        }
    }

    /** 标题栏右侧：客服电话 */
    static final class LoanUserInfoTelListener implements View.OnClickListener {
        private final LoanUserInfoAc activity;

        LoanUserInfoTelListener(LoanUserInfoAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Opens the call dialog over this activity.
            ShowDialog.showCallDialog(activity);
        }
    }

    /** 输满 18 位身份证号时，由号码得出出生日期和性别（第 17 位单数为 "0"） */
    static final class IdentityTextWatcher implements TextWatcher {
        private final LoanUserInfoAc activity;

        IdentityTextWatcher(LoanUserInfoAc activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String id = s.toString();
            // Only a full 18-character number is used. Indexes 6–9, 10–11 and 12–13 become the
            // year, month and day joined with dashes. The digit at index 16 gives tag "0" when odd
            // and "1" when even; for example, '7' gives 7 % 2 = 1, so "0". Only the tag changes,
            // not the shown gender text. Shorter or longer input leaves both values as they were.
            if (id.length() == 18) {
                activity.birthdayText.setText(id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14));
                activity.genderText.setTag((id.charAt(16) - '0') % 2 == 1 ? "0" : "1");
            }
        }
    }

    /** 居住类型：第一项（租房）才填租期和月租 */
    static final class ResidenceSpinnerListener implements AdapterView.OnItemSelectedListener {
        private final LoanUserInfoAc activity;

        ResidenceSpinnerListener(LoanUserInfoAc activity) {
            this.activity = activity;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the only selection that shows the two rent dates and the amount; any
            // other position removes them from the layout.
            int visibility = position == 0 ? View.VISIBLE : View.GONE;
            activity.rentStartTimeText.setVisibility(visibility);
            activity.rentEndTimeText.setVisibility(visibility);
            activity.rentAmountEdit.setVisibility(visibility);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /** 日期字段：从已有的日期（还没有时从今天）打开日期选择框，选好的日期交给 onPicked */
    abstract static class DateClickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
        private final Activity activity;

        DateClickListener(Activity activity) {
            this.activity = activity;
        }

        /** 已有的年、月（从 1 起）、日；年为 0 表示还没有 */
        abstract int[] current();

        /** 选好的年、月（从 1 起）、日 */
        abstract void onPicked(int year, int month, int day);

        @Override
        public void onClick(View v) {
            int[] date = current();
            Calendar day = Calendar.getInstance();
            // Year 0 means no stored date, so the calendar stays on today. Calendar months count
            // from 0, hence the minus 1.
            if (date[0] != 0) {
                day.set(date[0], date[1] - 1, date[2]);
            }
            new DatePickerDialog(activity, this, day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                    day.get(Calendar.DAY_OF_MONTH)).show();
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // DatePickerDialog reports the month counted from 0; the plus 1 restores the 1-based
            // month that current() and the fields use.
            onPicked(year, month + 1, dayOfMonth);
        }

        static String format(int year, int month, int day) {
            // Month and day are zero-padded, so month 3, day 5 becomes "-03-05" after the year.
            // This matches the yyyy-MM-dd pattern used when the date is loaded back.
            return String.format(Locale.CHINA, "%d-%02d-%02d", year, month, day);
        }
    }

    /** 租房开始日期 */
    static final class RentStartClickListener extends LoanUserInfoAc.DateClickListener {
        private final LoanUserInfoAc activity;

        RentStartClickListener(LoanUserInfoAc activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        int[] current() {
            // The values are read when the dialog opens, so it always starts from the latest
            // loaded or picked start date.
            return new int[] {activity.rentStartYear, activity.rentStartMonth, activity.rentStartDay};
        }

        @Override
        void onPicked(int year, int month, int day) {
            // Both the numbers and the shown text are updated, so the next dialog opens on this
            // date and save sends the formatted text.
            activity.rentStartYear = year;
            activity.rentStartMonth = month;
            activity.rentStartDay = day;
            activity.rentStartTimeText.setText(format(year, month, day));
        }
    }

    /** 租房结束日期 */
    static final class RentEndClickListener extends LoanUserInfoAc.DateClickListener {
        private final LoanUserInfoAc activity;

        RentEndClickListener(LoanUserInfoAc activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        int[] current() {
            // Same as the start date, using the end date fields.
            return new int[] {activity.rentEndYear, activity.rentEndMonth, activity.rentEndDay};
        }

        @Override
        void onPicked(int year, int month, int day) {
            // Updates the end date numbers and the shown text together.
            activity.rentEndYear = year;
            activity.rentEndMonth = month;
            activity.rentEndDay = day;
            activity.rentEndTimeText.setText(format(year, month, day));
        }
    }
}
