/*
 * Shows repayment schedule entries. Each row shows the year and month-day of should_time only when
 * they differ from the previous row, so runs of entries read as grouped under one heading. The
 * repayment_status code picks the icon, label, colour and which amount field is shown. Null or
 * empty data yields a single blank placeholder row instead of an empty list.
 */
package com.obtelio.bkclient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class RepaymentRecordAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, Object>> data;

	public RepaymentRecordAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
		super();
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// Null or empty data still reports one row, so getView can return the blank placeholder.
		return data != null && data.size() != 0 ? data.size() : 1;
	}

	@Override
	public HashMap<String, Object> getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Declares three types so that both values returned by getItemViewType, 1 and 2, stay
		// below the count as the ListView requires.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 marks the placeholder row and type 2 every data row; all positions share one type
		// at a time.
		return data == null || data.size() == 0 ? 1 : 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (1 == getItemViewType(position)) {
			// The placeholder is a new bare View on each call and carries no holder.
			convertView = new View(context);
		} else {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_repayment_record, null);
				holder = new ViewHolder();
				holder.tv_year = (TextView) convertView.findViewById(R.id.tv_year);
				holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				holder.tv_state_money = (TextView) convertView.findViewById(R.id.tv_state_money);
				holder.tv_term = (TextView) convertView.findViewById(R.id.tv_term);// 回款期数
				holder.tv_project_name = (TextView) convertView.findViewById(R.id.tv_project_name);// 项目名称
				holder.iv_state = (ImageView) convertView.findViewById(R.id.iv_state);// 状态
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			HashMap<String, Object> item = getItem(position);
			if (item != null) {
				Calendar currentC = Calendar.getInstance();
				try {
					// If should_time is empty or fails to parse, currentC keeps the current moment
					// set just above.
					currentC = getCalendarByTime(Utils.formatString(item.get("should_time")));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				String year = currentC.get(Calendar.YEAR) + "";
				int month = currentC.get(Calendar.MONTH) + 1;
				int day = currentC.get(Calendar.DAY_OF_MONTH);
				// Month and day are zero-padded to two digits: month 3, day 5 gives "03-05", and
				// month 12, day 25 gives "12-25".
				String date = (month > 9 ? month : "0" + month) + "-" + (day > 9 ? day : ("0" + day));
				// Each row is compared with the one before it, so the data must be ordered by
				// should_time for the grouping to read correctly.
				if (position > 0) {
					try {
						Calendar forwardC = getCalendarByTime(Utils.formatString(getItem(position - 1).get(
								"should_time")));
						if (currentC.get(Calendar.YEAR) == forwardC.get(Calendar.YEAR)) {
							year = "";
						}
						// The date is hidden when month and day match the previous row; the year
						// is not part of this check.
						if (currentC.get(Calendar.MONTH) == forwardC.get(Calendar.MONTH)
								&& currentC.get(Calendar.DAY_OF_MONTH) == forwardC.get(Calendar.DAY_OF_MONTH)) {
							date = "";
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				holder.tv_year.setText(year);
				holder.tv_date.setText(date);
				// Codes 0 (pending) and 4 or 6 (overdue, in orange) show should_amount. Codes 1,
				// 2, 3 and 5 (repaid) show have_repayment. Any other code hides the icon and
				// blanks the amount text.
				int state = Utils.toInt(item.get("repayment_status"));
				String money = Utils.formatMoney(item.get("should_amount"));
				// Visibility is reset on every bind because the default branch may have hidden the
				// icon of a recycled row.
				holder.iv_state.setVisibility(View.VISIBLE);
				switch (state) {
				case 0:
					resetStateShow(holder.iv_state, R.drawable.repayment_daihuan, holder.tv_state_money, "待还",
							R.color.tv_color_33, money);
					break;
				case 1:
				case 2:
				case 3:
				case 5:
					// Repaid rows replace the scheduled amount with the amount actually repaid.
					money = Utils.formatMoney(item.get("have_repayment"));
					resetStateShow(holder.iv_state, R.drawable.repayment_yihuan, holder.tv_state_money, "已还",
							R.color.tv_color_33, money);
					break;
				case 4:
				case 6:
					resetStateShow(holder.iv_state, R.drawable.repayment_yuqi, holder.tv_state_money, "逾期",
							R.color.orange, money);
					break;
				default:
					// INVISIBLE keeps the icon's space in the layout, so the row does not shift.
					holder.iv_state.setVisibility(View.INVISIBLE);
					holder.tv_state_money.setText(" ");
					break;
				}
			}
			holder.tv_project_name.setText(Utils.formatString(item.get("loan_r_title")));
			// The term reads as index over total followed by the period character, for example
			// "3/12期".
			holder.tv_term.setText(item.get("repayment_index") + "/" + item.get("total_index") + "期");
		}
		return convertView;
	}

	/**
	 * Sets the status icon, writes the amount text as the label, a full-width colon, the amount
	 * and a yuan suffix, and colours that text from a resource.
	 */
	private void resetStateShow(ImageView iv_state, int imgRes, TextView tv_state_money, String stateStr, int colorRes,
			String money) {
		iv_state.setImageResource(imgRes);
		tv_state_money.setText(stateStr + "：" + money + "元");
		tv_state_money.setTextColor(context.getResources().getColor(colorRes));
	}

	static class ViewHolder {
		TextView tv_year, tv_date, tv_term, tv_project_name, tv_state_money;
		ImageView iv_state;
	}

	/**
	 * Parses a "yyyy-MM-dd HH:mm:ss" string in the default time zone. An empty or null string
	 * returns the current time, and a malformed one throws ParseException, which the callers
	 * catch.
	 */
	private Calendar getCalendarByTime(String time) throws ParseException {
		Calendar calendar = Calendar.getInstance();
		if (!TextUtils.isEmpty(time)) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = format.parse(time);
			calendar.setTime(date);
		}
		return calendar;
	}

}
