/*
 * Parses a JSON response string into one ProjectListParameters. The top-level sign, code and
 * message are copied when they are non-empty. Only when code parses to 100 is the nested "result"
 * object read for real_name_authentication, bank and email. Malformed JSON or a non-numeric code
 * is caught and printed, and the caller gets back whatever fields were set before the failure;
 * empty input returns a blank object.
 */
package com.obtelio.bkclient.http.oldParser;

import android.text.TextUtils;
import android.util.Log;

import com.obtelio.bkclient.http.oldEntity.ProjectListParameters;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取安全中心基本信息的解析类。
 * 
 */
public class SecurityCenterInfoJsonParser {
	public static ProjectListParameters SecurityCenterInfoParser(
			String jsonResult) {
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
				// A missing code comes back from optString as "", so parseInt throws
				// NumberFormatException, which the catch below handles. For example, "100" goes on
				// to read the result, while "200" stops after the top-level fields.
				if (Integer.parseInt(code) == 100) {
					String result = demoJson.optString("result");
					// optString turns a nested object back into text, so this works whether
					// "result" arrives as an object or as a JSON string; a missing result gives
					// "", and constructing the object then throws JSONException.
					JSONObject demoJson2 = new JSONObject(result);
					String real_name_authentication = demoJson2
							.optString("real_name_authentication");
					if (!TextUtils.isEmpty(real_name_authentication)) {				
						params.setReal_name_authentication(real_name_authentication);
					}
					String bank = demoJson2.optString("bank");
					if (!TextUtils.isEmpty(bank)) {
						params.setBank(bank);
					}
					String email = demoJson2.optString("email");
					if (!TextUtils.isEmpty(email)) {
						params.setEmail(email);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return params;
	}
}
