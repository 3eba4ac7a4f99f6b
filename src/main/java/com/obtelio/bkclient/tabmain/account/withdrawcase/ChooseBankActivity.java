/*
 * Shows the lists a user picks a bank or payment method from, and switches between a withdrawal
 * layout and a recharge layout according to the "activiyt_type" intent extra. initView binds the
 * views, creates the lists and shows a loading dialog. onCreate then adds one fixed entry to each
 * of two extra lists, attaches their adapters and resizes the list views. Subclasses reuse the
 * protected views and listCurrentBanks to load and show the user's own cards.
 */
package com.obtelio.bkclient.tabmain.account.withdrawcase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obtelio.bkclient.adapter.BandAdpter;
import com.obtelio.bkclient.http.oldEntity.Bank;
import com.obtelio.bkclient.tabmain.BaseAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.account.setting.AddBKCardActivity;
import com.obtelio.bkclient.utils.BankInfo;
import com.obtelio.bkclient.utils.CorytTool;
import com.obtelio.bkclient.view.BkProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择银行卡 页面
 * 
 */
public class ChooseBankActivity extends BaseAc implements View.OnClickListener {

	protected TextView txtTitle;
	protected ListView listViewBank;
	protected ListView listViewBanks;
	protected List<Bank> listCurrentBanks;
	protected List<Bank> listBankss;
	protected Button back;
	
	protected ListView listViewAnothorBanks;
	private List<Bank> listAountherBank;
	protected Button btAddBank;
	protected LinearLayout llBankAll;
	protected LinearLayout llBankAouther;
	String type;
	/** 充值方式的显示与隐藏 **/
	protected TextView tvChooseBank;
	protected LinearLayout ll;
	/** 加載框 **/
	BkProgressDialog bkProgressDialog;
	protected LinearLayout llBankyl;
	protected ListView lvYl;
	protected List<Bank> listYl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosebank);
		initView();
		// This must run after initView, because initView creates listAountherBank and listYl;
		// adding to them earlier would hit a null list.
		Bank aountherBank = new Bank();
		aountherBank.setBankName("新浪钱包");
		listAountherBank.add(aountherBank);
		
		Bank ylBank = new Bank();
		ylBank.setBankName("银联");
		ylBank.setBankCode("UPOP");
		ylBank.setBankId("0000");
		listYl.add(ylBank);
		
		listViewAnothorBanks.setAdapter(new BandAdpter(listAountherBank,
				ChooseBankActivity.this));
		lvYl.setAdapter(new BandAdpter(listYl,
				ChooseBankActivity.this));
		// Resizing happens after the adapters are set, so the two fixed-entry lists get their real
		// height; listViewBank and listViewBanks have no adapter in this class at this point.
		CorytTool.setListViewHeightBasedOnChildren(lvYl);
		CorytTool.setListViewHeightBasedOnChildren(listViewBank);
		CorytTool.setListViewHeightBasedOnChildren(listViewAnothorBanks);
		CorytTool.setListViewHeightBasedOnChildren(listViewBanks);
		
		
		back.setOnClickListener(this);
		btAddBank.setOnClickListener(this);
		// This screen loads nothing itself; a subclass that loads its banks dismisses the dialog on
		// the reply.
		if (getClass() == ChooseBankActivity.class) {
			bkProgressDialog.dismiss();
		}
		
	}
	
	public void initView(){
		txtTitle = (TextView) findViewById(R.id.main_title_name);
		back = (Button) findViewById(R.id.cancle);
		listViewBank = (ListView) findViewById(R.id.lv_choose_currentbank);
		listViewBanks = (ListView) findViewById(R.id.lv_choose_allbank);
		listViewAnothorBanks = (ListView) findViewById(R.id.lv_choose_anothorbank);
		btAddBank = (Button) findViewById(R.id.bt_choosebank_addbank);
		llBankAll = (LinearLayout) findViewById(R.id.ll_choosebank_allbanks);
		llBankAouther = (LinearLayout) findViewById(R.id.ll_choosebank_anothorbanks);
		tvChooseBank = (TextView) findViewById(R.id.tv_choose_bank);
		ll = (LinearLayout) findViewById(R.id.ll_choosebank_currrentbanks);
		llBankyl = (LinearLayout) findViewById(R.id.ll_choosebank_yinlian);
		lvYl = (ListView) findViewById(R.id.lv_choose_yinlian);
		listYl = new ArrayList<Bank>();
		// If the extra is missing, type is null and the equals call below throws, so every caller
		// must pass it. The value "accountcash" keeps only the current-card list and the add-card
		// button; any other value keeps all the lists and hides the add-card button.
		type = getIntent().getStringExtra("activiyt_type");
		if (!type.equals("accountcash")) {
			txtTitle.setText("选择充值方式");
			btAddBank.setVisibility(View.GONE);
		} else {
			llBankAll.setVisibility(View.GONE);
			llBankAouther.setVisibility(View.GONE);
			lvYl.setVisibility(View.GONE);
			txtTitle.setText("选择银行卡");
			tvChooseBank.setText("选择银行卡");
		}
		// The dialog is shown before any loading starts, so a subclass can send its request right
		// after super.onCreate with the dialog already visible.
		bkProgressDialog = BkProgressDialog.getInstance(this);
		bkProgressDialog.show();
		bkProgressDialog.setContentText("加载中，请稍后……");
		back.setVisibility(View.VISIBLE);
		listCurrentBanks = new ArrayList<Bank>();
		listBankss = BankInfo.getBankList();
		listAountherBank = new ArrayList<Bank>();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The add-card screen is opened without waiting for a result, and this screen's lists are
		// not reloaded when the user comes back.
		case R.id.bt_choosebank_addbank:
			startActivity(new Intent(ChooseBankActivity.this,
					AddBKCardActivity.class));
			break;
		case R.id.cancle:
			finish();
			break;

		default:
			break;
		}
	}

}
