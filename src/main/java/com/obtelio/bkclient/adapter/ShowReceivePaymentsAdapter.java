/*
 * Lists payment plan entries from ItemReceivePayments objects, showing status, type, date, project
 * name and amount. The type chooses a colour. Tapping a row records two analytics events and opens
 * ProjectDetailedMainActivity for that entry's project. Views are cached in a holder kept in the
 * view tag.
 */
package com.obtelio.bkclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.http.oldEntity.ItemReceivePayments;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.account.myloan.ProjectDetailedMainActivity;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

public class ShowReceivePaymentsAdapter extends BaseAdapter {

	private List<ItemReceivePayments> payDetail;
	private Context context;

	public ShowReceivePaymentsAdapter(List<ItemReceivePayments> payDetail, Context context) {
		this.payDetail = payDetail;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The list must be non-null; there is no fallback count.
		return payDetail.size();
	}

	@Override
	public Object getItem(int item) {
		// Returns the position rather than the entry; the click handler reads the entry from
		// payDetail instead.
		return item;
	}

	@Override
	public long getItemId(int itemId) {
		return itemId;
	}

	@Override
	public View getView(final int itemId, View view, ViewGroup viewGroup) {
		ShowHolderView showHolderView;
		if (view == null) {
			showHolderView = new ShowHolderView();
			view = LayoutInflater.from(context).inflate(R.layout.show_receivedpayments, null);
			showHolderView.showStatus = (TextView) view.findViewById(R.id.txt_recivepayment_status);
			showHolderView.showDate = (TextView) view.findViewById(R.id.txt_recivepayment_date);
			showHolderView.showMomey = (TextView) view.findViewById(R.id.txt_recivepayment_momey);
			showHolderView.showDesicp = (TextView) view.findViewById(R.id.txt_recivepayment_Describing);
			showHolderView.showtype = (TextView) view.findViewById(R.id.txt_recivepayment_type);
			showHolderView.ly = (LinearLayout) view.findViewById(R.id.ly_show_payments);
			view.setTag(showHolderView);
		} else {
			showHolderView = (ShowHolderView) view.getTag();
		}
		showHolderView.showStatus.setText(payDetail.get(itemId).getStatus());
		String type = payDetail.get(itemId).getType();
		// A type meaning interest subsidy is shown on orange-red, one meaning principal on blue,
		// and anything else on green. getType must not return null, since equals is called on it.
		if (type.equals("贴息")) {
			showHolderView.showtype.setBackgroundColor(context.getResources().getColor(R.color.orangeRed));
		} else if (type.equals("本金")) {
			showHolderView.showtype.setBackgroundColor(context.getResources().getColor(R.color.blue));
		} else {
			showHolderView.showtype.setBackgroundColor(context.getResources().getColor(R.color.green));
		}
		showHolderView.showtype.setText(payDetail.get(itemId).getType());
		// Only the first ten characters of the due date are shown, so the string must be at least
		// that long.
		showHolderView.showDate.setText(payDetail.get(itemId).getShoudDate().substring(0, 10));
		String title = payDetail.get(itemId).getProjectName();
		showHolderView.showDesicp.setText(title);
		// getAmount is converted with toString, so it must be non-null.
		showHolderView.showMomey.setText("￥" + payDetail.get(itemId).getAmount().toString());
		// A new listener is set on each bind, replacing the one a recycled row carried, so a tap
		// always refers to the position just bound.
		showHolderView.ly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// itemId is final so the anonymous listener can capture it, and the entry is read
				// again from payDetail when the tap happens.
				Intent intent = new Intent(context, ProjectDetailedMainActivity.class);
				// Both analytics calls run before the activity starts, on every tap.
				TCAgent.onEvent(context, "回款计划-明显列表", "事件标签");
				AdobeAnalyticsUtil.trackAction("我的账户：回款计划：跳转-项目详情");
				// The project screen receives a fixed status of "yes", the stored user uid, the
				// project id as lid, and the tpld value.
				intent.putExtra("status", "yes");
				intent.putExtra("uid", Store.getUserUid(context));
				intent.putExtra("lid", payDetail.get(itemId).getProjectId());
				intent.putExtra("tpld", payDetail.get(itemId).getTpld());
				context.startActivity(intent);
			}
		});
		return view;
	}

	static class ShowHolderView {
		TextView showStatus;
		TextView showDate;
		TextView showMomey;
		TextView showDesicp;
		TextView showtype;
		LinearLayout ly;
	}

}
