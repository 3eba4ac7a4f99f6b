/*
 * Loads the work details of one loan application, lets the user edit them and saves them back.
 * onCreate binds the views, hides the form and, when an apply_id extra is present, sends request
 * tag 100. onRequestSuccess then fills the widgets from a LoanJobDetailInfo and shows either the
 * employed or the self-employed field group. jobDetail's hire type decides which getter pair the
 * fill helpers read and which key names saveWorkInfo sends. saveWorkInfo sends request tag 200,
 * whose success closes the screen with result 1; cityId and provinceId come from fillCity or from
 * the city picker through onNewIntent.
 */
package com.obtelio.bkclient.tabmain.account.applyrecord;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.LogUtil;
import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.TrackingUtil;
import com.syvotia.store.database.DbManager;
import com.syvotia.widgets.scrollview.AvoidSlidingScrollView;
import com.obtelio.bkclient.model.AddressInfo;
import com.obtelio.bkclient.model.LoanJobDetailInfo;
import com.obtelio.bkclient.tabmain.account.info.CityListAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.view.ShowDialog;
import com.tendcloud.tenddata.TCAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;

public class LoanUserWorkInfoAc extends BaseActivity {
	
	/**
	 * Shared pattern for building the entry-time text and for parsing it again in
	 * getWorkYearsIndex, so both sides use the same yyyy-MM-dd layout.
	 */
	public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
	private TextView cityCodeText;
	EditText companyNameEdit;
	Spinner companyTypeSpinner;
	EditText departEdit;
	Spinner industrySpinner;
	EditText companyPhoneEdit;
	Spinner dutySpinner;
	EditText addressEdit;
	TextView enterTimeText;
	TextView workYearsText;
	EditText monthIncomeEdit;
	
	/**
	 * Year, month and day last picked for the rent date; only RentDateClickListener reads and
	 * writes them, so they stay 0 until the user picks a date, even when a rent date was loaded.
	 */
	int loanYearSpare;
	int loanMonthSpare;
	int loanDaySpare;
	/**
	 * Entry date parts with a 1-based month, set from loaded data or the picker; updateEnterTime
	 * prints them exactly as stored.
	 */
	int enterYear;
	int enterMonth;
	int enterDay;
	/**
	 * Sent on save; set by fillCity, by onNewIntent, or blanked together with provinceId when the
	 * parent lookup finds nothing.
	 */
	String cityId;
    String provinceId;
	/**
	 * Loaded by request tag 100; its hire type (0 employed, otherwise self-employed) is read by
	 * every fill helper and by saveWorkInfo, so it must be set before either runs.
	 */
	LoanJobDetailInfo jobDetail;
	/**
	 * Labels indexed by the work-years index 0 to 4 that getWorkYearsIndex returns and the server
	 * sends as work_years.
	 */
	String[] workYearsOptions;
	/**
	 * Day limits for the work-years buckets: 90, 365, 1095 and 1825 days split the range into
	 * indexes 0 to 4.
	 */
	public int shortTermDays = 3*30;
	public int oneYearDays = 365;
	public int threeYearDays = 365*3;
	public int fiveYearDays = 365*5;
	/**
	 * Passed in the intent extras; both requests send it, and without it no data is requested.
	 */
	String applyId;
	private AvoidSlidingScrollView scrollRoot;
	private Spinner hireTypeSpinner;
    private View hireTypeLayout;
	private View departLayout;
	private View dutyLayout;
	private View enterTimeLayout;
	private View workYearsLayout;
	private View monthIncomeLayout;
	private View registeredCapitalLayout;
	private View scaleTypeLayout;
	private View longTimeLayout;
	private View areaLayout;
	private View capitalFlowsLayout;
	private View natureTypeLayout;
	View rentDateLayout;
	View rentCostsLayout;
	EditText registeredCapitalEdit;
	Spinner scaleTypeSpinner;
	Spinner longTimeSpinner;
	EditText areaEdit;
	EditText capitalFlowsEdit;
	Spinner natureTypeSpinner;
	TextView rentDateText;
	EditText rentCostsEdit;
	
