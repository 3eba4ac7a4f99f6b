/*
 * Wraps a public TreeMap of String keys and values, kept sorted by key, in a Serializable class.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;
import java.util.TreeMap;

public class SerializableMap implements Serializable{

	private static final long serialVersionUID = 9013981923743204576L;
	public TreeMap<String, String> params;
}
