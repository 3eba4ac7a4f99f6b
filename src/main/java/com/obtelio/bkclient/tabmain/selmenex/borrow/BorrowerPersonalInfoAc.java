/*
 * Shows a loan applicant's personal details for the apply_id passed in the intent, lets the user
 * edit them, and posts them back. init loads two dictionary lists from the local DbManager,
 * attaches an ID-number watcher and requests the stored record under key 0. result fills the views
 * from that record. Click validates the form before getMemberInfoAddData posts it under key 1, and
 * the screen closes once the save succeeds. Address ids live in six fields, set from the loaded
 * record or from ProvincesListAc results. isStartDate tells the shared date-picker callback which
 * rent date view to fill.
 */
package com.obtelio.bkclient.tabmain.selmenex.borrow;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.obtelio.bkclient.datebase.DbManager;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.DefaultSingleChoiceDialogUtil;
import com.obtelio.bkclient.utils.IDCardUtil;
import com.obtelio.bkclient.utils.IDCardValidateUtil;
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
import java.util.Map;

/**
 * @Description 个人信息
 */
@SuppressWarnings("unchecked")
@InjectLayer(parent=R.id.body,value=R.layout.ac_borrorer_personalinfo)
public class BorrowerPersonalInfoAc extends BaseTypeAc {

	/**
	 * The injection binds each view's click to the Click method below, so new clickable views only
	 * need a case there.
	 */
	@InjectAll(@InjectBinder(listeners = OnClick.class, method = "Click"))
	Views views;
	/**
	 * Request codes for ProvincesListAc, used by onActivityResult to tell which of the three
	 * address rows a picked city belongs to.
	 */
	private final int CODE_LIVE = 1;
	private final int CODE_CARD = 2;
	private final int CODE_HOUSEHOLD = 3;
	private String apply_id;
	
    /**
     * City id and parent (province) id for each of the three addresses; they go unchanged into the
     * save map, so they stay null until the record loads or the user picks a city.
     */
    private String live_city;
    private String live_city_parent_id;
    private String card_city;
    private String card_city_parent_id;
    private String houseHold_city;
    private String houseHold_city_parent_id;
    private DbManager dbManager;
    
    /**
     * Dictionary rows with "dic_value" (code) and "dic_name" (label) keys; they translate codes to
     * labels in result and fill the single-choice dialogs.
     */
    private ArrayList<HashMap<String, Object>> list_eduction = new ArrayList<HashMap<String,Object>>();
    private ArrayList<HashMap<String, Object>> list_live_type = new ArrayList<HashMap<String,Object>>();
    
