/*
 * Turns the borrower profile reply into one ProjectListParameters. Sign, code and message are
 * copied from the top level. The nested result object is read for the audit list and the personal
 * and repayment fields only when the code parses to 100. Every value is read as a string with
 * optString and stored only when non-empty, so an absent key leaves that setter uncalled.
 */
package com.obtelio.bkclient.http.oldParser;

import android.text.TextUtils;
import android.util.Log;

import com.obtelio.bkclient.http.oldEntity.ProjectListParameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BorrowerInformationJsonParser {
	/**
	 * Parses the borrower profile reply. It never returns null. On empty input, a JSONException or a non-numeric code
	 * the caller gets whatever was set before the failure, so sign, code and message may be filled
	 * while the profile fields are not.
	 */
	public static ProjectListParameters BorrowerInfoParser(String jsonResult) {
		ProjectListParameters project = new ProjectListParameters();
		if (!TextUtils.isEmpty(jsonResult)) {
			// The whole raw reply is written to the debug log under this tag before any parsing.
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

				// A missing code gives an empty string, which Integer.parseInt rejects, so that
				// case ends in the NumberFormatException handler. For example "100", or the JSON
				// number 100 that optString turns into "100", enters the branch, while "200"
				// leaves only the status fields set.
				if (Integer.parseInt(code) == 100) {

					// result is taken as text and re-parsed, so a nested object works through its
					// JSON text; a missing result yields an empty string and the JSONObject
					// constructor throws.
					String result = demoJson.optString("result");

					JSONObject resultJson = new JSONObject(result);

					// getJSONArray throws when audit_list is absent or not an array, and since
					// this runs before every profile field, such a reply leaves all of them unset.
					JSONArray name_list = resultJson.getJSONArray("audit_list");
					int length = name_list.length();
					ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
					for (int i = 0; i < length; i++) {
						Map<String, String> map = new HashMap<String, String>();
						JSONObject temp = (JSONObject) name_list.get(i);
						String name = temp.optString("name");
						// Entries without a name are dropped, so the list can be shorter than the
						// array; each kept map holds the single key name.
						if (!TextUtils.isEmpty(name)) {
							map.put("name", name);
							list.add(map);
						}

					}
					// Once parsing gets this far the list is set even when it is empty.
					project.setAudit_list(list);
					String birth = resultJson.optString("birth");
					if (!TextUtils.isEmpty(birth)) {
						project.setBirth(birth);
					}
					String car = resultJson.optString("car");
					if (!TextUtils.isEmpty(car)) {
						project.setCar(car);
					}
					String culture = resultJson.optString("culture");
					if (!TextUtils.isEmpty(culture)) {
						project.setCulture(culture);
					}
					String hire = resultJson.optString("hire");
					if (!TextUtils.isEmpty(hire)) {
						project.setHire(hire);
					}

					String house = resultJson.optString("house");
					if (!TextUtils.isEmpty(house)) {
						project.setHouse(house);
					}
					String marriage = resultJson.optString("marriage");
					if (!TextUtils.isEmpty(marriage)) {
						project.setMarriage(marriage);
					}
					String offspring = resultJson.optString("offspring");
					if (!TextUtils.isEmpty(offspring)) {
						project.setOffspring(offspring);
					}
					String overdue_paid = resultJson.optString("overdue_paid");
					if (!TextUtils.isEmpty(overdue_paid)) {
						project.setOverdue_paid(overdue_paid);
					}
					String overdue_unpaid = resultJson
							.optString("overdue_unpaid");
					if (!TextUtils.isEmpty(overdue_unpaid)) {
						project.setOverdue_unpaid(overdue_unpaid);
					}
					String pay_off = resultJson.optString("pay_off");
					if (!TextUtils.isEmpty(pay_off)) {
						project.setPay_off(pay_off);
					}
					String release = resultJson.optString("release");
					if (!TextUtils.isEmpty(release)) {
						project.setRelease(release);
					}
					String resident = resultJson.optString("resident");
					if (!TextUtils.isEmpty(resident)) {
						project.setResident(resident);
					}
					String sex = resultJson.optString("sex");
					if (!TextUtils.isEmpty(sex)) {
						project.setSex(sex);
					}
					String succeed = resultJson.optString("succeed");
					if (!TextUtils.isEmpty(succeed)) {
						project.setSucceed(succeed);
					}

					String total_overdue = resultJson
							.optString("total_overdue");
					if (!TextUtils.isEmpty(total_overdue)) {
						project.setTotal_overdue(total_overdue);
					}

					String user_name = resultJson.optString("user_name");
					if (!TextUtils.isEmpty(user_name)) {
						project.setUser_name(user_name);
					}

					String hasEndowmentInsurance = resultJson
							.optString("hasEndowmentInsurance");
					if (!TextUtils.isEmpty(hasEndowmentInsurance)) {
						project.setHasEndowmentInsurance(hasEndowmentInsurance);
					}
					String hasLifeInsurance = resultJson
							.optString("hasLifeInsurance");
					if (!TextUtils.isEmpty(hasLifeInsurance)) {
						project.setHasLifeInsurance(hasLifeInsurance);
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
