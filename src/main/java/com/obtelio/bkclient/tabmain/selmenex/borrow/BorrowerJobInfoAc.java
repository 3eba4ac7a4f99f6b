/*
 * Shows a borrower's job details for one application, lets the user edit them and posts them back.
 * init loads four dictionary lists from the local database and then requests the saved details.
 * result() fills the fields: dictionary-backed fields show the dic_name label and keep the
 * dic_value code in the view tag. A save click validates the input and posts it, and a successful
 * save closes the screen. The date picker fills the entry date and derives the work-years bucket,
 * and a separate city-picker activity supplies address_city.
 */
package com.obtelio.bkclient.tabmain.selmenex.borrow;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * 
 * 借款人信息之工作信息
 * 
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_borrorer_jobinfo)
public class BorrowerJobInfoAc extends BaseTypeAc {

	/**
	 * The injection fills the fields of Views and sends their clicks to Click, which switches on
	 * the view id.
	 */
	@InjectAll(@InjectBinder(listeners = OnClick.class, method = "Click"))
	Views views;

	/**
	 * Each row is a dictionary entry; the code reads "dic_value" as the stored code and "dic_name"
	 * as the label shown. init replaces these empty lists with database results.
	 */
	private ArrayList<HashMap<String, Object>> list_company_type = new ArrayList<HashMap<String, Object>>();// 公司类型
	private ArrayList<HashMap<String, Object>> list_company_industry = new ArrayList<HashMap<String, Object>>();// 行业信息
	private ArrayList<HashMap<String, Object>> list_duty = new ArrayList<HashMap<String, Object>>();// 职务信息
	private ArrayList<HashMap<String, Object>> list_work_years = new ArrayList<HashMap<String, Object>>();
	/**
	 * Read once from the launching intent and sent with both the detail and the save request.
	 */
	private String apply_id;
	private final String TAG = "工作信息";
	/**
	 * City id that is sent on save. It is set either from the detail response or from the
	 * city-picker result, whichever comes last.
	 */
	private String address_city;

