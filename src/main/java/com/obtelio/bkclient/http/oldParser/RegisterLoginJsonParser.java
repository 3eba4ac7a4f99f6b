/*
 * Parses registration and login replies into RegisterLoginParameters. Both methods read sign, then
 * the nested result object, then code and message. Neither checks the code before reading result,
 * so any identity fields the server sends are stored even on an error reply. registerParser always
 * returns an object and also reads id, while loginParser returns null for empty input and also
 * reads user_name.
 */
package com.obtelio.bkclient.http.oldParser;

import android.text.TextUtils;

import com.obtelio.bkclient.http.oldEntity.RegisterLoginParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterLoginJsonParser {
	public static RegisterLoginParameters registerParser(String jsonResult) {
		RegisterLoginParameters register = new RegisterLoginParameters();
		if (!TextUtils.isEmpty(jsonResult)) {

			try {
				JSONObject demoJson = new JSONObject(jsonResult);
				String sign = demoJson.optString("sign");
				if (!TextUtils.isEmpty(sign)) {
					register.setSign(sign);
				}
				// result is re-parsed from its text; if it is present but not an object, such as a
				// plain string, the JSONException skips the code and message reads below.
				String result = demoJson.optString("result");
				if (!TextUtils.isEmpty(result)) {
					JSONObject resultJson = new JSONObject(result);

					String resultId = resultJson.optString("id");
					if (!TextUtils.isEmpty(resultId)) {
						register.setId(resultId);
					}

					String resultMobile = resultJson.optString("mobile");
					if (!TextUtils.isEmpty(resultMobile)) {
						register.setMobile(resultMobile);
					}
					String resultContent = resultJson.optString("content");
					if (!TextUtils.isEmpty(resultContent)) {
						register.setContent(resultContent);
					}
					String resultReal_name = resultJson.optString("real_name");
					if (!TextUtils.isEmpty(resultReal_name)) {
						register.setReal_name(resultReal_name);
					}
					String resultUid = resultJson.optString("uid");
					if (!TextUtils.isEmpty(resultUid)) {
						register.setUid(resultUid);
					}

				}

				// code and message are read after result, so they are set only when result is
				// absent, empty, or parses as an object.
				String code = demoJson.optString("code");
				if (!TextUtils.isEmpty(code)) {
					register.setCode(code);
				}
				String message = demoJson.optString("message");
				if (!TextUtils.isEmpty(message)) {
					register.setMessage(message);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return register;
	}

	public static RegisterLoginParameters loginParser(String jsonResult) {

		RegisterLoginParameters loginidss = new RegisterLoginParameters();
		if (TextUtils.isEmpty(jsonResult)) {
			// Unlike registerParser, empty input yields null here, so callers must check for null
			// before reading fields.
			loginidss = null;
		} else {

			try {
				JSONObject demoJson = new JSONObject(jsonResult);
				String sign = demoJson.optString("sign");
				if (!TextUtils.isEmpty(sign)) {
					loginidss.setSign(sign);
				}

				// This follows the same order as registerParser: a result that fails to parse
				// leaves code and message unset.
				String result = demoJson.optString("result");
				if (!TextUtils.isEmpty(result)) {
					JSONObject resultJson = new JSONObject(result);
					String resultContent = resultJson.optString("content");
					if (!TextUtils.isEmpty(resultContent)) {
						loginidss.setContent(resultContent);
					}
					String resultMobile = resultJson.optString("mobile");
					if (!TextUtils.isEmpty(resultMobile)) {
						loginidss.setMobile(resultMobile);
					}
					String resultUid = resultJson.optString("uid");
					if (!TextUtils.isEmpty(resultUid)) {
						loginidss.setUid(resultUid);
					}
					String resultReal_name = resultJson.optString("real_name");
					if (!TextUtils.isEmpty(resultReal_name)) {
						loginidss.setReal_name(resultReal_name);
					}

					String resultUser_name = resultJson.optString("user_name");
					if (!TextUtils.isEmpty(resultUser_name)) {
						loginidss.setUser_name(resultUser_name);
					}

				}
				String code = demoJson.optString("code");
				if (!TextUtils.isEmpty(code)) {
					loginidss.setCode(code);
				}
				String message = demoJson.optString("message");
				if (!TextUtils.isEmpty(message)) {
					loginidss.setMessage(message);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return loginidss;

	}
}
