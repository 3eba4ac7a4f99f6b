/*
 * Shows the confirmation page titled 开启成功: it fills three text views from intent extras, with the
 * queue position highlighted in orange, and offers a recharge button. The button sends a user with
 * no stored uid to login and anyone else straight to recharge. requestIdentityRealname posts the
 * uid to the identity service under the key R.id.request_identity. requestDeal receives that
 * reply, saves the real name in Store, and then either opens recharge or asks the user to
 * authenticate first.
 */
package com.obtelio.bkclient.tabmain.selmenex.inverst.jiacai;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.account.recharge.RechargeAc;
import com.obtelio.bkclient.tabmain.account.setting.AuthenticateActivity;
import com.obtelio.bkclient.tabmain.login.LoginActivity;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.Utils;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * @ClassName: JiaCaiSecretaryOpenAc 
 * @Description: 嘉财小秘书开启成功之后的页面
 *
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_jiacai_secretary_open)
public class JiaCaiSecretaryOpenAc extends BaseTypeAc {
	@InjectView private TextView tv_product;
	@InjectView private TextView tv_money;
	@InjectView private TextView tv_balance;
	/**
	 * Used as the event id for every TCAgent event this page sends, so all of them are grouped
	 * under one label.
	 */
	private final String TAG = "嘉财小秘书开启成功";
	
	@Override
	protected void init() {
		super.init();
		TCAgent.onEvent( this, TAG,"進入嘉財有道小秘书" );
		AdobeAnalyticsUtil.trackState("示例金融：投资：嘉财：信息：小秘书：成功");
		setTitle("开启成功");
		// The queue position goes through resetText for colouring, while the other two extras are
		// shown as plain text.
		resetText(getIntent().getStringExtra("aueue_count"));
		tv_money.setText(getIntent().getStringExtra("aueue_date"));
		tv_balance.setText(getIntent().getStringExtra("balance") + "元");
	}
	
	/**
	 * Wraps the value as "第 x 位" plus four spaces and colours only the part between the two
	 * characters; for "5" the text is "第 5 位    ", indexOf("第")+1 is 1 and indexOf("位") is 4, so "
	 * 5 " (indices 1 to 3) turns orange.
	 */
	private void resetText(String str) {
		str = "第 " + str + " 位" + "    ";
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)),
				str.indexOf("第")+1, str.indexOf("位"),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_product.setText(style);

	}
	

	@InjectMethod({
		@InjectListener(listeners = OnClick.class, ids = { R.id.btn_recharge })
	})
	void clicks(View v){
		switch (v.getId()) {
		case R.id.btn_recharge:// 去充值
			// TextUtils.isEmpty treats both a null and an empty uid as not logged in.
			if(TextUtils.isEmpty(Store.getUserUid(this))){//未登录
				TCAgent.onEvent( this, TAG,"进入登录页面" );
				startAc(LoginActivity.class);
			}else{//已登录
				TCAgent.onEvent( this, TAG,"进入充值页面" );
				AdobeAnalyticsUtil.trackAction("小秘书：设置成功：按钮-充值");
				startAc(RechargeAc.class);
			}
			break;
		default:
			break;
		}
	}
	
	private void requestIdentityRealname() {
		showProgressDialog();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", Store.getUserUid(JiaCaiSecretaryOpenAc.this));
	    // The third argument is the key that requestDeal switches on to route this reply.
	    httpUtil.ajax("https://app-api.lending.example/v3.0/mobile/service/identity",params,R.id.request_identity);
	}
	
	@InjectHttp
	void requestDeal(ResponseEntity r) {
		dismissProgressDialog();
		Object object = httpUtil.getResultData(r);
		// A String result is shown as a toast and stops processing before the key switch, so this
		// applies to every request this page sends.
		if (object instanceof String) {
			showToast(Utils.formatString(object));
			return;
		}
		int key = r.getKey();
		switch (key) {
		case R.id.request_identity://判断实名认证
			HashMap<String,Object> map   = (HashMap<String, Object>) object;
			if (map != null) {
				String realName = Utils.formatString(map.get("realname"));
				// The name is saved even when it is empty, so Store always holds the latest server
				// answer.
				Store.setUserReal_name(context, realName);
				if(TextUtils.isEmpty(realName)){//未实名认证
					new AlertDialog.Builder(context)
					.setTitle(getString(R.string.app_name))
					.setMessage("充值请先实名认证,现在就去实名认证!")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Opens authentication first, then closes the dialog.
							startAc(AuthenticateActivity.class);
							dialog.dismiss();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.show();
				}else{//已经实名认证
					startAc(RechargeAc.class);
				}
			}
			break;
		default:
			break;
		}
	}
}
