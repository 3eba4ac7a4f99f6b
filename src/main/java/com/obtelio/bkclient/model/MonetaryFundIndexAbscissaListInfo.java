/*
 * Declares a serializable type with no fields or methods, only a fixed serialVersionUID.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

public class MonetaryFundIndexAbscissaListInfo implements Serializable {

	private static final long serialVersionUID = 2377389960868887709L;

}
