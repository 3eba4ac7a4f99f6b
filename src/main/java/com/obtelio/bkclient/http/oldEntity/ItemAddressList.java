/*
 * Plain holder of two private String properties with pass-through getters and setters; both stay
 * null until set.
 */
package com.obtelio.bkclient.http.oldEntity;

public class ItemAddressList {
	private String addressPhoneName;
	private String addressPhoneNumber;

	public String getAddressPhoneName() {
		return addressPhoneName;
	}

	public void setAddressPhoneName(String addressPhoneName) {
		this.addressPhoneName = addressPhoneName;
	}

	public String getAddressPhoneNumber() {
		return addressPhoneNumber;
	}

	public void setAddressPhoneNumber(String addressPhoneNumber) {
		this.addressPhoneNumber = addressPhoneNumber;
	}

}
