package com.obtelio.bkclient.model;

/**
 * 收益描述里要变色的一段文字
 */
public class StringColorInfo {
}
