/*
 * Lets the user pick cash tickets for one product and sends the chosen ids and totals back to the
 * screen that opened it. onCreate reads the product and any already-selected ids, then sends
 * request 100. onRequestSuccess flattens the response into items: a header string followed by the
 * fee-bearing tickets, then a header followed by the fee-free tickets. The adapter renders headers
 * and tickets as two view types from that same list, and item clicks flip a ticket's selected flag
 * in place. The title button calls submitSelection, which recomputes the totals from the flags,
 * checks them and starts the caller named by fromClassName.
 */
package com.obtelio.bkclient.tabmain.account.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.StringUtils;
import com.syvotia.util.TrackingUtil;
import com.syvotia.util.collection.CollectionUtils;
import com.obtelio.bkclient.model.coupon.LiCaiJinInfo;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.buy.FinancialBuyAc;
import com.obtelio.bkclient.tabmain.financial.jiacai.JiaCaiLiCaiBaoDetailAc;
import com.obtelio.bkclient.tabmain.financial.jiacai.JiaCaiWebView;
import com.tendcloud.tenddata.TCAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 类说明：选择理财金购买金额，本站理财和加存理财实现共通
 */
public class SelectLiCaiJinAc extends BaseActivity {
	/**
	 * Mixed list of String headers and ticket objects; the adapter and the click listener both
	 * index it by list position, so its order is the display order.
	 */
	List<Object> items;

	private LiCaiJinInfo licaijinInfo; // 理财金列表信息
	private String productId;
	private String productName;
	/**
	 * Both totals are rebuilt from zero on every submit, so values from an earlier submit never
	 * carry over.
	 */
	BigDecimal selectedAmount; // 选择页面全额
	BigDecimal selectedPoundage;

	LiCaiJinAdapter adapter;
	/**
	 * Size of items right after the fee group, so index hasFeeEndIndex - 1 is the last fee ticket;
	 * without a fee group it stays 0, and -1 then matches no row.
	 */
	private int hasFeeEndIndex;

