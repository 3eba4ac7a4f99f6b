/*
 * Shows the success page at the end of several account-security flows. It picks its message,
 * analytics events and visible controls from the "title" string in the "value" Bundle extra.
 * onCreate reads the bundle, sets the header title and calls showTxtMessage, which compares the
 * title against fixed strings. onClick then finishes the screen with a result code that the
 * launching screen checks in onActivityResult. The password-reset and phone-change screens finish
 * themselves on result 0 but stay open on result 2.
 */
package com.obtelio.bkclient.tabmain.account.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;

public class SercurityResultActivity extends ShareActivity implements View.OnClickListener {

	private Button backSercurity;          //返回安全中心
    private Button backSafe;               //返回安全中心
	private Button addBank;                //继续添加
	private TextView showMsg;              //状态信息
	private LinearLayout llPassShow;     //返回我的账户
    private LinearLayout llBankShow;   //返回管理银行卡
    Bundle bundle;
    Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sercurityresult);
		this.initView();
		
		intent = getIntent();
		bundle = intent.getBundleExtra("value");
		// Without the bundle, neither the title nor the message is set and the layout's default
		// visibilities remain.
		if(bundle != null){
		    initTitle(bundle.getString("title"));
		    showTxtMessage(bundle.getString("title"));
		}
		backSercurity.setOnClickListener(this);
		backSafe.setOnClickListener(this);
		addBank.setOnClickListener(this);
		llPassShow.setOnClickListener(this);
	}

	/**
	 * 初始化界面控件
	 */
	private void initView() {

		backSercurity = (Button)this.findViewById(R.id.bt_sercurityresult_backsercurity);
		backSafe = (Button)this.findViewById(R.id.bt_sercurityresult_backserfe);
		addBank = (Button)this.findViewById(R.id.bt_sercurityresult_addback);
		
		showMsg = (TextView)this.findViewById(R.id.txt_sercurityresult_iphone);
		llPassShow = (LinearLayout)this.findViewById(R.id.ll_sercurityresult_backaccount);
        llBankShow = (LinearLayout)this.findViewById(R.id.ll_mangerbank_back);
	}
	
	/**
	 * 展示状态信息
	 * @param msg
	 */
	public void showTxtMessage(String msg){
		// Titles are compared by exact string equality, so an unknown title leaves the message and
		// the buttons unchanged. The trade-password reset screen sends "修改成功" and the phone-change
		// screen sends "修改手机号码".
		if(msg.equals("修改交易密码")){
			showMsg.setText(" 交易密码修改成功！");
		}else if(msg.equals("修改成功")){
			showMsg.setText(" 交易密码修改成功！");
			
			// 统计数据
			AdobeAnalyticsUtil.trackState("我的账户：信息：找回交易密码：重置：成功");
			
			// In the reset flow, the back-to-account row replaces the back-to-security button.
			backSercurity.setVisibility(View.GONE);
			llPassShow.setVisibility(View.VISIBLE);
		}else if(msg.equals("修改手机号码")){
			showMsg.setText("  手机号码修改成功！");
			
			// 统计数据
			AdobeAnalyticsUtil.trackState("我的账户：信息：修改手机：新号验证：成功");
			
		}else if(msg.equals("实名认证")){
			showMsg.setText("  实名认证功！");
		}else if(msg.equals("添加银行卡")){
			showMsg.setText("  银行卡添加成功！");
			
			// 统计数据
			AdobeAnalyticsUtil.trackState("我的账户：信息：管理卡：添加：卡信息：添加成功");
			AdobeAnalyticsUtil.trackAction("添加：卡信息：状态-添加成功");
			
			// The bank flows show the bank row instead, and editing a card also hides the
			// continue-adding button.
			backSercurity.setVisibility(View.GONE);
			llBankShow.setVisibility(View.VISIBLE);
		}else if(msg.equals("修改银行卡")){
			showMsg.setText("  银行卡修改成功！");
			
			// 统计数据
			AdobeAnalyticsUtil.trackState("我的账户：信息：管理卡：修改：卡信息：修改成功");
			
			backSercurity.setVisibility(View.GONE);
			llBankShow.setVisibility(View.VISIBLE);
			addBank.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_sercurityresult_backsercurity:
			
			// 统计数据
			if(bundle.getString("title").equals("修改手机号码")){
				AdobeAnalyticsUtil.trackAction("新号验证：成功：按钮-返回安全中心");
			}
			
			// Result 0 together with the original Intent makes the launching password or phone
			// screen finish as well.
			setResult(0, intent);
			finish();
			break;
		case R.id.bt_sercurityresult_backserfe:
			
			// 统计数据
			if(bundle.getString("title").equals("修改银行卡")){
				AdobeAnalyticsUtil.trackAction("卡信息：修改成功：按钮-返回安全中心");
			}else if(bundle.getString("title").equals("添加银行卡")){
				AdobeAnalyticsUtil.trackAction("卡信息：添加成功：按钮-返回安全中心");
			}
			
			// The password and phone screens do not match result 2, so they stay open.
			setResult(2);
			finish();
			break;
		case R.id.bt_sercurityresult_addback:
			
			// 统计数据
			AdobeAnalyticsUtil.trackAction("卡信息：添加成功：按钮-继续添加");
			
			// Same result code 0 as the back-to-security button, but sent without the Intent.
			setResult(0);
			finish();
			break;
		case R.id.ll_sercurityresult_backaccount:
			
			// 统计数据
			AdobeAnalyticsUtil.trackAction("重置：成功：跳转-我的账户");
			
			setResult(0, intent);
			finish();
			break;
		default:
			break;
		}
	}
    
    @Override
    public void onBackPressed() {
        // Back finishes the screen with Activity.RESULT_CANCELED, which is 0, so the launching
        // password or phone screen also finishes.
        super.onBackPressed();
    }
	
	
	
}
