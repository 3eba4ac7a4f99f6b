/*
 * Recharge entry screen. Each onResume requests the account info, and the handler shows the
 * balance and decides whether the identity fields must be filled in, storing that in isRealName.
 * The recharge button checks those fields (only when required) and the amount format, then posts
 * the confirm request. The confirm response is packed into a Bundle, with its bank list turned
 * into BankInfo objects, and passed to RechargeConfirmAc. The response key tells requestDeal which
 * of the two requests answered.
 */
package com.obtelio.bkclient.tabmain.account.recharge;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.http.oldEntity.BankInfo;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.Utils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 充值首页
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_recharge)
public class RechargeAc extends BaseTypeAc {
	/** 是否为实名用户，false为未实名 */
	private boolean isRealName = false;

	/**
	 * Shows the balance from the account-info response with a "元" suffix.
	 */
	@InjectView
	private TextView tv_amount;
	@InjectView
	private LinearLayout ll_parent, ll_identity_parent;
	
	@InjectView
	private EditText et_realname, et_id,et_amount;
	
	private final String TAG = "充值";
	/**
	 * Holds the name read during the last check; it is assigned only while the identity fields are
	 * required.
	 */
	private String realName = "";
	@Override
	protected void init() {
		super.init();
		TCAgent.onEvent(this, TAG, "进入充值页面");
		AdobeAnalyticsUtil.trackState("我的账户：充值");
		setTitle("充值");
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the balance and identity state refresh when the user comes back
		// from the confirm screen.
		requestOpenRecharge();//打开充值页面
	}
	
	@InjectMethod({ @InjectListener(ids = { 2131099923, 2131100411 }, listeners = OnClick.class) })
	void clicks(View v) {
		// Only R.id.tv_recharge has a case; any other id registered in the annotation reaches no
		// branch and does nothing.
		switch (v.getId()) {
			case R.id.tv_recharge:
				TCAgent.onEvent(this, TAG, "充值");
				AdobeAnalyticsUtil.trackAction("我的账户：充值：按钮-充值");
				//验证输入
				if(!isRealName){
					realName = Utils.getText(et_realname);
					
					if(TextUtils.isEmpty(realName)){
						showToast("请输入真实姓名！");
						break;
					}else if(TextUtils.isEmpty(Utils.getText(et_id))){
						showToast("身份证不能为空！");
						break;
					}else if(Utils.getText(et_id).length()!=18){
						showToast("身份证长度须为18位！");
						break;
					}
				}
				// Leading zeros are removed before the format checks: "007.5" becomes "7.5", "0.5"
				// becomes ".5", and "000" becomes empty and is rejected as missing.
				String amountStr=Utils.getText(et_amount).replaceAll("^(0+)", "");
				if(TextUtils.isEmpty(amountStr)){
					showToast("请输入充值金额！");
					break;
				}else if(Utils.toDouble(Utils.getText(et_amount))<=0){
					showToast("充值金额需大于0！");
					break;
				}else{
					// At most two decimals and at most eight integer digits: "12345678.99" passes,
					// "123456789" and "1.234" are rejected; each failure shows a toast and breaks
					// out before the request.
					int index=amountStr.indexOf(".");
					if(index!=-1){
						String subAmount=amountStr.substring(index+1);
						String subFrontAmount=amountStr.substring(0, index);
						if(subAmount.length()>2){
							showToast("请输入两位小数！");
							break;
						}else if(subFrontAmount.length()>8){
							showToast("您输入的金额超出充值金额上限，请重新输入！");
							break;
						}
					}else if(amountStr.length()>8){
						showToast("您输入的金额超出充值金额上限，请重新输入！");
						break;
					}
					
				}
				requestOpenRechargeConfirm();
				break;
		}
	}

	private void requestOpenRecharge() {
		showProgressDialog();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", Store.getUserUid(context));
		httpUtil.ajax("https://app-api.example/v3.0/mobile/service/ytOpenRecharge", params);
	}

