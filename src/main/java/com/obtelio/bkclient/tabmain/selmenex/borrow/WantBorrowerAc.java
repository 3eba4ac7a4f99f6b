/*
 * Runs a loan application form screen: on each resume, until the index data has loaded, a
 * logged-in user's uid is posted to fetch that data, while a logged-out user sees the submit
 * button turned into a login entry. The index response, handled in result, fills the success
 * count, pre-fills verified identity fields, reveals the form and stores the term options in
 * month_data. Taps on fields open a city activity, a date picker, a term list or a title choice,
 * each writing its pick into a view, the cityID field or a view tag. Submit posts the form only
 * after checkBorrowCheck passes, and its response opens the result screen.
 */
package com.obtelio.bkclient.tabmain.selmenex.borrow;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.login.LoginActivity;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.SingleChoiceDialogUtil;
import com.obtelio.bkclient.utils.Utils;
import com.obtelio.bkclient.view.ShowDialog;
import com.tendcloud.tenddata.TCAgent;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 *    申请借款
 */
@InjectLayer(value = R.layout.ac_want_borrowers, parent = R.id.body)
public class WantBorrowerAc extends BaseTypeAc {
	
	/**
	 * Bound by the injection framework; each bound view sends its clicks to Click, the method
	 * named here.
	 */
	@InjectAll(@InjectBinder(listeners = OnClick.class, method = "Click"))
	private Views views;
	/**
	 * Built once, on the first showMonthDialog, from whatever month_data holds at that moment, and
	 * then reused.
	 */
	private AlertDialog month_dialog;
	/**
	 * Term options from the index response's interval_list; each map is read for interval_start,
	 * interval_type and did.
	 */
	private ArrayList<HashMap<String, Object>> month_data = new ArrayList<HashMap<String,Object>>();
	/**
	 * "-1" means no city chosen yet; checkBorrowCheck blocks submit while it still holds this
	 * value.
	 */
	private String cityID="-1";
	private String cityName="请选择";
	/**
	 * Set only after a successful index response, so onResume stops re-requesting; a text (error)
	 * response leaves it false and the next resume asks again.
	 */
	private boolean getDataOver;
	/**
	 * Display labels and matching did values, index-aligned, filled when the term dialog is built.
	 */
	private String[] returnStr;
	private String[] ids;
	
