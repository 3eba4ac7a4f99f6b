/*
 * Drives a loan application form for one product. onCreate reads the product code and name from
 * the launching Intent, hides the form and sends request 110. When 110 succeeds, its handler fills
 * in product features, amount limits, prefilled personal data and the term list, then shows the
 * form. Submitting checks city, name, phone, birthday, amount and income in that order, stops at
 * the first failure with a toast, and opens a confirm dialog whose positive button sends request
 * 120. When 120 succeeds, BorrowResultAc opens and this screen finishes. Logged-out users go to
 * login first, and onNewIntent resumes the submission after login.
 */
package com.obtelio.bkclient.tabmain.borrow;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.StringUtils;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.controller.check.InputChecker;
import com.obtelio.bkclient.controller.exception.InputException;
import com.obtelio.bkclient.controller.validator.RealNameValidator;
import com.obtelio.bkclient.model.AddressInfo;
import com.obtelio.bkclient.model.XinJinDaiInfo;
import com.obtelio.bkclient.model.XinJinDaiResultInfo;
import com.obtelio.bkclient.tabmain.selmenex.LoadHtmlAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.account.info.CityListAc;
import com.obtelio.bkclient.tabmain.login.InputPhoneNumAc;
import com.obtelio.bkclient.view.dialog.ConfirmDialog;
import com.obtelio.bkclient.view.dialog.LoginGuideDialog;
import com.obtelio.bkclient.view.dialog.LoginTipDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.TreeMap;

public class BorrowAc extends BaseActivity implements View.OnClickListener {
	protected ConfirmDialog confirmDialog;
	private ScrollView scrollView;
	private RelativeLayout infoLayout;
	private TextView successCountView;
	private TextView cityView;
	private EditText realNameEdit;
	private EditText mobileEdit;
	private Spinner sexSpinner;
	TextView birthdayView;
	private EditText amountEdit;
	private Spinner loanTimeSpinner;
	private EditText salaryEdit;
	private LinearLayout productFeatureLayout;
	private Button submitButton;
	private String productCode;
	String productName;

	private XinJinDaiInfo xinJinDaiInfo;
	private AddressInfo cityInfo;
	/**
	 * Fallback limits used only until request 110 succeeds; they feed both the amount hint and the
	 * range check on submit.
	 */
	private BigDecimal minAmount = new BigDecimal("20000");// 借款金额最小值
	private BigDecimal maxAmount = new BigDecimal("300000");// 借款金额最大值

