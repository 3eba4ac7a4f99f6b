/*
 * Holds one user name string in a package-private field, with plain accessors.
 */
package com.obtelio.bkclient.model;

public class RegisterGenerateUserInfo {

	String user_name;
	
	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

}
