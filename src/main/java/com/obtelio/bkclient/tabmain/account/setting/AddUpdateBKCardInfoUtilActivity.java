/*
 * Builds the bank-card add/edit form for another activity: initActivity sets that activity's
 * content to the card-info layout, then gathers its phone label, bank and province/city spinners,
 * card-number and branch fields and confirm button into a new ShareView, which callers then read
 * through shareView.
 */
package com.obtelio.bkclient.tabmain.account.setting;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.obtelio.bkclient.tabmain.R;

/**
 * 客户端
 * 添加修改银行卡基本信息工具类
 */
public class AddUpdateBKCardInfoUtilActivity extends ShareActivity {
	
	/**
	 * <p>
	 * 共用视图
	 */
	public class ShareView {
		/**手机号静态文本*/
		public TextView phoneMunText;
		/**银行名称*/
		public Spinner bkNameText;
		/**银行卡号*/
		public EditText cardMunText;
		/**开户地区，省*/
		public Spinner provinceNameText;
		/**开户地区，市*/
		public Spinner cityNameText;
		/**开户省市支行*/
		public EditText openAccountBKText;
		
		/**确定按钮*/
		public Button confirmBtn;
	}
	
	/**公用视图*/
	public ShareView shareView = null;
	
	/**
	 * <p>
	 * 读取视图<br>
	 */
	public void initActivity(Activity activity) {
		// The layout must be set before the findViewById lookups below, or each lookup finds
		// nothing and the fields stay null.
		activity.setContentView(R.layout.activity_bk_card_info);
		// Each call makes a new ShareView, so a reference kept from an earlier call does not see
		// the newly found views.
		shareView = new ShareView();
		
		shareView.phoneMunText = (TextView) activity.findViewById(R.id.phone_mun_text);
		shareView.bkNameText = (Spinner) activity.findViewById(R.id.bk_name_text);
		shareView.cardMunText = (EditText) activity.findViewById(R.id.card_mun_text);
		shareView.provinceNameText = (Spinner) activity.findViewById(R.id.province_name_text);
		shareView.cityNameText = (Spinner) activity.findViewById(R.id.city_name_text);
		shareView.openAccountBKText = (EditText) activity.findViewById(R.id.open_account_bk_text);
		
		shareView.confirmBtn = (Button) activity.findViewById(R.id.confirm_btn);
	}

}