	//显示入职时间，并按入职时间计算工作年限
	final void updateEnterTime() {
		// Zero-pads month and day, so month 3 and day 7 give "-03-07" after the year, matching the
		// yyyy-MM-dd pattern that is parsed next.
		enterTimeText.setText(new StringBuilder().append(enterYear).append("-")
				.append(enterMonth < 10 ? "0" + enterMonth : enterMonth).append("-")
				.append(enterDay < 10 ? "0" + enterDay : enterDay));
		// Measures from the entry date to today; on a parse failure the index is -1 and the label
		// and tag keep their previous values.
		int workYearsIndex = getWorkYearsIndex(MetaDataUtil.getText(enterTimeText), dateFormat.format(new Date()), dateFormat);
		LogUtil.debug("type:" + workYearsIndex);
		if (workYearsIndex != -1) {
			workYearsText.setText(workYearsOptions[workYearsIndex]);
			// The tag holds the index as text; saveWorkInfo reads it back as the work_years value.
			workYearsText.setTag(String.valueOf(workYearsIndex));
		}
	}
	
	/**
	 * Binds all views, wires listeners and starts the load; the form stays hidden until
	 * onRequestSuccess handles tag 100.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageName = "";
		TCAgent.c(this, pageName);
		TrackingUtil.trackPage(pageName);

		setContentView(R.layout.ac_loan_user_work_info);
		setTitleText("");
		setRightButton(R.drawable.btn_tel_select, new TelClickListener(LoanUserWorkInfoAc.this));
		
		Bundle extras = getIntent().getExtras();
		if (null != extras) {
			applyId = extras.getString("apply_id");
		}
		// Must be loaded before any work-years index is used, since both updateEnterTime and the
		// load path index into it.
		workYearsOptions = getResources().getStringArray(R.array.loan_user_work_info_time_array);
		
		scrollRoot = (AvoidSlidingScrollView) findViewById(R.id.sv_root);
		hireTypeSpinner = (Spinner) findViewById(R.id.sp_hire_type);
		companyNameEdit = (EditText) findViewById(R.id.company_name_edit);
		companyTypeSpinner = (Spinner) findViewById(R.id.company_type_spinner);
		industrySpinner = (Spinner) findViewById(R.id.industry_spinner);
		departEdit = (EditText) findViewById(R.id.depart_edit);
		dutySpinner = (Spinner) findViewById(R.id.duty_spinner);
		enterTimeText = (TextView) findViewById(R.id.enter_time_text);
		workYearsText = (TextView) findViewById(R.id.tv_work_years);
		companyPhoneEdit = (EditText) findViewById(R.id.company_phone_edit);
		monthIncomeEdit = (EditText) findViewById(R.id.month_income_edit);
		cityCodeText = (TextView) findViewById(R.id.city_code_text);
		addressEdit = (EditText) findViewById(R.id.address_edit);
		hireTypeLayout = findViewById(R.id.ll_hire_type);
		departLayout = findViewById(R.id.ll_depart);
		dutyLayout = findViewById(R.id.ll_duty);
		enterTimeLayout = findViewById(R.id.ll_enter_time);
		workYearsLayout = findViewById(R.id.ll_work_years);
		monthIncomeLayout = findViewById(R.id.ll_month_income);
		registeredCapitalLayout = findViewById(R.id.ll_registeredCapital);
		scaleTypeLayout = findViewById(R.id.ll_scaleType);
		longTimeLayout = findViewById(R.id.ll_longTime);
		areaLayout = findViewById(R.id.ll_area);
		capitalFlowsLayout = findViewById(R.id.ll_capitalFlows);
		natureTypeLayout = findViewById(R.id.ll_natureType);
		rentDateLayout = findViewById(R.id.ll_rentDate);
		rentCostsLayout = findViewById(R.id.ll_rentCosts);
		registeredCapitalEdit = (EditText) findViewById(R.id.et_registeredCapital);
		scaleTypeSpinner = (Spinner) findViewById(R.id.sp_scaleType);
		longTimeSpinner = (Spinner) findViewById(R.id.sp_longTime);
		areaEdit = (EditText) findViewById(R.id.et_area);
		capitalFlowsEdit = (EditText) findViewById(R.id.et_capitalFlows);
		natureTypeSpinner = (Spinner) findViewById(R.id.sp_natureType);
		rentDateText = (TextView) findViewById(R.id.tv_rentDate);
		rentCostsEdit = (EditText) findViewById(R.id.et_rentCosts);
		
		//刚进来是gone,避免选择框还没有读取数据前显示出来
		scrollRoot.setVisibility(View.GONE);
		
		// Registered before any data is loaded, so later setSelection calls on this spinner also
		// toggle the rent-cost row.
		natureTypeSpinner.setOnItemSelectedListener(new NatureTypeSelectedListener(LoanUserWorkInfoAc.this));
		
		enterTimeText.setOnClickListener(new EnterTimeClickListener(LoanUserWorkInfoAc.this));
		
		cityCodeText.setOnClickListener(new CityClickListener(LoanUserWorkInfoAc.this));
		
		findViewById(R.id.btn_save).setOnClickListener(new SaveClickListener(LoanUserWorkInfoAc.this));
		
		rentDateText.setOnClickListener(new RentDateClickListener(LoanUserWorkInfoAc.this));
		
		// 获取数据
		if (!TextUtils.isEmpty(applyId)) {
			TreeMap<String, Object> map = new TreeMap<String, Object>();
			map.put("apply_id", applyId);
			// Tag 100 marks the load request so onRequestSuccess can tell it from the save
			// request, tag 200.
			sendRequest("借款工作信息", map, 100);
		}
	}

	/**
	 * Shows the employee rows and hides every business row; showSelfEmployedFields is its exact
	 * mirror.
	 */
	final void showEmployedFields(){
		departLayout.setVisibility(View.VISIBLE);
		dutyLayout.setVisibility(View.VISIBLE);
		enterTimeLayout.setVisibility(View.VISIBLE);
		workYearsLayout.setVisibility(View.VISIBLE);
		monthIncomeLayout.setVisibility(View.VISIBLE);
		registeredCapitalLayout.setVisibility(View.GONE);
		scaleTypeLayout.setVisibility(View.GONE);
		longTimeLayout.setVisibility(View.GONE);
		areaLayout.setVisibility(View.GONE);
		capitalFlowsLayout.setVisibility(View.GONE);
		natureTypeLayout.setVisibility(View.GONE);
		rentDateLayout.setVisibility(View.GONE);
		rentCostsLayout.setVisibility(View.GONE);
	}
	
