/*
 * Serializable bean of three strings: a parameter name, its value and a discount description. Its
 * getters and setters pass them through without validation or conversion.
 */
package com.obtelio.bkclient.model.financial;

import java.io.Serializable;

public class JiaCaiListUpOneInfo implements Serializable {

	private String one_param_name;
	private String one_param_value;
	private String discount_desc;

	public String getOne_param_name() {
		return one_param_name;
	}

	public String getOne_param_value() {
		return one_param_value;
	}

	public void setOne_param_name(String one_param_name) {
		this.one_param_name = one_param_name;
	}

	public void setOne_param_value(String one_param_value) {
		this.one_param_value = one_param_value;
	}

	public String getDiscount_desc() {
		return discount_desc;
	}

	public void setDiscount_desc(String discount_desc) {
		this.discount_desc = discount_desc;
	}
}
