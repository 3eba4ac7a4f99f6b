/*
 * Builds a vertical list of plan rows from a JiaCaiSecretaryInfo, with one inflated item view for
 * each entry of its fp_list showing name, period, rate and an optional increase rate. While
 * binding it picks the selected row: the one whose plan_sign equals the sign passed in, or, when
 * that sign is blank, the one matching the info's financial_sign, and failing both the last row.
 * Every selection, made during binding or by a tap, updates nowPosition and reports the entry to
 * the TypeSelectListener, so setTypedListener has to be called before bindData.
 */
package com.obtelio.bkclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotia.util.StringUtils;
import com.obtelio.bkclient.model.JiaCaiSecretaryInfo;
import com.obtelio.bkclient.model.JiaCaiSecretaryItemInfo;
import com.obtelio.bkclient.tabmain.R;

import java.util.List;

public class JiacaiSecretaryTypeLayout extends LinearLayout  {
	private Context context;
	private JiaCaiSecretaryInfo secretaryInfo ;
	public JiacaiSecretaryTypeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	public JiacaiSecretaryTypeLayout(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Called each time a row becomes selected, with the typedList entry behind that row.
	 */
	public interface TypeSelectListener{
		public void onTypeSelected(JiaCaiSecretaryItemInfo typeInfo);
	}
	
	/**
	 * Index of the selected row; stays -1 until bindData or a tap selects one.
	 */
	private int nowPosition =-1;
	public void setNowPosition(int nowPosition) {
		this.nowPosition = nowPosition;
	}
	
	List<JiaCaiSecretaryItemInfo> typedList; 
	public void setTypedList(List<JiaCaiSecretaryItemInfo> typedList) {
		this.typedList = typedList;
	}

	private String selectedSign;

	/**
	 * Returns early and keeps the current rows if planList or its fp_list is null; otherwise
	 * removes all rows before rebuilding them.
	 */
	public final void bindData(JiaCaiSecretaryInfo planList,String sign){
		this.selectedSign = sign;
		View ilItem = null;
		View lastItem = null;
		if(planList==null||planList.fp_list==null){
			return;
		}
		secretaryInfo = planList;
		removeAllViews();
		setTypedList(secretaryInfo.fp_list);
		if(typedList==null||typedList.size()<=0)return;
		boolean isSelected=false;
		for(int i=0;i<typedList.size();i++){
			ilItem= (View) LayoutInflater.from(context).inflate(R.layout.item_jiacai_secretary, null);
			TextView tvName = (TextView) ilItem.findViewById(R.id.tv_name);
			TextView tvPeriod = (TextView) ilItem.findViewById(R.id.tv_period);
			TextView tvRateMax = (TextView) ilItem.findViewById(R.id.tv_rate_max);
			TextView tvIncreaseRate = (TextView) ilItem.findViewById(R.id.tv_increase_rate);
			
			tvName.setText(typedList.get(i).fp_name);
			tvPeriod.setText(typedList.get(i).contract_period);
			// Rate and increase-rate text are set only when rateStatus is non-blank: "1" shows one
			// rate such as "5%", "0" shows a range such as "4% ~ 6%", and any other code leaves
			// the rate text as inflated.
			if(typedList.get(i).rateStatus!=null&&!typedList.get(i).rateStatus.trim().equals("")){
				if(typedList.get(i).rateStatus.trim().equals("1")){
					tvRateMax.setText(typedList.get(i).rate+"%");
				}else if(typedList.get(i).rateStatus.trim().equals("0")){
				    tvRateMax.setText(typedList.get(i).rate_min+"% ~ "+typedList.get(i).rate_max+"%");
				}
				
				String increaseRate = typedList.get(i).increaseRate;
                if(StringUtils.isNotEmpty(increaseRate)){
                	tvIncreaseRate.setVisibility(View.VISIBLE);
                	tvIncreaseRate.setText(increaseRate);
                }else{
                	tvIncreaseRate.setVisibility(View.GONE);
                }
			}
			// The top margin converts 10dp to pixels, rounding to nearest; at density 2.0 this is
			// (int)(20 + 0.5) = 20 px.
			LayoutParams lParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			DisplayMetrics dm = new DisplayMetrics();
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
			// 10dp top margin
			lParams.setMargins(0, (int) (10 * dm.density+0.5), 0, 0);
			ilItem.setLayoutParams(lParams);
			// The view id is the list index, so the click handler and setSelectedTypeAtPosition
			// can map a view back to its typedList entry.
			ilItem.setId(i);
			// If several rows carry the matching plan_sign, each is marked and reported, and
			// nowPosition ends on the last of them.
			if(selectedSign!=null&&!selectedSign.trim().equals("")){
				if(selectedSign.equals(typedList.get(i).plan_sign)){
					ilItem.setSelected(true);
					isSelected = true;
					setNowPosition(ilItem.getId());
					typedListener.onTypeSelected(typedList.get(ilItem.getId()));
					ilItem.findViewById(R.id.iv_xuanzhong).setVisibility(View.VISIBLE);
				}
			}else{
				if(secretaryInfo.financial_sign.trim().equals(typedList.get(i).plan_sign)){
					isSelected = true;
					ilItem.setSelected(true);
					setNowPosition(ilItem.getId());
					typedListener.onTypeSelected(typedList.get(ilItem.getId()));
					ilItem.findViewById(R.id.iv_xuanzhong).setVisibility(View.VISIBLE);
				}
			}
			this.addView(ilItem);
			// A tap moves the check mark to this row, records its index and reports its entry.
			ilItem.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					setSelectedTypeAtPosition(view.getId());
					setNowPosition(view.getId());
					typedListener.onTypeSelected(typedList.get(view.getId()));
				}
			});
			// Only the final row is kept as the fallback, and only when no earlier row matched.
			if(!isSelected&&(i==typedList.size()-1)){
				lastItem = ilItem;
			}
			
		}
		// nothing matched the sign: select the last item
		if(lastItem!=null&&!isSelected){
			lastItem.setSelected(true);
			setNowPosition(lastItem.getId());
			typedListener.onTypeSelected(typedList.get(lastItem.getId()));
			lastItem.findViewById(R.id.iv_xuanzhong).setVisibility(View.VISIBLE);
		}
		
	}
	
	TypeSelectListener typedListener;
	public void setTypedListener(TypeSelectListener typedListener) {
		this.typedListener = typedListener;
	}
	
	/**
	 * Compares each child's id with position, so only the row with that index keeps its selected
	 * state and check mark.
	 */
	final void setSelectedTypeAtPosition(int position) {  
        for (int i = 0; i < this.getChildCount(); i++) {  
            View itemView = this.getChildAt(i);  
            boolean selected = (itemView.getId() == position);  
            itemView.setSelected(selected);
            itemView.findViewById(R.id.iv_xuanzhong).setVisibility(selected?View.VISIBLE:View.GONE);
        }

    }
}
