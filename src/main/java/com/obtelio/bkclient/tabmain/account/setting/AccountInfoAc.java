/*
 * Shows the signed-in user's account summary, opens the screens for changing account details, and
 * handles logout. The account summary is fetched again on every resume, and `requestDeal` fills in
 * the labels when the reply arrives. Changing the phone, managing bank cards and recovering or
 * changing the trade password all need a real-name check first. A click records the wanted action
 * in `realnameAction` and then calls `isRealname`. When no real name is cached locally, an
 * identity request goes out, and its reply either continues the action through `realnameSuccess`
 * or shows a prompt worded by that same field.
 */
package com.obtelio.bkclient.tabmain.account.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.logic.MySession;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.login.LoginActivity;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.BaiDuPushUtils;
import com.obtelio.bkclient.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.LinkedHashMap;

@InjectLayer(value = R.layout.ac_account_info, parent = R.id.body)
public class AccountInfoAc extends BaseTypeAc {
	
	/**
	 * Used as the event category for every TCAgent event sent from this screen.
	 */
	private final String TAG = "账户信息";
	@InjectAll
	private Views vs;
	/**
	 * Points at the "unlockGest" preferences file; this screen only clears it, on logout.
	 */
	private SharedPreferences share;
	/**
	 * 0 means no pending action, 1 phone, 2 bank card, 3 recover trade password, 4 change trade
	 * password. It must be set before `isRealname` is called, because the identity reply arrives
	 * later and reads it.
	 */
	private int realnameAction = 0;
	/**
	 * Used both as display text and in comparisons against label text in the email and bank card
	 * branches, so changing this wording changes behaviour too.
	 */
	private static final String NOT_BAND = "未绑定";