	/**
	 * Fully qualified class name of the caller, compared with three activity classes in
	 * submitSelection.
	 */
	String fromClassName; // 跳转跳转起点类名
	/**
	 * Null when no minimum was passed, which skips the minimum check.
	 */
	Double minAmount; // 最小起投金额

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_gold);

		/** 获取存入理财金列表ID */
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {  
			if(bundle.containsKey("")) {
				// Ids selected earlier; they are matched against ticket ids once the list loads.
				selectedTicketIds = bundle.getStringArrayList("");
			}
			if(bundle.containsKey("product_id")) {
				productId = bundle.getString("product_id");
			}
			if(bundle.containsKey("product_name")) {
				productName = bundle.getString("product_name");
			}
			if(bundle.containsKey("fromClassName")) {
				fromClassName = bundle.getString("fromClassName");
			}
			
			if(StringUtils.isNotEmpty(productName)) {
				pageName = "" + productName + "";
			} else {
				pageName = "";
			}
			if(bundle.containsKey("LcjMinAmount")) {
				minAmount = bundle.getDouble("LcjMinAmount");
			}
		}

		setTitleText("");
		// 资金分组
		ListView listView = (ListView) findViewById(R.id.list_select_gold);
		
		items = new ArrayList<Object>();
		// Started at zero so the totals are never null before the first submit.
		selectedAmount = new BigDecimal("0");
		selectedPoundage = new BigDecimal("0");
		// The adapter reads items directly, so later additions show only after
		// notifyDataSetChanged.
		adapter = new LiCaiJinAdapter(SelectLiCaiJinAc.this);
		listView.setAdapter(adapter);

		TreeMap<String,String> params = new TreeMap<String,String>();
		params.put("productId",productId);
		// Request code 100 is the code onRequestSuccess handles.
		sendRequest("",params,100);

		setRightButton("", new LiCaiJinTitleListener(this));
		
		//设置item选中监听
		listView.setOnItemClickListener(new LiCaiJinItemClickListener(this));
		
		//track 
		TCAgent.c(this,pageName);
		TrackingUtil.trackPage(pageName);
	}

	/** 汇总选中的理财金并返回来源页面 */
	void submitSelection() {
		ArrayList<String> ticketIds = new ArrayList<String>();
		selectedAmount = new BigDecimal(0);
		selectedPoundage = new BigDecimal(0);
		for(Object item : items) {
			if(item instanceof LiCaiJinInfo.LiCaiJinItemInfo) {
				LiCaiJinInfo.LiCaiJinItemInfo jinInfo = (LiCaiJinInfo.LiCaiJinItemInfo) item;
				if(jinInfo.isSelected()) {
					ticketIds.add(jinInfo.getTicket_id());
					// new BigDecimal(double) keeps the exact binary value of the double, so worths
					// of 50.0 and 30.5 sum to exactly 80.5, while a value such as 0.1 keeps its
					// binary error; the sum is converted back to a double for the check and for
					// the bundle.
					selectedAmount = selectedAmount.add(new BigDecimal(jinInfo.getWorthDouble()));
					// Tickets without a poundage add nothing to the fee total.
					if(jinInfo.getPoundage() != null) {
						selectedPoundage = selectedPoundage.add(new BigDecimal(jinInfo.getPoundageDouble()));
					}
				}
			}
		}
		// With no ticket selected, only a toast is shown and nothing is returned.
		if(CollectionUtils.isEmpty(ticketIds)) {
			showToast("");
		} else if(minAmount != null && minAmount > selectedAmount.doubleValue()) {
			showToast("" + minAmount
					+ "");
		} else {
			Bundle bundle = new Bundle();
			// Always true here, because the empty case was handled above.
			bundle.putBoolean("LCJTICKET", CollectionUtils.isNotEmpty(ticketIds));
			bundle.putStringArrayList("", ticketIds);
			bundle.putDouble("LCJAmount", selectedAmount.doubleValue());
			bundle.putDouble("", selectedPoundage.doubleValue());
			Intent intent = new Intent();
			if(JiaCaiLiCaiBaoDetailAc.class.getName().equals(fromClassName)) {
				intent.setClass(this, JiaCaiLiCaiBaoDetailAc.class);
			} else if(FinancialBuyAc.class.getName().equals(fromClassName)) {
				intent.setClass(this, FinancialBuyAc.class);
			} else {
				// An unknown caller class ends the method here without starting any activity.
				if(!JiaCaiWebView.class.getName().equals(fromClassName)) {
					return;
				}
				intent.setClass(this, JiaCaiWebView.class);
			}
			// Brings the existing caller instance forward with this intent and finishes the
			// activities above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtras(bundle);
			startActivity(intent);
			TCAgent.b(this, pageName, "");
		}
	}

	/** 网络请求回调函数-获取理财金列表 */
	@Override
	public final void onRequestSuccess(int requestCode,Object result) {
		super.onRequestSuccess(requestCode,result);
		// Items are appended to the list, not replaced.
		if(requestCode == 100 && result != null) {
			licaijinInfo = (LiCaiJinInfo) result;
			if(licaijinInfo != null) {
				if(licaijinInfo.getHas_fee_List() == null
						|| licaijinInfo.getHas_fee_List().size() == 0) {
					// 有手续费理财金为空，不添加子项类别
				} else {
					// 有手续费理财金列表标题
					if(licaijinInfo.getHasfeeDesc() != null) {
						items.add(licaijinInfo.getHasfeeDesc());
					}

					// 有手续费理财金列表
					if(licaijinInfo.getHas_fee_List() != null) {
						items.addAll(licaijinInfo.getHas_fee_List());
					}

					// 获取有手续费理财金长度
					hasFeeEndIndex = items.size();
				}

				if(licaijinInfo.getNo_fee_List() == null || licaijinInfo.getNo_fee_List().size() == 0) {
					// 无手续费理财金为空，不添加子项类别
				} else {
					// 无手续费理财金列表标题
					if(licaijinInfo.getNofeeDesc() != null) {
						items.add(licaijinInfo.getNofeeDesc());
					}

					// 无手续费理财金列表
					if(licaijinInfo.getNo_fee_List() != null) {
						items.addAll(licaijinInfo.getNo_fee_List());
					}
				}

				//如果携带也券码列表，则数据初始化
				if(selectedTicketIds != null) {
					// Restores the earlier selection by setting the flag on each ticket whose id
					// was passed in; passed ids that are not in the response are ignored.
					for(int i = 0;i < items.size();i++) {
						if(items.get(i) instanceof LiCaiJinInfo.LiCaiJinItemInfo) {
							if(selectedTicketIds.contains(((LiCaiJinInfo.LiCaiJinItemInfo) items.get(i))
									.getTicket_id())) {
								((LiCaiJinInfo.LiCaiJinItemInfo) items.get(i)).setIsSelected(true);
							}
						}
					}
				}
				// A single refresh after all groups and flags are in place.
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**-------------------理财金资金三级分组部分 ----------------------------------*/
final class LiCaiJinAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	PayFeeHolder payFeeHolder;
	NoFeeHolder noFeeHolder;

	public LiCaiJinAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getViewTypeCount() {
		// Type 0 is a header or any other non-ticket object and type 1 is a ticket; the list
		// recycles views by type, so a convertView always carries the holder stored for its type.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if(items == null) {
			return 0;
		} else {
			if(items.get(position) instanceof String) {
				return 0;
			} else if(items.get(position) instanceof LiCaiJinInfo.LiCaiJinItemInfo) {
				return 1;
			} else {
				return 0;
			}
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? 0 : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, and the divider check below relies on that.
		return position;
	}

	@Override
	public View getView(int position,View convertView,ViewGroup parent) {
		final int itemViewType = getItemViewType(position);

		// Each layout stores its holder under its own tag key, and the holder is kept in an
		// adapter field for the rest of this call.
		if(convertView == null) {
			if(itemViewType == 0) {
				convertView = inflater.inflate(R.layout.item_select_money_type,parent,false);
				noFeeHolder = new NoFeeHolder();
				noFeeHolder.titleView = (TextView)convertView.findViewById(R.id.tv_title);
				convertView.setTag(R.id.tag_nopayfee,noFeeHolder);

			} else if(1 == itemViewType) {
				convertView = inflater.inflate(R.layout.item_select_money_content,parent,false);
				payFeeHolder = new PayFeeHolder();
				payFeeHolder.checkBox = (CheckBox)convertView.findViewById(R.id.cb);
				payFeeHolder.fee = (TextView)convertView.findViewById(R.id.fee);
				payFeeHolder.money = (TextView)convertView.findViewById(R.id.money);
				payFeeHolder.endTime = (TextView)convertView.findViewById(R.id.end_time);
				payFeeHolder.licaijinName = (TextView)convertView.findViewById(R.id.licaijin_name);
				payFeeHolder.divider = convertView.findViewById(R.id.view);
				payFeeHolder.feeDesc = (TextView)convertView.findViewById(R.id.fee_desc);

				payFeeHolder.finalDivider = convertView.findViewById(R.id.view_final);

				convertView.setTag(R.id.tag_payfee,payFeeHolder);
			}
		} else {
			if(itemViewType == 0) {
				noFeeHolder = (NoFeeHolder)convertView.getTag(R.id.tag_nopayfee);

			} else if(1 == itemViewType) {
				payFeeHolder = (PayFeeHolder)convertView.getTag(R.id.tag_payfee);
			}
		}

		if(itemViewType == 0) { //理财金resource分组标题

			String item = (String)getItem(position);
			noFeeHolder.titleView.setText(item);

		} else if(1 == itemViewType) {//理财金contenst信息

			LiCaiJinInfo.LiCaiJinItemInfo jinInfo = (LiCaiJinInfo.LiCaiJinItemInfo)getItem(position);
			String fee = jinInfo.getPoundage();
			// The fee and its label show only when the poundage is non-empty and not the exact
			// text "0"; it is compared as a string.
			if(StringUtils.isNotEmpty(fee)&&!"0".equals(fee)){
				payFeeHolder.fee.setVisibility(View.VISIBLE);
				payFeeHolder.feeDesc.setVisibility(View.VISIBLE);
				payFeeHolder.money.setText(jinInfo.getWorth()+"");
				if(jinInfo.getEndTime().contains("")){
					payFeeHolder.endTime.setText(jinInfo.getEndTime());
				}else{
					payFeeHolder.endTime.setText(jinInfo.getEndTime()+"");
				}
				payFeeHolder.licaijinName.setText(jinInfo.getNote());
				
				payFeeHolder.fee.setText(jinInfo.getPoundage()+"");
			}else{
				payFeeHolder.fee.setVisibility(View.GONE);
				payFeeHolder.feeDesc.setVisibility(View.GONE);
				payFeeHolder.money.setText(jinInfo.getWorth()+"");
				if(jinInfo.getEndTime().contains("")){
					payFeeHolder.endTime.setText(jinInfo.getEndTime());
				}else{
					payFeeHolder.endTime.setText(jinInfo.getEndTime()+"");
				}
				payFeeHolder.licaijinName.setText(jinInfo.getNote());
				
			}

		
			// The checkbox mirrors the model flag; clicks go to the list's item listener, which
			// flips the flag and refreshes.
			payFeeHolder.checkBox.setChecked(jinInfo.isSelected());

			// The last row of the whole list and the last fee ticket get the final divider instead
			// of the normal one; for example, with hasFeeEndIndex 4, row 3 ends the fee group.
			if(this.getItemId(position) != (this.getCount() - 1)
					&& this.getItemId(position) != hasFeeEndIndex - 1) {
				payFeeHolder.divider.setVisibility(View.VISIBLE);
				payFeeHolder.finalDivider.setVisibility(View.GONE);
			} else {
				payFeeHolder.divider.setVisibility(View.GONE);
				payFeeHolder.finalDivider.setVisibility(View.VISIBLE);
			}

		}

		return convertView;
	}

}

/**
 * Holder for type 0 rows, which are the group headers.
 */
final class NoFeeHolder {
	TextView titleView;
}

/**
 * Holder for ticket rows (type 1); fee and feeDesc are hidden together when a ticket has no fee.
 */
final class PayFeeHolder {
	TextView fee;
	TextView money;
	TextView endTime;
	TextView licaijinName;
	CheckBox checkBox;
	View divider;
	TextView feeDesc;
	View finalDivider;

}
	/**-------------------部分结束 ----------------------------*/

	/** 标题栏右侧按钮：确认选择 */
	static final class LiCaiJinTitleListener implements View.OnClickListener {
		/**
		 * Holds the activity so that the static listener can call submitSelection.
		 */
		private final SelectLiCaiJinAc activity;

		LiCaiJinTitleListener(SelectLiCaiJinAc activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.submitSelection();
		}
	}

	/** 点击理财金条目：切换选中状态 */
	static final class LiCaiJinItemClickListener implements AdapterView.OnItemClickListener {
		private final SelectLiCaiJinAc activity;

		LiCaiJinItemClickListener(SelectLiCaiJinAc activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes items directly, and header rows are ignored.
			Object item = activity.items.get(position);
			if(item instanceof LiCaiJinInfo.LiCaiJinItemInfo) {
				LiCaiJinInfo.LiCaiJinItemInfo jinInfo = (LiCaiJinInfo.LiCaiJinItemInfo) item;
				// Only the flag changes here; the totals are computed at submit time.
				jinInfo.setIsSelected(!jinInfo.isSelected());
				activity.adapter.notifyDataSetChanged();
			}
		}
	}

	/** 选中的券码 */
	private ArrayList<String> selectedTicketIds;

}