	final void showSelfEmployedFields(){
		departLayout.setVisibility(View.GONE);
		dutyLayout.setVisibility(View.GONE);
		enterTimeLayout.setVisibility(View.GONE);
		workYearsLayout.setVisibility(View.GONE);
		monthIncomeLayout.setVisibility(View.GONE);
		registeredCapitalLayout.setVisibility(View.VISIBLE);
		scaleTypeLayout.setVisibility(View.VISIBLE);
		longTimeLayout.setVisibility(View.VISIBLE);
		areaLayout.setVisibility(View.VISIBLE);
		capitalFlowsLayout.setVisibility(View.VISIBLE);
		natureTypeLayout.setVisibility(View.VISIBLE);
		rentDateLayout.setVisibility(View.VISIBLE);
		rentCostsLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Handles both requests: tag 100 fills the form, tag 200 confirms the save and closes the
	 * screen.
	 */
	@Override
	public final void onRequestSuccess(int tag, Object obj) {
		super.onRequestSuccess(tag, obj);

		if (tag == 100) {
			// First point where the form becomes visible, after the spinners can be set from real
			// data.
			scrollRoot.setVisibility(View.VISIBLE);
			jobDetail = (LoanJobDetailInfo) obj;
			
			// When the user may choose, any hire type other than 0 is turned into 1, so the
			// spinner position and the saved value are always 0 or 1.
			if (1 == jobDetail.getCanSelectHireType()) {
				//显示
				hireTypeLayout.setVisibility(View.VISIBLE);
				if (jobDetail.getHireType() == 0) {
					showEmployedFields();
					jobDetail.setHireType(0);
				} else {
					showSelfEmployedFields();
					jobDetail.setHireType(1);
				}
				// The listener is attached before setSelection, so selecting the loaded position
				// runs it and switches the field group again, then writes the position back into
				// jobDetail.
				hireTypeSpinner.setOnItemSelectedListener(
						new HireTypeSelectedListener(this));
				hireTypeSpinner.setSelection(jobDetail.getHireType());
			} else {
				//隐藏，按就业类型显示对应字段
				hireTypeLayout.setVisibility(View.GONE);
				// Without the chooser, hire types other than 0 or 1 show neither group, so the
				// rows keep their layout defaults.
				if (jobDetail.getHireType() == 0){
					hireTypeLayout.setVisibility(View.GONE);
					showEmployedFields();
				} else if (1 == jobDetail.getHireType()) { //自由职业者
					hireTypeLayout.setVisibility(View.GONE);
					showSelfEmployedFields();
				}
			}
			
			//公司名称
			fillCompanyName();
			//部门
			if (!TextUtils.isEmpty(jobDetail.getDepart())) {
				departEdit.setText(jobDetail.getDepart());
			}
			//公司电话
			fillCompanyPhone();
			//月收入
			if (jobDetail.getMonth_income() != null) {
				monthIncomeEdit.setText(jobDetail.getMonth_income());
			}
			//地址
			fillAddress();
			//公司类型
			fillCompanyType();
			//所属行业
			fillIndustry();
            //职位
            if (jobDetail.getDuty() != null) {
                // The duty code is used directly as a spinner position; a non-numeric value makes
                // parseInt throw.
                dutySpinner.setSelection(Integer.parseInt(jobDetail.getDuty()));
            }
            //工作年限
            if (jobDetail.getWork_years() != null) {
				// The loaded value is used as an index into workYearsOptions, so it must lie
				// between 0 and the array's last index.
				int workYearsIndex = MetaDataUtil.toInt(jobDetail.getWork_years());
				workYearsText.setText(workYearsOptions[workYearsIndex]);
				workYearsText.setTag(workYearsIndex);
            }
            //入职时间
            if (!TextUtils.isEmpty(jobDetail.getEnter_time())) {
            	enterTimeText.setText(jobDetail.getEnter_time());
            	try {
					// Parsed with the device's default locale rather than dateFormat; getYear plus
					// 1900 and getMonth plus 1 give the calendar year and a 1-based month. On
					// failure the old date parts remain.
					Date enterDate = new SimpleDateFormat("yyyy-MM-dd").parse(jobDetail.getEnter_time());
					enterYear = enterDate.getYear() + 1900;
					enterMonth = enterDate.getMonth() +1;
					enterDay = enterDate.getDate();
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
            //城市
        	fillCity();
        	//自由职业者只用的字段
    		if (!TextUtils.isEmpty(jobDetail.getRegisteredCapital())) {
				registeredCapitalEdit.setText(jobDetail.getRegisteredCapital());
			}
    		if (!TextUtils.isEmpty(jobDetail.getScaleType())) {
    			scaleTypeSpinner.setSelection(Integer.parseInt(jobDetail.getScaleType()));
    		}
    		if (!TextUtils.isEmpty(jobDetail.getLongTime())) {
    			longTimeSpinner.setSelection(Integer.parseInt(jobDetail.getLongTime()));
    		}
    		if (!TextUtils.isEmpty(jobDetail.getArea())) {
    			areaEdit.setText(jobDetail.getArea());
    		}
    		if (!TextUtils.isEmpty(jobDetail.getCapitalFlows())) {
    			capitalFlowsEdit.setText(jobDetail.getCapitalFlows());
    		}
    		if (!TextUtils.isEmpty(jobDetail.getNatureType())) {
    			natureTypeSpinner.setSelection(Integer.parseInt(jobDetail.getNatureType()));
    		}
    		if (!TextUtils.isEmpty(jobDetail.getRentCosts())) {
    			rentCostsEdit.setText(jobDetail.getRentCosts());
    		}
    		if (!TextUtils.isEmpty(jobDetail.getRentDate())) {
    			rentDateText.setText(jobDetail.getRentDate());
    		}
    		// Sets the rent-cost row directly from the spinner position just set, rather than
    		// waiting for the selection listener; this runs after showSelfEmployedFields had made
    		// the row visible.
    		switch (natureTypeSpinner.getSelectedItemPosition()) {
			case 0:
				rentCostsLayout.setVisibility(View.VISIBLE);
				break;
			case 1:
				rentCostsLayout.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		} else if (tag == 200) {
			showToast("信息保存成功");
			setResult(1);
			finish();
		}
	}
	
	/**
	 * Employed records keep the name in company_name, business records in companyName; a null
	 * value leaves the field empty.
	 */
	final void fillCompanyName(){
		if (jobDetail.getHireType() == 0) {
			if (jobDetail.getCompany_name() != null) {
				companyNameEdit.setText(jobDetail.getCompany_name());
			}
		} else {
			if (jobDetail.getCompanyName() != null) {
				companyNameEdit.setText(jobDetail.getCompanyName());
			}
		}
	}
	
	/**
	 * Server code to spinner position: 0 to 1, 1 to 0, 2 to 2, 3 to 5, 4 to 4, 5 to 3.
	 * saveWorkInfo applies the same swap in reverse, so a loaded "3" shows position 5 and saving
	 * position 5 sends "3" again. Unknown codes leave the spinner untouched.
	 */
	final void fillCompanyType(){
		if (jobDetail.getHireType() == 0) {
			if (!TextUtils.isEmpty(jobDetail.getCompany_type())) {
				if (jobDetail.getCompany_type().equals("0")) {
					companyTypeSpinner.setSelection(1);
				} else if (jobDetail.getCompany_type().equals("1")) {
					companyTypeSpinner.setSelection(0);
				} else if (jobDetail.getCompany_type().equals("2")) {
					companyTypeSpinner.setSelection(2);
				} else if (jobDetail.getCompany_type().equals("3")) {
					companyTypeSpinner.setSelection(5);
				} else if (jobDetail.getCompany_type().equals("4")) {
					companyTypeSpinner.setSelection(4);
				} else if (jobDetail.getCompany_type().equals("5")) {
					companyTypeSpinner.setSelection(3);
				}
			}
		} else {
			if (!TextUtils.isEmpty(jobDetail.getCompanyType())) {
				if (jobDetail.getCompanyType().equals("0")) {
					companyTypeSpinner.setSelection(1);
				} else if (jobDetail.getCompanyType().equals("1")) {
					companyTypeSpinner.setSelection(0);
				} else if (jobDetail.getCompanyType().equals("2")) {
					companyTypeSpinner.setSelection(2);
				} else if (jobDetail.getCompanyType().equals("3")) {
					companyTypeSpinner.setSelection(5);
				} else if (jobDetail.getCompanyType().equals("4")) {
					companyTypeSpinner.setSelection(4);
				} else if (jobDetail.getCompanyType().equals("5")) {
					companyTypeSpinner.setSelection(3);
				}
			}
		}
	}
	
	/**
	 * The industry code is a spinner position; non-numeric text makes parseInt throw.
	 */
	final void fillIndustry(){
		if (jobDetail.getHireType() == 0) {
			if (jobDetail.getIndustry() != null) {
				industrySpinner.setSelection(Integer.parseInt(jobDetail.getIndustry()));
			}
		} else {
			if (jobDetail.getCompanyIndustry() != null) {
				industrySpinner.setSelection(Integer.parseInt(jobDetail.getCompanyIndustry()));
			}
		}
	}
	
	/**
	 * Resolves the stored city id to its parent id through the local database, then shows the
	 * parent's name and the city's name separated by a space.
	 */
	final void fillCity(){
		if (jobDetail.getHireType() == 0) {
			if (!TextUtils.isEmpty(jobDetail.getAddress_city())) {
				// Each branch opens its own DbManager for the two lookups.
				DbManager db = new DbManager(getApplicationContext(), 4);
				cityId = jobDetail.getAddress_city();
		        provinceId = db.queryParentIDFromCiyt_All(cityId);
		        if (!TextUtils.isEmpty(provinceId)) {
		        	String city = db.queryCityNameFromCity_All(provinceId);
			        String area = db.queryCityNameFromCity_All(cityId);
			        cityCodeText.setText(city + " " + area);
				} else {
					// With no parent found, both ids are blanked, so a save without a new pick
					// sends empty city values.
					provinceId = "";
					cityId = "";
				}
			}
		} else {
			if (!TextUtils.isEmpty(jobDetail.getCompanyCity())) {
				DbManager db = new DbManager(getApplicationContext(), 4);
				cityId = jobDetail.getCompanyCity();
		        provinceId = db.queryParentIDFromCiyt_All(cityId);
		        if (!TextUtils.isEmpty(provinceId)) {
		        	String city = db.queryCityNameFromCity_All(provinceId);
			        String area = db.queryCityNameFromCity_All(cityId);
			        cityCodeText.setText(city + " " + area);
				} else {
					provinceId = "";
					cityId = "";
				}
			}
		}
	}
	
	/**
	 * Employed records use company_phone and business records companyPhone; null leaves the field
	 * as it was.
	 */
	final void fillCompanyPhone(){
		if (jobDetail.getHireType() == 0) {
			if (jobDetail.getCompany_phone() != null) {
				companyPhoneEdit.setText(jobDetail.getCompany_phone());
			}
		} else {
			if (jobDetail.getCompanyPhone() != null) {
				companyPhoneEdit.setText(jobDetail.getCompanyPhone());
			}
		}
	}
	
	/**
	 * Employed records use address and business records companyAddress; the matching keys are
	 * written back in saveWorkInfo.
	 */
	final void fillAddress(){
		if (jobDetail.getHireType() == 0) {
			if (jobDetail.getAddress() != null) {
				addressEdit.setText(jobDetail.getAddress());
			}
		} else {
			if (jobDetail.getCompanyAddress() != null) {
				addressEdit.setText(jobDetail.getCompanyAddress());
			}
		}
	}
	
	/**
	 * Receives the city chosen in the picker as an AddressInfo under "EXTRA_DATA"; setIntent keeps
	 * getIntent pointing at this latest intent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		AddressInfo cityInfo = (AddressInfo) intent
				.getSerializableExtra("EXTRA_DATA");
		// Intents without a city leave the current ids and label unchanged.
		if (null != cityInfo) {
			cityId = cityInfo.getCityId();
	        provinceId = cityInfo.getProvincesId();
			cityCodeText.setText(cityInfo.getProvincesName()
					+ " " + cityInfo.getCityName());
		}
	}
	
	/**
	 * Returns the work-years bucket for the span from enterTime to nowStr, or -1 if either string
	 * cannot be parsed.
	 */
	private int getWorkYearsIndex(String enterTime,String nowStr,SimpleDateFormat simpleDateFormat) {
		int workYearsIndex = -1;
		try {
			Date enterDate = simpleDateFormat.parse(enterTime);
			String now = nowStr;
			// Today is formatted and parsed again, which drops the time of day so both dates start
			// at midnight.
			Date nowDate = simpleDateFormat.parse(now);
			long longTime = nowDate.getTime() - enterDate.getTime();
			// Integer division truncates partial days; an entry date in the future gives negative
			// days and falls into index 0.
			long longDays = longTime/1000/60/60/24;
			//先默认选择：3个月内
			if (longDays < shortTermDays) {
				workYearsIndex = 0;
			} else if (longDays>=shortTermDays && longDays<oneYearDays) {
				workYearsIndex = 1;
			} else if (longDays>=oneYearDays && longDays<threeYearDays) {
				workYearsIndex = 2;
			} else if (longDays>=threeYearDays && longDays<fiveYearDays) {
				workYearsIndex = 3;
			} else if (longDays>=fiveYearDays) {
				workYearsIndex = 4;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return workYearsIndex;
	}
	
	//保存工作信息
	final void saveWorkInfo() {
		// Fields common to both hire types go in first.
		TreeMap<String, Object> map = new TreeMap<String, Object>();
		map.put("apply_id", applyId);
		map.put("duty", "" + dutySpinner.getSelectedItemPosition());
		map.put("enter_time", MetaDataUtil.getText(enterTimeText));
		map.put("work_years", "" + MetaDataUtil.getTagValue(workYearsText));
		map.put("month_income", monthIncomeEdit.getText().toString());
		// The province id is sent under the same key for both hire types, while the city key
		// depends on the hire type.
		map.put("address_city_province", provinceId);
		if (jobDetail.getHireType() == 0) {
			// Only employed records check the department: empty text passes, but one character
			// shows a toast and returns before anything is sent.
			if (!TextUtils.isEmpty(departEdit.getText().toString()) && departEdit.getText().length() < 2) {
				showToast("\u6240\u5728\u90e8\u95e8\u5fc5\u987b\u4e3a2-40\u4e2a\u5b57\u7b26");
				return;
			}
			map.put("depart", departEdit.getText().toString());
			map.put("company_phone", companyPhoneEdit.getText().toString());
			map.put("industry", "" + industrySpinner.getSelectedItemPosition());
			map.put("company_name", companyNameEdit.getText().toString());
			// Inverse of the code swap in fillCompanyType, so position 3 is sent as "5" and
			// position 5 as "3".
			if (companyTypeSpinner.getSelectedItemPosition() == 0) {
				map.put("company_type", "1");
			} else if (companyTypeSpinner.getSelectedItemPosition() == 1) {
				map.put("company_type", "0");
			} else if (companyTypeSpinner.getSelectedItemPosition() == 2) {
				map.put("company_type", "2");
			} else if (companyTypeSpinner.getSelectedItemPosition() == 3) {
				map.put("company_type", "5");
			} else if (companyTypeSpinner.getSelectedItemPosition() == 4) {
				map.put("company_type", "4");
			} else if (companyTypeSpinner.getSelectedItemPosition() == 5) {
				map.put("company_type", "3");
			}
			map.put("address_city", cityId);
			map.put("address", addressEdit.getText().toString());
		} else {
			map.put("companyPhone", companyPhoneEdit.getText().toString());
			map.put("companyIndustry", "" + industrySpinner.getSelectedItemPosition());
			map.put("companyName", companyNameEdit.getText().toString());
			if (companyTypeSpinner.getSelectedItemPosition() == 0) {
				map.put("companyType", "1");
			} else if (companyTypeSpinner.getSelectedItemPosition() == 1) {
				map.put("companyType", "0");
			} else if (companyTypeSpinner.getSelectedItemPosition() == 2) {
				map.put("companyType", "2");
			} else if (companyTypeSpinner.getSelectedItemPosition() == 3) {
				map.put("companyType", "5");
			} else if (companyTypeSpinner.getSelectedItemPosition() == 4) {
				map.put("companyType", "4");
			} else if (companyTypeSpinner.getSelectedItemPosition() == 5) {
				map.put("companyType", "3");
			}
			map.put("companyCity", cityId);
			map.put("companyAddress", addressEdit.getText().toString());
		}
		// The hire type goes in as a number, unlike the other values, which are strings.
		map.put("hireType", jobDetail.getHireType());
		// The business-only values are sent for both hire types, including hidden rows.
		map.put("registeredCapital", registeredCapitalEdit.getText().toString());
		map.put("scaleType", "" + scaleTypeSpinner.getSelectedItemPosition());
		map.put("longTime", "" + longTimeSpinner.getSelectedItemPosition());
		map.put("area", areaEdit.getText().toString());
		map.put("capitalFlows", capitalFlowsEdit.getText().toString());
		map.put("natureType", "" + natureTypeSpinner.getSelectedItemPosition());
		map.put("rentDate", MetaDataUtil.getText(rentDateText));
		map.put("rentCosts", rentCostsEdit.getText().toString());
		// Tag 200 routes the reply to the save branch of onRequestSuccess.
		sendRequest("\u501f\u6b3e\u4eba\u5de5\u4f5c\u4fe1\u606f\u4fdd\u5b58", map, 200);
	}

	/** 标题栏右侧：客服电话 */
	static final class TelClickListener implements View.OnClickListener {
		/**
		 * Holds the activity so the dialog can be shown from it; the same pattern is used by every
		 * listener below.
		 */
		private final LoanUserWorkInfoAc activity;

		TelClickListener(LoanUserWorkInfoAc activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			ShowDialog.showCallDialog(activity);
		}
	}

    /** 经营场所性质：第一项（租用）才填租金 */
    static final class NatureTypeSelectedListener implements AdapterView.OnItemSelectedListener {
        private final LoanUserWorkInfoAc activity;

        NatureTypeSelectedListener(LoanUserWorkInfoAc activity) {
            this.activity = activity;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Runs on every selection, so switching back to the first item brings the rent-cost
            // row back.
            activity.rentCostsLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /** 就业类型：受雇（0）或自由职业（1），显示对应字段 */
    static final class HireTypeSelectedListener implements AdapterView.OnItemSelectedListener {
        private final LoanUserWorkInfoAc activity;

        HireTypeSelectedListener(LoanUserWorkInfoAc activity) {
            this.activity = activity;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 means employed, any other position self-employed.
            if (position == 0) {
                activity.showEmployedFields();
            } else {
                activity.showSelfEmployedFields();
            }
            // Written back so the fill helpers and saveWorkInfo use the key set of the group now
            // shown; jobDetail is already loaded when this listener is attached.
            activity.jobDetail.setHireType(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /** 公司所在城市：选好后回到 onNewIntent */
    static final class CityClickListener implements View.OnClickListener {
        private final LoanUserWorkInfoAc activity;

        CityClickListener(LoanUserWorkInfoAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The second argument is passed through unchanged.
            CityListAc.startProvinceSelect(activity, 500);
        }
    }

    static final class SaveClickListener implements View.OnClickListener {
        private final LoanUserWorkInfoAc activity;

        SaveClickListener(LoanUserWorkInfoAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // All validation and sending happen in saveWorkInfo; this only forwards the click.
            activity.saveWorkInfo();
        }
    }

    /** 入职时间，并按它算出工作年限 */
    static final class EnterTimeClickListener extends LoanUserInfoAc.DateClickListener {
        private final LoanUserWorkInfoAc activity;

        EnterTimeClickListener(LoanUserWorkInfoAc activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        int[] current() {
            return new int[] {activity.enterYear, activity.enterMonth, activity.enterDay};
        }

        @Override
        void onPicked(int year, int month, int day) {
            // Stores the pick first, because updateEnterTime formats and measures from these
            // fields.
            activity.enterYear = year;
            activity.enterMonth = month;
            activity.enterDay = day;
            activity.updateEnterTime();
        }
    }

    /** 经营场所的租用日期 */
    static final class RentDateClickListener extends LoanUserInfoAc.DateClickListener {
        private final LoanUserWorkInfoAc activity;

        RentDateClickListener(LoanUserWorkInfoAc activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        int[] current() {
            // Starts from the last picked rent date; the loaded rent date only sets the text.
            return new int[] {activity.loanYearSpare, activity.loanMonthSpare, activity.loanDaySpare};
        }

        @Override
        void onPicked(int year, int month, int day) {
            activity.loanYearSpare = year;
            activity.loanMonthSpare = month;
            activity.loanDaySpare = day;
            // The inherited format builds the text; that text is what saveWorkInfo sends as
            // rentDate.
            activity.rentDateText.setText(format(year, month, day));
        }
    }
}
