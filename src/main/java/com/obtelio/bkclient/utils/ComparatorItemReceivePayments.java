package com.obtelio.bkclient.utils;

import com.obtelio.bkclient.http.oldEntity.ItemReceivePayments;

import java.util.Comparator;

public class ComparatorItemReceivePayments implements Comparator<ItemReceivePayments>{

	/**
	 * Orders by due date as plain strings, which follows time order only for fixed-width formats.
	 * A null date on either side counts as equal.
	 */
	@Override
	public int compare(ItemReceivePayments item1, ItemReceivePayments item2) {
		int flag = 0;
		
		String date1 = item1.getShoudDate();
		String date2 = item2.getShoudDate();
		if(date1!=null&&date2!=null)
			flag = date1.compareTo(date2);
		return flag;
	}

}
