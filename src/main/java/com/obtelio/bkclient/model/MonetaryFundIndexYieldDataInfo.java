/*
 * Holds one yield point: a date string, a qiri string and a double wanfen. getXDate parses date
 * with the pattern "yyyy-MM-dd" via DateUtil, which MonetaryFundIndexInfo uses to sort and label
 * points.
 */
package com.obtelio.bkclient.model;

import com.syvotia.util.DateUtil;

import java.io.Serializable;
import java.util.Date;

public class MonetaryFundIndexYieldDataInfo implements Serializable {

	private static final long serialVersionUID = -4289130820509066154L;
	private String date;
	private String qiri;
	private double wanfen;

	public Date getXDate() {
		return DateUtil.parseDate(getDate(), "yyyy-MM-dd");
	}

	public String getQiri() {
		return qiri;
	}

	public void setQiri(String qiri) {
		this.qiri = qiri;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public double getWanfen() {
		return wanfen;
	}

	public void setWanfen(double wanfen) {
		this.wanfen = wanfen;
	}

}
