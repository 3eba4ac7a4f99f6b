/*
 * Runs the cash-withdrawal screen. On create it requests the account's withdrawal info, then shows
 * or hides the bank card, card number, account name, city and SMS code sections from flags in the
 * response. Results from other screens arrive through onNewIntent: a refresh flag, a bank picked
 * from the list, or a picked city. These update shared fields such as bindId, isMatch, realName,
 * cityId and provinceId. On confirm, onClick checks those fields and the visible sections, then
 * sends the submit request. Its response opens the confirmation screen.
 */
package com.obtelio.bkclient.tabmain.cash;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvotia.ui.base.VerifyCodeActivity;
import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.EncryptUtil;
import com.syvotia.util.CommonUtil;
import com.syvotia.util.StringUtils;
import com.syvotia.util.TrackingUtil;
import com.syvotia.store.database.Store;
import com.obtelio.bkclient.model.AddressInfo;
import com.obtelio.bkclient.model.CheckTransferPwdTaskInfo;
import com.obtelio.bkclient.model.OpenwithdrawscashTaskInfo;
import com.obtelio.bkclient.model.TradeBankListInfo;
import com.obtelio.bkclient.tabmain.selmenex.LoadHtmlAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.account.info.CityListAc;
import com.obtelio.bkclient.controller.input.BankCardTextWatcher;
import com.obtelio.bkclient.tabmain.account.info.VerifyIdentityAc;
import com.obtelio.bkclient.tabmain.recharge.TradeBankListAc;
import com.obtelio.bkclient.view.dialog.ConfirmDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;

import java.util.TreeMap;

/**
 * 提现页面
 */
public class WithdrawCashesAc extends VerifyCodeActivity {
	
	/**
	 * Task ids passed to sendRequest and compared in onRequestSuccess to choose which branch
	 * handles a response.
	 */
	private final int taskTypeInfo = 1;
	private final int taskTypeBank = 1;
	private final int taskTypeSubmit = 3;
	private final int taskTypeCode = 2;
	
	private ScrollView rootScroll;
	private TextView warnText;//选择认证银行卡 提示
	private LinearLayout addBankCardLayout;//添加银行卡布局
	
	private LinearLayout bankChoiceLayout;//银行布局
	ImageView bankPicView;
	private TextView bankNameText;
	private TextView bankDescText;
	private TextView amountText;
	
	private LinearLayout bankNumLayout ;//银行卡号 布局
	EditText cardNumberEdit;
	
	private LinearLayout cardNameLayout;//银行卡人名
	private EditText cardNameEdit;
	
	private LinearLayout cityLayout;//银行城市
	private TextView cityText;
	private EditText branchEdit;
	EditText withdrawAmountEdit;//提现金额
	private EditText tradePwdEdit;//交易密码

	private View verifyLine;//短信验证码上边的线
	private LinearLayout verifyLayout;//短信验证码布局
	private EditText securityCodeEdit;//短信验证码
	private TextView verifyDescText;//短信介绍TV
	
