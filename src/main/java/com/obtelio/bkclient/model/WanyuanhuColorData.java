package com.obtelio.bkclient.model;

/**
 * 万元户理财描述里要变色的一段文字
 */
public class WanyuanhuColorData {
}
