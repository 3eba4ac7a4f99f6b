/*
 * Reads a loan-bid reply into one ProjectListParameters. Sign, code and message come from the top
 * level, and when the code parses to 100 the nested result object supplies title, amount, balance,
 * purchase ID, first-bid flag and loan type name. Empty or missing values are skipped, and the
 * method never returns null. A JSONException or a non-numeric code leaves the object holding only
 * what was set before the failure.
 */
package com.obtelio.bkclient.http.oldParser;

import android.text.TextUtils;
import android.util.Log;

import com.obtelio.bkclient.http.oldEntity.ProjectListParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class LoanbidJsonParser {
	public static ProjectListParameters LoanbidParser(String jsonResult) {
		ProjectListParameters project = new ProjectListParameters();
		if (!TextUtils.isEmpty(jsonResult)) {
			Log.d("wldlogin_________________", jsonResult);
			try {
				JSONObject demoJson = new JSONObject(jsonResult);
				String sign = demoJson.optString("sign");
				if (!TextUtils.isEmpty(sign)) {
					project.setSign(sign);
				}
				String code = demoJson.optString("code");
				if (!TextUtils.isEmpty(code)) {
					project.setCode(code);
				}

				String message = demoJson.optString("message");
				if (!TextUtils.isEmpty(message)) {
					project.setMessage(message);
				}

				if (Integer.parseInt(code) == 100) {

					// A missing result becomes an empty string here, which makes the JSONObject
					// constructor throw, so none of the bid fields get set.
					String result = demoJson.optString("result");

					JSONObject resultJson = new JSONObject(result);

					String tile = resultJson.optString("title");
					if (!TextUtils.isEmpty(tile)) {
						project.setTitle(tile);
					}
					String amount = resultJson.optString("amount");
					if (!TextUtils.isEmpty(amount)) {
						project.setAmount(amount);
					}
					String balance = resultJson.optString("balance");
					if (!TextUtils.isEmpty(balance)) {
						project.setBalance(balance);
					}

					// The key is purchaseID with a capital ID, unlike the snake_case keys around
					// it.
					String purchaseId = resultJson.optString("purchaseID");
					if (!TextUtils.isEmpty(purchaseId)) {
						project.setPurchaseID(purchaseId);
					}

					String is_first_bid = resultJson.optString("is_first_bid");
					if (!TextUtils.isEmpty(is_first_bid)) {
						project.setIs_first_bid(is_first_bid);
					}

					String loan_type_name = resultJson
							.optString("loan_type_name");
					if (!TextUtils.isEmpty(loan_type_name)) {
						project.setLoan_type_name(loan_type_name);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		return project;
	}

}