    /**
     * Same yyyy-MM-dd pattern that updateDateDisplay writes and onCreateDialog parses, so
     * rent-date checks can compare the texts in the views.
     */
    public SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private final String TAG = "个人信息";
    @Override
	protected void init() {
		super.init();
		
		AdobeAnalyticsUtil.trackState("我的账户：申请记录：借款人信息：个人信息");
		// Sent with both the load and the save request to identify the application.
		apply_id = getIntent().getStringExtra("apply_id");
		dbManager = new DbManager(this, 1);
		// Loaded once here; the dictionary codes are passed through as given.
		list_eduction = dbManager.selectNwdDictionaryData("12061");
		list_live_type = dbManager.selectNwdDictionaryData("12062");
		
		setRightRes(R.drawable.icon_call);
		visibleLeftView();
		visibleRightView();
		setTitle("个人信息");
		setRightViewClickLsn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowDialog.showCallDialog(BorrowerPersonalInfoAc.this);
			}
		});
		// Validates the ID number only when the text reaches exactly 18 characters. IDCardValidate
		// returns an empty string for an accepted number and a message otherwise. An accepted
		// number then overwrites the birth date and sex views with values derived from the card.
		views.et_cardid.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String cardId = s.toString();
				if(cardId.length() == 18){
					String boolIdCard = "";
					try {
						boolIdCard = IDCardValidateUtil.IDCardValidate(cardId);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					if(!TextUtils.isEmpty(boolIdCard)){
						ShowDialog.showOkDialog(BorrowerPersonalInfoAc.this, "请输入正确的身份证号！", null); 
					}else {
						Map<String, Object> identityCardInfo = IDCardUtil.getCard(cardId);
						
		                String dateBirth = (String) identityCardInfo.get("dateBirth");
		                if(dateBirth!=null){
		                	views.tv_birth.setText(dateBirth);
		                }
		                
		                String sex_card = (String) identityCardInfo.get("sex");
		                if(sex_card!=null){
		                	// Code "0" shows the "先生" (Mr.) label, and any other code shows "女士"
		                	// (Ms.). The tag keeps the raw code, which the save sends as "sex".
		                	String s1 = (sex_card.equals("0")? "先生" : "女士");
		                    views.tv_sex.setText(s1);
		                    views.tv_sex.setTag(sex_card);
		                }
					}
				}
			}
		});
		getMemberInfoDetailData();
	}
	
	/**
	 * Key 0 routes the response to case 0 of result, which also dismisses the progress dialog
	 * shown here.
	 */
	private void getMemberInfoDetailData(){
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("apply_id", apply_id);
		httpUtil.ajax("https://app-api.example/v3.0/mobile/service/memberInfoDetail", map , 0);
		showProgressDialog();
	}
	
	/**
	 * Builds the save request from the current form. Sex, degree and residence_type come from view
	 * tags, which hold codes rather than labels. The identity is lower-cased, so an upper-case
	 * letter typed by the user is sent in lower case. The rent fields are sent even when the rent
	 * section is hidden.
	 */
	private void getMemberInfoAddData(){
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("apply_id", apply_id);
		map.put("realname", Utils.getText(views.et_real_name));
		map.put("identity", Utils.getText(views.et_cardid).toLowerCase());
		map.put("sex", Utils.getTag(views.tv_sex));
		map.put("birthday", Utils.getText(views.tv_birth));
		map.put("mb_phone", Utils.getText(views.et_phone));
		map.put("degree", Utils.getTag(views.tv_education));
		map.put("residence_type", Utils.getTag(views.tv_live_type));
		map.put("rent_starttime", Utils.getText(views.tv_start_date));
		map.put("rent_endtime", Utils.getText(views.tv_end_date));
		map.put("rent_amount", Utils.getText(views.et_rent));
		map.put("now_address_province", live_city_parent_id);
		map.put("now_address_city", live_city);
		map.put("now_address", Utils.getText(views.et_live_detail));
		map.put("id_province", card_city_parent_id);
		map.put("id_city", card_city);
		map.put("id_address", Utils.getText(views.et_card_detail));
		map.put("permanent_address_province", houseHold_city_parent_id);
		map.put("permanent_address_city", houseHold_city);
		map.put("permanent_address", Utils.getText(views.et_household_detail));
		
		// Key 1 routes the reply to case 1 of result, which closes the screen on success.
		httpUtil.ajaxPost("https://app-api.example/v3.0/mobile/service/memberInfoAdd", map , 1);
		showProgressDialog();
	}
	
    @InjectHttp
    private void result(ResponseEntity r) {
        dismissProgressDialog();
        Object o = httpUtil.getResultData(r);
        if (o instanceof String) {// 错误消息
            showToast(o.toString());
        } else if (o instanceof HashMap<?, ?>) {
            HashMap<String, Object> map = (HashMap<String, Object>)o;
            switch (r.getKey()) {
            case 0:
            	views.et_real_name.setText(Utils.getValueFromMap(map, "realname"));
            	String sex = Utils.getValueFromMap(map, "sex");
            	String sex_str;
            	if(sex.equals("0")){
            		sex_str = "先生";
            	}else{
            		sex_str = "女士";
            	}
            	views.tv_sex.setText(sex_str);
            	views.tv_sex.setTag(sex);
            	views.tv_birth.setText(Utils.getValueFromMap(map, "birthday"));
            	views.et_phone.setText(Utils.getValueFromMap(map, "mb_phone"));
            	// When an ID number is present, the birth date and sex derived from it replace the
            	// server values set just above.
            	String identity = Utils.getValueFromMap(map, "identity");
            	views.et_cardid.setText(identity);
            	if(!TextUtils.isEmpty(identity)){
			        Map<String, Object> identityCardInfo = IDCardUtil.getCard(identity);
			        String dateBirth = (String) identityCardInfo.get("dateBirth");
			        if(dateBirth!=null){
			        	views.tv_birth.setText(dateBirth);
			        }
			        
			        String sex_card = (String) identityCardInfo.get("sex");
			        if(sex_card!=null){
			        	String s = (sex_card.equals("0")? "先生" : "女士");
                        views.tv_sex.setText(s);
                        views.tv_sex.setTag(sex_card);
			        }
            	}
            	String degree = Utils.getValueFromMap(map, "degree");
				// Looks up the label for the degree code in the dictionary list, while the tag
				// keeps the code for saving.
				views.tv_education.setText(Utils.getValueFromList(list_eduction, degree, "dic_value", "dic_name"));
				views.tv_education.setTag(degree);
				
				String residence_type = Utils.getValueFromMap(map, "residence_type");
				String live_type = Utils.getValueFromList(list_live_type, residence_type, "dic_value", "dic_name");
				// Only residence type "0" shows the rent section and fills its dates and amount;
				// any other type hides it.
				if("0".equals(residence_type)){
					views.ll_rent.setVisibility(View.VISIBLE);
					views.tv_start_date.setText(Utils.getValueFromMap(map, "rent_starttime"));
					views.tv_end_date.setText(Utils.getValueFromMap(map, "rent_endtime"));
					views.et_rent.setText(Utils.getValueFromMap(map, "rent_amount"));
				}else{
					views.ll_rent.setVisibility(View.GONE);
				}
				views.tv_live_type.setText(live_type);
				views.tv_live_type.setTag(residence_type);
				
				views.et_live_detail.setText(Utils.getValueFromMap(map, "now_address"));
				views.et_card_detail.setText(Utils.getValueFromMap(map, "id_address"));
				views.et_household_detail.setText(Utils.getValueFromMap(map, "permanent_address"));
				
				// The server returns only a city id for each address. The parent id and both names
				// come from the local city table, and the view shows them as "province city".
				live_city = Utils.getValueFromMap(map, "now_address_city");
				String live_city_str = dbManager.queryCityNameFromCity_All(live_city);
				live_city_parent_id = dbManager.queryParentIDFromCiyt_All(live_city);
				String live_city_parent_str = dbManager.queryCityNameFromCity_All(live_city_parent_id);
				views.tv_live_address.setText(live_city_parent_str + " " + live_city_str);
				
				card_city = Utils.getValueFromMap(map, "id_city");
				String card_city_str = dbManager.queryCityNameFromCity_All(card_city);
				card_city_parent_id = dbManager.queryParentIDFromCiyt_All(card_city);
				String card_city_parent_str = dbManager.queryCityNameFromCity_All(card_city_parent_id);
				views.tv_card_address.setText(card_city_parent_str + " " + card_city_str);
				
				houseHold_city = Utils.getValueFromMap(map, "permanent_address_city");
				String houseHold_city_str = dbManager.queryCityNameFromCity_All(houseHold_city);
				houseHold_city_parent_id = dbManager.queryParentIDFromCiyt_All(houseHold_city);
				String houseHold_city_parent_str = dbManager.queryCityNameFromCity_All(houseHold_city_parent_id);
				views.tv_household_address.setText(houseHold_city_parent_str + " " +houseHold_city_str);
				
                break;
            case 1:
            	showToast("保存成功！");
            	finish();
            	break;
            }
        }
    }
	void Click(View view) {
		int id = view.getId();
		// A single picker intent serves all three address rows; the request code alone tells the
		// results apart.
		Intent it = new Intent(BorrowerPersonalInfoAc.this, ProvincesListAc.class); 
		switch (id) {
		
		// Runs the checks in order, and the first failure shows its message and breaks, so nothing
		// is sent. Only when every check passes is getMemberInfoAddData called.
		case R.id.tv_save:
			AdobeAnalyticsUtil.trackAction("借款人信息：个人信息：按钮-保存");
			// The real name must be 2 to 15 Chinese characters.
			if(!Utils.checkMatcherChinese(Utils.getText(views.et_real_name), 2, 15)){
				ShowDialog.showOkDialog(BorrowerPersonalInfoAc.this, "真实姓名必须为2-15个汉字！", null); 
				break;
			}
			String boolIdCard = "";
			try {
				boolIdCard = IDCardValidateUtil.IDCardValidate(Utils.getText(views.et_cardid));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			if(!TextUtils.isEmpty(boolIdCard)){
				ShowDialog.showOkDialog(BorrowerPersonalInfoAc.this, "请输入正确的身份证号！", null); 
				break;
			}
			//验证手机号格式
			String phone = Utils.getText(views.et_phone);
			if (!Utils.validatePhone(phone)) {
				ShowDialog.showOkDialog(BorrowerPersonalInfoAc.this, "请输入正确的手机号码！", null); 
				break;
			}
			// Rent checks apply only when the live-type tag is "0". An empty rent or empty date
			// skips its own check.
			if("0".equals(Utils.getTag(views.tv_live_type))){
				String rent = Utils.getText(views.et_rent);
				if(!TextUtils.isEmpty(rent)){
					if(Utils.toDouble(rent) <= 0){
						ShowDialog.showOkDialog(BorrowerPersonalInfoAc.this, "租金需大于0！", null); 
						break;
					}
				}
				String start_date = Utils.getText(views.tv_start_date);
				String end_date = Utils.getText(views.tv_end_date);
				if(!TextUtils.isEmpty(start_date)){
					// Passes today's date and the start date to dataJudge; a true result raises
					// the message that the rent start must not be after today.
					if(Utils.dataJudge(formatter.format(new Date()), start_date, formatter)){
						ShowDialog.showOkDialog(BorrowerPersonalInfoAc.this, "租房开始时间不能大于今天！", null);
						break;
					}
				}
				if(!TextUtils.isEmpty(end_date)){
					// Compares the end date with the start date in the same way, even when the
					// start date is empty.
					if(Utils.dataJudge(end_date, start_date, formatter)){
						ShowDialog.showOkDialog(BorrowerPersonalInfoAc.this, "租房结束时间需大于租房开始时间！", null);
						break;
					}
				}
			}
			// Each detail address must be 0 to 50 characters, checked in the order live, card,
			// household.
			if(!Utils.checkInputLen(Utils.getText(views.et_live_detail), 0, 50)){
				ShowDialog.showOkDialog(BorrowerPersonalInfoAc.this, "居住详细地址须为0-50个字符！", null);
				break;
			}
			if(!Utils.checkInputLen(Utils.getText(views.et_card_detail), 0, 50)){
				ShowDialog.showOkDialog(BorrowerPersonalInfoAc.this, "证件详细地址须为0-50个字符！", null);
				break;
			}
			if(!Utils.checkInputLen(Utils.getText(views.et_household_detail), 0, 50)){
				ShowDialog.showOkDialog(BorrowerPersonalInfoAc.this, "户籍详细地址须为0-50个字符！", null);
				break;
			}
			TCAgent.onEvent(this, "个人信息", "保存");
			getMemberInfoAddData();
			break;
		case R.id.tv_education:
			TCAgent.onEvent(this, "个人信息", "选择学历");
			DefaultSingleChoiceDialogUtil eduDialog = new DefaultSingleChoiceDialogUtil(this);
			eduDialog.showDialog("请选择学历", list_eduction , new String[]{"dic_value","dic_name"}, Utils.Type.MAP, views.tv_education, null);
			break;
		case R.id.tv_live_type:
			TCAgent.onEvent(this, "个人信息", "选择居住类型");
			DefaultSingleChoiceDialogUtil liveTypeDialog = new DefaultSingleChoiceDialogUtil(this);
			liveTypeDialog.showDialog("请选择居住类型", list_live_type , new String[]{"dic_value","dic_name"}, Utils.Type.MAP, views.tv_live_type, new DefaultSingleChoiceDialogUtil.DefaultSingleChoiceDialogClickListener() {
				
				@Override
				public void onDefaultSingleChoiceDialogClick(int idx, View v) {
					// ids and contents are parallel arrays from the same list, so idx picks the
					// matching code and label. The rent section is shown only for the first row,
					// idx 0.
					String[] ids = Utils.getMethodValue("dic_value", list_live_type, Utils.Type.MAP);
					String[] contents = Utils.getMethodValue("dic_name", list_live_type, Utils.Type.MAP);
					if(idx == 0){
						views.ll_rent.setVisibility(View.VISIBLE);
					}else{
						views.ll_rent.setVisibility(View.GONE);
					}
					views.tv_live_type.setTag(ids[idx]);
					views.tv_live_type.setText(contents[idx]);
					
				}
			});
			break;
		case R.id.tv_start_date:
			// The flag is read only when the user confirms a date, which happens after this click
			// returns. That is why either order around showDialog works.
			isStartDate = true;
			TCAgent.onEvent(this, "个人信息", "租赁开始时间");
			showDialog(START_DATE_DIALOG_ID);
			break;
		case R.id.tv_end_date:
			TCAgent.onEvent(this, "个人信息", "租赁结束时间");
			showDialog(END_DATE_DIALOG_ID);
			isStartDate = false;
			break;
		case R.id.tv_live_address:
			TCAgent.onEvent(this, "个人信息", "居住地址");
			startActivityForResult(it, CODE_LIVE);
			break;
		case R.id.tv_card_address:
			TCAgent.onEvent(this, "个人信息", "身份证地址");
			startActivityForResult(it, CODE_CARD);
			break;
		case R.id.tv_household_address:
			TCAgent.onEvent(this, "个人信息", "户籍地址");
			startActivityForResult(it, CODE_HOUSEHOLD);
			break;

		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case CODE_LIVE:
			if(resultCode  == RESULT_OK){
				live_city = data.getStringExtra("cityId");
				live_city_parent_id = data.getStringExtra("provincesId");
				String provincesName = data.getStringExtra("provincesName");
				String cityName = data.getStringExtra("cityName");
				views.tv_live_address.setText(provincesName +" "+ cityName);
			}
			break;
		case CODE_CARD:
			if(resultCode  == RESULT_OK){
				card_city = data.getStringExtra("cityId");
				card_city_parent_id = data.getStringExtra("provincesId");
				String provincesName = data.getStringExtra("provincesName");
				String cityName = data.getStringExtra("cityName");
				views.tv_card_address.setText(provincesName +" "+ cityName);
			}
			break;
		case CODE_HOUSEHOLD:
			if(resultCode  == RESULT_OK){
				houseHold_city = data.getStringExtra("cityId");
				houseHold_city_parent_id = data.getStringExtra("provincesId");
				String provincesName = data.getStringExtra("provincesName");
				String cityName = data.getStringExtra("cityName");
				views.tv_household_address.setText(provincesName +" "+ cityName);
			}
			break;

		}
	}

	/**
	 * Holds the views of the injected layout. The click cases in Click match the ids of tv_save,
	 * tv_education, tv_live_type, the two rent dates and the three address rows.
	 */
	class Views {
		TextView tv_save;
		private EditText et_real_name,et_cardid,et_phone,et_live_detail,et_card_detail,et_household_detail;
		EditText et_rent;
		TextView tv_sex,tv_birth,tv_education,tv_live_type,tv_live_address,tv_card_address,tv_household_address;
		private TextView tv_start_date,tv_end_date;
		private LinearLayout ll_rent;
	}
	
	/**
	 * Date parts shared by onCreateDialog, mDateSetListener and updateDateDisplay. The month is
	 * 0-based, as in Calendar and DatePicker.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	public final int START_DATE_DIALOG_ID = 0;
	public final int END_DATE_DIALOG_ID = 1;
	
	@Override
    protected Dialog onCreateDialog(int id) {
	    Calendar c = Calendar.getInstance();
	    mYear = c.get(Calendar.YEAR);
	    mMonth = c.get(Calendar.MONTH);
	    mDay = c.get(Calendar.DAY_OF_MONTH);
        switch (id) {
        case START_DATE_DIALOG_ID:
        	
        	String date_start = views.tv_start_date.getText().toString();
        	if(!TextUtils.isEmpty(date_start)){
        		mYear = Integer.parseInt(date_start.substring(0, date_start.indexOf("-")));
				mMonth = Integer.parseInt(date_start.substring(date_start.indexOf("-")+1, date_start.lastIndexOf("-")))-1;
				mDay = Integer.parseInt(date_start.substring(date_start.lastIndexOf("-")+1));
        	}
    		
            return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
        case END_DATE_DIALOG_ID:
        	
        	String date = views.tv_end_date.getText().toString();
        	if(!TextUtils.isEmpty(date)){
        		mYear = Integer.parseInt(date.substring(0, date.indexOf("-")));
				mMonth = Integer.parseInt(date.substring(date.indexOf("-")+1, date.lastIndexOf("-")))-1;
				mDay = Integer.parseInt(date.substring(date.lastIndexOf("-")+1));
        	}
    		
            return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
        }
        // Ids other than the two date dialogs yield no dialog.
        return null;
    }
    
    private boolean isStartDate = false;
    /**
     * One listener serves both date dialogs. It stores the picked parts and lets updateDateDisplay
     * choose the target view from isStartDate.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener =  
        new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                updateDateDisplay();
            }
        };
        
        /**
         * Writes year-month-day with the month and day padded to two digits. For example, month
         * index 2 and day 7 become "03" and "07", matching formatter and the parsing in
         * onCreateDialog.
         */
        private void updateDateDisplay() {
        if (isStartDate) {
        	views.tv_start_date.setText(
                new StringBuilder()
                        // Month is 0 based so add 1
                .append(mYear).append("-")
                .append(((mMonth + 1) < 10) ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
                .append((mDay < 10) ? "0" + mDay : mDay));
		}else {
			views.tv_end_date.setText(
	                new StringBuilder()
	                        // Month is 0 based so add 1
                .append(mYear).append("-")
                .append(((mMonth + 1) < 10) ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
                .append((mDay < 10) ? "0" + mDay : mDay));
		}
    }
}
