/*
 * Withdrawal version of the bank chooser: it loads the user's bound cards and returns the one the
 * user taps. The base onCreate first shows the loading dialog and lays out the withdrawal screen.
 * This class then posts the stored uid to the bank-list service. The reply reaches the handler
 * field, which dismisses the dialog, fills listCurrentBanks and attaches that list to
 * listViewBank. Tapping a row puts the card's name, number and binding id into the launching
 * intent and finishes with result code 0.
 */
package com.obtelio.bkclient.tabmain.account.withdrawcase;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.obtelio.bkclient.adapter.BandAdpter;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.http.oldEntity.Bank;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.CorytTool;
import com.obtelio.bkclient.utils.RequestServiceInterface;
import com.obtelio.bkclient.view.ToastShow;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现选择银行卡
 *
 */
public class WithdrawCasehesChooseBankActivity extends ChooseBankActivity {
	
	private Intent intent;
	private Bundle bundles;
	/** 用戶ID */
	private String uid = "";
	/** 显示提示内容 */
	private ToastShow toastShow;
	/** 网络请求数据 */
	private Handler handler = new Handler(){
		public void handleMessage(Message message) {
			super.handleMessage(message);
			bkProgressDialog.dismiss();
			if (message.what == 0x111) {
				toastShow.show(getResources().getString(R.string.trhow));
			} else if (message.what == 0x222) {
				Bundle result = message.getData();
				try {
					JSONObject jsonObject = new JSONObject(result.getString("result"));
					// Code "200" is handled as an error and shows the "messge" field. Any other
					// code is read as the card list, and a body without "result" still attaches an
					// empty adapter.
					if (jsonObject.getString("code").equals("200")) {
						toastShow.show(jsonObject.getString("messge"));
					} else {
						if (jsonObject.has("result")) {
							JSONArray jsonArray = jsonObject.getJSONArray("result");
							for (int i = 0; i < jsonArray.length(); i++) {
								Bank bank = new Bank();
								//bank_id银行ID
								String bankId = CorytTool.valueIsNull(jsonArray.getJSONObject(i).getString("bank_id"));
								//bank_name银行名称
								String bankName = CorytTool.valueIsNull(jsonArray.getJSONObject(i).getString("bank_name"));
								//card_number银行卡号
								String bankCard = CorytTool.valueIsNull(jsonArray.getJSONObject(i).getString("card_number"));
								//绑定Id
								String bankBind = CorytTool.valueIsNull(jsonArray.getJSONObject(i).getString("bind_id"));
								bank.setBankId(bankId);
								bank.setBankName(bankName);
								bank.setBankCard(bankCard);
								bank.setBankBindingId(bankBind);
								listCurrentBanks.add(bank);
							}
						}
						BandAdpter bandAdpter = new BandAdpter(listCurrentBanks, WithdrawCasehesChooseBankActivity.this);
						listViewBank.setAdapter(bandAdpter);
						CorytTool.setListViewHeightBasedOnChildren(listViewBank);
					}
				} catch (JSONException e) {
					toastShow.show("木有绑定银行卡");
					e.printStackTrace();
				}
			}
			
		}; 
	};
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//上个页面传过来的跳转数据
		intent = getIntent();
		//向上个页面传递数据
		bundles = new Bundle();
		// uid and toastShow are set before the request is sent, so the handler can use them when
		// the reply arrives.
		uid = Store.getUserUid(WithdrawCasehesChooseBankActivity.this);
		toastShow = new ToastShow(WithdrawCasehesChooseBankActivity.this);
		//请求银行卡数据
		String requestPath = "https://app-api.lender.example/v3.0/mobile/service/banklist";
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", uid);
		RequestServiceInterface.getThreadValue(requestPath, params, handler);
		//监听当前银行卡点击
		listViewBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position,
					long id) {
				// position indexes listCurrentBanks directly, the same list the adapter was built
				// from.
				bundles.putString("bankName", listCurrentBanks.get(position).getBankName());
				bundles.putString("bankCard", listCurrentBanks.get(position).getBankCard());
				// The "bankId" key holds the binding id, not the bank id; WithdrawCasehesAskFor
				// posts its "bankId" extra as bind_id.
				bundles.putString("bankId", listCurrentBanks.get(position).getBankBindingId());
				intent.putExtras(bundles);
				setResult(0, intent);
				finish();
				
			}
		});
	};
}