	@Override
	protected void init() {
		super.init();
		AdobeAnalyticsUtil.trackState("我的账户：申请记录：借款人信息：工作信息");
		// getStringExtra returns null when the extra is absent; the value goes unchanged into both
		// requests.
		apply_id = getIntent().getStringExtra("apply_id");// 申请id

		// Must exist before the lists load and before result() uses it for city-name lookups.
		dbManager = new DbManager(this, 1);
		list_company_type = dbManager.selectNwdDictionaryData("12066");
		list_company_industry = dbManager.selectNwdDictionaryData("12072");
		list_duty = dbManager.selectNwdDictionaryData("12073");
		list_work_years = dbManager.selectNwdDictionaryData("12074");// 12074入职年限

		visibleLeftView();
		setRightRes(R.drawable.icon_call);
		visibleRightView();
		setTitle("工作信息");
		// 拨打电话
		setRightViewClickLsn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowDialog.showCallDialog(BorrowerJobInfoAc.this);
			}
		});
		// Sent after the lists are loaded, because result() maps the returned codes through them.
		getJobInfoDetailData();// 获取信息
	}

	/**
	 * 获取工作信息详细信息接口
	 */
	private void getJobInfoDetailData() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("apply_id", apply_id);
		String url = "https://app-api.loanapp.example/v3.0/mobile/service/jobInfoDetail";
		// Key 0 routes the response to the detail branch of result().
		httpUtil.ajax(url, params, 0);
		showProgressDialog();
	}

	/**
	 * 保存工作信息
	 */
	private void getJobInfoAddData() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("apply_id", apply_id);
		params.put("company_name", Utils.getText(views.et_company));// 公司名称
		// Dictionary-backed fields send the code kept in the view's tag, not the label shown.
		params.put("company_type", Utils.getTag(views.tv_company_type));// 公司类型
		params.put("industry", Utils.getTag(views.tv_industry));// 所属行业
		params.put("depart", Utils.getText(views.et_department));// 部门
		params.put("duty", Utils.getTag(views.tv_duty));// 职务
		// Sent as displayed; a date chosen in the picker is in yyyy-MM-dd form.
		params.put("enter_time", Utils.getText(views.tv_entry_time));// 入职时间
		params.put("work_years", Utils.getTag(views.tv_entry_age));// 工作年限
		params.put("company_phone", Utils.getText(views.et_phone));// 公司电话
		params.put("month_income", Utils.getText(views.et_salary));// 月收入
		params.put("address_city", address_city);// 公司所在地区
		params.put("address", Utils.getText(views.et_details_address));// 公司详细地址

		String url = "https://app-api.loanapp.example/v3.0/mobile/service/jobInfoAdd";
		// Key 1 routes the response to the save-success branch of result().
		httpUtil.ajaxPost(url, params, 1);
		showProgressDialog();
	}

	@InjectHttp
	private void result(ResponseEntity r) {
		dismissProgressDialog();
		// A String result is a message shown as a toast; a map is handled by key; any other result
		// is ignored after the progress dialog closes.
		Object o = httpUtil.getResultData(r);
		if (o instanceof String) {
			showToast(o.toString());
		} else if (o instanceof HashMap) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> map = (HashMap<String, Object>) o;
			// Matches the key passed to ajax or ajaxPost.
			switch (r.getKey()) {
			case 0:// 工作信息详情
				// 工作年限
				String work_years = Utils.getValueFromMap(map, "work_years");
				// For example, a work_years code of "2" shows the dic_name of the row whose
				// dic_value is "2", while the tag keeps "2" for saving.
				String typeStr = Utils.getValueFromList(list_work_years, work_years, "dic_value", "dic_name");
				views.tv_entry_age.setText(typeStr);
				views.tv_entry_age.setTag(work_years);

				// 公司地址
				address_city = Utils.getValueFromMap(map, "address_city");
				String address_city_str = dbManager.queryCityNameFromCity_All(address_city);
				// The parent id is looked up so the label reads "parent name, a space, city name".
				address_city_parent_id = dbManager.queryParentIDFromCiyt_All(address_city);
				String address_city_parent_str = dbManager.queryCityNameFromCity_All(address_city_parent_id);
				views.tv_address.setText(address_city_parent_str + " " + address_city_str);

				// 公司类型
				String company_type = Utils.getValueFromMap(map, "company_type");

				views.tv_company_type.setText(Utils.getValueFromList(list_company_type, company_type, "dic_value", "dic_name"));
				views.tv_company_type.setTag(company_type);

				// 所属行业
				String industry = Utils.getValueFromMap(map, "industry");
				views.tv_industry.setText(Utils.getValueFromList(list_company_industry, industry, "dic_value", "dic_name"));
				views.tv_industry.setTag(industry);

				// 入职时间
				String enter_time = Utils.getValueFromMap(map, "enter_time");
				// Shown raw; onCreateDialog later splits this text on '-'.
				views.tv_entry_time.setText(enter_time);

				// 职务
				String duty = Utils.getValueFromMap(map, "duty");
				views.tv_duty.setText(Utils.getValueFromList(list_duty, duty, "dic_value", "dic_name"));
				views.tv_duty.setTag(duty);

				// 公司名称
				views.et_company.setText(Utils.getValueFromMap(map, "company_name"));

				// 所在部门
				views.et_department.setText(Utils.getValueFromMap(map, "depart"));

				// 月收入
				views.et_salary.setText(Utils.getValueFromMap(map, "month_income"));

				// 公司电话
				views.et_phone.setText(Utils.getValueFromMap(map, "company_phone"));

				// 公司详细地址
				views.et_details_address.setText(Utils.getValueFromMap(map, "address"));
				break;

			case 1: // 保存成功
				showToast("保存成功！");
				// Closing the screen only after the server confirms keeps the user on the form
				// when the save fails.
				finish();
				break;

			default:
				break;
			}

		}

	}

	/**
	 * Checks run in order, and the first failure shows a dialog and returns, so nothing is sent.
	 * Company, department, phone and salary are checked only when filled in. The detail address is
	 * always checked, with a minimum length of 0.
	 */
	void Click(View v) {
		switch (v.getId()) {
		case R.id.tv_save: // 保存
			String company_name = Utils.getText(views.et_company);
			if (!TextUtils.isEmpty(company_name) && !Utils.checkInputLen(company_name, 4, 50)) {
				ShowDialog.showOkDialog(this, "公司名称必须为4-50个字符！", null);
				return;
			}
			String department = Utils.getText(views.et_department);
			if (!TextUtils.isEmpty(department) && !Utils.checkInputLen(department, 2, 40)) {
				ShowDialog.showOkDialog(this, "所在部门必须为2-40个字符！", null);
				return;
			}

			// Compares today's date against the entry date text, both in the formatter's
			// yyyy-MM-dd form.
			if (Utils.dataJudge(formatter.format(new Date()), views.tv_entry_time.getText().toString(), formatter)) {
				ShowDialog.showOkDialog(this, "入职时间不能大于今天！", null);
				return;
			}
			String phone = Utils.getText(views.et_phone);
			// A phone number passes when either validator accepts it.
			if (!TextUtils.isEmpty(phone) && !Utils.validatePhone(phone) && !Utils.isPhone(phone)) {
				ShowDialog.showOkDialog(this, "请输入正确的公司号码！", null);
				return;
			}
			String salary = Utils.getText(views.et_salary);
			// Filled-in salaries of zero or below are rejected.
			if (!TextUtils.isEmpty(salary) && Utils.toDouble(salary) <= 0) {
				ShowDialog.showOkDialog(this, "月收入需大于0！", null);
				return;
			}
			if (!Utils.checkInputLen(Utils.getText(views.et_details_address), 0, 50)) {
				ShowDialog.showOkDialog(this, "详细地址须为0-50个字符！", null);
				return;
			}
			TCAgent.onEvent(this, TAG, "保存");
			AdobeAnalyticsUtil.trackAction("借款人信息：工作信息：按钮-保存");
			getJobInfoAddData();
			break;

		case R.id.tv_company_type: // 公司类型
			TCAgent.onEvent(this, TAG, "选择公司类型");
			DefaultSingleChoiceDialogUtil companyTypeDialog = new DefaultSingleChoiceDialogUtil(this);
			companyTypeDialog.showDialog("请选择公司类型", list_company_type, new String[] { "dic_value", "dic_name" }, Utils.Type.MAP, views.tv_company_type, null);
			break;

		case R.id.tv_industry: // 所属行业
			TCAgent.onEvent(this, TAG, "选择所属行业");
			DefaultSingleChoiceDialogUtil industryDialog = new DefaultSingleChoiceDialogUtil(this);
			industryDialog.showDialog("请选择所属行业", list_company_industry, new String[] { "dic_value", "dic_name" }, Utils.Type.MAP, views.tv_industry, null);
			break;

		case R.id.tv_duty: // 职务信息
			TCAgent.onEvent(this, TAG, "选择职位");
			DefaultSingleChoiceDialogUtil dutyDialog = new DefaultSingleChoiceDialogUtil(this);
			dutyDialog.showDialog("请选择职位", list_duty, new String[] { "dic_value", "dic_name" }, Utils.Type.MAP, views.tv_duty, null);
			break;

		case R.id.tv_entry_time: // 入职时间
			TCAgent.onEvent(this, TAG, "入职时间");
			// The legacy Activity dialog API calls onCreateDialog only the first time this id is
			// shown and reuses that dialog afterwards. The starting date is therefore read from
			// the field only once.
			showDialog(DATE_DIALOG_ID);
			break;
		case R.id.tv_address:
			TCAgent.onEvent(this, TAG, "公司地址");
			Intent intent = new Intent(this, ProvincesListAc.class);
			// The chosen city comes back in onActivityResult under request_code_provinces.
			startActivityForResult(intent, request_code_provinces);
			break;
		default:
			break;
		}
	}

	class Views {
		TextView tv_save;
		EditText et_company;
		TextView tv_company_type, tv_industry;
		EditText et_department;
		TextView tv_duty, tv_entry_time, tv_entry_age;
		TextView tv_address;
		EditText et_phone;
		EditText et_salary, et_details_address;
	}

	/**
	 * Set only from the detail response and used just to build the address label.
	 */
	private String address_city_parent_id;
	public final int DATE_DIALOG_ID = 0;// 入职时间
	/**
	 * Stores the picked date and then refreshes the date field and the work-years bucket.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			// DatePicker months start at 0, so mMonth stays zero-based and is increased by one
			// only for display.
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay();
		}
	};
	private int mYear;
	private int mMonth;
	private int mDay;

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			// Defaults to today; a date already in the field overrides it.
			final Calendar calendar = Calendar.getInstance();
			mYear = calendar.get(Calendar.YEAR);
			mMonth = calendar.get(Calendar.MONTH);
			mDay = calendar.get(Calendar.DAY_OF_MONTH);
			String date = views.tv_entry_time.getText().toString();
			if (!TextUtils.isEmpty(date)) {
				// The text is split at its first and last '-'. A month part of "03" gives mMonth 2
				// to match the picker's zero-based months.
				mYear = Integer.parseInt(date.substring(0, date.indexOf("-")));
				mMonth = Integer.parseInt(date
						.substring(date.indexOf("-") + 1, date.lastIndexOf("-"))) - 1;
				mDay = Integer.parseInt(date.substring(date.lastIndexOf("-") + 1));
			}
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			break;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * 更新日期显示
	 */
	private void updateDateDisplay() {
		// Zero-pads month and day so the text matches yyyy-MM-dd: month index 2 and day 7 give
		// "-03-07".
		views.tv_entry_time.setText(new StringBuilder().append(mYear).append("-").append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-").append((mDay < 10) ? "0" + mDay : mDay));
		// Measures from the entry date to today. A result of -1 leaves the work-years field
		// unchanged.
		int type = getDataJudgeType(Utils.getText(views.tv_entry_time), formatter
				.format(new Date()), formatter);
		if (type != -1) {
			// The bucket number, as a string, is looked up as a dic_value in the work-years list.
			String typeStr = Utils.getValueFromList(list_work_years, type + "", "dic_value", "dic_name");
			views.tv_entry_age.setText(typeStr);
			views.tv_entry_age.setTag(type + "");
		}
	}

	/**
	 * Shared by the display, save validation and day-difference code, so all of them use the same
	 * yyyy-MM-dd pattern.
	 */
	public SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	// 日期差
	public int threeMonth = 90, oneYear = 365, threeYear = 1095, fiveYear = 1825;

	/**
	 * 比较两个日期相差的天数,0:三个月以下；1：三个月以上，一年以下；2：一年以上，三年以下3:三年以上，五年以下;4:大于五年;-1：出错
	 */
	public int getDataJudgeType(String data1, String data2, SimpleDateFormat formatter) {
		// Stays -1 only when parsing fails, because the branches below cover every day count.
		int flag = -1;
		try {
			java.util.Date d1 = formatter.parse(data1);
			java.util.Date d2 = formatter.parse(data2);
			// 比较，之间毫秒数
			long diff = d2.getTime() - d1.getTime();
			// 相差的天数
			long day = diff / 1000 / 60 / 60 / 24;
			if (day < threeMonth) {
				flag = 0;
			} else if (day >= threeMonth && day < oneYear) {
				flag = 1;
			} else if (day >= oneYear && day < threeYear) {
				flag = 2;
			} else if (day >= threeYear && day < fiveYear) {
				flag = 3;
			} else if (day >= fiveYear) {
				flag = 4;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return flag;
	}

	private DbManager dbManager;
	/**
	 * A constant, so it can serve as a case label in onActivityResult.
	 */
	private final int request_code_provinces = 2;// 选择省市

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case request_code_provinces:
			// A cancelled pick leaves both the address label and address_city unchanged.
			if (resultCode == RESULT_OK) {
				// Keeps the city id for saving and builds the label from the province and city
				// names.
				address_city = data.getStringExtra("cityId");
				String provincesName = data.getStringExtra("provincesName");
				String cityName = data.getStringExtra("cityName");
				views.tv_address.setText(provincesName + " " + cityName);

			}
			break;
		default:
			break;
		}

	}
}
