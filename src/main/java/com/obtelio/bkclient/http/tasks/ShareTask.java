/*
 * Requests the share-message content for one user. setParams stores the array through the base
 * class, getParams sends its first element as uid, and getData converts the response text to
 * ShareTaskInfo with Gson.
 */
package com.obtelio.bkclient.http.tasks;

import com.obtelio.bkclient.http.infos.ShareTaskInfo;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

/** 
* @ClassName: ShareTask 
* @Description: 获取新版分享消息内容
*/
public class ShareTask extends TimeAndNewParamTask{

	@Override
	public String getUrl() {
		return "https://app-api.lending.example/v3.0/mobile/service/v320/shareContent";
	}
	
	/**
	 * Only delegates, so the array must already carry the uid at index 0 when getParams runs.
	 */
	@Override
	public void setParams(String[] params){
		// uid
		super.setParams(params);
	}

	@Override
	public LinkedHashMap<String, String> getParams() {
		// This local map shadows the params field, so this.params is needed to reach the stored
		// array, and its element 0 must exist.
		LinkedHashMap<String,String> params = new LinkedHashMap<String,String>();
		// uid
		params.put("uid", this.params[0]);
		return params;
	}

	@Override
	public ShareTaskInfo getData(Object result) throws Exception {
		return gson.fromJson(result.toString(),new TypeToken<ShareTaskInfo>() {}.getType());
	}

}
