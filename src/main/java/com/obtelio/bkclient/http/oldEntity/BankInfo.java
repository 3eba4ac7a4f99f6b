/*
 * Packs a card's id, name and number into a Parcel as three strings, and CREATOR rebuilds them in
 * the same order.
 */
package com.obtelio.bkclient.http.oldEntity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 充值银行卡: a card the user can recharge from (bank_id "-1" stands for another card). Parcelable,
 * as the recharge screen hands the list to the confirm screen.
 */
public class BankInfo implements Parcelable {
	public String bank_id;
	public String bank_name;
	public String bank_num;

	public BankInfo() {
	}

	public BankInfo(String bank_id, String bank_name, String bank_num) {
		this.bank_id = bank_id;
		this.bank_name = bank_name;
		this.bank_num = bank_num;
	}

	public String getBank_id() {
		return bank_id;
	}

	public void setBank_id(String bank_id) {
		this.bank_id = bank_id;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getBank_num() {
		return bank_num;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is id, name, number. createFromParcel must read in exactly this order,
		// because Parcel values have no names.
		dest.writeString(bank_id);
		dest.writeString(bank_name);
		dest.writeString(bank_num);
	}

	public static final Parcelable.Creator<BankInfo> CREATOR = new Parcelable.Creator<BankInfo>() {
		@Override
		public BankInfo createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the three reads line up with bank_id,
			// bank_name and bank_num.
			return new BankInfo(source.readString(), source.readString(), source.readString());
		}

		@Override
		public BankInfo[] newArray(int size) {
			return new BankInfo[size];
		}
	};
}
