/*
 * Shows invested projects from a list of string-keyed maps, one item_investment_projects row per
 * map. Each row keeps a view holder in its tag so recycled rows skip the lookups, and a null list
 * gives zero rows and null items.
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
 * @func 我的已投项目
 */
public class InvestmentProjectsAdpter extends BaseAdapter{
	
	private Context context;
	private List<HashMap<String, Object>>list;
	
	public InvestmentProjectsAdpter(Context context, List<HashMap<String,Object>>list){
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
		// Child views are looked up only when a row is first inflated.
		if (view == null) {
			holder=new ShowHolderView();
			view=LayoutInflater.from(context).inflate(R.layout.item_investment_projects, null);
			holder.tv_name=(TextView)view.findViewById(R.id.tv_name);//项目名称
			holder.tv_sum=(TextView)view.findViewById(R.id.tv_sum);//投资总额
			holder.tv_type=(TextView)view.findViewById(R.id.tv_type);//收益方式
			holder.tv_rat=(TextView)view.findViewById(R.id.tv_rat);//年利率
			view.setTag(holder);
		}else {
			holder=(ShowHolderView)view.getTag();
		}
		
		HashMap<String,Object>map=getItem(itemId);
		// A null or empty map skips binding. Otherwise title and pay_type are read through
		// Utils.getValueFromMap, the amount is formatted by Utils.formatMoney with "元" appended,
		// and the rate gets a "%" suffix.
		if(map !=null&&!map.isEmpty()){
			holder.tv_name.setText(Utils.getValueFromMap(map, "title"));
			holder.tv_sum.setText(Utils.formatMoney(map.get("amount")) + "元");
			holder.tv_type.setText(Utils.getValueFromMap(map, "pay_type"));
			String type = Utils.getValueFromMap(map, "rate");
			holder.tv_rat.setText(type + "%");
			
			
		}
		return view;
	}
	
	static class ShowHolderView{
		TextView tv_name;
		TextView tv_sum;
		TextView tv_type;
		TextView tv_rat;
	}

}
