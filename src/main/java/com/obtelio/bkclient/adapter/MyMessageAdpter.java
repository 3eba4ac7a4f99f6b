/*
 * Shows MyMessage entries as rows of show_mymessage_item: date, title, HTML-rendered content and
 * the raw flag value. Entries whose flag is "1" are drawn in a grey colour and all others in
 * black. getView reuses rows through a ShowHolderView kept in the row's tag.
 */
package com.obtelio.bkclient.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obtelio.bkclient.http.oldEntity.MyMessage;
import com.obtelio.bkclient.tabmain.R;

import java.util.List;

public class MyMessageAdpter extends BaseAdapter{
private List<MyMessage> myMessages;
private Context context;

static class ShowHolderView
{
	TextView showDate;
	TextView showTitle;
	TextView showMessage;
	TextView showflag;
	LinearLayout ly;
}

	public MyMessageAdpter(Context context,List<MyMessage> myMessages,ListView listView){
		this.context=context;
		this.myMessages=myMessages;
	}
	public int getCount(){
		
		return myMessages.size();
	}
	public Object getItem(int item){
		// Returns the position itself rather than the message.
		return item;
	}
	public long getItemId(int itemId){
		return itemId;
	}
    public View getView(final int itemId,View view,ViewGroup viewGroup){
    	ShowHolderView showHolderView;
		if(view == null ){
			showHolderView = new ShowHolderView();
			view = LayoutInflater.from(context).inflate(R.layout.show_mymessage_item, null);
			showHolderView.showMessage=(TextView)view.findViewById(R.id.txt_mymessage_message);
			showHolderView.showDate=(TextView)view.findViewById(R.id.txt_mymessage_date);
			showHolderView.showTitle=(TextView)view.findViewById(R.id.txt_mymessage_title);
			showHolderView.ly=(LinearLayout)view.findViewById(R.id.ll_mymessage_show);
			showHolderView.showflag=(TextView)view.findViewById(R.id.txt_mymessage_flag);
			view.setTag(showHolderView);
		}else{
			showHolderView = (ShowHolderView)view.getTag();
		}
		showHolderView.showDate.setText(myMessages.get(itemId).getMessageDate());
		showHolderView.showTitle.setText(myMessages.get(itemId).getMessageTitle());
		// Html.fromHtml turns the content's markup into styled text before display.
		showHolderView.showMessage.setText(Html.fromHtml(myMessages.get(itemId).getMessageContent()));
		
		
		// The flag must be non-null because equals is called on it. Both branches set all three
		// colours, since a recycled row would otherwise keep the previous message's colours.
		if(myMessages.get(itemId).getMessageFlg().equals("1")){
			showHolderView.showDate.setTextColor(context.getResources().getColor(R.color.tv_color_c8));
			showHolderView.showTitle.setTextColor(context.getResources().getColor(R.color.tv_color_c8));
			showHolderView.showMessage.setTextColor(context.getResources().getColor(R.color.tv_color_c8));
		}else{
			showHolderView.showDate.setTextColor(context.getResources().getColor(R.color.black));
			showHolderView.showTitle.setTextColor(context.getResources().getColor(R.color.black));
			showHolderView.showMessage.setTextColor(context.getResources().getColor(R.color.black));
		}
		// The flag itself is written as text, e.g. "1" or "0".
		showHolderView.showflag.setText(myMessages.get(itemId).getMessageFlg());
    return view;
    }

}
