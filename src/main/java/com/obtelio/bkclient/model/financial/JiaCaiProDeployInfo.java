/*
 * Serializable bean holding three strings: a second parameter name, its value and a right-side
 * name. Each getter and setter stores or returns its string exactly as given.
 */
package com.obtelio.bkclient.model.financial;

import java.io.Serializable;

public class JiaCaiProDeployInfo implements Serializable {

	private String param_name_two;
	private String param_value_two;
	private String param_name_two_right;

	public String getParam_name_two_right() {
		return param_name_two_right;
	}

	public void setParam_name_two_right(String param_name_two_right) {
		this.param_name_two_right = param_name_two_right;
	}

	public String getParam_value_two() {
		return param_value_two;
	}

	public void setParam_value_two(String param_value_two) {
		this.param_value_two = param_value_two;
	}

	public String getParam_name_two() {
		return param_name_two;
	}

	public void setParam_name_two(String param_name_two) {
		this.param_name_two = param_name_two;
	}

}