	private void requestOpenRechargeConfirm() {
		showProgressDialog();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", Store.getUserUid(context));
		// Sends the raw field text, leading zeros included, not the stripped amountStr.
		params.put("amount", Utils.getText(et_amount));
		if(!isRealName){
			params.put("realname", Utils.getText(et_realname));
			params.put("identity", Utils.getText(et_id));
		}
		// The trailing 1 is the key that requestDeal handles in case 1; requestOpenRecharge passes
		// no key and its reply is handled in case 0.
		httpUtil.ajaxPost("https://app-api.example/v3.0/mobile/service/v334/openRechargeConfirm", params, true, true, 1);
	}
	
	private void requestRechargePoundage() {
		showProgressDialog();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", Store.getUserUid(context));
		params.put("amount", Utils.getText(et_amount));
		httpUtil.ajax("https://app-api.example/v3.0/mobile/service/rechargepoundage", params, false, 1);
	}
	
	
	@InjectHttp
	void requestDeal(ResponseEntity r) {
		dismissProgressDialog();
		// A String result is an error message to show; any other result is treated as the response
		// map.
		Object object = httpUtil.getResultDataWithOutCheck(r);
		if (object instanceof String) {
			showToast(Utils.formatString(object));
		} else {
			// The form stays hidden until the first response that is not an error.
			ll_parent.setVisibility(View.VISIBLE);
			@SuppressWarnings("unchecked")
			HashMap<String, Object> map = (HashMap<String, Object>) object;
			if (map != null) {
				switch (r.getKey()) {
				case 0:			
					tv_amount.setText(map.get("balance")+"元");
					String cert_identity=Utils.getValueFromMap(map, "cert_identity");
					// Only "0" shows the identity fields and makes the click handler check them;
					// any other value hides them and leaves out realname and identity from the
					// confirm request.
					if("0".equals(cert_identity)){
						ll_identity_parent.setVisibility(View.VISIBLE);
						isRealName = false;
					}else{
						ll_identity_parent.setVisibility(View.GONE);
						isRealName = true;
					}
					break;
				case 1:				
					
					Bundle b=new Bundle();
					b.putString("factorage", Utils.getValueFromMap(map, "factorage"));
					b.putString("recharge_icon", Utils.getValueFromMap(map, "recharge_icon"));
					b.putString("recharge_way_name", Utils.getValueFromMap(map, "recharge_way_name"));
					b.putString("recharge_way_desc", Utils.getValueFromMap(map, "recharge_way_desc"));
					b.putString("recharge_id", Utils.getValueFromMap(map, "recharge_id"));
					b.putString("is_display", Utils.getValueFromMap(map, "is_display"));
					// bank_list is added only when the response holds a List there; otherwise the
					// Bundle carries no bank list.
					Object dataObject=map.get("bank_list");
					if(dataObject instanceof  List){
						ArrayList<BankInfo> bank_list=getBankList((ArrayList<HashMap<String, Object>>)map.get("bank_list"));
						b.putParcelableArrayList("bank_list", bank_list);
					}
					b.putString("amount", Utils.getText(et_amount));
					
					startAc(RechargeConfirmAc.class, b);
					
					break;
				}
			}
		}
	}
	/**
	 * Turns each map into a BankInfo from bank_id, bank_name and bank_num; null or empty input
	 * gives an empty list, never null.
	 */
	private ArrayList<BankInfo> getBankList(ArrayList<HashMap<String, Object>> old){
		ArrayList<BankInfo> list=new ArrayList<BankInfo>();
		if(old!=null&&old.size()>0){
			for(HashMap<String, Object> item:old){
				String bank_id=Utils.getValueFromMap(item, "bank_id");
				String bank_name=Utils.getValueFromMap(item, "bank_name");
				String bank_num=Utils.getValueFromMap(item, "bank_num");
				BankInfo info=new BankInfo(bank_id, bank_name, bank_num);
				list.add(info);
			}
			return list;
		}else
			return list;
	}
}