	@Override
	protected void init() {
		super.init();
		setTitle("账户信息");
		
		share = getSharedPreferences("unlockGest", MODE_PRIVATE);
		
		// A missing or empty extra falls through to the default header image.
		String headerUrl = getIntent().getStringExtra("headerUrl");
		if ( ! TextUtils.isEmpty(headerUrl)) {
			// The same dimension is used for width and height, so the requested size is square.
			int width = getResources().getDimensionPixelSize(R.dimen.size_header);
			ImageLoader.getInstance().loadImage(headerUrl, new ImageSize(width, width), new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					vs.iv_header.setImageResource(R.drawable.def_header);
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// The loaded bitmap is cut to a square first and then given rounded corners
					// with radius 8.
					vs.iv_header.setImageBitmap(Utils.toRoundCorner(Utils.cutSquareBitmap(loadedImage), 8));
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					vs.iv_header.setImageResource(R.drawable.def_header);
				}
			});
		} else {
			vs.iv_header.setImageResource(R.drawable.def_header);
		}
		
		AdobeAnalyticsUtil.trackState("我的账户：信息");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		// Runs on every resume, so labels refresh after returning from the bind, add-card or
		// change screens.
		requestAccount();
	}
	
	@InjectMethod(@InjectListener(listeners = OnClick.class, ids = { R.id.ll_phone, R.id.ll_email, R.id.ll_bankcard, 
    		R.id.tv_login_pwd, R.id.tv_deal_pwd, R.id.tv_gesture_pwd, R.id.btn_logout }))
	void clicks(final View v) {
		
		switch (v.getId()) {
		
		case R.id.ll_phone: //手机号
			// If the check returns false, the same `realnameAction` value drives the later
			// identity reply.
			realnameAction = 1;
			if (isRealname()) {
				realnameSuccess();
			}
			break;
		
		case R.id.ll_email: //邮箱
			TCAgent.onEvent(this, TAG, "电子邮箱");
			// The flag comes from the label: the text "未绑定" gives false, and any shown address
			// gives true.
			MySession.getSession().put("isBindEmail", ! NOT_BAND.equals(vs.tv_email.getText().toString()));
			startAc(BindMailActivity.class);
			break;
		
		case R.id.ll_bankcard: //银行卡
			realnameAction = 2;
			if (isRealname()) {
				realnameSuccess();
			}
			break;

		
		case R.id.tv_login_pwd: //登录密码
			TCAgent.onEvent(this, TAG, "修改登录密码");
			AdobeAnalyticsUtil.trackAction("我的账户：信息：跳转-修改登录密码");
			startAc(UpdatePassWordActivity.class);
			break;

		
		case R.id.tv_deal_pwd: //交易密码
			showDealPasswordDialog();
			break;

		
		case R.id.tv_gesture_pwd: //手势密码
			TCAgent.onEvent(this, TAG, "修改手势密码");
			AdobeAnalyticsUtil.trackAction("我的账户：信息：跳转-修改手势密码");
			startAc(ValidateUserAc.class);
			
			break;

		case R.id.btn_logout: //退出登录
			TCAgent.onEvent(this, TAG, "退出");
			AdobeAnalyticsUtil.trackAction("我的账户：信息：按钮-退出登录");
			AlertDialog.Builder    myDialog = new AlertDialog.Builder(this);
			myDialog.setTitle("提示");
			myDialog.setMessage("是否退出登录");
			myDialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AdobeAnalyticsUtil.trackAction("我的账户：信息：提示框-取消退出");
					
					dialog.dismiss();
				}
			});
			myDialog.setPositiveButton("退出",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AdobeAnalyticsUtil.trackAction("我的账户：信息：提示框-确定退出");
					
										((App) getApplication()).setLogged(false);
										Store.setUserUid(context, "");
										Store.setUserPassword(context, "");
										Store.setUserName(context, "");
										Store.setUserPhone(context, "");
										Store.setUserContent(context, "");
										Store.setUserReal_name(context, "");
										
										BaiDuPushUtils.getInstance(AccountInfoAc.this).unBindBD();//解绑当前系统的baidu绑定
										
										App.getInstance().getLockPatternUtils().clearLock();
										share.edit().clear().commit();
										
										showToast("注销成功！");
										startAc(LoginActivity.class);
										// Finishing after starting the login screen removes this
										// screen from the back stack.
										finish();
							
						
					dialog.dismiss();
				}
			});
			myDialog.create().show();
			break;
		}

		
	}
	
	class Views {
		ImageView iv_header, iv_arrow_realname;
		LinearLayout ll_realname;
		TextView tv_phone, tv_email, tv_bankcard, tv_realname;
	}
    
    /**
     * A null map leaves all labels as they are. An empty `identity` marks the user as unverified:
     * the row then shows "未认证" with an arrow and opens the verification screen on click. Otherwise
     * the identity text is shown and the row is not clickable.
     */
    private void resetView(HashMap<String, Object> data) {
       
    	if (null != data) {
    		String identity = Utils.formatString(data.get("identity"));//identity 是空表示未实名认证
        	String email = Utils.formatString(data.get("email"));
        	String bankcard = Utils.formatString(data.get("bank_no_count"));
        	String phone = Utils.formatString(data.get("mb_phone"));
        	
        	if (TextUtils.isEmpty(identity)) {
        		vs.tv_realname.setText("未认证");
        		vs.iv_arrow_realname.setVisibility (View.VISIBLE);
        		vs.ll_realname.setOnClickListener(realnameListener);
        		vs.ll_realname.setBackgroundDrawable(getResources().getDrawable(R.drawable.sel_white_blacktrans));
        		
        	} else {
        		vs.tv_realname.setText(identity);
        		vs.iv_arrow_realname.setVisibility ( View.INVISIBLE);
        		vs.ll_realname.setOnClickListener(null);
        		vs.ll_realname.setBackgroundDrawable(getResources().getDrawable(R.drawable.white));
        	}
        	
        	if (TextUtils.isEmpty(email)) {
        		email = NOT_BAND;
        	}
        	
        	// The card count is empty or not above zero, so the label becomes NOT_BAND; otherwise
        	// a value such as "2" becomes "2张". Case 2 of `realnameSuccess` later reads this
        	// label.
        	if (TextUtils.isEmpty(bankcard) || Utils.toDouble(bankcard) <= 0) {
        		bankcard = NOT_BAND;
        	} else {
        		bankcard = new StringBuilder(bankcard).append("张").toString();
        	}

        	if(TextUtils.isEmpty(phone)){
        		phone="";
        	}
        	
        	vs.tv_phone.setText(phone);
        	vs.tv_email.setText(email);
        	vs.tv_bankcard.setText(bankcard);
    	}
  	
    }
    
    private void showDealPasswordDialog() {
    	// Item index 0 (recover) maps to action 3 and index 1 (change) maps to action 4, which
    	// chooses both the prompt wording and the screen opened.
    	new AlertDialog.Builder(context).setItems(new String[] { "找回交易密码", "修改交易密码" }, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				
				case 0:
					realnameAction = 3;
					if (isRealname()) {
						realnameSuccess();
					}
					break;
					
				case 1:
					realnameAction = 4;
					if (isRealname()) {
						realnameSuccess();
					}
					break;
					
				}
				dialog.dismiss();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
    }
    
    /**
     * Trusts a non-empty cached real name and returns true at once. When the cache is empty it
     * starts the identity request and returns false, so the caller skips `realnameSuccess`; the
     * reply may still run it.
     */
    private boolean isRealname() {
    	boolean success = true;
    	String real_name = Store.getUserReal_name(context);
        
    	if (TextUtils.isEmpty(real_name)) {
    		requestIdentityRealname();
    		success = false;
    	}
        
        return success;
    }
    
    /**
     * Action 0, or any value outside 1 to 4, gets the generic wording.
     */
    private String getAlertMessage() {
    	String message = "";
    	
    	switch (realnameAction) {
		
		case 1:
			message = "修改手机号码需要先实名，现在就去实名认证！";
		break;
		
		case 2:
			message = "添加银行卡需要先实名，现在就去实名认证！";
		break;
		
		case 3:
			message = "找回交易密码需要先实名，现在就去实名认证！";
		break;
		
		case 4:
			message = "修改交易密码需要先实名，现在就去实名认证！";
		break;
		
		default : message = "需要先实名，现在就去实名认证！";
		}
    	
    	return message;
    }
    
    /**
     * Opens the screen for the pending action and then resets it to 0, so a later identity reply
     * cannot repeat it. Action 0 only resets. For action 2, a label such as "3张" leads to card
     * management, while NOT_BAND leads to adding a card.
     */
    private void realnameSuccess() {
    	switch (realnameAction) {
		
		case 1:
			TCAgent.onEvent(this, TAG, "修改手机号码");
			AdobeAnalyticsUtil.trackAction("我的账户：信息：跳转-修改手机");

			
			startAc(UpdatePhoneMunActivity.class);
		break;
		
		case 2:
            if (NOT_BAND.equals(vs.tv_bankcard.getText().toString())) {
            	TCAgent.onEvent(this, TAG, "添加银行卡");
    			AdobeAnalyticsUtil.trackAction("我的账户：信息：跳转-添加银行卡");
            	
    			startAc(AddBKCardActivity.class);
    		} else {
    			TCAgent.onEvent(this, TAG, "管理银行卡");
    			AdobeAnalyticsUtil.trackAction("我的账户：信息：跳转-管理卡");
    			startAc(ManageBankActivity.class);
    		}
		break;
		
		case 3:
			TCAgent.onEvent(this, TAG, "找回交易密码");
			AdobeAnalyticsUtil.trackAction("我的账户：信息：跳转-找回交易密码");
			startAc(FindPassWordActivity.class);
		break;
		
		case 4:
			TCAgent.onEvent(this, TAG, "修改交易密码");
			AdobeAnalyticsUtil.trackAction("我的账户：信息：跳转-修改交易密码");
			startAc(UpdatePayPassWordActivity.class);
		break;

		}
    	realnameAction = 0;
    }
    
    /**
     * Attached to the real-name row by `resetView` only while the user is unverified.
     */
    View.OnClickListener realnameListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(AccountInfoAc.this, TAG, "进入实名认证页面");
				AdobeAnalyticsUtil.trackAction("我的账户：信息：跳转-实名认证");
				
				startAc(AuthenticateActivity.class);
			}
    	};
    
    /**
     * Shown when the server reports no real name. Neither button resets `realnameAction`; the next
     * click overwrites it.
     */
    private void showRealnameIdentityDialog() {
    	new AlertDialog.Builder(context).setTitle(getString(R.string.app_name)).setMessage(getAlertMessage()).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
    		public void onClick(DialogInterface dialog, int which) {
				AdobeAnalyticsUtil.trackAction("我的账户：信息：提示框-实名认证取消");
    			
    			dialog.dismiss();
    		}
    		
		}).setPositiveButton("确认", new DialogInterface.OnClickListener() {
			
    		public void onClick(DialogInterface dialog, int which) {
    			TCAgent.onEvent(AccountInfoAc.this, TAG, "进入实名认证页面");
    			AdobeAnalyticsUtil.trackAction("我的账户：信息：提示框-实名认证确定");
    			
    			startAc(AuthenticateActivity.class);
    			dialog.dismiss();
    		}
		}).show();
    }
    
    private void requestAccount() {
    	// The progress dialog opened here is closed at the start of `requestDeal`.
    	showProgressDialog();
    	
    	LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
    	params.put("uid", Store.getUserUid(context));
    	// The id passed as key comes back through `r.getKey()`, and `requestDeal` uses it to tell
    	// this reply from the identity reply.
    	httpUtil.ajax("https://app-api.lender.example/v3.0/mobile/service/centerAccount", params, R.id.request_account);
    }
    
    private void requestIdentityRealname() {
    	showProgressDialog("检测实名认证中...");
    	
    	LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
    	params.put("uid", Store.getUserUid(context));
    	httpUtil.ajax("https://app-api.lender.example/v3.0/mobile/service/identity", params, R.id.request_identity);
    }
    
    @SuppressWarnings("unchecked")
	@InjectHttp
    void requestDeal(ResponseEntity r) {
    	// The dialog is dismissed before the result is inspected, so it closes even when the
    	// result is an error string.
    	dismissProgressDialog();
    	Object obj = httpUtil.getResultData(r);
    	
    	// A String result is shown as a toast, and neither request's handling runs.
    	if (obj instanceof String) {
    		showToast(Utils.formatString(obj));
            
    	} else {
    		
            switch (r.getKey()) {
    		
    		case R.id.request_identity:
                HashMap<String, Object> map1 = (HashMap<String, Object>) obj;
                
                if (null != map1) {
                	String realname = Utils.formatString(map1.get("realname"));
                	// An empty name is also stored, so the next gated click asks the server again
                	// instead of trusting the cache.
                	Store.setUserReal_name(context, realname);
                	
                	if (TextUtils.isEmpty(realname)) {
                		showRealnameIdentityDialog();
                	} else {
                		realnameSuccess();
                	}
                }
    		break;
    		
    		case R.id.request_account:
    			resetView((HashMap<String, Object>) obj);
    		break;
    		
    		}
            
    	}
    }
    
}
