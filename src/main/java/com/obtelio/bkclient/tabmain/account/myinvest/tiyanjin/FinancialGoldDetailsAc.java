/*
 * Shows the description and value rows of one record detail. onCreate takes the title and the
 * request parameter from the intent extras, binds an empty DetailAdapter to the custom list view
 * and sends request 100. onRequestSuccess stores the returned detail list in financialGoldList,
 * which the adapter reads, and then notifies the adapter. Until that answer arrives, the adapter
 * reports zero rows.
 */
package com.obtelio.bkclient.tabmain.account.myinvest.tiyanjin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.StringUtils;
import com.syvotia.util.TrackingUtil;
import com.syvotia.widgets.listview.LinearLayoutForListView;
import com.obtelio.bkclient.model.financial.LiCaiBoRecomendDetailInfo;
import com.obtelio.bkclient.tabmain.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;
import java.util.TreeMap;

public class FinancialGoldDetailsAc extends BaseActivity{
	private LinearLayoutForListView flv;
	public LiCaiBoRecomendDetailInfo detailInfo;
	private LayoutInflater inflater;
	private DetailAdapter detailAdapter;
	/**
	 * Null until request 100 returns a non-null detail list; the adapter treats null as empty.
	 */
	private List<LiCaiBoRecomendDetailInfo.LiCaiBoRecomendInfo> financialGoldList;
	
	/**
	 * Stays null when the extras are missing or the id lookup yields nothing, and is then sent as
	 * null.
	 */
	private String request_param;//请求参数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageName = "";
		setContentView(R.layout.ac_financial_gold_details);
		
        //getIntent().getExtras()是有可能为空的，所以一定要进行判空
        Bundle bundle = getIntent().getExtras();
        // When getExtras is null, no title is set and request_param stays null.
        if (bundle != null) {//非空才能用
        	String recommendID=bundle.getString("");
        	if (StringUtils.isNotEmpty(recommendID)) {
        		request_param=bundle.getString("");
			}
        	String titleName=bundle.getString("name");
        	if (StringUtils.isNotEmpty(titleName)) {
        		setTitleText(titleName);
			}
        	else {
        		setTitleText("");
			}
        }
        
		// Kept for the adapter, which builds each row view from it.
		inflater=LayoutInflater.from(this);
		flv=(LinearLayoutForListView) findViewById(R.id.llflv_finalicial);
		detailAdapter=new DetailAdapter();
		flv.setAdapter(detailAdapter);
		
		TreeMap<String, Object> requestParam = new TreeMap<String, Object>();
        requestParam.put("", request_param);
        // Sent after the adapter is attached, so the response can fill it directly.
        sendRequest("账户中心理财宝记录详情", requestParam, 100);
        
        TCAgent.c(this, pageName);
        TrackingUtil.trackPage(pageName);
	}

	@Override
	public final void onRequestSuccess(int type, Object result) {
		super.onRequestSuccess(type, result);
		switch (type) {
		case 100:
			if (result != null) {
				detailInfo=(LiCaiBoRecomendDetailInfo)result;
				// A null detail list keeps the previous list, but the adapter is still notified.
				if (detailInfo.getDetailList()!=null) {
					financialGoldList=detailInfo.getDetailList();
				}
				detailAdapter.notifyDataSetChanged();;
			}
			break;

		default:
			break;
		}
	}
	
	private final class DetailAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Reporting zero rows before the response keeps the view empty instead of touching a
			// null list.
			return financialGoldList==null?0:financialGoldList.size();
		}

		@Override
		public Object getItem(int position) {
			return financialGoldList==null?null:financialGoldList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DetailViewHolder viewHolder;
			if (convertView==null) {
				convertView=inflater.inflate(R.layout.financial_gold_llfvl, null);
				viewHolder=new DetailViewHolder();
				viewHolder.descView=(TextView) convertView.findViewById(R.id.content_name);
				viewHolder.valueView=(TextView) convertView.findViewById(R.id.content_value);
				viewHolder.dividerLine=convertView.findViewById(R.id.view);
				viewHolder.finalDivider=convertView.findViewById(R.id.view_final);
				convertView.setTag(viewHolder);
			}
			else {
				viewHolder=(DetailViewHolder) convertView.getTag();
			}
			// getItem returns null only when the list is null, and in that case getCount is zero,
			// so getView is not reached.
			LiCaiBoRecomendDetailInfo.LiCaiBoRecomendInfo info=(LiCaiBoRecomendDetailInfo.LiCaiBoRecomendInfo) getItem(position);
			viewHolder.descView.setText(info.getDesc());
			viewHolder.valueView.setText(info.getValue());
			// getItemId returns the position, so this tests for the last row: with 3 rows,
			// position 2 shows the final divider and hides the inner one.
			if (getItemId(position)==getCount()-1) {
				viewHolder.dividerLine.setVisibility(View.GONE);
				viewHolder.finalDivider.setVisibility(View.VISIBLE);
			}
			else 
			{
				viewHolder.dividerLine.setVisibility(View.VISIBLE);
				viewHolder.finalDivider.setVisibility(View.GONE);
			}
			return convertView;
		}
		
	}
	
	private final class DetailViewHolder{
		TextView descView;
		TextView valueView;
		View dividerLine;
		View finalDivider;
	}
}
