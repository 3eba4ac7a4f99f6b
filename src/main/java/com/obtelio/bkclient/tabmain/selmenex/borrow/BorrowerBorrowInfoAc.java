/*
 * Edits the loan details of the application named by the apply_id extra. init requests the saved
 * details with key 0, and result fills city, title, purpose, term and amount from the reply,
 * taking the city and purpose names from the local database. The city is changed through a picker
 * started for result, the purpose through a single-choice dialog, and the term through a list
 * dialog built from the reply's due_list. Save validates amount and title, then posts every field
 * with key 1; a successful save closes the screen.
 */
package com.obtelio.bkclient.tabmain.selmenex.borrow;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 借款信息界面
 */
@InjectLayer(value = R.layout.ac_borrorer_borrowinfo, parent = R.id.body)
public class BorrowerBorrowInfoAc extends BaseTypeAc {

	private AlertDialog allot_time_dialog;

	private String apply_id;

	/**
	 * Set only when a term is picked in the dialog. interval_id is what gets sent as did, and it
	 * is also set from the loaded reply.
	 */
	String interval_start;// 初始期限
	String interval_type;// 期限类型
	String interval_id;// 期限id
	@InjectAll(@InjectBinder(listeners = OnClick.class, method = "Click"))
	Views views;

	/**
	 * Defaults used until the loaded reply or the city picker replaces them; city_id is sent as
	 * city_code.
	 */
	private String city_id = "1", city_name = "上海";
	/**
	 * Inclusive bounds for the amount check in checkInput: 30000 and 300000 both pass.
	 */
	private BigDecimal big_min = new BigDecimal("30000"),
			big_max = new BigDecimal("300000");

	/**
	 * Rows of due_list from the loaded reply, each read for interval_start, interval_type and did.
	 * Positions in the term dialog index into this list.
	 */
	private ArrayList<HashMap<String, Object>> list_alloted_time = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> list_purpose = new ArrayList<HashMap<String, Object>>();
	private String[] allotTimesStr;// 期限选项文字
	private String[] ids;
	private DbManager dbManager;// 数据库管理对象
	private final String TAG = "借款信息";

