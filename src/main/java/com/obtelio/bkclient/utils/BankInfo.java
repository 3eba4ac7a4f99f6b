/*
 * Holds static bank reference data and lookups over it. Three index-aligned arrays describe
 * recharge banks (id, code, name), and two index-aligned lists describe another bank set (numeric
 * code, full name). getBankList zips the recharge arrays into Bank objects, and getBankImageViewId
 * maps the second set's numeric codes to drawables. Entries are matched only by position, so
 * adding or reordering a bank means changing every parallel table the same way.
 */
package com.obtelio.bkclient.utils;

import com.obtelio.bkclient.http.oldEntity.Bank;
import com.obtelio.bkclient.tabmain.R;

import java.util.ArrayList;
import java.util.List;

public class BankInfo{
	/**
	 * Position i of RECHARGEBANKID, RECHARGEBANKCODE and RECHARGEBANKNAME describes the same bank;
	 * for example, index 2 is 105, CCB, 建设银行.
	 */
	public static final int[] RECHARGEBANKID = new int[] { 101, 111, 105, 104, 110 };
	public static final String[] RECHARGEBANKCODE = new String[] { "ICBC", "CMB", "CCB", "ABC", "SPDB" };
	public static final String[] RECHARGEBANKNAME = new String[] { "工商银行", "招商银行", "建设银行", "农业银行", "浦东发展银行" };
	/**
	 * These public mutable lists are filled once in the static block. Index i here pairs with
	 * index i of CHASBANKNAMEES, so 14 at index 0 goes with 中国工商银行.
	 */
	public static ArrayList<Integer> CHASBANKCODE = new ArrayList<Integer>();
	public static ArrayList<String> CHASBANKNAMEES = new ArrayList<String>();
	static{
		CHASBANKCODE.add(14);	//中国工商银行
		CHASBANKCODE.add(15);	//中国建设银行
		CHASBANKCODE.add(16);	//中国农业银行
		CHASBANKCODE.add(17);	//中国银行
		CHASBANKCODE.add(18);	//招商银行
		CHASBANKCODE.add(19);	//交通银行
		CHASBANKCODE.add(20);	//中国民生银行
		CHASBANKCODE.add(21);	//中国光大银行
		CHASBANKCODE.add(22);	//中信银行
		CHASBANKCODE.add(23);	//兴业银行
		CHASBANKCODE.add(24);	//广发银行
		CHASBANKCODE.add(25);	//深圳发展银行
		CHASBANKCODE.add(26);	//上海浦东发展银行
		CHASBANKCODE.add(31);	//中国邮政储蓄银行
		CHASBANKCODE.add(32);	//北京银行
		CHASBANKCODE.add(41);	//平安银行
		
		CHASBANKNAMEES.add("中国工商银行");
		CHASBANKNAMEES.add("中国建设银行");
		CHASBANKNAMEES.add("中国农业银行");
		CHASBANKNAMEES.add("中国银行");
		CHASBANKNAMEES.add("招商银行");
		CHASBANKNAMEES.add("交通银行");
		CHASBANKNAMEES.add("中国民生银行");
		CHASBANKNAMEES.add("中国光大银行");
		CHASBANKNAMEES.add("中信银行");
		CHASBANKNAMEES.add("兴业银行");
		CHASBANKNAMEES.add("广发银行");
		CHASBANKNAMEES.add("深圳发展银行");
		CHASBANKNAMEES.add("上海浦东发展银行");
		CHASBANKNAMEES.add("中国邮政储蓄银行");
		CHASBANKNAMEES.add("北京银行");
		CHASBANKNAMEES.add("平安银行");
	}
	
	/**
	 * Returns the first position whose string equals bankCode, or -1 when none does.
	 */
	public static int getBandkIndex(String bankCode, ArrayList<String> bankList) {
		int reuslt = -1;
		for (int i = 0; i < bankList.size(); i++) {
			if (bankCode.equals(bankList.get(i))) {
				reuslt = i;
				break;
			}
		}
		return reuslt;
	}

	/**
	 * Unlike getBandkIndex, a missing code falls back to 0 and so selects the first entry. For
	 * example, 105 in RECHARGEBANKID gives 2, while 999 gives 0.
	 */
	public static int getBandkIndex1(int bankCode, int[] bankList) {
		int reuslt = 0;
		for (int i = 0; i < bankList.length; i++) {
			if (bankCode == bankList[i]) {
				reuslt = i;
				break;
			}
		}
		return reuslt;
	}
	
	/**
	 * Returns 0 for a code not in the switch, so callers must treat 0 as no image. The cases match
	 * the codes in CHASBANKCODE, and 41, for example, gives bank_41.
	 */
	public static final int getBankImageViewId(int code){
		int resId = 0;
		switch (code) {
		case 14:	//中国工商银行
			resId = R.drawable.bank_14;
			break;
		case 15:	//中国建设银行
			resId = R.drawable.bank_15;
			break;
		case 16:	//中国农业银行
			resId = R.drawable.bank_16;
			break;
		case 17:	//中国银行
			resId = R.drawable.bank_17;
			break;
		case 18:	//招商银行
			resId = R.drawable.bank_18;
			break;
		case 19:	//交通银行
			resId = R.drawable.bank_19;
			break;
		case 20:	//中国民生银行
			resId = R.drawable.bank_20;
			break;
		case 21:	//中国光大银行
			resId = R.drawable.bank_21;
			break;
		case 22:	//中信银行
			resId = R.drawable.bank_22;
			break;
		case 23:	//兴业银行
			resId = R.drawable.bank_23;
			break;
		case 24:	//广发银行
			resId = R.drawable.bank_24;
			break;
		case 25:	//深圳发展银行
			resId = R.drawable.bank_25;
			break;
		case 26:	//上海浦东发展银行
			resId = R.drawable.bank_26;
			break;
		case 31:	//中国邮政储蓄银行
			resId = R.drawable.bank_31;
			break;
		case 32:	//北京银行
			resId = R.drawable.bank_32;
			break;
		case 41:	//平安银行
			resId = R.drawable.bank_41;
			break;
		default:
			break;
		}
		return resId;
	}
	
	/**
	 * Builds a new list on each call; each bank id is the numeric id as a string, for example
	 * "101" with code ICBC.
	 */
	public static final List<Bank> getBankList(){
		List<Bank> bankList = new ArrayList<Bank>();
		for(int i = 0;i < RECHARGEBANKID.length; i++){
			Bank bank = new Bank();
			bank.setBankId(String.valueOf(RECHARGEBANKID[i]));
			bank.setBankName(RECHARGEBANKNAME[i]);
			bank.setBankCode(RECHARGEBANKCODE[i]);
			bankList.add(bank);
		}
		return bankList;
	}
}