	/**
	 * Compared with "1" to decide whether the SMS code section is shown, whether a code is
	 * required on confirm, and whether it is sent.
	 */
	private String isFirstWithdraw;//是否首提
	private String bindId,realName;
	private String directions;//提现说明
	/**
	 * When this is "0", confirm is blocked and the mismatch dialog is shown instead.
	 */
	private String isMatch;//是否银行卡号和储蓄卡号匹配
	private OpenwithdrawscashTaskInfo withdrawInfo;
	/**
	 * The ids start as "" so the isEmpty check on confirm treats "no city picked" as missing. They
	 * are filled only by a city picker result in onNewIntent.
	 */
	private String provinceId = "",provinceName,cityId = "",cityName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// pageName is also read by the click and focus tracking below, so the same value labels
		// every event from this screen.
		pageName = "";
		TCAgent.c(this,pageName);
		TrackingUtil.trackPage(pageName);
		setContentView(R.layout.ac_withdrawcashes);
		setTitleText("");
		rootScroll = (ScrollView)findViewById(R.id.root_sv);
		//添加银行卡布局
		addBankCardLayout = (LinearLayout)findViewById(R.id.ll_addBankCard);
		//显示已绑定银行卡布局
		bankChoiceLayout = (LinearLayout)findViewById(R.id.ll_bankChoice);
		bankPicView=(ImageView) findViewById(R.id.iv_bankPic);
		bankNameText =(TextView)findViewById(R.id.bank_name_tv);
		bankDescText =(TextView)findViewById(R.id.bank_dsc_tv);
    	amountText = (TextView)findViewById(R.id.amount_tv);
    	//银行卡号输入框
		bankNumLayout = (LinearLayout)findViewById(R.id.ll_input_bank_num);
		cardNumberEdit = (EditText)findViewById(R.id.card_number_et);
		//银行卡人名输入框
		cardNameLayout = (LinearLayout)findViewById(R.id.ll_input_card_name);
		cardNameEdit = (EditText)findViewById(R.id.card_name_et);
		//银行卡城市选择
		cityLayout = (LinearLayout)findViewById(R.id.ll_city);
		cityText = (TextView)findViewById(R.id.city_tv);
		branchEdit = (EditText)findViewById(R.id.bank_et);
		//提示
		warnText = (TextView)findViewById(R.id.warn_tv);
    	//提现金额框
    	withdrawAmountEdit = (EditText)findViewById(R.id.withdraw_amount_et);
		//交易密码框
		tradePwdEdit = (EditText)findViewById(R.id.password_et);
		verifyLine = findViewById(R.id.view_verify_line);
    	verifyLayout = (LinearLayout)findViewById(R.id.ll_verify);
		securityCodeEdit = (EditText)findViewById(R.id.et_security_code);
		verifyDescText=(TextView)findViewById(R.id.tv_verify_des);
    	//输入框焦点变化监听
		tradePwdEdit.setOnFocusChangeListener(getFocusListener());
		withdrawAmountEdit.setOnFocusChangeListener(getFocusListener());
		branchEdit.setOnFocusChangeListener(getFocusListener());
		cardNumberEdit.setOnFocusChangeListener(getFocusListener());
		cardNameEdit.setOnFocusChangeListener(getFocusListener());
		//输入银行卡号回调
		cardNumberEdit.addTextChangedListener(new BankNumWatcher(this));
    	//金额输入框回调监控
		withdrawAmountEdit.addTextChangedListener(new AmountWatcher(this));
    	//取消发送短信 按钮任何操作
		getSendCodeButton().setText("");;
		// Runs after every view is looked up, because its response handler writes straight into
		// them.
		requestWithdrawInfo();//提现页面初始化信息请求
		// The code type is "22" plus the logged-in phone. The same string is built again in the
		// submit branch of onRequestSuccess.
		setCodeType("22"+Store.getUserPhone(this));
	}
	
	/**
	 * 提现页面初始化信息请求
	 */
	private void requestWithdrawInfo() {
		// Sends no parameters. The result comes back to onRequestSuccess under taskTypeInfo.
		this.sendRequest("", null, taskTypeInfo);
	}

	@Override
	public final void onRequestSuccess(int taskType, Object taskResult) {
		// Loading is hidden first, whatever the task type.
		this.hideLoading();
		// A null info result matches neither later branch, since they test 3 and 2. The page then
		// stays as it was, with the scroll view not made visible.
		if (taskType == taskTypeInfo && taskResult != null) {//提现页面初始化信息
			rootScroll.setVisibility(View.VISIBLE);
			withdrawInfo = (OpenwithdrawscashTaskInfo) taskResult;
			bindId = withdrawInfo.getBind_id();
			directions = withdrawInfo.getDirections();
			isMatch = withdrawInfo.getIs_match();
			realName = withdrawInfo.getRealname();
			// The hint is hidden before the section helpers run, because showCardNameInput and
			// showCityInput may turn it back on. It ends visible if either section is shown.
			warnText.setVisibility(View.GONE);//提示默认隐藏
			
			String bankUrl = withdrawInfo.getBank_icon();
			String bankName = withdrawInfo.getBank_name();
			String cardNum = withdrawInfo.getCard_number();
			showBankCard(bindId,bankUrl,bankName,cardNum);//显示银行卡信息
			
			String cardNumberVisible = withdrawInfo.getBank_no_display();
			showBankNumInput(cardNumberVisible);//是否显示银行卡号输入框
			
			String nameTextVisible = withdrawInfo.getRealname_display();
			String nameText = withdrawInfo.getRealname();
			showCardNameInput(nameTextVisible);//是否显示银行卡人名输入框
			
			String cityVisible = withdrawInfo.getIs_complete();
			showCityInput(cityVisible);//是否显示城市输入框
			
			// Confirm reads the balance back from this text, with commas removed, to compare it
			// with the amount.
			amountText.setText(""+withdrawInfo.getBalance());//设置用户可用余额
			
			isFirstWithdraw = withdrawInfo.getIs_first_withdraw(); // 1为首提，0为非首提
			// INVISIBLE on the description keeps its layout space, while the line and code layout
			// are removed with GONE.
			if ("1".equals(isFirstWithdraw)) {// 首提显示
				verifyLine.setVisibility(View.VISIBLE);
				verifyLayout.setVisibility(View.VISIBLE);
				verifyDescText.setVisibility(View.VISIBLE);
			} else {
				verifyLine.setVisibility(View.GONE);
				verifyLayout.setVisibility(View.GONE);
				verifyDescText.setVisibility(View.INVISIBLE);
			}
			
			// The same mismatch check runs again on confirm, so closing this dialog does not allow
			// a submit.
			if(StringUtils.isNotEmpty(withdrawInfo.getBind_id()) && "0".equals(withdrawInfo.getIs_match())){
				showBankMismatchDialog(withdrawInfo.getBind_id());
			}
		} else if (taskType==taskTypeSubmit) {// 第一步 提现提交
			// Passes the submit result, bind id and encrypted trade password to the confirmation
			// screen. The password is re-read from the field when the response arrives.
			CheckTransferPwdTaskInfo mCheckTransferPwdInfo = (CheckTransferPwdTaskInfo) taskResult;
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", mCheckTransferPwdInfo);
			bundle.putSerializable("bind_id", bindId);
			bundle.putSerializable("tradePwd", EncryptUtil.encrypt(tradePwdEdit.getText().toString()));
			openActivity(WithdrawCasehesConfirmAc.class, bundle);
			// After the confirmation screen opens, the code field is cleared and the send button
			// is reset.
			securityCodeEdit.setText(null);//验证码置空
			String phone = "22"+ Store.getUserPhone(this);//登录的手机号
			
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			getSendCodeButton().setSelected(false);
			getSendCodeButton().setText("");
			
		} else if (taskType==taskTypeCode) {
			this.hideLoading();
		}
	}
	
	/**
	 * 添加银行卡请求结果展示
	 * @param bid  绑定银行卡 ID
	 * @param bankUrl  银行logo
	 * @param bankName银行名称
	 * @param cardNum 银行卡尾号
	 */
	private void showBankCard(String bid, String bankUrl, String bankName, String cardNum) {
		// An empty bind id means no card is bound, so the add-card layout is shown instead of the
		// card details.
		if(StringUtils.isEmpty(bid)){
			addBankCardLayout.setVisibility(View.VISIBLE);
			bankChoiceLayout.setVisibility(View.GONE);
			warnText.setVisibility(View.GONE);
		}else{
			bankChoiceLayout.setVisibility(View.VISIBLE);
			addBankCardLayout.setVisibility(View.GONE);
			// The icon loads asynchronously into bankPicView through BankIconCallback. With no
			// URL, the view keeps whatever image it already had.
			if (!TextUtils.isEmpty(bankUrl)){
				ImageLoader.getInstance().loadImage(bankUrl.trim(), new BankIconCallback(this));
			}
			bankNameText.setText(bankName);
			bankDescText.setText(cardNum);
		}
	}
	
	/**
	 * 是否展示银行卡输入框
	 * param show 1显示 0不显示
	 */
	private void showBankNumInput(String show){
		// Only the exact string "1" shows the section. Null or any other value hides it.
		if("1".equals(show)){
			bankNumLayout.setVisibility(View.VISIBLE);
		}else{
			bankNumLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 是否展示银行卡名输入框
	 * param show 1显示 0不显示
	 */
	private void showCardNameInput(String show){
		// Uses the same "1" rule, prefills the name from realName, and turns on the hint.
		if("1".equals(show)){
			cardNameLayout.setVisibility(View.VISIBLE);
			cardNameEdit.setText(realName);
			if(warnText.getVisibility()!=View.VISIBLE){
				warnText.setVisibility(View.VISIBLE);
			}
		}else{
			cardNameLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 是否展示城市输入框
	 * param show 0显示 其他不显示
	 */
	private void showCityInput(String show){
		// Unlike the other two helpers, only "0" shows this section. Null or any other value hides
		// it.
		if("0".equals(show)){
			cityLayout.setVisibility(View.VISIBLE);
			if(warnText.getVisibility()!=View.VISIBLE){
				warnText.setVisibility(View.VISIBLE);
			}
		}else{
			cityLayout.setVisibility(View.GONE);
		}
	}
	
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this one.
        setIntent(intent);//及时把intent更新
        // The three cases are exclusive and checked in order: refresh request, bank chosen from
        // the list, otherwise a picker result.
        if(intent.getBooleanExtra("EXTRA_REQUIRE_UPDATE_DATA", false)){
    		getSendCodeButton().setText("");//取消发送短信 按钮任何操作
    		requestWithdrawInfo();//提现页面初始化信息请求
        }else if (intent.getBooleanExtra("isChangebankView", false)) {// 返回银行列表
        	// Repeats the load-time display steps from the chosen bank. It leaves isFirstWithdraw,
        	// directions and withdrawInfo as they were and shows no mismatch dialog, so a mismatch
        	// is caught on confirm.
        	TradeBankListInfo mTradeBankListInfo = (TradeBankListInfo)intent.getSerializableExtra("bankInfo");
            bindId = mTradeBankListInfo.getBind_id();
			isMatch = mTradeBankListInfo.getIs_match();
			realName = mTradeBankListInfo.getRealname();
			warnText.setVisibility(View.GONE);//提示默认隐藏
			
			String bankUrl = mTradeBankListInfo.getBank_icon();
			String bankName = mTradeBankListInfo.getBank_name();
			String cardNum = mTradeBankListInfo.getCard_number();
			showBankCard(bindId,bankUrl,bankName,cardNum);//显示银行卡信息
			
			String cardNumberVisible = mTradeBankListInfo.getBank_no_display();
			showBankNumInput(cardNumberVisible);//是否显示银行卡号输入框
			
			String nameTextVisible =mTradeBankListInfo.getRealname_display();
			String nameText = mTradeBankListInfo.getRealname();
			showCardNameInput(nameTextVisible);//是否显示银行卡人名输入框
			
			String cityVisible =mTradeBankListInfo.is_complete;
			showCityInput(cityVisible);//是否显示城市输入框
			
			amountText.setText(mTradeBankListInfo.getBalanceRemoveUnit());//设置用户可用余额
        } else {
        	// finish() does not end this method, so the REQUEST_CODE switch still runs afterwards.
        	if(intent!=null&&intent.getBooleanExtra("isNeedFinishAc", false)){
        		finish();
        	}
            // Case 1 matches the request code given to CityListAc.startBankProvinceSelect. A
            // missing extra defaults to -1 and changes nothing.
            switch (intent.getIntExtra("REQUEST_CODE", -1)) {
                case 1:
                	AddressInfo info2 = (AddressInfo) intent.getSerializableExtra("EXTRA_DATA");
                	if(info2 != null){
                		//更改当前所在地区
                		cityId = info2.getCityId();
                		provinceId = info2.getProvincesId();
                		cityName =  info2.getCityName();
                		provinceName = info2.getProvincesName();
                		// Shown as province then city, separated by a space.
                		cityText.setText(provinceName + " " + cityName);
                	}
                    break;
            }
        }
    }

	public void onClick(View v) {
		Bundle bundle = null;
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.btn_get_code:
			// canSendCode from the base class gates the request. Its response only hides the
			// loading indicator.
			if(canSendCode()){
				TCAgent.b(this, pageName,"");
				//服务器对接
				showLoading();
	            TreeMap<String, String> parametersMap = new TreeMap<String, String>();
	            parametersMap.put("phone", Store.getUserPhone(this));// 手机
	            parametersMap.put("type", "22");// 类型
	            parametersMap.put("sms_type", "1");// 类型
	            sendRequest("", parametersMap, taskTypeCode);
			}
			break;
		case R.id.rl_bankChoice://银行卡列表
			bundle = new Bundle();
			// The list gets the current bindId. The chosen bank returns through onNewIntent with
			// isChangebankView.
			bundle.putInt("type", 1);
			bundle.putString("bank_id",bindId);
			bundle.putString("adobe_state",pageName);
			openActivity(TradeBankListAc.class, bundle);
			break;
		case R.id.ll_addBankCard://添加银行卡
			VerifyIdentityAc.startAddCard(this);
			break;
		case R.id.findpassword_tv://忘记交易密码
			VerifyIdentityAc.startWithMode(this, 2);
			break;
		case R.id.comfirm://提交申请
			// Checks run in a fixed order: bound card, match, each visible section, amount,
			// password, code. The first failure shows a toast and returns, so nothing is sent.
			if (TextUtils.isEmpty(bindId)) {
				this.showToast("请先绑定银行卡");
				return;
			}
			
			if("0".equals(isMatch)){
				showBankMismatchDialog(bindId);
				return;
			}
			
			// Hidden sections are not validated, but their fields are still sent below, possibly
			// as empty strings.
			if(bankNumLayout.getVisibility() == View.VISIBLE){//银行卡号输入框可见
				if (TextUtils.isEmpty(MetaDataUtil.getText(cardNumberEdit))) {
					this.showToast("请输入银行卡号");
					return;
				}
			}
			
			if(cardNameLayout.getVisibility() == View.VISIBLE){//银行卡开户名输入框可见
				String name = MetaDataUtil.getText(cardNameEdit);
				if(TextUtils.isEmpty(name)){
					this.showToast("请输入该卡的开户名");
					return;
				}
				// Length counts characters, so a one-character name fails and a two-character name
				// passes.
				if(MetaDataUtil.getText(cardNameEdit).length() < 2){
					this.showToast("开户名不能小于2个字符");
					return;
				}
				if (!CommonUtil.isValidName(name)) {
					this.showToast("");
					return;
				}
			}
			
			if(cityLayout.getVisibility() == View.VISIBLE){//城市输入框可见
				if(TextUtils.isEmpty(cityId)){
					this.showToast("请选择开户省市");
					return;
				}else if(TextUtils.isEmpty(MetaDataUtil.getText(branchEdit))){
					this.showToast("请输入开户支行");
					return;
				}
			}
			
			if(TextUtils.isEmpty(MetaDataUtil.getText(withdrawAmountEdit))){
				this.showToast("");
		        return;
			}
			
			// The balance is parsed after stripping commas: "1,500.00" gives 1500.0. With that
			// balance, 1500 passes and 1500.01 fails the balance check.
			Double withdrawAmount = MetaDataUtil.toDouble(MetaDataUtil.getText(withdrawAmountEdit));
			Double userBalance =  MetaDataUtil.toDouble(MetaDataUtil.getText(amountText).replaceAll(",", ""));
			// The bound is exclusive, so 2 is rejected and 2.01 passes.
			if(withdrawAmount <= 2){
				this.showToast("提现金额必须大于2元");
				return;
			}
			// 1000000 itself is allowed, while 1000000.01 is rejected.
			if(withdrawAmount > 1000000){
				this.showToast("单笔提现金额不能超过100万，请重新输入");
				return;
			}
			if(userBalance < withdrawAmount){
				this.showToast("可提现金额不足，请重新输入");
				return;
			}
			if (TextUtils.isEmpty(tradePwdEdit.getText().toString())) {
				this.showToast("");
				return;
			}
			// A code is required only when isFirstWithdraw is "1".
			if("1".equals(isFirstWithdraw)&&TextUtils.isEmpty(MetaDataUtil.getText(securityCodeEdit))){
				this.showToast("");
				return;
			}
			
			TreeMap<String, String> parametersMap = new TreeMap<String, String>();
			parametersMap.put("tradePwd", EncryptUtil.encrypt(tradePwdEdit.getText().toString()));// 交易密码
			parametersMap.put("bind_id", bindId);//绑定ID
			// Spaces are removed, so "6222 0000 1111" is sent as "622200001111".
			parametersMap.put("card_number", MetaDataUtil.getText(cardNumberEdit).replaceAll(" ", ""));//银行卡号
			// String.valueOf on the Double always gives a decimal form, so typing 100 sends
			// "100.0".
			parametersMap.put("amount", String.valueOf(withdrawAmount)+"");
			parametersMap.put("branch", MetaDataUtil.getText(branchEdit));//开户支行
			parametersMap.put("province", provinceId);//开户省份id
			parametersMap.put("city", cityId);//开户城市Id
			// The typed name (trimmed) is sent only when the name section is visible. Otherwise
			// the name from the last info or bank-list result is used.
			if(cardNameLayout.getVisibility() == View.VISIBLE){//输入框可见时取输入的开户名
				parametersMap.put("realname", MetaDataUtil.getTrimmedText(cardNameEdit));//开户开户姓名
			}else{
				parametersMap.put("realname", realName);
			}
			//首次提现时传验证码
			if ("1".equals(isFirstWithdraw)) {
				parametersMap.put("verification_code", MetaDataUtil.getText(securityCodeEdit));
			}
			// The response is handled by the taskTypeSubmit branch of onRequestSuccess.
			sendRequest("", parametersMap, taskTypeSubmit);
			break;
		case R.id.fl_city://选择城市
			// Request code 1 is the value matched by case 1 in onNewIntent.
			CityListAc.startBankProvinceSelect(this,1);//1为请求码
			break;
		case R.id.explain_tv://提现说明
			// The explanation page opens only when the server gave a non-blank URL.
			if(!StringUtils.isBlank(directions)){
				bundle = new Bundle();
				bundle.putString("web_view_title", "");
				bundle.putString("web_view_url", directions);
				bundle.putBoolean("isDefault", false);
				this.openActivity(LoadHtmlAc.class,bundle);
			}
			break;
		}
	}

	/**
	 * 银行名称与银行卡信息不匹配 提示
	 * @param bindId 为了初始化绑定ID
	 */
	private void showBankMismatchDialog(String bindId) {
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setTitle("");
		dialog.setMessage("银行名称与银行卡号不匹配，请修改银行卡信息");
		dialog.setNegativeButton("",null);
		// The bind id is fixed when the dialog is built, so later changes to the field do not
		// affect this button.
		dialog.setPositiveButton("", new BankMismatchListener(this,bindId));
		dialog.show();
	}
	
	@Override
	protected final Button getSendCodeButton() {
		// Looked up on each call rather than cached, so it works even before onCreate has assigned
		// the views.
		return (Button) findViewById(R.id.btn_get_code);
	}
	
	@Override
	protected final void updateVerifyDesc() {
		super.updateVerifyDesc();
		// The base update runs first, then the description shows the masked phone number.
		verifyDescText.setText("验证码已发送至"+ MetaDataUtil.maskPhone(Store.getUserPhone(this)));
	}

	/**
	 * 获取输入框焦点变化监听
	 */
	private View.OnFocusChangeListener getFocusListener() {
		// Returns a new instance on each call. Each one holds only the activity.
		return new FocusChangeListener(this);
	}

	/** 银行卡号输入：每 4 位数字后加一个空格 */
	static final class BankNumWatcher extends BankCardTextWatcher {
		BankNumWatcher(WithdrawCashesAc activity) {
			// Reads activity.cardNumberEdit at construction, so it must be created after onCreate
			// assigns that field.
			super(activity.cardNumberEdit);
		}
	}

	/** 提现金额输入：最多两位小数 */
	static final class AmountWatcher implements TextWatcher {
		private final WithdrawCashesAc activity;

		AmountWatcher(WithdrawCashesAc activity) {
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
			// Example: ".5" has its dot at 0 and becomes "0.5". "12.345" has three digits after
			// the dot at index 2, so characters from index 5 on are deleted, leaving "12.34" with
			// the cursor at the end.
			String text = s.toString();
			int dot = text.indexOf('.');
			// Editing the Editable here fires the watcher again. The second pass finds nothing to
			// change, so ".123" becomes "0.123" and then "0.12".
			if (dot == 0) {
				s.insert(0, "0");
			} else if (dot > 0 && text.length() - dot - 1 > 2) {
				s.delete(dot + 3, s.length());
				activity.withdrawAmountEdit.setSelection(s.length());
			}
		}
	}

	/** 银行图标下载完成后显示 */
	static final class BankIconCallback implements ImageLoadingListener {
		private final WithdrawCashesAc activity;

		BankIconCallback(WithdrawCashesAc activity) {
			this.activity = activity;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Only a non-null bitmap replaces the icon. Failed or cancelled loads leave it
			// unchanged.
			if (loadedImage != null) {
				activity.bankPicView.setImageBitmap(loadedImage);
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	}

	/** 银行卡信息不匹配提示框的确定：验证身份后修改这张银行卡 */
	static final class BankMismatchListener implements View.OnClickListener {
		private final WithdrawCashesAc activity;
		private final String bindId;

		BankMismatchListener(WithdrawCashesAc activity, String bindId) {
			this.activity = activity;
			this.bindId = bindId;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// Starts identity verification in mode 2 for the card whose bind id was captured when
			// the dialog was shown.
			VerifyIdentityAc.startWithAction(activity, 2, bindId);
		}
	}

	/** 输入框获得焦点时记录统计事件 */
	static final class FocusChangeListener implements View.OnFocusChangeListener {
		private final WithdrawCashesAc activity;

		FocusChangeListener(WithdrawCashesAc activity) {
			this.activity = activity;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Focus loss is ignored. Ids not listed below return without recording anything.
			if (!hasFocus) {
				return;
			}
			String field;
			switch (v.getId()) {
			case R.id.card_number_et:
				field = "银行卡号";
				break;
			case R.id.card_name_et:
				field = "开户名";
				break;
			case R.id.bank_et:
				field = "开户支行";
				break;
			case R.id.withdraw_amount_et:
				field = "提现金额";
				break;
			case R.id.password_et:
				field = "交易密码";
				break;
			default:
				return;
			}
			// The event label is the page name followed by the field's label.
			TCAgent.b(activity, activity.pageName, activity.pageName + "：输入框-" + field);
		}
	}
}