	@Override
	protected void init() {
		super.init();
		visibleLeftView();
		visibleRightView();
		setTitle("借款信息");
		AdobeAnalyticsUtil.trackState("我的账户：申请记录：借款人信息：借款信息");
		setRightRes(R.drawable.icon_call);
		setRightViewClickLsn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowDialog.showCallDialog(BorrowerBorrowInfoAc.this);
			}
		});
		views.tv_city.requestFocus();
		apply_id = getIntent().getStringExtra("apply_id");
		dbManager = new DbManager(this, 1);
		getLoanInfoDetailData();
	}

	@InjectHttp
	private void result(ResponseEntity r) {
		// Both requests land here and are told apart by the key given to ajax: 0 for loading, 1
		// for saving. A String result is shown as a toast; only a map result reaches the switch.
		dismissProgressDialog();
		Object obj = httpUtil.getResultData(r);
		if (obj instanceof String) {
			showToast(obj.toString());
		} else if (obj instanceof HashMap<?, ?>) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> map = (HashMap<String, Object>) obj;
			switch (r.getKey()) {
			case 0:
				String city_code = Utils.getValueFromMap(map, "city_code");
				city_id = city_code;
				city_name = dbManager.queryCityCode(city_code);
				views.tv_city.setText(city_name);

				views.et_title.setText(Utils.getValueFromMap(map, "title"));

				// The purpose dictionary 12060 is loaded lazily. The empty-purpose branch reads
				// row 0, so it relies on that dictionary having at least one row.
				if (list_purpose == null || list_purpose.size() == 0) {
					list_purpose = dbManager.selectNwdDictionaryData("12060");
				} // 借款用途
				String loan_purpost_key = Utils.getValueFromMap(map,
						"loan_purpose");
				if (TextUtils.isEmpty(loan_purpost_key)) {
					views.tv_purpose.setTag(list_purpose.get(0).get("dic_value"));
					views.tv_purpose.setText(list_purpose.get(0).get("dic_name")
							.toString());
				} else {
					String loan_purpose = Utils.getValueFromList(list_purpose,
							loan_purpost_key, "dic_value", "dic_name");// dic_name
					// The tag holds the purpose code that loanInfoAddData sends as loan_purpose,
					// while the text shows its name.
					views.tv_purpose.setTag(loan_purpost_key);
					views.tv_purpose.setText(loan_purpose);
				}

				String did = Utils.getValueFromMap(map, "did");// 默认期限

				// Rows are appended after any already held in list_alloted_time.
				if (map.containsKey("due_list")) {
					list_alloted_time.addAll((ArrayList<HashMap<String, Object>>) map
							.get("due_list"));
				}
				// The unit comes from the first due_list row only, and the shown term is built
				// from did itself. For example, did "12" with type "0" shows "12个月", and with type
				// "1" shows "12天". An empty list or an unknown type leaves the field empty.
				String type = list_alloted_time.isEmpty() ? "" : Utils
						.getValueFromMap(list_alloted_time.get(0), "interval_type");
				
				interval_id = Utils.getValueFromList(list_alloted_time, did,
						"interval_start", "did");
				String interval_start_str = "";
				if ("0".equals(type)) {
					interval_start_str = did + "个月";
				} else if ("1".equals(type)) {
					interval_start_str = did + "天";
				} else if ("2".equals(type)) {
					interval_start_str = interval_start_str + did + "小时";
				}
				views.tv_due.setText(interval_start_str);
				views.et_amount.setText(Utils.getValueFromMap(map, "amount"));
				break;
			case 1:
				showToast("保存成功！");
				finish();
				break;

			default:
				break;
			}
		}
	}

	/*
	 * 借款期限选项弹出框
	 */
	private void showAllotedTimeDialog() {
		// The dialog and its label arrays are built on the first call and reused on later calls,
		// so its labels reflect list_alloted_time as it was when first opened. Type "0" adds
		// months, "1" days, "2" hours; any other type shows the bare number.
		if (allot_time_dialog == null) {
			allotTimesStr = new String[list_alloted_time.size()];
			ids = new String[list_alloted_time.size()];
			AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
			mBuilder.setTitle("请选择借款期限");

			for (int i = 0; i < list_alloted_time.size(); i++) {
				HashMap<String, Object> item = list_alloted_time.get(i);
				String month = Utils.getValueFromMap(item, "interval_start");
				String monthStr = Utils.getValueFromMap(item, "interval_type");
				String id=Utils.getValueFromMap(item, "did");
				if ("0".equals(monthStr)) {
					month = month + "个月";
				} else if ("1".equals(monthStr)) {
					month = month + "天";
				} else if ("2".equals(monthStr)) {
					month += "小时";
				}
				allotTimesStr[i] = month;
				ids[i]=id;
			}

			mBuilder.setItems(allotTimesStr, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					resetAllotedTime(arg1);
				}
			});
			mBuilder.setNegativeButton("取消", null);
			allot_time_dialog = mBuilder.create();
		}
		if (!allot_time_dialog.isShowing()) {
			allot_time_dialog.show();
		}
	}

	
	
	  protected void onActivityResult(int requestCode,int resultCode,Intent
	  data) { super.onActivityResult(requestCode, resultCode, data); switch
	  (requestCode) {
	  
	  // Request code 1 is the city picker started from the tv_city click. Only an OK result
	  // changes the city, using its code and name extras.
	  case 1: if(resultCode==RESULT_OK){ city_id = data.getStringExtra("code");
	  city_name = data.getStringExtra("name"); views.tv_city.setText(city_name);
	  } break;
	  
	  default: break; }
	  
	  
	  }
	 

	/*
	 * 点选择起初期限选项
	 */
	private void resetAllotedTime(int pos) {
		// pos is the tapped row of the dialog, which was built in list order, so it indexes the
		// same row here.
		HashMap<String, Object> map = list_alloted_time.get(pos);
		interval_start = Utils.getValueFromMap(map, "interval_start");
		interval_type = Utils.getValueFromMap(map, "interval_type");
		interval_id = Utils.getValueFromMap(map, "did");
		String interval_start_str = "";
		if ("0".equals(interval_type)) {
			interval_start_str = interval_start + "个月";
		} else if ("1".equals(interval_type)) {
			interval_start_str = interval_start + "天";
		} else if ("2".equals(interval_type)) {
			interval_start_str = interval_start_str + interval_start + "小时";
		}

		views.tv_due.setText(interval_start_str);
	}

	/*
	 * 请求借款基本信息详情
	 */
	private void getLoanInfoDetailData() {
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		map.put("apply_id", apply_id);
		httpUtil.ajax("https://app-api.lender.example/v3.0/mobile/service/loanInfoDetail", map, 0);
		showProgressDialog();
	}

	/**
	 * Sends what the screen holds. interval_id is still the value set while loading if no term was
	 * picked.
	 */
	private void loanInfoAddData() {
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		map.put("apply_id", apply_id);
		map.put("city_code", city_id);
		map.put("amount", Utils.getText(views.et_amount));
		map.put("did", interval_id);
		map.put("title", Utils.getText(views.et_title));
		map.put("loan_purpose", Utils.getTag(views.tv_purpose));
		httpUtil.ajaxPost("https://app-api.lender.example/v3.0/mobile/service/loanInfoAdd", map, 1);
		showProgressDialog();
	}

	void Click(View v) {
		switch (v.getId()) {
		case R.id.tv_save:
			AdobeAnalyticsUtil.trackAction("借款人信息：借款信息：按钮-保存");
			TCAgent.onEvent(this, TAG, "保存");
			checkInput();
			break;
		case R.id.tv_city:
			TCAgent.onEvent(this, TAG, "示例贷城市列表");
			Intent it = new Intent();

			it.setClass(this, CitySelmeNexListAc.class);
			startActivityForResult(it, 1);

			break;
		case R.id.tv_purpose:
			// Loads the purpose dictionary if the detail reply has not filled it yet, so the
			// dialog has options even before loading finishes.
			if (list_purpose == null || list_purpose.isEmpty()) {
				list_purpose = dbManager.selectNwdDictionaryData("12060");// 借款用途
			}
			TCAgent.onEvent(this, TAG, "选择借款用途");

			DefaultSingleChoiceDialogUtil houseLoanDialog = new DefaultSingleChoiceDialogUtil(
					this);
			houseLoanDialog.showDialog("请选择借款用途", list_purpose, new String[] {
					"dic_value", "dic_name" }, Utils.Type.MAP, views.tv_purpose, null);

			break;

			
		case R.id.tv_due:
			TCAgent.onEvent(this, TAG, "选择借款期限");
			showAllotedTimeDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure: empty amount; amount outside 30000 to
	 * 300000 (29999 fails, 300000 passes, 300001 fails); empty title; title not 4 to 14 Chinese
	 * characters. Only input that passes all four is saved.
	 */
	private void checkInput() {
		if (Utils.isNull(views.et_amount)) {
			ShowDialog.showOkDialog(this, "请输入借款金额！", null);
		} else {
			String amount = views.et_amount.getText().toString();
			BigDecimal big_amount = new BigDecimal(amount);
			if (big_amount.compareTo(big_min) < 0
					|| big_amount.compareTo(big_max) > 0) {
				ShowDialog.showOkDialog(this, "借款金额需在3万~30万元之间！", null);
			} else {
				String title = Utils.getText(views.et_title);
				if ( TextUtils.isEmpty(title)) {
					ShowDialog.showOkDialog(this, "请输入借款标题！", null);
				}else if(!Utils.checkMatcherChinese(title, 4, 14)){
					ShowDialog.showOkDialog(this, "借款标题必须为4-14个汉字！", null);
				}  else {
					loanInfoAddData();
				}
				
			}
		}
	}

	/**
	 * Fields injected by the IoC library; each one gets Click as its click listener through the
	 * InjectAll binder.
	 */
	class Views {
		EditText et_amount, et_title;
		TextView tv_due, tv_purpose, tv_city, tv_save;
	}
}
