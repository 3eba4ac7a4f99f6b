/*
 * Enum with two constants and no fields or methods.
 */
package com.obtelio.bkclient.model.filter;

public enum FilterType {

	/**
	 * 筛选类型：债权列表 ; 转让列表
	 */
	CLAIM,
	TRANSFER,
}
