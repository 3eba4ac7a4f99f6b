/*
 * Lists a user's bank cards as rows of show_mangerbank_item, each with a masked card number, a
 * bank icon and two buttons. The delete button asks for confirmation and then posts uid, the
 * stored real name and the card's bind id, with the reply going to handler. The modify button
 * stores the bank id and bind id in static fields of ManageBankActivity and then sends a query
 * with uid and bind id, with the reply going to handlerx. Both buttons also send a tracking
 * action.
 */
package com.obtelio.bkclient.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.http.oldEntity.Bank;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.account.setting.ManageBankActivity;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.BankInfo;
import com.obtelio.bkclient.utils.RequestServiceInterface;

import java.util.LinkedHashMap;
import java.util.List;

public class MangerBankAdpter extends BaseAdapter {
	private List<Bank> listbaBanks;
	private Context context;
	private String uid;
	/**
	 * Receives the reply to the delete request.
	 */
	private Handler handler;
	/**
	 * Receives the reply to the bank-info query made by the modify button.
	 */
	private Handler handlerx;

	public MangerBankAdpter(List<Bank> listbaBanks, Handler handler,
			Handler handlerx, String uid, Context context) {
		this.listbaBanks = listbaBanks;
		this.context = context;
		this.uid = uid;
		this.handler = handler;
		this.handlerx = handlerx;
	}

	@Override
	public int getCount() {
		return listbaBanks.size();
	}

	@Override
	public Object getItem(int item) {
		// Returns the position itself, not the Bank at that position.
		return item;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@SuppressWarnings("static-access")
	@Override
	public View getView(final int itemid, View view, ViewGroup parent) {
		final BankHodler bankHodler;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.show_mangerbank_item, null);
			bankHodler = new BankHodler();
			bankHodler.bankCard = (TextView) view
					.findViewById(R.id.txt_mangerbank_bankimage);
			bankHodler.bankCard1 = (TextView) view
					.findViewById(R.id.txt_mangerbank_bankimage1);
			bankHodler.btsc = (LinearLayout) view.findViewById(R.id.ib_sc);
			bankHodler.btxg = (LinearLayout) view.findViewById(R.id.ib_xg);
			view.setTag(bankHodler);
		} else {
			bankHodler = (BankHodler) view.getTag();
		}
		// Shows the first four and last four characters around eight asterisks, e.g.
		// "6222021234567890" becomes "6222********7890"; a card string shorter than four
		// characters makes substring throw.
		String banString = listbaBanks.get(itemid).getBankCard();
		banString = banString.substring(0, banString.substring(0, 4).length())
				+ "********"
				+ banString.substring((banString.length() - 4),
						banString.length());
		bankHodler.bankCard1.setText(banString);
		// The bank id must be a decimal integer string, or parseInt throws a
		// NumberFormatException; a result of 0 means no icon.
		final int bankimage = BankInfo.getBankImageViewId(Integer
				.parseInt(listbaBanks.get(itemid).getBankId()));
		
		// Listeners are set again on every bind so a recycled row's buttons act on the current
		// position, which the anonymous classes capture as the final itemid.
		bankHodler.btsc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View onclick) {
	            AdobeAnalyticsUtil.trackAction("信息：管理卡：按钮-删除");
				// Only the positive button sends the delete request; the negative button just
				// records a tracking action and the dialog closes.
				new AlertDialog.Builder(context).setTitle("提示！")
						.setMessage("您确定删除此银行卡?")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
					            AdobeAnalyticsUtil.trackAction("信息：管理卡：提示框-确定删除");
								LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
								params.put("uid", uid);
								params.put("real_name", Store.getUserReal_name(context));
								params.put("bind_id",
										listbaBanks.get(itemid).getBankBindingId());
								RequestServiceInterface.postThreadValue("https://app-api.lender.example/v3.0/mobile/service/deletebankinfo",params, handler);
							}
						})
						.setNegativeButton("取消",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
							            AdobeAnalyticsUtil.trackAction("信息：管理卡：提示框-取消删除");
									}
						}).show();
			}
		});

		bankHodler.btxg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View onclick) {

	            AdobeAnalyticsUtil.trackAction("信息：管理卡：按钮-修改");
				String bindId = listbaBanks.get(itemid).getBankBindingId();
				String bankId = listbaBanks.get(itemid).getBankId();
				// Written to static fields before the query starts; these fields are shared by
				// every instance of that activity class.
				ManageBankActivity.bankIdxg = bankId;
				ManageBankActivity.bindIdxg = bindId;
				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
				params.put("uid", uid);
				params.put("bind_id",listbaBanks.get(itemid).getBankBindingId());
				RequestServiceInterface.getThreadValue("https://app-api.lender.example/v3.0/mobile/service/querybankinfo",params, handlerx);
			}
		});

		// With no icon found, the background is not reset, so a recycled row keeps the previous
		// bank's icon.
		if (bankimage != 0) {
			bankHodler.bankCard.setBackgroundResource(bankimage);
		}
		return view;
	}

	private static class BankHodler{
		TextView bankCard;
		TextView bankCard1;
		LinearLayout btsc;
		LinearLayout btxg;
	}
}
