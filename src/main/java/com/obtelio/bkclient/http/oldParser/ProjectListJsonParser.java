/*
 * Turns a project listing reply into a list of ProjectListParameters, one per element of the
 * result array, when the top-level code parses to 100. Null is returned only for empty input. Any
 * other code, a missing or non-numeric code, or a reply that fails to parse yields an empty list,
 * so the server's status is not passed back to the caller.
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

public class ProjectListJsonParser {
	public static List<ProjectListParameters> LoanParser(String jsonResult) {
		List<ProjectListParameters> projectList = new ArrayList<ProjectListParameters>();
		if (TextUtils.isEmpty(jsonResult)) {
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

					// getJSONArray throws if result is missing or not an array, which leaves the
					// list empty.
					JSONArray result = demoJson.getJSONArray("result");
					int length = result.length();
					for (int i = 0; i < length; i++) {
						ProjectListParameters project1 = new ProjectListParameters();
						JSONObject temp = (JSONObject) result.get(i);

						String amount = temp.optString("amount");

						// Only amount is guarded; every field below is set unconditionally, so a
						// missing key stores optString's empty string rather than leaving the
						// field unset.
						if (!TextUtils.isEmpty(amount)) {
							project1.setAmount(amount);
						}
						String bid_num = temp.optString("bid_num");
						project1.setBid_num(bid_num);
						String cycle = temp.optString("cycle");
						project1.setCycle(cycle);
						String lid = temp.optString("lid");
						project1.setLid(lid);
						String product_id = temp.optString("product_id");
						project1.setProduct_id(product_id);
						String progress = temp.optString("progress");
						project1.setProgress(progress);
						String rate = temp.optString("rate");
						project1.setRate(rate);
						String state = temp.optString("state");
						project1.setState(state);
						String tag = temp.optString("tag");
						project1.setTag(tag);
						String title = temp.optString("title");
						project1.setTitle(title);
						String image_id = temp.optString("image_id");
						project1.setImage_id(image_id);
						String discount_flg = temp.optString("discount_flg");
						project1.setDiscount_flg(discount_flg);
						String tpld = temp.optString("tpld");
						project1.setTpld(tpld);
						String loan_cycle_attr = temp.optString("loan_cycle_attr");
						project1.setLoan_cycle_attr(loan_cycle_attr);
						
						// Items are appended in array order, so the list keeps the server's
						// ordering.
						projectList.add(project1);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return projectList;
	}
}
