/*
 * Runs GET and POST requests through FastHttp and reports each result to the caller's Handler as a
 * Message. On success, what is 546 and the body is under the "result" key of the Message's Bundle.
 * When the body is null, what is 273 and no data is attached. The GET variant builds the address
 * from path and params with NetworkUtil.getUrl, while the POST variant passes the params
 * separately through NetworkUtil.getParams.
 */
package com.obtelio.bkclient.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.ResponseEntity;

import java.util.LinkedHashMap;

public class RequestServiceInterface {
	/** 30s **/
	public static final int CONNECT_TIMEOUT = 30*1000;
	/** 30s **/
	public static final int READ_TIMEOUT = 30*1000;
	  
	/**
	 * 获取get异步接口返回值
	 * 
	 * @param path
	 * @param params
	 * @param handler
	 */
	public static void getThreadValue(final String path,
			final LinkedHashMap<String, String> params,
			final Handler handler) {

		FastHttp.ajax(NetworkUtil.getUrl(path, params),
				new AjaxCallBack() {

					@Override
					public void callBack(ResponseEntity rs) {
						String result = rs.getContentAsString();
						Message msg = new Message();
						// A null body is the only failure signal checked; the handler must test
						// what before reading the Bundle, which is absent on failure.
						if (result == null) {
							// 请求失败
							msg.what = 273;
							handler.sendMessage(msg);
						} else {
							// 请求成功
							msg.what = 546;
							Bundle bundle = new Bundle();
							bundle.putString("result", result);
							msg.setData(bundle);
							handler.sendMessage(msg);
						}
					}

					@Override
					public boolean stop() {
						return false;
					}

				});
	}
	
	/**
	 * 获取post异步接口返回值
	 * 
	 * @param path
	 * @param params
	 * @param handler
	 */
	public static void postThreadValue(final String path,
			final LinkedHashMap<String, String> params,
			final Handler handler) {

		// Here path is used as given, and the params travel as a separate argument instead of
		// being added to the address.
		FastHttp.ajax(path, NetworkUtil.getParams(params, false),
				new AjaxCallBack() {

					@Override
					public void callBack(ResponseEntity rs) {
						String result = rs.getContentAsString();
						Message msg = new Message();
						if (result == null) {
							// 请求失败
							msg.what = 273;
							handler.sendMessage(msg);
						} else {
							// 请求成功
							msg.what = 546;
							Bundle bundle = new Bundle();
							bundle.putString("result", result);
							msg.setData(bundle);
							handler.sendMessage(msg);
						}
					}

					@Override
					public boolean stop() {
						return false;
					}

				});
	}
}
