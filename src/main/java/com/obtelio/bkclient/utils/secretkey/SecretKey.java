/*
 * Builds each key string by appending SeretKeyConfoundTwo's part, then SeretKeyConfoundOne's, then
 * the interface constant, into StringBuffers shared through SecretKeyInterface.
 */
package com.obtelio.bkclient.utils.secretkey;

public class SecretKey implements SecretKeyInterface{
	
	/**
	 * 获取key值
	 */
	@Override
	public String getSecretKey() {
		return buffer.append(SeretKeyConfoundTwo.getKeys()).append(SeretKeyConfoundOne.getKeys()).append(SecretKeyInterface.keyOne).toString();
	}

	/**
	 * 获取秘钥串
	 */
	@Override
	public String getSecretKeys() {
		return buffers.append(SeretKeyConfoundTwo.getKeyss()).append(SeretKeyConfoundOne.getKeyss()).append(SecretKeyInterface.keyOnes).toString();
	}

	
}
