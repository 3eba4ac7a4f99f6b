/*
 * Shows join records from string-keyed maps, one item_join_records row per map, with the login
 * name, amount, time and type of each. Rows are reused through a view holder kept in the row's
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
 * @func 预约、加入记录
 */
public class JoinRecordsAdpter extends BaseAdapter{
	
	private Context context;
	private List<HashMap<String, Object>>list;
	
	public JoinRecordsAdpter(Context context, List<HashMap<String,Object>>list){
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
		// Child views are looked up once per inflated row and found through the tag afterwards.
		if (view == null) {
			holder=new ShowHolderView();
			view=LayoutInflater.from(context).inflate(R.layout.item_join_records, null);
			holder.tv_name=(TextView)view.findViewById(R.id.tv_name);//姓名
			holder.tv_sum=(TextView)view.findViewById(R.id.tv_sum);//加入金额
			holder.tv_date=(TextView)view.findViewById(R.id.tv_date);//加入日期
			holder.tv_jointype=(TextView)view.findViewById(R.id.tv_jointype);//加入类型
			view.setTag(holder);
		}else {
			holder=(ShowHolderView)view.getTag();
		}
		
		HashMap<String,Object>map=getItem(itemId);
		// Null or empty maps are skipped. Otherwise ff_loginname, time_join and join_type come
		// from Utils.getValueFromMap, and amount_join is formatted by Utils.formatMoney with "元"
		// appended.
		if(map !=null&&!map.isEmpty()){
			holder.tv_name.setText(Utils.getValueFromMap(map, "ff_loginname"));
			holder.tv_sum.setText(Utils.formatMoney(map.get("amount_join")) + "元");
			holder.tv_date.setText(Utils.getValueFromMap(map, "time_join"));
			String type = Utils.getValueFromMap(map, "join_type");
			holder.tv_jointype.setText(type);
			
			
		}
		return view;
	}
	
	static class ShowHolderView{
		TextView tv_name;
		TextView tv_sum;
		TextView tv_date;
		TextView tv_jointype;
	}

}