	private final int REQUESTCODE_CITY = 1;  // 返回码城市
	/**
	 * Inclusive bounds for the loan amount: 30000 passes, 29999.99 fails, 300000 passes, 300000.01
	 * fails.
	 */
	public BigDecimal big_min = new BigDecimal("30000");
	public BigDecimal big_max = new BigDecimal("300000");
	/**
	 * Same yyyy-MM-dd pattern that updateDateDisplay writes, so tv_birth text parses back with it.
	 */
	public SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
	@SuppressWarnings("unused")
	private final  String TAG = "借款申请";
	protected void init() {
		super.init();
		TCAgent.onEvent(this, "借款申请", "进入借款申请页面");
		AdobeAnalyticsUtil.trackState("你我贷：借款");
		setTitle("借款申请");
		
		setRightRes(R.drawable.icon_call);
		setRightViewClickLsn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowDialog.showCallDialog(WantBorrowerAc.this);
			}
		});
		
		// Each field gets its own listener instance; the listener tells fields apart by view id.
		views.et_realname.setOnFocusChangeListener(getFocusChangeLsn());
		views.et_phone.setOnFocusChangeListener(getFocusChangeLsn());
		views.et_amount.setOnFocusChangeListener(getFocusChangeLsn());
		views.et_income.setOnFocusChangeListener(getFocusChangeLsn());
	}
	
	/**
	 * On gaining focus only, logs an analytics action naming the form field; losing focus and
	 * unknown ids log nothing.
	 */
	private View.OnFocusChangeListener getFocusChangeLsn() {
		View.OnFocusChangeListener lsn = new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				HashMap<String, Object> contextData = new HashMap<String, Object>();
				if (hasFocus) {
					switch (v.getId()) {
					case R.id.et_realname:
						contextData.put("load.form",
								"借款表单：真实姓名");
						AdobeAnalyticsUtil.trackAction(
								"你我贷：借款：输入-真实姓名", contextData);
						break;
					case R.id.et_phone:
						contextData.put("load.form",
								"借款表单：移动电话");
						AdobeAnalyticsUtil.trackAction(
								"你我贷：借款：输入-移动电话", contextData);
						break;
					case R.id.et_amount:
						contextData.put("load.form",
								"借款表单：借款金额");
						AdobeAnalyticsUtil.trackAction(
								"你我贷：借款：输入-借款金额", contextData);
						break;
					case R.id.et_income:
						contextData.put("load.form",
								"借款表单：月均收入");
						AdobeAnalyticsUtil.trackAction(
								"你我贷：借款：输入-月均收入", contextData);
						break;
					default:
						break;
					}
				}
			}
		};

		return lsn;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Once data has loaded, returning from the login screen or a picker does not reload and
		// re-append term options.
		if (getDataOver == false) {
			// 判断是否可以借款
			judgeLoginForInitBtn();
		}
	}

	/**
	 * 判断登录，初始化按钮（是否可以借款）
	 */
	private void judgeLoginForInitBtn() {

		// 根据登录状态，显示不同的按钮（登录，借款）
		if (App.appContext.getLogged()) {
			// 允许借款
			getloanApplyIndexData();
			// Logged-in state: Click routes tv_commit to validation and submit; the text and
			// background only signal which branch applies.
			views.tv_commit.setText("提交申请");
			views.tv_commit.setBackgroundResource(R.drawable.btn_orange_selector);
		} else { // 没登录
			views.tv_commit.setText("立即登录");
			views.tv_commit.setBackgroundResource(R.drawable.bg_blue);
		}
	}

	/**
	 * 获取借款首页数据
	 */
	private void getloanApplyIndexData() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

		map.put("uid", Store.getUserUid(this));
		
		// The key GETLOANAPPLYINDEXDATA comes back as r.getKey() in result, which picks the
		// handler; the progress dialog is dismissed there.
		httpUtil.ajaxPost("https://api.lending.example/v3.0/mobile/service/loanApplyIndex", map, GETLOANAPPLYINDEXDATA);
		showProgressDialog();

	}
	/**
	 * Reads the form as it stands; callers run checkBorrowCheck first so the city, names, date,
	 * amount and term are present.
	 */
	private void addLoanApp() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

		map.put("uid", Store.getUserUid(this));
		String realname = Utils.getText(views.et_realname);
		map.put("realname",realname);
		map.put("mb_phone",Utils.getText(views.et_phone) );
		
		// Sex is coded from the title text: "女士" sends "1", anything else "0", the same coding
		// result reads back from the server.
		String sex = "女士".equals(Utils.getText(views.tv_title)) ? "1" : "0";
		map.put("sex", sex);
		map.put("birthday", Utils.getText(views.tv_birth));
		map.put("address_city", cityID);
		
		map.put("loan_amount",Utils.getText(views.et_amount));
		// The term's did is taken from the tag on tv_month, set either from the first option or
		// from the term dialog.
		map.put("did", Utils.getTag(views.tv_month));
		map.put("month_income", Utils.getText(views.et_income));
		map.put("channel", "999");
		
		httpUtil.ajaxPost("https://api.lending.example/v3.0/mobile/service/loanApplyAdd", map, ADDLOANAPP);
		showProgressDialog();

	}
	/**
	 * Request keys; they only need to differ from each other to route responses in result.
	 */
	private final static int  GETLOANAPPLYINDEXDATA = 0;
	private final static int  ADDLOANAPP = 1;

	@InjectHttp
	private void result(ResponseEntity r){
		dismissProgressDialog();
		Object object = httpUtil.getResultData(r);
		if(object instanceof String){
			showToast(object.toString());
		}else{
			@SuppressWarnings("unchecked")
			HashMap<String, Object> map = (HashMap<String, Object>) object;
			// 借款申请首页
			switch (r.getKey()) {
			case GETLOANAPPLYINDEXDATA:  // 认证
					views.tv_borrowersnum.setText(Utils.getValueFromMap(map, "success_count"));//借款成功人数
					String cert_identity = Utils.getValueFromMap(map, "cert_identity");
					// Only when cert_identity is "1" are name, phone, title and birthday
					// overwritten from the server; otherwise the user's own input stays.
					if("1".equals(cert_identity)) { // 已认证 ,填入该用户的姓名，手机号
						String realName = Utils.getValueFromMap(map, "realname");
						String phone = Utils.getValueFromMap(map, "mb_phone");
						String sex = Utils.getValueFromMap(map, "sex");  //0 先生 1女士
						String birthday = Utils.getValueFromMap(map, "birthday");
						views.et_realname.setText(realName);
						views.et_phone.setText(phone);
						String s = "1".equals(sex) ? "女士":"先生";
						views.tv_title.setText(s);
						views.tv_birth.setText(birthday);
					}
					//可以申请
					views.ll_canborrow.setVisibility(View.VISIBLE);
					views.tv_cannotborrow.setVisibility(View.GONE);
					views.ll_commit.setVisibility(View.VISIBLE);

					// Options are appended, not replaced; getDataOver keeps this branch from
					// running twice on resume.
					Object monthObj = map.get("interval_list");
					if(monthObj instanceof ArrayList) {
						month_data.addAll((ArrayList<HashMap<String, Object>>) monthObj);
						//默认显示第一项内容
						HashMap<String, Object> s = month_data.get(0);
						// The first option is shown and tagged by default, so a submit without
						// opening the dialog still sends a did.
						String month = Utils.getValueFromMap(s, "interval_start");
						String monthStr = Utils.getValueFromMap(s, "interval_type");
						String id = Utils.getValueFromMap(s, "did");
						// interval_type picks the unit suffix: "0" months, "1" days, "2" hours;
						// any other value leaves the bare number.
						if("0".equals(monthStr)){
							month = month+"个月";
						}else if("1".equals(monthStr)){
							month = month+"个日";
						}else if("2".equals(monthStr)){
							month = month+"个小时";
						}
						views.tv_month.setText(month);
						views.tv_month.setTag(id);
					}

					// Set last, after the views and options are ready, which stops onResume from
					// calling judgeLoginForInitBtn again.
					getDataOver = true;
				break;
			case ADDLOANAPP:
				// Recomputed from the title view with the same rule as addLoanApp, so the logged
				// gender matches what was sent.
				String sex = "女士".equals(Utils.getText(views.tv_title)) ? "1" : "0";
				HashMap<String, Object> contextData = new HashMap<String, Object>();
				contextData.put("load.product", "薪金贷");
				contextData.put("load.form.city", cityName);
				contextData.put("load.form.gender", sex);
				// mYear holds the year last loaded into or picked in the date dialog; it stays 0
				// if that dialog was never opened.
				contextData.put("load.form.birthYear", mYear);
				contextData.put("load.form.amount", Utils.getText(views.et_amount));
				contextData.put("load.form.duration", Utils.getText(views.tv_month));
				contextData.put("load.form.income", Utils.getText(views.et_income));
				AdobeAnalyticsUtil.trackAction("借款：申请提交：状态-提交完成", contextData);

				String is_exist = Utils.getValueFromMap(map, "is_exist");
				String apply_id = Utils.getValueFromMap(map, "apply_id");

				// BorrowResultAc receives the server's is_exist and apply_id strings as they came
				// back.
				Bundle b = new Bundle();
				b.putString("is_exist",is_exist);
				b.putString("apply_id",apply_id);
				startAc(BorrowResultAc.class,b);

				break;
			default:
				break;
			}
		
			
		}
	}



	/**
	 * Field names mirror view ids so the injector can bind them; these views also get Click as
	 * their click handler.
	 */
	class Views {
		 private LinearLayout ll_canborrow;
		 private TextView tv_cannotborrow;
		private TextView tv_borrowersnum;
		LinearLayout ll_salary_loan;
		LinearLayout ll_loan;
		TextView tv_title;
		EditText et_realname;
		EditText et_phone;
		TextView tv_birth;
		TextView tv_city;
		LinearLayout ll_city;
		TextView tv_month;
		TextView tv_commit;
		private LinearLayout ll_commit;
		private LinearLayout ll_birth;
		EditText et_amount;
		EditText et_income;
	}
	
	/**
	 * One handler for every bound view, switching on the view id; contextData is shared by the
	 * branches that log a form field.
	 */
	void Click(View v) {
		final int v_id = v.getId();
		HashMap<String, Object> contextData = new HashMap<String, Object>();
		switch (v_id){
		// The city picker returns through onActivityResult with REQUESTCODE_CITY; the row and its
		// text both open it.
		case R.id.ll_city://选择居住城市
		case R.id.tv_city:
			TCAgent.onEvent(this, "借款申请", "进入你我贷城市列表页面");
			contextData.put("load.form", "借款表单：居住城市");
			AdobeAnalyticsUtil.trackAction("你我贷：借款：输入-居住城市", contextData);
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(),
					CitySelmeNexListAc.class);
			startActivityForResult(intent, REQUESTCODE_CITY);
			break;
		case R.id.tv_birth://选择出生年月日
		case R.id.ll_birth:
			TCAgent.onEvent(this, "借款申请", "选择出生日期");
			contextData.put("load.form", "借款表单：出生日期");
			AdobeAnalyticsUtil.trackAction("你我贷：借款：输入-出生日期", contextData);
			// The first call goes to onCreateDialog; this and every later call also go to
			// onPrepareDialog before display.
			showDialog(DATE_DIALOG_ID);
			break;
			

		case R.id.tv_month://选择借款期限
			TCAgent.onEvent(this,"借款申请","选择借款期限");
			contextData.put("load.form", "借款表单：借款期限");
			AdobeAnalyticsUtil.trackAction("你我贷：借款：输入-借款期限",
					contextData);
			showMonthDialog();
			break;
			

		case R.id.tv_commit:
			
			//判断是否登录（文字根据登录状态变化）
			if (App.appContext.getLogged()) { // 已登录
				// The login state is checked again here rather than trusting the button text,
				// since login may change between resumes.
				TCAgent.onEvent(this, "借款申请", "提交借款申请");
				AdobeAnalyticsUtil.trackAction("你我贷：借款：按钮-提交申请");
				// checkBorrowCheck shows its own message on failure, so nothing else is needed
				// when it returns false.
				if (checkBorrowCheck()){
					addLoanApp();
				}
			} else { // 没登录
				startAc(LoginActivity.class);
			}
			break;
		case R.id.ll_salary_loan:
			TCAgent.onEvent(this, "借款申请", "进入薪金贷详情页面");
			AdobeAnalyticsUtil.trackAction("你我贷：借款：跳转-产品介绍");
			startAc(SalaryLoanAc.class);
			break;
		case R.id.tv_title:
			TCAgent.onEvent(this, "借款申请", "选择称谓");
			contextData.put("load.form", "借款表单：称谓");
			AdobeAnalyticsUtil.trackAction("你我贷：借款：输入-称谓", contextData);
			SingleChoiceDialogUtil dialog = new SingleChoiceDialogUtil(this);
			// Choice index 0 maps to "先生" and 1 to "女士" in gender_listener; the order here must
			// match that mapping.
			dialog.showDialog("请选择称谓", new String[]{"先生", "女士"}, gender_listener);
			break; 
		default:
			break;
		}
	}
	
	/**
	 * Writes only the title text; sex is derived from this text at submit time.
	 */
	private SingleChoiceDialogUtil.SingleChoiceDialogClickListener gender_listener = new SingleChoiceDialogUtil.SingleChoiceDialogClickListener() {
		
		@Override
		public void onSingleChoiceDialogClick(int which) {
			views.tv_title.setText(which == 0? "先生": "女士");
		}
	};
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUESTCODE_CITY:
			// A cancelled picker leaves cityID and cityName unchanged, so an earlier choice
			// survives.
			if (resultCode == RESULT_OK) {
				cityID = data.getStringExtra("code");
				cityName = data.getStringExtra("name");
				views.tv_city.setText(cityName);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Labels use the same unit rule as the default shown in result, so a picked label matches the
	 * format of the default one.
	 */
	private void showMonthDialog() {
		if (month_dialog == null) {
			returnStr = new String[month_data.size()];
			ids = new String[month_data.size()];

			AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
			mBuilder.setTitle("请选择借款期限");
			
			for(int i =0;i<month_data.size() ; i++) {
				HashMap<String, Object> s = month_data.get(i);
				String month= Utils.getValueFromMap(s, "interval_start");
				String monthStr = Utils.getValueFromMap(s, "interval_type");
				String id = Utils.getValueFromMap(s, "did");
				if("0".equals(monthStr)){
					month = month+"个月";
				}else if("1".equals(monthStr)){
					month = month+"个日";
				}else if("2".equals(monthStr)){
					month = month+"个小时";
				}
				returnStr[i] = month;
				ids[i] = id;
			}
			
			// returnStr and ids are fields, so the click handler reads the arrays that were filled
			// when the dialog was built.
			mBuilder.setItems(returnStr, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					views.tv_month.setText(returnStr[which]);
					views.tv_month.setTag(ids[which]);
				}
			});
			
			month_dialog = mBuilder.create();
		}

		// Guards against showing the cached dialog a second time while it is already on screen.
		if (month_dialog.isShowing() == false) {
			month_dialog.show();
		}

	}

	/**
	 * Id passed to showDialog; the framework hands it back to onCreateDialog and onPrepareDialog.
	 */
	public final int DATE_DIALOG_ID = 0;
	private int mYear;
	private int mMonth;
	private int mDay;
	
	/**
	 * Runs before every display of the cached picker, so it opens at the date currently in
	 * tv_birth, or today if that is empty.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			// 设置DatePickerDialog的日期为正在修改的日期
			System.out.println("onPrepareDialog");
			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			String date = views.tv_birth.getText().toString();
			if (!TextUtils.isEmpty(date)) {
				// Splits on the first and last dash: "1990-05-07" gives year 1990, month 4
				// (Calendar months start at 0) and day 7.
				mYear = Integer.parseInt(date.substring(0, date.indexOf("-")));
				mMonth = Integer.parseInt(date.substring(date.indexOf("-")+1, date.lastIndexOf("-"))) - 1;
				mDay = Integer.parseInt(date.substring(date.lastIndexOf("-")+1));
			}
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			String date = views.tv_birth.getText().toString();
			if (!TextUtils.isEmpty(date)) {
				mYear = Integer.parseInt(date.substring(0, date.indexOf("-")));
				mMonth = Integer.parseInt(date.substring(date.indexOf("-")+1, date.lastIndexOf("-"))) - 1;
				mDay = Integer.parseInt(date.substring(date.lastIndexOf("-")+1));
			}
			// Created once by the framework; the start date here matters only for that first show,
			// since onPrepareDialog resets it each time.
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			break;
		default:
			break;
		}
		
		return dialog;
	}


	/**
	 * 日期控件的事件
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		// monthOfYear arrives zero-based and is stored as is; updateDateDisplay adds 1 when
		// formatting.
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay();
		}
	};

	private void updateDateDisplay() {
		// Pads month and day to two digits: year 1990, mMonth 4, mDay 7 gives "1990-05-07", which
		// formatter and the dash split both read back.
		views.tv_birth.setText(new StringBuilder().append(mYear).append("-")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
				.append("-")
				.append((mDay < 10) ? "0" + mDay : mDay));
	}
	/**
	 * Checks run in order and stop at the first failure, which shows one message; true only when
	 * every check passes.
	 */
	private boolean checkBorrowCheck(){
		boolean canBorrow = false;
		// cityID holds "-1" until a picker result arrives, so this catches the unset state.
		if("-1".equals(cityID)){ //默认值
			ShowDialog.showOkDialog(this, "请选择城市！", null);
		} 
		else if (Utils.isNull(views.et_realname)) {
			ShowDialog.showOkDialog(this, "请输入真实姓名！", null);
		} 
		else if(!Utils.checkMatcherChinese(Utils.getText(views.et_realname), 2, 15)) {
			ShowDialog.showOkDialog(this, "真实姓名必须为2-15个汉字！", null);
		}
		else if (Utils.isNull(views.et_phone)) {
			ShowDialog.showOkDialog(this, "请输入手机号！", null);
		} 
		else if (!Utils.validatePhone(views.et_phone.getText().toString())) {
			ShowDialog.showOkDialog(this, "请输入真实手机号！", null);
		} 

		else if (Utils.isNull(views.tv_title)) {
			ShowDialog.showOkDialog(this, "请选择称谓！", null);
		} 
		else if (Utils.isNull(views.tv_birth)) {
			ShowDialog.showOkDialog(this, "请选择出生年月日！", null);
		}
		else if (dataJudge(formatter.format(new Date()),views.tv_birth.getText().toString(),formatter)){
			ShowDialog.showOkDialog(this, "出生年月日不能大于今天！", null);
		}
		
		else if (Utils.isNull(views.et_amount)) {
			ShowDialog.showOkDialog(this, "请输入借款金额！", null);
		} 
		else {
			String amount = views.et_amount.getText().toString();
			// The amount text is parsed as BigDecimal so the range test compares exact decimal
			// values.
			BigDecimal big_amount = new BigDecimal(amount);
			// Term and income are checked only once the amount is inside the range; outside it,
			// the range message is shown instead.
			if(big_amount.compareTo(big_min)>=0 && big_amount.compareTo(big_max)<=0){
				if (Utils.isNull(views.tv_month)) {
					ShowDialog.showOkDialog(this, "请选择借款期限！", null);
				} 
				else if (Utils.isNull(views.et_income)) {
					ShowDialog.showOkDialog(this, "请输入月收入！", null);
				} 
				else {
					canBorrow = true;
				}
			} else
				ShowDialog.showOkDialog(this, "借款金额需在3万~30万元之间！", null);

		}
		return canBorrow;
	}
	
	/**
	 * 时间判断：data2 晚于 data1 时返回 true
	 * @param data1
	 * @param data2
	 * @param formatter
	 * @return
	 */
	public boolean dataJudge(String data1,String data2,SimpleDateFormat formatter) {
		// Both strings are parsed with the given formatter and their millisecond values are
		// compared.
		boolean flag = false;
		try {
			Date d1 = formatter.parse(data1);
			Date d2 = formatter.parse(data2);
			long data11 = d1.getTime();
			long data22 = d2.getTime();
			// Equal dates give 0, so the result is false; only a strictly later data2 returns
			// true.
			long stamp = data22-data11;
			if(stamp > 0){
				flag = true;
			}
		} catch (ParseException e) {
			// If either string fails to parse, flag stays false, so the caller treats the date as
			// not later.
			e.printStackTrace();
		}
		return flag;
	}
}
