/*
 * Lists the user's bound bank cards and lets them add or edit one. onCreate and onRestart request
 * the bank list, and handler answers that request by rebuilding listBanks and the adapter. The
 * adapter receives handlers and handlerx: a deletion reply to handlers triggers a fresh list
 * request, and a card-detail reply to handlerx opens AddBKCardActivity prefilled. Each handler
 * treats what 273 as failure and 546 as a reply whose JSON text sits under the bundle key
 * "result".
 */
package com.obtelio.bkclient.tabmain.account.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.obtelio.bkclient.adapter.MangerBankAdpter;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.http.oldEntity.Bank;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.CorytTool;
import com.obtelio.bkclient.utils.RequestServiceInterface;
import com.obtelio.bkclient.view.BkProgressDialog;
import com.obtelio.bkclient.view.ToastShow;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理银行卡Activity
 * 
 */
public class ManageBankActivity extends ShareActivity {

	private ListView listView;  
	private Button addBank;
	/**
	 * Shared with the adapter; cleared and refilled on every list reply.
	 */
	private List<Bank> listBanks;
	private BkProgressDialog bkProgressDialog;
	private ToastShow toastShow;
	/**
	 * Set from Store in onCreate; used by every list request and passed to the adapter.
	 */
	private String uid = "";
	private MangerBankAdpter mangerBankAdpter;
	/**
	 * handlerx only reads these two fields, so they must be set before its reply arrives.
	 */
	public static String bankIdxg = "";//修改银行Id
	public static String bindIdxg = "";//绑定银行ID
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Cleared before the status check, so even a failed reply leaves the list empty.
			listBanks.clear();
			bkProgressDialog.dismiss();
			// 273：请求失败，546：请求成功
			if (msg.what == 273) {
				toastShow.show(getResources()
						.getString(R.string.trhow));
			} else if (msg.what == 546) {
				Bundle bundle = msg.getData();
				try {
					JSONObject object = new JSONObject(bundle.getString("result"));
					// A code of "200" carries an error message; any other code is taken as
					// success, and the list is rebuilt.
					if (object.getString("code").equals("200")) {
						toastShow.show(object.getString("messge"));
					} else {
						if (object.has("result")) {
							JSONArray jsonArray = object.getJSONArray("result");
							for (int i = 0; i < jsonArray.length(); i++) {
								Bank bank = new Bank();
								// org.json getString throws on a missing key, so one incomplete
								// entry jumps to the catch, leaving the list partly filled and the
								// adapter unchanged.
								String bankId = CorytTool.valueIsNull(jsonArray.getJSONObject(i).getString("bank_id"));
								String bankName = CorytTool.valueIsNull(jsonArray.getJSONObject(i).getString("bank_name"));
								String bankCard = CorytTool.valueIsNull(jsonArray.getJSONObject(i).getString("card_number"));
								String bankBindId = CorytTool.valueIsNull(jsonArray.getJSONObject(i).getString("bind_id"));
								bank.setBankId(bankId);
								bank.setBankName(bankName);
								bank.setBankCard(bankCard);
								bank.setBankBindingId(bankBindId);
								listBanks.add(bank);
							}
						}
						// 绑定数据到Listview适配器中
						mangerBankAdpter = new MangerBankAdpter(listBanks, handlers,
								handlerx, uid,ManageBankActivity.this);
						listView.setAdapter(mangerBankAdpter);
						// 重新计算listview的高度
						CorytTool.setListViewHeightBasedOnChildren(listView);
					}
				} catch (JSONException e) {
					// Also reached when the reply lacks a "code" key or is not valid JSON.
					toastShow.show("没有绑定银行卡");
					e.printStackTrace();
				}
			}
		}
	};
	private Handler handlers = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			bkProgressDialog.dismiss();
			if (msg.what == 273) {
				toastShow.show(getResources()
						.getString(R.string.trhow));

			} else if (msg.what == 546) {
				Bundle bundle = msg.getData();
				try {
					JSONObject object = new JSONObject(bundle.getString("result"));
					if (object.getString("code").equals("200")) {
						toastShow.show(object.getString("message"));
					} else {
						// After a successful deletion the list is requested again with handler, so
						// the page refreshes itself.
						LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
						params.put("uid", uid);
						RequestServiceInterface
						        .getThreadValue(
				                "https://app-api.lender.example/v3.0/mobile/service/banklist",
										params, handler);
						// Shown at once, before the refreshed list arrives.
						toastShow.show("删除成功");
					}
				} catch (JSONException e) {
					toastShow.show(getResources().getString(
							R.string.trhow));
					e.printStackTrace();
				}
			}
		}
	};
	public Handler handlerx = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			bkProgressDialog.dismiss();
			if (msg.what == 273) {
				toastShow.show(getResources()
						.getString(R.string.trhow));
			} else if (msg.what == 546) {
				Bundle bundle = msg.getData();
				try {
					JSONObject object = new JSONObject(bundle.getString("result"));
					if (object.getString("code").equals("200")) {
						toastShow.show(object.getString("message"));
					} else {
						if (object.has("result")) {
							// Here "result" must be a single object, not the array that the list
							// reply carries.
							JSONObject jsonArray = object.getJSONObject("result");
							String bankName = CorytTool.valueIsNull(jsonArray.getString("bank_name"));
							String bankCard = CorytTool.valueIsNull(jsonArray.getString("card_number"));
							String branch = CorytTool.valueIsNull(jsonArray.getString("branch"));
							String province = CorytTool.valueIsNull(jsonArray.getString("province"));
							String city = CorytTool.valueIsNull(jsonArray.getString("city"));
							Intent intents = new Intent(ManageBankActivity.this, AddBKCardActivity.class);
							Bundle bu = new Bundle();
							bu.putString("bankName", bankName);
							bu.putString("bankCard", bankCard);
							bu.putString("branch", branch);
							bu.putString("province", province);
							bu.putString("city", city);
							bu.putString("bankId", bankIdxg);
							bu.putString("bindId", bindIdxg);
							intents.putExtra("mangerbank", bu);
							// Uses the same request code 2 as adding a card, so onActivityResult
							// treats both returns alike.
							ManageBankActivity.this.startActivityForResult(intents, 2);
						}
					}
				} catch (JSONException e) {
					toastShow.show(getResources().getString(
							R.string.trhow));
					e.printStackTrace();
				}
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdobeAnalyticsUtil.trackState("我的账户：信息：管理卡");
		setContentView(R.layout.activity_managebank);
		initTitle("管理银行卡");
		listView = (ListView) findViewById(R.id.lv_mangerbank_show);
		listBanks = new ArrayList<Bank>();
		toastShow = new ToastShow(this);
		bkProgressDialog = BkProgressDialog.getInstance(this);
		TCAgent.onEvent(this, "进入管理银行界面", "事件标签");
		addBank = (Button) findViewById(R.id.bt_mangerbank_addbank);
		// The reply handler dismisses the dialog opened here.
		bkProgressDialog.show();
		bkProgressDialog.setContentText("加载中，请稍后……");
		uid = Store.getUserUid(this);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", uid);
		RequestServiceInterface
		.getThreadValue(
                "https://app-api.lender.example/v3.0/mobile/service/banklist",
				params, handler);
		addBank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View views) {					
				TCAgent.onEvent(ManageBankActivity.this, "点击添加银行卡", "事件标签");	
				AdobeAnalyticsUtil.trackAction("信息：管理卡：按钮-新增");
				Intent intentAdd = new Intent(ManageBankActivity.this,
						AddBKCardActivity.class);
				ManageBankActivity.this.startActivityForResult(intentAdd, 2);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2 from the card page closes this one; any other return reaches
		// onRestart, which reloads the list.
		if (requestCode == 2 && resultCode == 2) {
			this.finish();
		}
	}
	
	@Override
	protected void onRestart() {
		// Reloads the list whenever the page returns to the front, without showing the dialog;
		// handler still dismisses it.
		LinkedHashMap<String, String> paramss = new LinkedHashMap<String, String>();
		paramss.put("uid", uid);
		RequestServiceInterface
		.getThreadValue(
                "https://app-api.lender.example/v3.0/mobile/service/banklist",
				paramss, handler);
		super.onRestart();
	}

	public void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}
	
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
}
