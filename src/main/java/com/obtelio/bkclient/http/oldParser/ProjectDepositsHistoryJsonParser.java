/*
 * Turns a deposit history reply into a list of ProjectListParameters, one entry per element of the
 * result array carrying amount, name and reward amount. The top-level sign, code and message go
 * into a separate status entry. That entry is added only when the code is not 100, so callers get
 * either item entries or a single status entry.
 */
package com.obtelio.bkclient.http.oldParser;

import android.text.TextUtils;
import android.util.Log;

import com.obtelio.bkclient.http.oldEntity.ProjectListParameters;
import com.obtelio.bkclient.utils.CommonMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDepositsHistoryJsonParser {
	public static List<ProjectListParameters> DepositsHistoryParser(
			String jsonResult) {
		List<ProjectListParameters> projectList = new ArrayList<ProjectListParameters>();
		if (TextUtils.isEmpty(jsonResult)) {
			// Empty input returns null instead of an empty list.
			projectList = null;
		} else {
			Log.d("wldlogin_________________", jsonResult);
			ProjectListParameters project = new ProjectListParameters();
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
					// result must be a JSON array here; if it is missing or of another type,
					// getJSONArray throws and the list comes back empty.
					JSONArray result = demoJson.getJSONArray("result");
					if (CommonMethod.isNullOrEmpty(result)) {
						// A result that CommonMethod.isNullOrEmpty reports as empty also gives
						// null, so null covers both empty input and no records.
						projectList = null;
					} else {
						int length = result.length();
						for (int i = 0; i < length; i++) {
							ProjectListParameters project1 = new ProjectListParameters();
							JSONObject temp = (JSONObject) result.get(i);

							String resultAmount = temp.optString("amount");
							if (!TextUtils.isEmpty(resultAmount)) {
								project1.setAmount(resultAmount);
							}
							String resultName = temp.optString("name");
							if (!TextUtils.isEmpty(resultName)) {
								project1.setName(resultName);
							}
							String resultReward_amount = temp
									.optString("reward_amount");
							if (!TextUtils.isEmpty(resultReward_amount)) {
								project1.setReward_amount(resultReward_amount);
							}
							projectList.add(project1);
						}
					}
				} else {
					// On an error code the list carries only the status entry
					projectList.add(project);
				}
			} catch (JSONException e) {
				// The list is returned empty here, since nothing is added before the calls that
				// can throw JSONException.
				e.printStackTrace();
			} catch (NumberFormatException e) {
				// A missing or non-numeric code is treated as an error code
				projectList.add(project);
			}
		}
		return projectList;
	}
}
