/*
 * Builds request tasks by reflection, runs them through FastHttp and turns each JSON reply into
 * callback calls. sendRequest picks how parameters travel from the task's type, after initParams
 * adds optional version, channel and time entries and then a sign entry over the whole map. Each
 * reply reaches MyAjaxCallBack, which needs a code of "100", takes "result" and, when the task
 * asks, rebuilds a signature with handleMap and getResultSign to compare with the reply's "sign".
 * getData on the task converts the raw result before onGetData, and every failure path ends in
 * onError with a String message.
 */
package com.obtelio.bkclient.http;

import android.text.TextUtils;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.util.Handler_Json;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.utils.CorytTool;
import com.obtelio.bkclient.utils.LogManager;
import com.obtelio.bkclient.utils.NetworkUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class HttpTaskFactory {

	private HttpTaskFactory() {

	}

	/**
	 * Created lazily by getFactory; the private constructor keeps other classes from making more.
	 */
	private static HttpTaskFactory instance;

	/**
	 * 这里采用只输出一个http任务实例， 以取得一个懒加载的单例模式
	 */
	public static HttpTaskFactory getFactory() {
		// The second check inside the class lock stops a thread that waited on the lock from
		// creating a second instance.
		if (instance == null) {
			synchronized (HttpTaskFactory.class) {
				if (instance == null) {
					instance = new HttpTaskFactory();
				}
			}
		}
		return instance;
	}

	/**
	 * Needs a no-argument constructor reachable by reflection; on any failure the stack trace is
	 * printed and null is returned, so callers must check before sendRequest.
	 */
	public IHttpTask createTask(final Class<? extends IHttpTask> className) {
		IHttpTask task = null;
		try {
			task = (IHttpTask) className.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return task;
	}

	/**
	 * Type "POST" sends the parameter map with the request, while "POST_PING" folds the parameters
	 * into the URL and sends no map. Any other type sends nothing, never calls back, and logs an
	 * empty string.
	 */
	public void sendRequest(final IHttpTask task ,final IHttpCallback callback) {
		String get_uri = "";
		if (task.getType().equals("POST")) {
			get_uri = task.getUrl();
			FastHttp.ajax(get_uri,initParams(task), new MyAjaxCallBack(task, callback));
		} else if (task.getType().equals("POST_PING")) {
			get_uri = getUrl(task.getUrl(), initParams(task));
			FastHttp.ajax(get_uri, new MyAjaxCallBack(task, callback));
		}
		LogManager.d(get_uri);
	}

	/**
	 * When getParams returns a map, entries are added to that same map object. Insertion order is
	 * kept, and sign is put last so it covers the version, channel and time entries added before
	 * it.
	 */
	private LinkedHashMap<String, String> initParams(IHttpTask task) {
		LinkedHashMap<String, String> params = task.getParams();
		if(params == null)params = new LinkedHashMap<String,String>();
		if(task.isAddNewParam()){
			params.put("app_version", App.APP_VERSION);
			params.put("version", App.VERSION);
			params.put("channel", "999");
		
		}
		if(task.isWithTime()){
			params.put("current_time", String.valueOf(System.currentTimeMillis()));
		}
		params.put("sign", NetworkUtil.getSign(params));
		return params;
	}
	
	/**
	 * A null map is swapped for an empty one so pingUrl always gets a map.
	 */
	public static String getUrl(String url,LinkedHashMap<String,String> params){
		if(params == null)params = new LinkedHashMap<String, String>();
		return NetworkUtil.pingUrl(url, params);
	}
	
	public boolean checkRequestStatus(ResponseEntity entity){
		return entity.getStatus() == 0;
	}
	
	/**
	 * Parses the body again and returns true only when "code" reads "100"; for {"code":100}
	 * optString gives "100", so a numeric code passes too. A missing or different code, or a body
	 * that is not a JSON object, gives false.
	 */
	private boolean isGetDataSuccess(ResponseEntity entity){
		try {
			JSONObject json = new JSONObject(entity.getContentAsString());
			String code = json.optString("code");
			if(!TextUtils.isEmpty(code)){
				if(code.equals("100"))return true;
				else return false;
			}else{
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Flattens the converted result into one key-sorted level for signing. A List is reduced to
	 * its first element, and an empty list gives an empty map. In a HashMap, plain values are
	 * kept, and a List value adds the non-list entries of its first element under their own keys.
	 * Any other type gives an empty map. Example: {b=1, a=[{y=2, x=[...]}]} gives {b=1, y=2}.
	 */
	private TreeMap<String, Object> handleMap(Object old) {
		TreeMap<String,Object> old_map = new TreeMap<String, Object>();
		TreeMap<String,Object> map = new TreeMap<String, Object>();
		if(old instanceof List){
			List<HashMap<String,Object>> list = (List<HashMap<String, Object>>) old;
			if(!list.isEmpty())map.putAll(handleMap(list.get(0)));
		}else if(old instanceof HashMap){
			old_map.putAll((HashMap<String, Object>) old);
			for(String key:old_map.keySet()){
				Object o = old_map.get(key);
				if(o instanceof List){
					List<HashMap<String,Object>> list = (List<HashMap<String, Object>>) o;
					HashMap<String,Object> temp = list.get(0);
					TreeMap<String,Object> temp_map = new TreeMap<String, Object>();
					temp_map.putAll(temp);
					Iterator<String> it = temp_map.keySet().iterator();
					while(it.hasNext()){
						String temp_key = it.next();
						Object next = temp_map.get(temp_key);
						if(!(next instanceof List)){
							map.put(temp_key, next);
						}
					}
				}else{
					map.put(key, o);
				}
			}
		}
		
		return map;
	}

	private class MyAjaxCallBack implements AjaxCallBack {
		private IHttpTask task;
		private IHttpCallback callback;
		public MyAjaxCallBack(IHttpTask task ,IHttpCallback callback) {
			this.task = task;
			this.callback = callback;
		}
		@Override
		public void callBack(ResponseEntity entity) {
			// Only status 0 goes on to parsing; every other status is reported as a network error.
			switch (entity.getStatus()) {
			case 0:
				if(!checkRequestStatus(entity)){
					String msg = "网络不给力！";
					callback.onError(msg);
				}
				try {
					// Any exception from here on, including one thrown by the task's getData, is
					// caught below and reported as a parse error.
					JSONObject json = new JSONObject(entity.getContentAsString());
					LogManager.d(json.toString());
					String sign = json.optString("sign");
					if(isGetDataSuccess(entity)){
						Object results = json.opt("result");
						// A reply with no "result" key is reported as having no more data.
						if(results!=null){
							Object obj = Handler_Json.JsonToCollection(results.toString());
							Ioc.getIoc().getLogger().e("OBJ："+obj.toString());
							// With checking on, the locally built signature must equal the reply's
							// "sign" string, which reads as empty when the key is missing.
							if(task.isCheckSign()){
								String result_sign = getResultSign(handleMap(obj));
								if(sign.equals(result_sign)){
									callback.onGetData(task.getData(results));
								}else{
									String msg = "非法请求！";
									callback.onError(msg);
								}
							}else{
								callback.onGetData(task.getData(results));
							}
						}else{
							String msg = "无更多数据！";
							callback.onError(msg);
						}
					}else{
						String msg = json.optString("message");
						callback.onError(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					String msg = "解析异常，请检查！";
					callback.onError(msg);
				}
				break;
			default:
				String msg = "网络不给力！";
				callback.onError(msg);
				break;
			}
		}

		@Override
		public boolean stop() {
			return false;
		}

	}
	/**
	 * Joins "100", then every value in key order with no separator, then the salt constant, and
	 * returns the MD5 of that text from CorytTool. Example: {a=x, b=5} hashes "100x5" followed by
	 * the salt.
	 */
	private String getResultSign(TreeMap<String, Object> result){
		StringBuffer sb = new StringBuffer("100");
		Iterator<String> iter = result.keySet().iterator();
		while(iter.hasNext()){
			String key = iter.next();
			Object value = result.get(key);
			sb.append(value);
		}
		sb.append("YOUR_RESPONSE_SIGN_SALT");
		return CorytTool.ecodeByMD5(sb.toString());
	}

}
