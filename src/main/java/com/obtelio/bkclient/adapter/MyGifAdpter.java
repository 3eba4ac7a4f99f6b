/*
 * Shows GiftCertificate entries as rows of show_gifprize_item, each with name, amount, status and
 * a date line. The status picks the status colour and which date is shown: the end date with "到期",
 * or the use date with "已使用". getView reuses rows through a ShowHolderView kept in the row's tag.
 */
package com.obtelio.bkclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtelio.bkclient.http.oldEntity.GiftCertificate;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.CommonMethod;

import java.util.List;

public class MyGifAdpter extends BaseAdapter{
	private List<GiftCertificate> accountMoneys;
	private Context context;
	static class ShowHolderView
	{
		TextView showDate;
		TextView showMomey;
		TextView showStatus;
		TextView showtBalance;
		LinearLayout ly;
	}
	public MyGifAdpter(Context context,List<GiftCertificate> accountMoneys){
		this.context=context;
		this.accountMoneys=accountMoneys;
	}
   public int getCount(){
		
		return accountMoneys.size();
	}
	public Object getItem(int item){
		// Returns the position itself rather than the certificate.
		return item;
	}
	public long getItemId(int itemId){
		return itemId;
	}
    public View getView(int itemId,View view,ViewGroup viewGroup){
    	ShowHolderView showHolderView;
		if(view == null ){
			showHolderView = new ShowHolderView();
			view = LayoutInflater.from(context).inflate(R.layout.show_gifprize_item, null);
			showHolderView.showStatus=(TextView)view.findViewById(R.id.txt_accountmoney_status);
			showHolderView.showDate=(TextView)view.findViewById(R.id.txt_accountmoney_date);
			showHolderView.showMomey=(TextView)view.findViewById(R.id.txt_accountmoney_Describing);
			showHolderView.showtBalance=(TextView)view.findViewById(R.id.txt_accountmoney_showtBalance);
			showHolderView.ly=(LinearLayout)view.findViewById(R.id.ly_show_accountmoney);
			view.setTag(showHolderView);
		}else{
			showHolderView = (ShowHolderView)view.getTag();
		}
		// Starts as the end date; only the "已用" branch replaces it with the use date.
		String dates=accountMoneys.get(itemId).getGifEnDate();
		dates.equals("");
		// Cleared first so a recycled row shows no date when the chosen date is empty.
		showHolderView.showtBalance.setText("");
		// The status must be non-null because equals is called on it. "未用" is green, "已用" is blue
		// and any other status is red.
		if(accountMoneys.get(itemId).getGifStatue().equals("未用"))
		{
			showHolderView.showStatus.setBackgroundColor(context.getResources().getColor(R.color.green));
			// An empty date writes nothing, so showtBalance stays blank as cleared above.
			if(!CommonMethod.isNullOrEmpty(dates)){
				// Only the text before the first space is kept, e.g. "A B" gives "A到期".
				showHolderView.showtBalance.setText(dates.split(" ")[0]+"到期");
			}
			
		}else if(accountMoneys.get(itemId).getGifStatue().equals("已用"))
		{
			showHolderView.showStatus.setBackgroundColor(context.getResources().getColor(R.color.blue));
			// Used certificates show when they were used, not when they expire.
			dates=accountMoneys.get(itemId).getGifDate();
			if(!CommonMethod.isNullOrEmpty(dates)){
			showHolderView.showtBalance.setText(dates.split(" ")[0]+"已使用");
			}
			
		}else 
		{
			showHolderView.showStatus.setBackgroundColor(context.getResources().getColor(R.color.red));
			if(!CommonMethod.isNullOrEmpty(dates)){
				showHolderView.showtBalance.setText(dates.split(" ")[0]+"到期");
			}
		}
		// The status text is set after the colour, on every bind, so recycled rows never keep the
		// previous status.
		showHolderView.showStatus.setText(accountMoneys.get(itemId).getGifStatue());
		showHolderView.showDate.setText(accountMoneys.get(itemId).getGifName());
		showHolderView.showMomey.setText(accountMoneys.get(itemId).getGifMoney());
		return view;
    }
}
