/*
 * Lists the user's bank cards and hands the chosen one back to the page that opened the list.
 * onCreate reads the type, the return class and the current bank_id from the extras, may seed the
 * list with a card passed in those extras, and requests the card list; onRequestSuccess appends
 * the server's cards to the same list the adapter shows. Tapping a card goes through
 * BankItemClickListener: in type 1 the card goes to WithdrawCashesAc, unless it is flagged as
 * mismatched, in which case the dialog's edit button opens identity verification for that card; in
 * other types the card goes to the class passed as backAc.
 */
package com.obtelio.bkclient.tabmain.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.controller.adapter.BankCardAdapter;
import com.obtelio.bkclient.model.TradeBankListInfo;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.account.info.VerifyIdentityAc;
import com.obtelio.bkclient.tabmain.cash.WithdrawCashesAc;
import com.obtelio.bkclient.view.dialog.ConfirmDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class TradeBankListAc extends BaseActivity {
	ArrayList<TradeBankListInfo> bankList = new ArrayList<TradeBankListInfo>();
	private ListView bankListView;
	private LinearLayout parentLayout;
	private final int defaultType = 0;
	int type = 0;
	public Class<?> backActivity;
	BankCardAdapter adapter;
	ConfirmDialog dialog;
	private String bankId;

	/**
	 * The dialog is built once per activity; later calls dismiss it, point its edit listener at
	 * the new bindId and show the same dialog again.
	 */
	static void showCardMismatchDialog(TradeBankListAc activity, String bindId) {
		if (activity.dialog == null) {
			activity.dialog = new ConfirmDialog(activity);
			activity.dialog.setMessage("银行名称与银行卡号不匹配，请修改银行卡信息");
			activity.dialog.setFirstButton("立即修改", new EditBankCardListener(activity, bindId));
			activity.dialog.setSecondButton("取消", null);
		} else {
			activity.dialog.dismiss();
			activity.dialog.setFirstButton("立即修改", new EditBankCardListener(activity, bindId));
		}
		activity.dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If adobe_state is absent, string concatenation gives the literal prefix null.
		pageName = this.getIntent().getStringExtra("adobe_state")
				+ "：选择卡";
		TCAgent.c(this, pageName);
		TrackingUtil.trackPage(pageName);
		setContentView(R.layout.ac_tradebank_list);
		setTitleText("选择银行卡");
		this.bankListView = (ListView) this.findViewById(R.id.lv_trade_bank);
		this.parentLayout = (LinearLayout) this
				.findViewById(R.id.ll_parent);

		bankListView.setOnItemClickListener(new BankItemClickListener(this));
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			type = extras.getInt("type", defaultType);
			backActivity = (Class<?>) extras.getSerializable("backAc");
			bankId = extras.getString("bank_id");
			// A bank_id of -1 marks a card described only by the extras; it is added before the
			// request, so it stays at position 0 ahead of the server's cards.
			if ("-1".equals(bankId)) {
				TradeBankListInfo bankInfo = new TradeBankListInfo();
				bankInfo.bind_id = bankId;
				bankInfo.bank_name = extras.getString("bank_name");
				bankInfo.card_number = extras.getString("bank_num");
				bankInfo.card_number_full = extras.getString("bank_fullnum");
				bankInfo.bank_icon = extras.getString("bank_icon");
				bankInfo.quota = extras.getString("quota");
				bankList.add(bankInfo);
			}
		}
		// The adapter gets bankList itself, so positions in onItemClick index the same list that
		// onRequestSuccess appends to.
		adapter = new BankCardAdapter(this, bankList, type, bankId);
		bankListView.setAdapter(adapter);
		// 类型取自intent后再请求卡列表
		TreeMap<String, String> params = new TreeMap<String, String>();
		// Types other than 0 and 1 send the request with no from parameter.
		if (type == 0) {
			params.put("from", "3");
		} else if (1 == type) {
			params.put("from", "2");
		}
		sendRequest("充值或提现获取银行卡列表", params, 0);
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onRequestSuccess(int httpUrlId, Object result) {
		super.onRequestSuccess(httpUrlId, result);
		switch (httpUrlId) {
		case 0:
			// 获取卡列表
			if (result instanceof List<?>) {
				parentLayout.setVisibility(View.VISIBLE);
				if (bankList == null) {
					bankList = new ArrayList<TradeBankListInfo>();
				}
				ArrayList<TradeBankListInfo> list = (ArrayList<TradeBankListInfo>) result;
				// Appends after any card seeded in onCreate, rather than replacing the list.
				bankList.addAll(list);

				adapter.data = bankList;
				adapter.notifyDataSetChanged();
			}
			break;
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// The flag is forwarded to WithdrawCashesAc, brought forward with CLEAR_TOP and
		// SINGLE_TOP, which removes this list from the task.
		if (intent.getBooleanExtra("EXTRA_REQUIRE_UPDATE_DATA",
				false)) {
			Intent intent1 = new Intent(this, WithdrawCashesAc.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent1.putExtra("EXTRA_REQUIRE_UPDATE_DATA", true);
			startActivity(intent1);
		}
	}

	/**
	 * 选中一张卡：提现时卡号与银行不匹配的先提示修改；否则把卡带回来源页面（提现页或购买页）
	 */
	static final class BankItemClickListener implements AdapterView.OnItemClickListener {
		private final TradeBankListAc activity;

		BankItemClickListener(TradeBankListAc activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			TradeBankListInfo info = activity.bankList.get(position);
			if (activity.type == 1) {
				// An is_match of 0 blocks the selection: the list stays open and the dialog offers
				// to edit that card's bind_id.
				if ("0".equals(info.getIs_match())) {
					showCardMismatchDialog(activity, info.getBind_id());
					return;
				}
				Intent intent = new Intent(activity, WithdrawCashesAc.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("isChangebankView", true);
				intent.putExtra("bankInfo", info);
				activity.startActivity(intent);
			} else {
				Class<?> back = activity.backActivity;
				// Without a backAc extra the list just closes, and the tracking call below is
				// skipped.
				if (back == null) {
					activity.finish();
					return;
				}
				Intent intent = new Intent(activity, back);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("isResetBankInfo", true);
				// These extras reuse the key names that onCreate reads for a seeded card.
				intent.putExtra("bank_id", info.getBind_id());
				intent.putExtra("bank_name", info.getBank_name());
				intent.putExtra("bank_num", info.getCard_number());
				intent.putExtra("bank_fullnum", info.getCard_number_full());
				intent.putExtra("bank_icon", info.getBank_icon());
				intent.putExtra("quota", info.getQuota());
				activity.startActivity(intent);
			}
			TCAgent.b(activity, activity.pageName, activity.pageName + "：选择银行卡");
			activity.finish();
		}
	}

	/** 卡号与银行不匹配提示框的“立即修改”：验证身份后修改这张卡 */
	static final class EditBankCardListener implements View.OnClickListener {
		private final TradeBankListAc activity;
		/**
		 * Fixed when the dialog's first button is set, so after a dialog is reused it belongs to
		 * the card tapped most recently.
		 */
		private final String bindId;

		EditBankCardListener(TradeBankListAc activity, String bindId) {
			this.activity = activity;
			this.bindId = bindId;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			VerifyIdentityAc.startWithAction(activity, 2, bindId);
		}
	}
}
