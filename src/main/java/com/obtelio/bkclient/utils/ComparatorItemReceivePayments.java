package com.obtelio.bkclient.utils;

import com.obtelio.bkclient.http.oldEntity.ItemReceivePayments;

import java.util.Comparator;

public class ComparatorItemReceivePayments implements Comparator<ItemReceivePayments>{

	/**
	 * Orders by due date as plain strings, which follows time order only for fixed-width formats.
	 * A null date sorts after any non-null date; two null dates count as equal.
	 */
	@Override
	public int compare(ItemReceivePayments item1, ItemReceivePayments item2) {
		int flag = 0;
		
		String date1 = item1.getShoudDate();
		String date2 = item2.getShoudDate();
		if(date1!=null&&date2!=null)
			flag = date1.compareTo(date2);
		else if(date1==null)
			flag = date2==null ? 0 : 1;
		else
			flag = -1;
		return flag;
	}

}
