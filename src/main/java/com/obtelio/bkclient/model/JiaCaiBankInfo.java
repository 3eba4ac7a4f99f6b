/*
 * Serializable holder of a bank text and URL in two public fields, without accessors.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

public class JiaCaiBankInfo  implements Serializable{

	private static final long serialVersionUID = 3379122620182791072L;
	public String bankInfo_text;
	public String bankInfo_url;
}
