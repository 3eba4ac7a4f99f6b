/*
 * Base class for tasks that send POST_PING requests with the time flag, sign checking and the
 * extra-parameter flag all switched on. Subclasses supply the URL, the request map and the
 * response conversion, reading the raw string array that setParams stores. setParams must run
 * before getParams, because subclasses index into params.
 */
package com.obtelio.bkclient.http.tasks;

import com.obtelio.bkclient.http.IHttpTask;

import java.util.LinkedHashMap;

public abstract class TimeAndNewParamTask implements IHttpTask{
	/**
	 * Stays null until setParams is called; each subclass decides what each index means.
	 */
	public String[] params;
	
	@Override
	public abstract LinkedHashMap<String, String> getParams();
	@Override
	public abstract Object getData(Object result) throws Exception;
	@Override
	public void setParams(String[] params) {
		this.params = params;
	}
	@Override
	public String getType() {
		return 	"POST_PING";
	}
	@Override
	public boolean isWithTime() {
		return true;
	}
	@Override
	public abstract String getUrl();
	@Override
	public boolean isCheckSign() {
		return true;
	}
	@Override
	public boolean isAddNewParam() {
		return true;
	}
	
}
