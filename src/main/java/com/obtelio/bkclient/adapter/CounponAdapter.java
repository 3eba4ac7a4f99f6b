/*
 * List adapter for coupons held as maps that puts each row in one of two view types, depending on
 * whether the caller's amount reaches that coupon's minimum_amount. Usable rows use one layout and
 * report taps to the supplied Handler; the other rows use a second layout with no click listener.
 * Both types bind the money, end time and minimum amount the same way.
 */
package com.obtelio.bkclient.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class CounponAdapter extends BaseAdapter {

    private Context context;
    private List<HashMap<String, Object>> list;
    private Handler handler;
    /**
     * The amount compared with each coupon's minimum; it is fixed at construction.
     */
    private double myAmount;

    public CounponAdapter(Context context,
	    List<HashMap<String, Object>> list, double myAmount,Handler handler) {
	this.context = context;
	this.list = list;
	this.myAmount = myAmount;
	this.handler=handler;
    }

    @Override
    public int getCount() {
	return list != null ? list.size() : 0;
    }

    @Override
    public HashMap<String, Object> getItem(int position) {
	return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
	return position;
    }


    @Override
    public int getViewTypeCount() {
	// Must match the number of distinct values from getItemViewType, so the list recycles a row
	// only into a position of the same type and the inflated layout always fits.
	return 2;
    }

    // 0: usable coupon (amount reaches the minimum), 1: not usable
    @Override
    public int getItemViewType(int position) {
	// Thousands separators are removed before parsing, so "1,000" becomes 1000; with myAmount 500
	// that coupon is type 1.
	double minimun_amount = Utils.toDouble(Utils.getValueFromMap(
		getItem(position), "minimum_amount").replaceAll(",", ""));
	return myAmount >= minimun_amount ? 0 : 1;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
	final int id=position;
	int type = getItemViewType(position);
	ShowHolderView show ;
	if (type == 0) {
	    if (v == null) {
		show = new ShowHolderView();
		v = LayoutInflater.from(context).inflate(R.layout.item_coupon,
			null);
		show.tv_money = (TextView) v.findViewById(R.id.tv_money);
		show.tv_date = (TextView) v.findViewById(R.id.tv_date);
		show.tv_amount = (TextView) v.findViewById(R.id.tv_amount);
		show.ll_parent = (LinearLayout) v.findViewById(R.id.ll_parent);
		v.setTag(show);
	    } else {
		show=(ShowHolderView) v.getTag();
	    }
	    // A new listener is set on every bind so the captured position follows the row; the
	    // Handler receives what 0 with arg1 holding the list position.
	    show.ll_parent.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		    Message msg = new Message();
		    msg.arg1=id;
		    msg.what=0;
		    handler.sendMessage(msg);
		}
	    });
	} else {
	    // Unusable rows get no listener, and because recycling keeps the view types apart, these
	    // rows never carry a type-0 listener.
	    if (v == null) {
		show = new ShowHolderView();
		v = LayoutInflater.from(context).inflate(
			R.layout.item_coupon_other, null);
		show.tv_money = (TextView) v.findViewById(R.id.tv_money);
		show.tv_date = (TextView) v.findViewById(R.id.tv_date);
		show.tv_amount = (TextView) v.findViewById(R.id.tv_amount);
		show.ll_parent = (LinearLayout) v.findViewById(R.id.ll_parent);
		v.setTag(show);
	    } else {
		show=(ShowHolderView) v.getTag();
	    }

	}
	HashMap<String, Object> map = getItem(position);
	if (map != null && !map.isEmpty()) {
	    show.tv_money.setText(Utils.formatMoney(map
		    .get("amount"))+"元");
	    show.tv_date.setText(Utils.getValueFromMap(map, "end_time"));
	    String minimum_amount=Utils.getValueFromMap(map, "minimum_amount");
	    
	    // The raw minimum_amount text is shown, including any separators.
	    show.tv_amount.setText(minimum_amount);
	}
	
	return v;

    }
    static class ShowHolderView {
	TextView tv_money, tv_date, tv_amount;
	LinearLayout ll_parent;
    }

}
