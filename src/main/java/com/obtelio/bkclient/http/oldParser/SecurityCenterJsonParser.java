/*
 * Uses the same header handling as the security-center info parser, but on code 100 it pulls only
 * the "id" field out of the nested result object. Empty input returns a blank object, and parse
 * failures are printed while the fields filled so far are kept.
 */
package com.obtelio.bkclient.http.oldParser;

import android.text.TextUtils;
import android.util.Log;

import com.obtelio.bkclient.http.oldEntity.ProjectListParameters;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取安全中心的ID。
 * 
 */
public class SecurityCenterJsonParser {
	public static ProjectListParameters SecurityCenterParser(String jsonResult) {
		ProjectListParameters params = new ProjectListParameters();
		if (!TextUtils.isEmpty(jsonResult)) {
			Log.d("wldlogin_________________", jsonResult);
			try {
				JSONObject demoJson = new JSONObject(jsonResult);
				String sign = demoJson.optString("sign");
				if (!TextUtils.isEmpty(sign)) {
					params.setSign(sign);
				}
				String code = demoJson.optString("code");
				if (!TextUtils.isEmpty(code)) {
					params.setCode(code);
				}
				String message = demoJson.optString("message");
				if (!TextUtils.isEmpty(message)) {
					params.setMessage(message);
				}
				// A missing or non-numeric code throws NumberFormatException here, so the id is
				// never read and the catch below returns the header fields alone.
				if (Integer.parseInt(code) == 100) {
					String result = demoJson.optString("result");
					// An absent id yields "", which the check below skips, leaving the entity's id
					// unset.
					String id = new JSONObject(result).optString("id");
					if (!TextUtils.isEmpty(id)) {
						params.setId(id);
					}
				}
			} catch (JSONException | NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return params;
	}
}
