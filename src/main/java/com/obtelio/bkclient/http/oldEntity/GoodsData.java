/*
 * Public-field holder whose constructor fills four fields; the other four stay null until assigned
 * directly.
 */
package com.obtelio.bkclient.http.oldEntity;

import java.util.ArrayList;

/**
 * 对于付款信息的一些实体数据
 * 
 */
public class GoodsData {
	public float price;// 商品价格
	public String name;// 商品名称
	public String describe;// 商品描述
	public String bankId;// 支付渠道
	public String OrderNum;// 订单号
	public String pid;// 商户编号
	public String serveUrl;// 服务器地址
	public String merchantAccount;// 商户资金账号

	public GoodsData(String name, String describe, float price, String bankId) {
		this.name = name;
		this.describe = describe;
		this.price = price;
		this.bankId = bankId;
	}

	/**
	 * Builds a new list on each call, holding one entry with fixed values.
	 */
	public static ArrayList<GoodsData> getDatas() {
		ArrayList<GoodsData> goodsDatas = new ArrayList<GoodsData>();
		goodsDatas.add(new GoodsData("帽子", "黑色帽子", 20f, "test"));
		return goodsDatas;
	}
}
