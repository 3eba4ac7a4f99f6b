/*
 * Declares the two key getters, plus the constants and shared StringBuffers that SecretKey appends
 * into.
 */
package com.obtelio.bkclient.utils.secretkey;

public interface SecretKeyInterface {

	/**
	 * 需要自己填写key的相关的属性（1）
	 */
	String keyOne = "";
	String keyOnes = "";
	StringBuffer buffer = new StringBuffer();
	StringBuffer buffers = new StringBuffer();
	String getSecretKey();
	String getSecretKeys();
	
}
