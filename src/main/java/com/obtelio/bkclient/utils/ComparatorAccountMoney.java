package com.obtelio.bkclient.utils;

import com.obtelio.bkclient.http.oldEntity.ItemAccountMoney;

import java.util.Comparator;

public class ComparatorAccountMoney implements Comparator<ItemAccountMoney>{

	/**
	 * Orders by trade date as plain strings, which follows time order only for fixed-width formats
	 * such as yyyy-MM-dd. A null date sorts after any non-null date; two null dates count as equal.
	 */
	@Override
	public int compare(ItemAccountMoney item1, ItemAccountMoney item2) {
		int flag = 0;
		
		String date1 = item1.getTradeDate();
		String date2 = item2.getTradeDate();
		if(date1!=null&&date2!=null)  flag = date1.compareTo(date2);
		else if(date1==null)  flag = date2==null ? 0 : 1;
		else  flag = -1;
		return flag;
	}
	

}
