/*
 * Renders a list of maps as item_jiacai_type rows, switching each row's layout and action button
 * on its fp_status and countdown values. getView first writes the shared name, description, rate
 * and cycle fields. One status branch then sets the visibility of the progress area and
 * indicators, plus the button text, background and margins and the amount line. The button's text
 * at click time decides what a click does, so the labels written in the switch and the strings
 * compared in the listener must stay identical. resetButtonPostion holds the only margin logic and
 * is called from every branch.
 */
package com.obtelio.bkclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.login.LoginActivity;
import com.obtelio.bkclient.tabmain.financial.jiacai.JiaCaiDetailAc;
import com.obtelio.bkclient.tabmain.selmenex.inverst.jiacai.JiaCaiSecretaryAc;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Class JiacaiTypeListAdapter.
 */
public class JiacaiTypeListAdapter extends BaseAdapter {
	
	/** The context. */
	private Context context;
	
	/** The data. */
	private ArrayList<HashMap<String, Object>> data;
	
	/** The is all full. */
	private boolean isAllFull;
	
	/**
	 * Instantiates a new jiacai type list adapter.
	 *
	 * @param context the context
	 * @param data the data
	 * @param isAllFull the is all full
	 */
	public JiacaiTypeListAdapter(Context context, ArrayList<HashMap<String, Object>> data, boolean isAllFull){
		this.context = context;
		this.data = data;
		this.isAllFull = isAllFull;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// Utils.isEmptyList decides both the count and item lookup, so an empty list yields no
		// rows and getItem returns null.
		return Utils.isEmptyList(data) ? 0 : data.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public HashMap<String, Object> getItem(int position) {
		return Utils.isEmptyList(data) ? null : data.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder  viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_jiacai_type, null);
			viewHolder = new ViewHolder ();
			viewHolder.ll_state = (LinearLayout)convertView.findViewById(R.id.ll_state);
			viewHolder.ll_progress = (LinearLayout)convertView.findViewById(R.id.ll_progress);
			viewHolder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
			viewHolder.tv_describe = (TextView)convertView.findViewById(R.id.tv_describe);
			viewHolder.tv_amount = (TextView)convertView.findViewById(R.id.tv_amount);
			viewHolder.tv_rate = (TextView)convertView.findViewById(R.id.tv_rate);
			viewHolder.tv_cycle = (TextView)convertView.findViewById(R.id.tv_cycle);
			viewHolder.tv_states = (TextView)convertView.findViewById(R.id.tv_states);
			viewHolder.tv_progress = (TextView)convertView.findViewById(R.id.tv_progress);
			viewHolder.tv_button = (TextView)convertView.findViewById(R.id.tv_button);
			viewHolder.pb_progress = (ProgressBar)convertView.findViewById(R.id.pb_progress);
			viewHolder.iv_full = (ImageView)convertView.findViewById(R.id.iv_full);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		final HashMap<String, Object> item = getItem(position);
		// A null item returns the row as inflated or recycled, without binding text or setting a
		// listener.
		if (item == null) {
			return convertView;
		}
		viewHolder.tv_name.setText(Utils.formatString(item.get("fp_name")));
		viewHolder.tv_describe.setText(Utils.formatString(item.get("fp_feature")));
		// The rate shows rate_max with "%" appended, and the cycle shows contract_period as
		// formatted by Utils.formatString.
		viewHolder.tv_rate.setText(Utils.formatString(item.get("rate_max")) + "%");
		viewHolder.tv_cycle.setText(Utils.formatString(item.get("contract_period")));
		// A final copy of the holder lets the anonymous click listener read this row's button.
		final ViewHolder holder = viewHolder;
		// Status 3 with a positive countdown shows a reservation button and the planned amount.
		// Status 3 with a countdown of zero or less shows the progress bar and remaining funds
		// with a purchase button. Status 4 offers the next-period reservation and the collected
		// amount, and any other status shows a reservation button with the amount marked pending.
		switch (Utils.toInt(item.get("fp_status"))) {
		case 3:
			if(Utils.toInt(item.get("countdown")) > 0) {//待开期
				// Every branch sets the visibility of all four views, since a recycled row may
				// still carry the layout of a different branch.
				viewHolder.tv_states.setVisibility(View.GONE);
				viewHolder.ll_progress.setVisibility(View.GONE);
				viewHolder.iv_full.setVisibility(View.GONE);
				viewHolder.tv_button.setVisibility(View.VISIBLE);
				// Centered margins are used in every branch where the progress area is hidden.
				resetButtonPostion(viewHolder.tv_button, true);
				viewHolder.tv_button.setText("立即预约");
				viewHolder.tv_button.setBackgroundResource(R.drawable.bg_blue);
				viewHolder.tv_amount.setText("计划金额：" + Utils.formatMoney(item.get("amount_plan")) + "元");
			} else{//进行中
				viewHolder.tv_states.setVisibility(View.GONE);
				viewHolder.ll_progress.setVisibility(View.VISIBLE);
				viewHolder.iv_full.setVisibility(View.GONE);
				viewHolder.tv_button.setVisibility(View.VISIBLE);
				resetButtonPostion(viewHolder.tv_button, false);
				viewHolder.tv_button.setText("立即抢购");
				viewHolder.tv_button.setBackgroundResource(R.drawable.bg_orange);
				// The same integer feeds the bar and the label, so progress 40 sets the bar to 40
				// and shows "40%".
				int progress = Utils.toInt(item.get("progress"));
				viewHolder.pb_progress.setProgress(progress);
				viewHolder.tv_progress.setText(progress + "%");
				viewHolder.tv_amount.setText("剩余金额：" + Utils.formatMoney(item.get("funds_needed")) + "元");
			}
			break;
		case 4:
			viewHolder.tv_states.setVisibility(View.GONE);
			viewHolder.ll_progress.setVisibility(View.GONE);
			viewHolder.iv_full.setVisibility(View.GONE);
			viewHolder.tv_button.setVisibility(View.VISIBLE);
			resetButtonPostion(viewHolder.tv_button, true);
			viewHolder.tv_button.setText("预约下一期");
			viewHolder.tv_button.setBackgroundResource(R.drawable.bg_blue);
			viewHolder.tv_amount.setText("实际金额：" + Utils.formatMoney(item.get("collect_amount")) + "元");
			break;
		default:
			viewHolder.tv_states.setVisibility(View.GONE);
			viewHolder.ll_progress.setVisibility(View.GONE);
			viewHolder.iv_full.setVisibility(View.GONE);
			viewHolder.tv_button.setVisibility(View.VISIBLE);
			resetButtonPostion(viewHolder.tv_button, true);
			viewHolder.tv_button.setText("立即预约");
			viewHolder.tv_button.setBackgroundResource(R.drawable.bg_blue);
			viewHolder.tv_amount.setText("计划金额：待定");
			break;
		}
		// The listener is set on every bind, replacing the one left from the row's previous item.
		viewHolder.tv_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A button reading "立即抢购" opens JiaCaiDetailAc with fp_id and plan_sign and skips
				// any login check. Every other label first requires a non-empty stored uid, and
				// LoginActivity opens instead when it is empty.
				if ("立即抢购".equals(holder.tv_button.getText().toString())) {
					AdobeAnalyticsUtil.trackAction("投资：嘉财：按钮-立即抢购产品名称");
					Intent it = new Intent(context, JiaCaiDetailAc.class);
					it.putExtra("fp_id", Utils.formatString(item.get("fp_id")));
					it.putExtra("plan_sign", Utils.formatString(item.get("plan_sign")));
					// JiaCaiDetailAc reads the product id from the "" extra.
					it.putExtra("", Utils.formatString(item.get("fp_id")));
					context.startActivity(it);
				} else if (TextUtils.isEmpty(Store.getUserUid(context))) {
					context.startActivity(new Intent(context, LoginActivity.class));
				} else {
					// Status 3 before opening and the default case both show "立即预约", so they log
					// the same action; the only other label reaching here, "预约下一期", logs the
					// next-period action.
					if ("立即预约".equals(holder.tv_button.getText().toString())) {
						AdobeAnalyticsUtil.trackAction("投资：嘉财：按钮-立即预约产品名称");
					} else {
						AdobeAnalyticsUtil.trackAction("投资：嘉财：按钮-预约下期产品名称");
					}
					// The reservation screen receives only plan_sign.
					Intent it = new Intent(context, JiaCaiSecretaryAc.class);
					it.putExtra("plan_sign", Utils.formatString(item.get("plan_sign")));
					context.startActivity(it);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * The Class ViewHolder .
	 */
	static class ViewHolder {
		/** The ll_state. */
		LinearLayout ll_state;
		
		/** The ll_progress. */
		LinearLayout ll_progress;
		
		/** The tv_name. */
		TextView tv_name;
		
		/** The tv_describe. */
		TextView tv_describe;
		
		/** The tv_amount. */
		TextView tv_amount;
		
		/** The tv_rate. */
		TextView tv_rate;
		
		/** The tv_cycle. */
		TextView tv_cycle;
		
		/** The tv_states. */
		TextView tv_states;
		
		/** The tv_progress. */
		TextView tv_progress;
		
		/** The tv_button. */
		TextView tv_button;
		
		/** The pb_progress. */
		ProgressBar pb_progress;
		
		/** The iv_full. */
		ImageView iv_full;
	}
	
	
	/**
	 * Reset tv button postion.
	 *
	 * @param button the button
	 * @param isCenter the is center
	 */
	private void resetButtonPostion(TextView button, boolean isCenter){
		// The cast requires the button's parent to be a LinearLayout; a null button is ignored.
		if (null != button) {
			LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) button.getLayoutParams();
			// Centered gives 23dp above and below. Otherwise the top margin is 0 and the bottom
			// 8dp, with Utils.DPtoPX converting to pixels for this context.
			if (isCenter) {
				lParams.setMargins(0, Utils.DPtoPX(23, context), 0, Utils.DPtoPX(23, context));
			} else {
				lParams.setMargins(0, 0, 0, Utils.DPtoPX(8, context));
			}
			// Setting the params back is what applies the new margins to the view.
			button.setLayoutParams(lParams);
		}
	}
}
