package com.obtelio.bkclient.utils;

import android.app.Activity;

import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.util.Handler_Json;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.http.HttpTaskFactory;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 网络请求: the requests of a BaseAc screen. Replies go to the screen's @InjectHttp method with the
 * key given here (0 when none, the key the callers of the keyless forms switch on), where getResultData reads them.
 * ajax is a GET with the parameters as its query, ajaxPost a POST with them as its form body.
 * Booleans: the first adds app_version, version and channel, the second current_time (the
 * isAddNewParam / isWithTime of TimeAndNewParamTask); both are on when not given.
 */
public class HttpUtil {
	private static final String RESPONSE_SIGN_SALT = "YOUR_RESPONSE_SIGN_SALT";

	private Activity activity;

	public HttpUtil(Activity activity) {
		this.activity = activity;
	}

	public void ajax(String url, LinkedHashMap<String, String> params) {
		ajax(url, params, true, true, 0);
	}

	public void ajax(String url, LinkedHashMap<String, String> params, int key) {
		ajax(url, params, true, true, key);
	}

	public void ajax(String url, LinkedHashMap<String, String> params, boolean addNewParam) {
		ajax(url, params, addNewParam, true, 0);
	}

	public void ajax(String url, LinkedHashMap<String, String> params, boolean addNewParam, int key) {
		ajax(url, params, addNewParam, true, key);
	}

	public void ajax(String url, LinkedHashMap<String, String> params, boolean addNewParam, boolean withTime,
			int key) {
		FastHttpHander.ajaxGet(url, initParams(params, addNewParam, withTime), config(key), activity);
	}

	public void ajaxPost(String url, LinkedHashMap<String, String> params, int key) {
		ajaxPost(url, params, true, true, key);
	}

	public void ajaxPost(String url, LinkedHashMap<String, String> params, boolean addNewParam,
			boolean withTime, int key) {
		FastHttpHander.ajax(url, initParams(params, addNewParam, withTime), config(key), activity);
	}

	/** Whether a reply arrived (status 0). */
	public boolean checkRequestStatus(ResponseEntity entity) {
		return HttpTaskFactory.getFactory().checkRequestStatus(entity);
	}

	/**
	 * The reply's result as HashMap/ArrayList (Handler_Json) when its code is "100" and its sign
	 * is right; otherwise the text to show (String).
	 */
	public Object getResultData(ResponseEntity entity) {
		return readResult(entity, true);
	}

	/** As getResultData, without the sign check. */
	public Object getResultDataWithOutCheck(ResponseEntity entity) {
		return readResult(entity, false);
	}

	private Object readResult(ResponseEntity entity, boolean checkSign) {
		if (!checkRequestStatus(entity)) {
			return "网络不给力！";
		}
		try {
			JSONObject json = new JSONObject(entity.getContentAsString());
			LogManager.d(json.toString());
			if (!"100".equals(json.optString("code"))) {
				return json.optString("message");
			}
			Object results = json.opt("result");
			if (results == null) {
				return "无更多数据！";
			}
			Object obj = Handler_Json.JsonToCollection(results.toString());
			if (checkSign && !json.optString("sign").equals(getResultSign(obj))) {
				return "非法请求！";
			}
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			return "解析异常，请检查！";
		}
	}

	private LinkedHashMap<String, String> initParams(LinkedHashMap<String, String> params, boolean addNewParam,
			boolean withTime) {
		if (params == null) {
			params = new LinkedHashMap<String, String>();
		}
		if (addNewParam) {
			params.put("app_version", App.APP_VERSION);
			params.put("version", App.VERSION);
			params.put("channel", "999");
		}
		return NetworkUtil.getParams(params, withTime);
	}

	private static InternetConfig config(int key) {
		InternetConfig config = new InternetConfig();
		config.setKey(key);
		return config;
	}

	/**
	 * The sign HttpTaskFactory checks (its methods are private): md5 of "100", the result's scalar
	 * values in key order and the salt. A list counts by its first item, and a list inside the
	 * result by its first item's non-list values; empty lists and lists of plain values add nothing.
	 */
	private static String getResultSign(Object result) {
		TreeMap<String, Object> map = new TreeMap<String, Object>();
		flatten(result, map);
		StringBuilder sb = new StringBuilder("100");
		for (Object value : map.values()) {
			sb.append(value);
		}
		sb.append(RESPONSE_SIGN_SALT);
		return CorytTool.ecodeByMD5(sb.toString());
	}

	private static void flatten(Object obj, TreeMap<String, Object> into) {
		if (obj instanceof List) {
			List<?> list = (List<?>) obj;
			if (!list.isEmpty()) {
				flatten(list.get(0), into);
			}
		} else if (obj instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) obj).entrySet()) {
				Object value = e.getValue();
				if (value instanceof List) {
					List<?> list = (List<?>) value;
					if (!list.isEmpty() && list.get(0) instanceof Map) {
						for (Map.Entry<?, ?> inner : ((Map<?, ?>) list.get(0)).entrySet()) {
							if (!(inner.getValue() instanceof List)) {
								into.put(String.valueOf(inner.getKey()), inner.getValue());
							}
						}
					}
				} else {
					into.put(String.valueOf(e.getKey()), value);
				}
			}
		}
	}
}
