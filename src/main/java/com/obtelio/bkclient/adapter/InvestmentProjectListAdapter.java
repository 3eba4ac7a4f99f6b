/*
 * Binds a list of InvestmentProject objects to rows of the investment_project_item layout, reusing
 * recycled rows through a view holder stored as each row's tag. Each bind colors and labels a
 * status badge and fills the amount, title, cycle and rate text. It also attaches a click listener
 * to the row layout that opens ProjectDetailedMainActivity with the user's uid and extras taken
 * from the same list entry. The list is kept by reference and is never null-checked, so it must be
 * non-null and is read at bind and click time.
 */
package com.obtelio.bkclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.http.oldEntity.InvestmentProject;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.account.myloan.ProjectDetailedMainActivity;

import java.util.List;

public class InvestmentProjectListAdapter extends BaseAdapter {
	private List<InvestmentProject> mList;
	private Context context;
	private LayoutInflater mInflater;

	public InvestmentProjectListAdapter(Context c, List<InvestmentProject> list) {
		mList = list;
		context = c;
		mInflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	/**
	 * The row id is just the position, so ids shift when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int itemid, View view, ViewGroup parent) {
		final RecentViewHolder holder;
		// A new row is inflated and its child views are looked up once; later binds take them from
		// the tag instead of searching again.
		if (view == null) {
			view = mInflater.inflate(R.layout.investment_project_item, null);
			holder = new RecentViewHolder();

			holder.list_item_image = (TextView) view
					.findViewById(R.id.list_item_image);

			holder.list_item_money = (TextView) view
					.findViewById(R.id.list_item_money);

			holder.list_item_moneyinfo = (TextView) view
					.findViewById(R.id.list_item_moneyinfo);

			holder.list_item_rate = (TextView) view
					.findViewById(R.id.list_item_rate);

			holder.list_item_num = (TextView) view
					.findViewById(R.id.list_item_num);

			holder.ly_item = (LinearLayout) view
					.findViewById(R.id.my_linearlayout);

			view.setTag(holder);
		} else {
			holder = (RecentViewHolder) view.getTag();

		}
		// The listener is replaced on every bind because a recycled row may have shown another
		// position; the captured itemid makes the click read the entry this row now shows.
		holder.ly_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View views) {

				Intent intent = new Intent(context,
						ProjectDetailedMainActivity.class);
				intent.putExtra("uid", Store.getUserUid(context));
				// The lid extra is added only for a non-null, non-empty project id; otherwise the
				// intent carries no lid at all, and tpld below follows the same rule.
				if (null == mList.get(itemid).getInvestmentProjectId()
						|| mList.get(itemid).getInvestmentProjectId()
								.equals("")) {

				} else {
					intent.putExtra("lid", mList.get(itemid)
							.getInvestmentProjectId());
				}

				if (null == mList.get(itemid).getProjectType()
						|| mList.get(itemid).getProjectType().equals("")) {

				} else {
					intent.putExtra("tpld", mList.get(itemid).ProjectType);

				}
				// Status "no" is sent only when the status is exactly "待处理" or "失败"; any other
				// value, including null, sends "yes".
				if ("待处理".equals(mList.get(itemid).getInvestmentStatus())
						|| "失败".equals(mList.get(itemid).getInvestmentStatus())) {
					intent.putExtra("status", "no");
				} else {
					intent.putExtra("status", "yes");
				}

				context.startActivity(intent);
			}
		});
		String status = mList.get(itemid).getInvestmentStatus();
		// With a null status the badge is left untouched; "待处理", "成功" and "转让中" get the blue,
		// green and orangeRed resource colors, and any other value gets plain red.
		if (status != null) {
			if (status.equals("待处理")) {
				holder.list_item_image.setBackgroundColor(context.getResources()
						.getColor(R.color.blue));
			} else if (status.equals("成功")) {
				holder.list_item_image.setBackgroundColor(context.getResources()
						.getColor(R.color.green));
			} else if (status.equals("转让中")) {
				holder.list_item_image.setBackgroundColor(context.getResources()
						.getColor(R.color.orangeRed));
			} else {
				holder.list_item_image.setBackgroundColor(Color.RED);
			}
			holder.list_item_image.setText(status);
		}
		holder.list_item_money
				.setText("￥" + mList.get(itemid).getInvestmentAmount());
		holder.list_item_moneyinfo.setText(mList.get(itemid)
				.getInvestmentTitle());
		holder.list_item_num.setText(mList.get(itemid).getInvestmentCycle());
		// The cycle is written first and the unit appended after it: month type "0" adds "个月" and
		// every other value adds "天", so a cycle of 6 with type "0" shows "6个月".
		if (mList.get(itemid).getMothType().equals("0")) {
			holder.list_item_num.append("个月");
		} else {
			holder.list_item_num.append("天");
		}
		String rate = mList.get(itemid).getInvestmentRate() == null ? null
				: mList.get(itemid).getInvestmentRate().toString();
		// The stored rate is divided by 100 before display, so a stored 1250 shows as "年利率:12.5%".
		if (rate != null) {
			Double rate1 = Double.parseDouble(rate) / 100;
			holder.list_item_rate.setText("年利率:" + rate1 + "%");
		}

		return view;
	}

	/**
	 * Caches the row's child views so getView skips findViewById on reused rows.
	 */
	private class RecentViewHolder {
		TextView list_item_image;
		TextView list_item_money;
		TextView list_item_moneyinfo;
		TextView list_item_rate;
		TextView list_item_num;
		LinearLayout ly_item;

	}

}
