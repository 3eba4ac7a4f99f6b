/*
 * Describes one request for HttpTaskFactory, with flags choosing extra parameters and reply
 * signature checks.
 */
package com.obtelio.bkclient.http;

import com.google.gson.Gson;

import java.util.LinkedHashMap;

public interface IHttpTask {

	public String getType();

	public String getUrl();
	/**
	 * 是否检测返回的签名
	 */
	public boolean isCheckSign();
	/**
	 * 是否有时间参数
	 */
	public boolean isWithTime();
	/**
	 * 是否添加版本和渠道参数
	 */
	public boolean isAddNewParam();

	public void setParams(String[] params);

	public LinkedHashMap<String, String> getParams();

	/**
	 * Interface fields are implicitly public static final, so every task shares this one Gson
	 * instance.
	 */
	public Gson gson = new Gson();

	public Object getData(Object data) throws Exception;

}
