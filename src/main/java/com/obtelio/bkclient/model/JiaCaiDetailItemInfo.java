/*
 * Serializable holder of a text and a URL in public fields, without accessors.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

public class JiaCaiDetailItemInfo implements Serializable{

	private static final long serialVersionUID = -4857774699631385704L;

	public String text;
	public String url;
}