	/**
	 * Starting date for the birthday picker. birthMonth is zero-based as DatePickerDialog expects,
	 * so 0 means January. Request 110 and BirthdaySetListener overwrite these, so the picker
	 * reopens on the last known date.
	 */
	int birthYear = 1980;// 出生日期显示
	int birthMonth = 0;
	int birthDay = 1;
	DatePickerDialog birthdayDialog;
	/**
	 * Created once per activity and reused by every birthday dialog opened from onClick.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new BirthdaySetListener(this);

	/**
	 * The extra keys CODE and ProductName must match the ones onCreate reads back.
	 */
	public static void start(Activity activity, String code, String productName) {
		Intent intent = new Intent(activity, BorrowAc.class);
		intent.putExtra("CODE", code);
		intent.putExtra("ProductName", productName);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_loan_xinjindai);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			productCode = bundle.getString("CODE");
			productName = bundle.getString("ProductName");
		}
		pageName = "借款：" + productName;
		TCAgent.c(this, pageName);
		TrackingUtil.trackState(pageName);
		setTitleText(productName);

		confirmDialog = new ConfirmDialog(this);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		// The form stays hidden until request 110 returns data, so the limits and term choices are
		// loaded before the user can edit.
		scrollView.setVisibility(View.GONE);
		infoLayout = (RelativeLayout) findViewById(R.id.rl_xinjingdai_info);
		successCountView = (TextView) findViewById(R.id.tv_successAccount);
		cityView = (TextView) findViewById(R.id.edt_city);
		realNameEdit = (EditText) findViewById(R.id.edt_realName);
		mobileEdit = (EditText) findViewById(R.id.edt_mobile);
		sexSpinner = (Spinner) findViewById(R.id.spinner_sex);
		birthdayView = (TextView) findViewById(R.id.edt_birthday);
		amountEdit = (EditText) findViewById(R.id.edt_amount);
		loanTimeSpinner = (Spinner) findViewById(R.id.spinner_loanTime);
		salaryEdit = (EditText) findViewById(R.id.edt_salary);
		productFeatureLayout = (LinearLayout) findViewById(R.id.ll_productFeature);
		submitButton = (Button) findViewById(R.id.btn_xinjindaiBuyNow);
		// The submit button doubles as a login button; onNewIntent switches its label when the
		// login state changes.
		if (!App.getInstance().isLoggedIn()) {
			submitButton.setText("立即登录");
		}
		// 需要处理的事件
		infoLayout.setOnClickListener(this);
		birthdayView.setOnClickListener(this);
		cityView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		realNameEdit.setOnFocusChangeListener(new FocusTrackListener());
		mobileEdit.setOnFocusChangeListener(new FocusTrackListener());
		sexSpinner.setOnItemSelectedListener(new SexSelectedListener(this));
		amountEdit.setOnFocusChangeListener(new FocusTrackListener());
		loanTimeSpinner.setOnItemSelectedListener(new LoanTimeSelectedListener(this));
		salaryEdit.setOnFocusChangeListener(new FocusTrackListener());

		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("code", productCode);
		// Loads the page data for this product code; the result arrives in onRequestSuccess as cmd
		// 110.
		this.sendRequest("薪金贷借款首页", params, 110);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// After login, relabels the button and calls performClick so the pending submission runs
		// straight through onClick's checks and confirm dialog.
		if ("STATE_LOGINED".equals(intent.getAction())) {
			Message msg = new Message();
			msg.what = 205105;
			submitButton.setText("提交借款信息");
			submitButton.performClick();
			LoginGuideDialog.check(this);
			LoginTipDialog.check(this);
		} else if ("STATE_LOGOUT".equals(intent.getAction())) {
			submitButton.setText("立即登录");
		}
	}

	@Override
	public final void onRequestSuccess(int cmd, Object data) {
		super.onRequestSuccess(cmd, data);
		// A null payload for 110 leaves the form hidden.
		if (cmd == 110 && data != null) {
			scrollView.setVisibility(View.VISIBLE);
			xinJinDaiInfo = (XinJinDaiInfo) data;

			// 产品特点
			ArrayList<String> productFeature = xinJinDaiInfo.getProductFeature();
			if (productFeature != null) {
				// Cleared first so a repeated 110 response does not duplicate the feature rows.
				productFeatureLayout.removeAllViews();
				for (String feature : productFeature) {
					TextView textView = new TextView(this);
					textView.setGravity(Gravity.LEFT);
					textView.setTextColor(getResources().getColor(R.color.tv_color_99));
					textView.setText("●" + feature);
					productFeatureLayout.addView(textView);
				}
			}
			// Server limits replace the defaults and must be valid decimal text, or the BigDecimal
			// constructor throws. With 20000 and 300000 the hint reads 2万~30万.
			minAmount = new BigDecimal(xinJinDaiInfo.getMinAmount());// 借款金额最小值
			maxAmount = new BigDecimal(xinJinDaiInfo.getMaxAmount());// 借款金额最大值
			amountEdit.setHint(formatAmount(minAmount) + "~" + formatAmount(maxAmount));
			if (StringUtils.isNotEmpty(xinJinDaiInfo.getSuccess_count())) {
				successCountView.setText(xinJinDaiInfo.getSuccess_count());
			}
			if (StringUtils.isNotEmpty(xinJinDaiInfo.getRealname())) {
				realNameEdit.setText(xinJinDaiInfo.getRealname());
			}
			if (StringUtils.isNotEmpty(xinJinDaiInfo.getMb_phone())) {
				mobileEdit.setText(xinJinDaiInfo.getMb_phone());
			}
			if (StringUtils.isNotEmpty(xinJinDaiInfo.getSex())) {
				// The sex value is a spinner index, the same index that submit sends back as the
				// sex parameter.
				sexSpinner.setSelection(Integer.parseInt(xinJinDaiInfo.getSex()));
			}
			if (StringUtils.isNotEmpty(xinJinDaiInfo.getBirthday())) {
				birthdayView.setText(xinJinDaiInfo.getBirthday());
				// Expects year-month-day: 1990-05-07 gives birthYear 1990, birthMonth 4
				// (zero-based) and birthDay 7, the same text format BirthdaySetListener writes.
				String[] birthday = xinJinDaiInfo.getBirthday().split("-");
				if (birthday[0] != null) {
					birthYear = Integer.parseInt(birthday[0]);
				}
				if (birthday[1] != null) {
					birthMonth = Integer.parseInt(StringUtils.removeLeadingZero(birthday[1])) - 1;
				}
				if (birthday[2] != null) {
					birthDay = Integer.parseInt(StringUtils.removeLeadingZero(birthday[2]));
				}
			}
			// 期限
			if (xinJinDaiInfo.getInterval_list() != null) {
				// The selected position in this list is later used to pick the matching
				// interval_list entry's did on submit.
				ArrayAdapter<?> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
						xinJinDaiInfo.getInterval_list());
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				loanTimeSpinner.setAdapter(adapter);
			}
		} else if (cmd == 120) {
			// Response to the submission sent by SubmitConfirmListener.
			XinJinDaiResultInfo result = (XinJinDaiResultInfo) data;
			Bundle bundle = new Bundle();
			bundle.putString("apply_id", result.getApply_id());
			bundle.putString("argProductName", productName);
			this.openActivity(BorrowResultAc.class, bundle);
			// Finishing removes the form from the back stack; the views read below stay usable
			// because finish does not tear them down within this call.
			this.finish();
			String sex = "";
			// Spinner positions 0 and 1 map to the two gender labels; any other position leaves
			// the label empty.
			if ("0".equals(String.valueOf(sexSpinner.getSelectedItemPosition()))) {
				sex = "男";
			} else if ("1".equals(String.valueOf(sexSpinner.getSelectedItemPosition()))) {
				sex = "女";
			}
			// Logs the submitted form with the returned apply id; duration is the spinner
			// position, not the term text.
			HashMap<String, Object> values = new HashMap<String, Object>();
			values.put("load.form.serinum", result.apply_id);
			values.put("load.product", "薪金贷");
			values.put("load.form.city", cityView.getText().toString());
			values.put("load.form.gender", sex);
			values.put("load.form.birthYear", birthdayView.getText().toString());
			values.put("load.form.amount", amountEdit.getText().toString());
			values.put("load.form.duration", loanTimeSpinner.getSelectedItemPosition());
			values.put("load.form.income", salaryEdit.getText().toString());
			TCAgent.onEvent(this, pageName, pageName + "：状态-提交完成", values);
			TrackingUtil.trackEventValues(pageName + "：状态-提交完成", values);
		}
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		// 提交申请
		if (view == submitButton) {
			TCAgent.onEvent(BorrowAc.this, pageName, pageName + "：按钮-提交申请");
			new StringBuilder().append(pageName).append("：按钮-提交申请");
			// Logged-out users go to phone login; on return with STATE_LOGINED, onNewIntent clicks
			// this button again.
			if (!App.getInstance().isLoggedIn()) { // 未登录，跳转登录页。
				InputPhoneNumAc.start(BorrowAc.this);
			} else { // 已登录操作。
				// The city comes only from the AddressInfo stored in onActivityResult, never from
				// cityView's text.
				if (cityInfo == null || StringUtils.isEmpty(cityInfo.getCityId())) {
					showToast("请输入居住城市");
					return;
				}
				String cityId = cityInfo.getCityId();

				String realname = MetaDataUtil.getText(realNameEdit);
				try {
					// RealNameValidator reports a bad name by throwing InputException, whose
					// message becomes the toast.
					RealNameValidator.check(realname);
				} catch (InputException exp) {
					showToast(exp.getMessage());
					return;
				}

				String mobile = MetaDataUtil.getText(mobileEdit);
				try {
					if (StringUtils.isEmpty(mobile)) {
						throw new InputException("请输入手机号码");
					}
					// Accepts exactly eleven characters: a 1 followed by ten digits, so spaces or
					// a country prefix fail.
					if (!mobile.matches("^1(\\d){10}$")) {
						throw new InputException("手机号码格式不正确");
					}
				} catch (Exception exp) {
					showToast(exp.getMessage());
					return;
				}

				String birthday = MetaDataUtil.getText(birthdayView);
				if (birthday == null || birthday.trim().equals("")) {
					showToast("请输入出生日期");
					return;
				}

				String amount = MetaDataUtil.getText(amountEdit);
				try {
					BigDecimal min = minAmount;
					BigDecimal max = maxAmount;
					if (StringUtils.isEmpty(amount)) {
						throw new InputException("请输入借款金额");
					}
					// Non-numeric text makes this constructor throw NumberFormatException, which
					// the catch below also shows as a toast. With max 300000, entering 350000
					// gives 30 in the message; with min 20000, entering 10000 shows the minimum as
					// 2万.
					BigDecimal value = new BigDecimal(amount);
					if (value.compareTo(max) > 0) {
						// Dividing by a power of ten always terminates. intValue truncates, so a
						// maximum of 25000 is shown as "2万".
						throw new InputException("借款金额不能大于"
								+ max.divide(new BigDecimal(10000)).intValue() + "万");
					}
					if (value.compareTo(min) < 0) {
						throw new InputException("借款金额不能小于" + formatAmount(min));
					}
				} catch (Exception exp) {
					showToast(exp.getMessage());
					return;
				}

				String salary = MetaDataUtil.getText(salaryEdit);
				try {
					if (StringUtils.isEmpty(salary)) {
						throw new InputException("请输入月均收入");
					}
					// On failure, focus returns to the income field so the user can correct it.
					if (!InputChecker.isPositiveInteger(salary)) {
						throw new InputException("月收入必须为正整数");
					}
				} catch (Exception e) {
					showToast(e.getMessage());
					salaryEdit.requestFocus();
					return;
				}

				// Parameters for request 120, built only after every check above has passed.
				TreeMap<String, Object> params = new TreeMap<String, Object>();
				params.put("realname", realname);
				params.put("mb_phone", mobile);
				params.put("sex", "" + sexSpinner.getSelectedItemPosition());
				params.put("address_city", cityId);
				params.put("loan_amount", amount);
				// did is added only when terms were loaded and a row is selected;
				// getSelectedItemPosition returns -1 when nothing is selected.
				if (xinJinDaiInfo != null && xinJinDaiInfo.interval_list != null
						&& loanTimeSpinner.getSelectedItemPosition() >= 0) {
					params.put("did", xinJinDaiInfo.interval_list.get(loanTimeSpinner.getSelectedItemPosition())
							.getDid());
				}
				params.put("month_income", salary);
				params.put("birthday", birthday);
				params.put("code", productCode);
				confirmDialog.setMessage("是否提交借款申请？");
				// Sending is deferred to the dialog's positive button, which sends these params as
				// request 120.
				confirmDialog.setPositiveButton("确定", new SubmitConfirmListener(this, params));
				confirmDialog.show();
				confirmDialog.setNegativeButton("取消", null);
			}
		} else if (view == birthdayView) {
			TCAgent.onEvent(BorrowAc.this, pageName, pageName + "：输入-出生日期");
			new StringBuilder().append(pageName).append("：输入-出生日期");
			// Opens on the stored date, so each new pick starts from the previous choice.
			birthdayDialog = new DatePickerDialog(this, dateSetListener, birthYear, birthMonth, birthDay);
			birthdayDialog.show();
		} else if (view == cityView) {
			TCAgent.onEvent(BorrowAc.this, pageName, pageName + "：输入-居住城市");
			new StringBuilder().append(pageName).append("：输入-居住城市");
			CityListAc.startCitySelect(this);
		} else if (view == infoLayout) {
			Bundle bundle = new Bundle();
			// Title and URL come from the request 110 response.
			bundle.putString("web_view_title", xinJinDaiInfo.introduceUrlTitle);
			bundle.putString("web_view_url", xinJinDaiInfo.introduceUrl);
			bundle.putString("adobeTitle", "理财：嘉财：安全");
			this.openActivity(LoadHtmlAc.class, bundle);
			TCAgent.onEvent(BorrowAc.this, pageName, pageName + "：跳转-产品介绍");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 35 returns the chosen city as an AddressInfo under EXTRA_DATA; it is kept in
		// cityInfo for the submit check.
		if (requestCode == 35 && data != null) {
			cityInfo = (AddressInfo) data.getSerializableExtra("EXTRA_DATA");
			cityView.setText(cityInfo.getCityName());
		}
	}

	/**
	 * Amounts of 10000 or more are shown in units of 万 using exact decimal division: 20000 gives
	 * 2万, 25000 gives 2.5万, and 9000 stays 9000. Dividing by 10000 always terminates, so divide
	 * cannot throw here.
	 */
	private static String formatAmount(BigDecimal amount) {
		BigDecimal result = null;
		if (amount.compareTo(new BigDecimal(10000)) >= 0) {
			result = amount.divide(new BigDecimal(10000));
			return result.toString() + "万";
		} else {
			return amount.toString();
		}
	}

	/**
	 * 用户视图的输入状态追踪。
	 * 
	 */
	private final class FocusTrackListener implements View.OnFocusChangeListener {
		@Override
		public final void onFocusChange(View v, boolean hasFocus) {
			// 点击获取焦点时。。。
			if (hasFocus) {
				// Each known view maps to its own action text; a view not listed leaves this null
				// and nothing is logged.
				String actionText = null;
				if (v == realNameEdit) {
					// 真实姓名
					actionText = "借款：" + productName + "：输入-真实姓名";
				} else if (v == mobileEdit) {
					// 手机号码
					actionText = "借款：" + productName + "：输入-手机号码";
				} else if (v == sexSpinner) {
					// 称谓
					actionText = "借款：" + productName + "：输入-称谓";
				} else if (v == amountEdit) {
					// 借款金额
					actionText = "借款：" + productName + "：输入-借款金额";
				} else if (v == loanTimeSpinner) {
					// 借款期限
					actionText = "借款：" + productName + "：输入-借款期限";
				} else if (v == salaryEdit) {
					// 月均收入
					actionText = "借款：" + productName + "：输入-月均收入";
				}
				if (StringUtils.isNotEmpty(actionText)) {
					TCAgent.onEvent(BorrowAc.this, pageName, actionText);
				}
			}
		}
	}

	/** 出生日期选好后写入输入框，下次打开选择框时从这一天开始 */
	static final class BirthdaySetListener implements DatePickerDialog.OnDateSetListener {
		/**
		 * The activity reference is kept explicitly so the listener can write the picker state and
		 * label back to it.
		 */
		private final BorrowAc activity;

		BirthdaySetListener(BorrowAc activity) {
			this.activity = activity;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
			// Stores the zero-based month as-is for the next picker, but adds one for display:
			// year 1990, month 4, day 7 becomes 1990-05-07, the format onRequestSuccess parses.
			activity.birthYear = year;
			activity.birthMonth = month;
			activity.birthDay = dayOfMonth;
			activity.birthdayView.setText(String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, dayOfMonth));
		}
	}

	/** 选择称谓时的输入追踪 */
	static final class SexSelectedListener implements AdapterView.OnItemSelectedListener {
		private final BorrowAc activity;

		SexSelectedListener(BorrowAc activity) {
			this.activity = activity;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Records a tracking event on each selection; the chosen position itself is not sent.
			TCAgent.onEvent(activity, activity.pageName, "借款：" + activity.productName + "：输入-称谓");
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/** 选择借款期限时的输入追踪 */
	static final class LoanTimeSelectedListener implements AdapterView.OnItemSelectedListener {
		private final BorrowAc activity;

		LoanTimeSelectedListener(BorrowAc activity) {
			this.activity = activity;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Records a tracking event on each term selection; the position itself is read only at
			// submit time.
			TCAgent.onEvent(activity, activity.pageName, "借款：" + activity.productName + "：输入-借款期限");
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/** 确认后提交借款申请，结果是请求 120 */
	static final class SubmitConfirmListener implements View.OnClickListener {
		private final BorrowAc activity;
		/**
		 * Captured when the dialog is set up, so edits made while the dialog is open are not sent.
		 */
		private final TreeMap<String, Object> params;

		SubmitConfirmListener(BorrowAc activity, TreeMap<String, Object> params) {
			this.activity = activity;
			this.params = params;
		}

		@Override
		public void onClick(View v) {
			// The response is handled in onRequestSuccess under cmd 120.
			activity.sendRequest("", params, 120);
		}
	}
}
