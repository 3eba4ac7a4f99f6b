package com.obtelio.bkclient.utils;

import com.obtelio.bkclient.utils.secretkey.SecretKey;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数: the request sign, the optional request time and the query string of a request.
 * The boolean of getUrl and getParams adds "current_time" (as HttpTaskFactory does for isWithTime).
 */
public class NetworkUtil {

	/** The URL with the signed parameters and the current time as its query. */
	public static String getUrl(String url, LinkedHashMap<String, String> params) {
		return getUrl(url, params, true);
	}

	public static String getUrl(String url, LinkedHashMap<String, String> params, boolean withTime) {
		return pingUrl(url, getParams(params, withTime));
	}

	/**
	 * The parameters, with "current_time" when withTime, and then their "sign"; the map passed in
	 * is changed and returned.
	 */
	public static LinkedHashMap<String, String> getParams(LinkedHashMap<String, String> params, boolean withTime) {
		if (params == null) {
			params = new LinkedHashMap<String, String>();
		}
		if (withTime) {
			params.put("current_time", String.valueOf(System.currentTimeMillis()));
		}
		params.put("sign", getSign(params));
		return params;
	}

	/**
	 * MD5 of the parameter values in key order (without "sign") followed by the secret key.
	 */
	public static String getSign(LinkedHashMap<String, String> params) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
				if (!"sign".equals(e.getKey()) && e.getValue() != null) {
					sb.append(e.getValue());
				}
			}
		}
		sb.append(new SecretKey().getSecretKey());
		return CorytTool.ecodeByMD5(sb.toString());
	}

	/**
	 * The URL followed by the parameters as its query string (URL-encoded, UTF-8).
	 */
	public static String pingUrl(String url, LinkedHashMap<String, String> params) {
		StringBuilder sb = new StringBuilder(url);
		if (params != null && !params.isEmpty()) {
			sb.append(url.contains("?") ? '&' : '?');
			boolean first = true;
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (!first) {
					sb.append('&');
				}
				first = false;
				sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
			}
		}
		return sb.toString();
	}

	private static String encode(String s) {
		if (s == null) {
			return "";
		}
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
