/*
 * Turns a voucher-list response into a list of ProjectListParameters. On code 100, each element of
 * the "result" array becomes its own entry with amount, coupon_id, end_time and minimum_amount.
 * Any other code gives a single entry holding only sign, code and message. A successful response
 * with an empty array is therefore an empty list, and empty input also gives an empty list.
 */
package com.obtelio.bkclient.http.oldParser;

import android.text.TextUtils;
import android.util.Log;

import com.obtelio.bkclient.http.oldEntity.ProjectListParameters;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取代金券的解析类。
 * 
 */
public class TicketJsonParser {
	public static List<ProjectListParameters> TicketParser(String jsonResult) {
		List<ProjectListParameters> paramsList = new ArrayList<ProjectListParameters>();
		if (!TextUtils.isEmpty(jsonResult)) {
			Log.d("wldlogin_________________", jsonResult);
			ProjectListParameters params = new ProjectListParameters();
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
				// optInt coerces the string "100" to 100 and returns 0 instead of throwing for a
				// missing or non-numeric code, so those responses fall into the else branch.
				if (demoJson.optInt("code") == 100) {
					JSONArray result = demoJson.getJSONArray("result");
					int length = result.length();
					for (int i = 0; i < length; i++) {
						ProjectListParameters params2 = new ProjectListParameters();
						// Each element must be a JSON object; any other element raises
						// ClassCastException, which the catch below does not handle.
						JSONObject temp = (JSONObject) result.get(i);

						String amount = temp.optString("amount");
						if (!TextUtils.isEmpty(amount)) {
							params2.setAmount(amount);
						}
						// Unlike amount, these three fields are set without an emptiness check, so
						// a missing key stores "".
						String coupon_id = temp.optString("coupon_id");
						params2.setCoupon_id(coupon_id);

						String end_time = temp.optString("end_time");
						params2.setEnd_time(end_time);

						String minimum_amount = temp
								.optString("minimum_amount");
						params2.setMinimum_amount(minimum_amount);
						paramsList.add(params2);
					}
				} else {
					paramsList.add(params);
				}

			} catch (JSONException e) {
				// A JSONException partway through the array leaves the entries already added in
				// the returned list.
				e.printStackTrace();
			}
		}
		return paramsList;
	}
}
