/*
 * Shows loan application records from string-keyed maps, one item_loan_apply_records row per map,
 * with amount, term, name and status. Rows are reused through a view holder kept in each row's
 * tag, and a null list yields zero rows and null items.
 */
package com.obtelio.bkclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.Utils;

import java.util.HashMap;
import java.util.List;

/**
 * 
 * @func 贷款记录适配器
 */
public class LoanApplyRecordsAdpter extends BaseAdapter{
	
	private Context context;
	private List<HashMap<String, Object>>list;
	
	public LoanApplyRecordsAdpter(Context context, List<HashMap<String,Object>>list){
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list !=null ? list.size():0;
	}

	@Override
	public HashMap<String,Object> getItem(int item) {
		return list !=null ? list.get(item):null;
	}

	@Override
	public long getItemId(int itemId) {
		
		return itemId;
	}

	@Override
	public View getView(int itemId, View view, ViewGroup viewGroup) {
		ShowHolderView holder=null;
		// Child views are looked up only on first inflation and read from the tag on reuse.
		if (view == null) {
			holder=new ShowHolderView();
			view=LayoutInflater.from(context).inflate(R.layout.item_loan_apply_records, null);
			holder.tv_amount=(TextView)view.findViewById(R.id.tv_amount);//借款金额
			holder.tv_due=(TextView)view.findViewById(R.id.tv_due);//借款期限
			holder.tv_realname=(TextView)view.findViewById(R.id.tv_realname);//姓名
			holder.tv_status=(TextView)view.findViewById(R.id.tv_status);//状态
			view.setTag(holder);
		}else {
			holder=(ShowHolderView)view.getTag();
		}
		
		HashMap<String,Object>map=getItem(itemId);
		// Binding is skipped for null or empty maps. The amount goes through Utils.formatMoney
		// with "元", and the term is did converted by Utils.toInt plus "个月", so did 12 shows
		// "12个月".
		if(map !=null&&!map.isEmpty()){
			holder.tv_amount.setText(Utils.formatMoney(map.get("loan_amount")) + "元");
			holder.tv_due.setText(Utils.toInt(map.get("did"))+ "个月");
			// Name and status are shown as returned by Utils.getValueFromMap, with no mapping of
			// status values.
			holder.tv_realname.setText(Utils.getValueFromMap(map, "realname"));
			String type = Utils.getValueFromMap(map, "loan_apply_status");
			holder.tv_status.setText(type);
			
			
		}
		return view;
	}
	
	static class ShowHolderView{
		TextView tv_amount;
		TextView tv_due;
		TextView tv_realname;
		TextView tv_status;
	}

}
