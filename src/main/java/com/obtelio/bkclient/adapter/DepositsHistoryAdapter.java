/*
 * List adapter for a deposit history of ProjectListParameters, showing the investor name, the
 * amount and the reward amount on each row. The constructor fetches the LayoutInflater system
 * service once. getView inflates a row and builds its holder only when no view is recycled, then
 * reads the holder back from the tag and binds the item at that position.
 */
package com.obtelio.bkclient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtelio.bkclient.http.oldEntity.ProjectListParameters;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.CommonMethod;

import java.util.List;

public class DepositsHistoryAdapter extends BaseAdapter {
    private List<ProjectListParameters> mList;
    private LayoutInflater mInflater;
    public DepositsHistoryAdapter(Context c,List<ProjectListParameters> mList) {
	this.mList = mList;
	this.mInflater= (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
	// The list must be non-null, since there is no null guard.
	return mList.size();
    }

    @Override
    public Object getItem(int position) {
	return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	if (convertView == null) {
	    convertView = mInflater.inflate(R.layout.deposits_history_list, null);
	    ViewHolder holder = new ViewHolder();
	    holder.deposits_list_investor = (TextView) convertView
		    .findViewById(R.id.deposits_list_investor);
	    holder.deposits_list_amount = (TextView) convertView
		    .findViewById(R.id.deposits_list_amount);
	    holder.deposits_list_rewardsmoney= (TextView) convertView
		    .findViewById(R.id.deposits_list_rewardsmoney);
	    convertView.setTag(holder);
	}
	// The holder is read here for both new and recycled rows, so both are bound the same way.
	ViewHolder holder = (ViewHolder) convertView.getTag();
	ProjectListParameters projectListParameters = mList.get(position);
	// When the item counts as null or empty, nothing is set and a recycled row keeps its old text.
	if (!CommonMethod.isNullOrEmpty(projectListParameters)) {
	    // The name passes through nullToString before the empty check, while amount and reward go
	    // straight to TextUtils.isEmpty, which also returns true for null.
	    String investor_string = CommonMethod.nullToString(projectListParameters
		    .getName());
	    // Each field is set only when non-empty. An empty value clears the view's current text.
	    if (!TextUtils.isEmpty(investor_string)) {
		holder.deposits_list_investor.setText(investor_string);
	    } else {
		holder.deposits_list_investor.setText("");
	    }
	    String amount_string = projectListParameters
		    .getAmount();
	    if (!TextUtils.isEmpty(amount_string)) {
		holder.deposits_list_amount.setText(amount_string);
	    } else {
		holder.deposits_list_amount.setText("");
	    }
	    String rewardsmoney_string = projectListParameters
		    .getReward_amount();
	    if (!TextUtils.isEmpty(rewardsmoney_string)) {
		holder.deposits_list_rewardsmoney.setText(rewardsmoney_string);
	    } else {
		holder.deposits_list_rewardsmoney.setText("");
	    }
	}
	return convertView;
    }
    
    /**
     * Being a non-static inner class, each holder keeps a reference to its adapter.
     */
    private class ViewHolder{
	TextView deposits_list_investor,deposits_list_amount,
	deposits_list_rewardsmoney;
    }

}
