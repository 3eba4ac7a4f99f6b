/*
 * Shows a summary of a net-value loan request passed in as Intent extras, and on confirm posts it
 * to the netLoanAdd service. init copies the extras into fields and onto the labels. The confirm
 * button in Click calls addLoanApp, which sends those same fields with request key 0, and result
 * handles the key-0 reply. A map reply opens JingZhiDaiResultAc with amount, rate, paid_type and
 * lid and closes this screen; a string reply is only shown as a toast.
 */
package com.obtelio.bkclient.tabmain.account.jingzhidai;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.Utils;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 
 * 净值贷确认页
 *
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_jingzhidai_confirm)
public class JingZhiDaiConfirmAc extends BaseTypeAc {
	
	/**
	 * Label under which each analytics event of this screen is recorded.
	 */
	private String TAG="净值贷发布确认";

	@InjectView	// 期望年化回报率 
	private TextView tv_apr;
	
	@InjectView	// 期望金额
	private TextView tv_sum;
	
	@InjectView // 期望回报方式
	private TextView tv_return_type;
	
	@InjectView // 期望加速金
	private TextView tv_reward;
	
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click")) // 取消
	private TextView tv_cancle;
	
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click")) // 确认
	private TextView tv_confirm;
	
	/**
	 * The fields below hold the extras read in init, which addLoanApp later sends; they stay null
	 * if the screen has no Intent.
	 */
	private Intent it;
	private String amount;
	private String apr;
	private String reward;
	private String loanCycleId;
	private String loanCycleName;
	private String loanCycleType;
	private String paidTypeId;
	private String remark;
	private String title;


	@Override
	protected void init() {
		super.init();
				
		TCAgent.onEvent(this, TAG, "进入净值贷发布确认页面");
		
		this.visibleLeftView();
		this.setTitle("发布确认");
		
		it = getIntent();
		if(it != null) {
			amount = it.getStringExtra("amount");
			apr = it.getStringExtra("apr");
			reward = it.getStringExtra("reward");
			loanCycleId = it.getStringExtra("loanCycleId");
			loanCycleName = it.getStringExtra("loanCycleName");
			loanCycleType = it.getStringExtra("loanCycleType");
			paidTypeId = it.getStringExtra("paidTypeId");
			remark = it.getStringExtra("remark");
			title = it.getStringExtra("title");
				
			// Amount is formatted and given the 元 suffix only for display; the request still sends
			// the raw amount extra.
			Utils.setText(tv_return_type, it.getStringExtra("paidType"));
			Utils.setText(tv_sum, Utils.formateAmount(amount) + "元");
			Utils.setText(tv_apr,  apr + "%");
			// A missing or empty reward becomes "0", so both the label (0%) and the reward_rate
			// request field carry 0 instead of null or empty.
			if(TextUtils.isEmpty(reward)) {
				reward = "0";
			}
			Utils.setText(tv_reward, reward + "%");
		}
	}

	/**
	 * 增加贷款申请
	 */
	private void addLoanApp() {
		// The map keeps parameters in insertion order; apr is sent under the name rate and reward
		// under reward_rate.
		LinkedHashMap<String, String> map_request = new LinkedHashMap<String, String>();
		map_request.put("uid", Store.getUserUid(this));
		map_request.put("title", title);
		map_request.put("amount", amount);
		map_request.put("rate", apr);
		map_request.put("loanCycleId", loanCycleId);
		map_request.put("loanCycleName", loanCycleName);
		map_request.put("loanCycleType", loanCycleType);
		map_request.put("paidTypeId", paidTypeId);
		map_request.put("reward_rate", reward);
		map_request.put("remark", remark);
		httpUtil.ajaxPost("https://app-api.lender.example/v3.0/mobile/service/netLoanAdd", map_request, 0);
		// The dialog is closed in result when the reply for key 0 arrives.
		showProgressDialog();
	}

	@InjectHttp
	void result(ResponseEntity r) {
		dismissProgressDialog();
		// The parsed body is handled as either a message String or a HashMap; any other type leads
		// to nothing being shown.
		Object obj = httpUtil.getResultDataWithOutCheck(r);
		switch (r.getKey()) {
		case 0:
			if(obj instanceof String) {
				showToast(obj.toString());
			}
			// On success the four values the result page reads are copied from the reply, and
			// finish removes this screen so going back does not return to the confirm step.
			if(obj instanceof HashMap) {
				HashMap<String, Object> result = (HashMap<String, Object>) obj;
				Bundle bundle = new Bundle();
				bundle.putString("amount", Utils.getValueFromMap(result, "amount"));
				bundle.putString("rate", Utils.getValueFromMap(result, "rate"));
				bundle.putString("paid_type", Utils.getValueFromMap(result, "paid_type"));
				bundle.putString("lid", Utils.getValueFromMap(result, "lid"));
				startAc(JingZhiDaiResultAc.class, bundle);
				finish();
			}
			break;

		default:
			break;
		}
		
	}

	/**
	 * Handles both bound TextViews: confirm sends the request, while cancel closes the screen
	 * without sending anything.
	 */
	void Click(View v) {
		switch (v.getId()) {
		case R.id.tv_confirm:  // 确认发布
			TCAgent.onEvent(this, TAG, "净值贷发布确认");
			addLoanApp();
			break;
			
		case R.id.tv_cancle:  // 取消发布
			TCAgent.onEvent(this, TAG, "净值贷发布取消");
			finish();
			break;

		default:
			break;
		}
	}
}
