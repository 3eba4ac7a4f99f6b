/*
 * Wraps a JiaCaiBottomLayout.ButtonState and an int so the pair can travel as a Parcelable. The
 * enum is written as its ordinal and rebuilt by index when read.
 */
package com.obtelio.bkclient.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtelio.bkclient.view.JiaCaiBottomLayout;

public class ButtonStatusContainer implements Parcelable {

	private JiaCaiBottomLayout.ButtonState btnStatus;
	private int mField;
	/**
	 * Rebuilds instances through the package-private Parcel constructor.
	 */
	public static final Creator<ButtonStatusContainer> CREATOR = new Creator<ButtonStatusContainer>() {

		@Override
		public ButtonStatusContainer createFromParcel(Parcel source) {
			return new ButtonStatusContainer(source);
		}

		@Override
		public ButtonStatusContainer[] newArray(int size) {
			return new ButtonStatusContainer[size];
		}

	};

	public ButtonStatusContainer(JiaCaiBottomLayout.ButtonState btnStatus, int field) {
		this.btnStatus = btnStatus;
		mField = field;
	}

	ButtonStatusContainer(Parcel source) {
		// Reads must follow the order used in writeToParcel, the int first and then the ordinal,
		// or the two values get mixed up.
		this.mField = source.readInt();
		// Indexes values() by the stored ordinal, so the writing and reading sides must share the
		// same constant order of ButtonState.
		this.btnStatus = JiaCaiBottomLayout.ButtonState.values()[source.readInt()];
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.mField);
		// btnStatus must be non-null here, because ordinal() is called on it.
		dest.writeInt(this.btnStatus.ordinal());
	}

	public JiaCaiBottomLayout.ButtonState getBtnStatus() {
		return btnStatus;
	}

	public void setBtnStatus(JiaCaiBottomLayout.ButtonState btnStatus) {
		this.btnStatus = btnStatus;
	}

	public int getmField() {
		return mField;
	}

	public void setmField(int mField) {
		this.mField = mField;
	}
}
