/*
 * List adapter that shows one bank name per row from a list of Bank objects, reusing recycled rows
 * through a holder kept in the view tag. getItem and getItemId both return the position, so the
 * selected Bank is found by indexing the list passed to the constructor.
 */
package com.obtelio.bkclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtelio.bkclient.http.oldEntity.Bank;
import com.obtelio.bkclient.tabmain.R;

import java.util.List;

public class BandAdpter extends BaseAdapter{
    
   private  List<Bank> listbaBanks;
   private Context context;
    public BandAdpter(List<Bank> lisBanks, Context context) {
	this.listbaBanks = lisBanks;
	this.context = context;
    }
    @Override
    public int getCount() {
	// The bank list must be non-null.
	return listbaBanks.size();
    }

    @Override
    public Object getItem(int item) {
	return item;
    }

    @Override
    public long getItemId(int id) {
	return id;
    }

    @Override
    public View getView(int itemid, View view, ViewGroup viewGroup) {
	BankHodler bankHodler;
	// The name view is looked up only on inflation; recycled rows take it from the tag.
	if (view == null) {
	    view = LayoutInflater.from(context).inflate(R.layout.show_bank, null);
	    bankHodler = new BankHodler();
	    bankHodler.bankName = (TextView) view.findViewById(R.id.txt_choosebank_bank);
	    view.setTag(bankHodler);
	}else {
	    bankHodler = (BankHodler) view.getTag();
	}
	bankHodler.bankName.setText(listbaBanks.get(itemid).getBankName());
	return view;
    }

    private static class BankHodler{
	TextView bankName;
    }
}
