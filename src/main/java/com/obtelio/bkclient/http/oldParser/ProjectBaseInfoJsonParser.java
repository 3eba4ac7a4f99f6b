/*
 * Reads a project detail reply into one ProjectListParameters. Sign, code and message come from
 * the top level. When the code parses to 100, the amounts, cycles, discount, progress, rate,
 * repayment, channel and loan type fields come from the nested result object. Each value is read
 * with optString and stored only when non-empty. A new object is built on each call and returned
 * even on failure: a JSONException or a missing or non-numeric code is printed, and the object
 * keeps just the fields set up to that point.
 */
package com.obtelio.bkclient.http.oldParser;

import android.text.TextUtils;
import android.util.Log;

import com.obtelio.bkclient.http.oldEntity.ProjectListParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectBaseInfoJsonParser {
	public static ProjectListParameters BaseInfoParser(String jsonResult) {
		ProjectListParameters project = new ProjectListParameters();
		if (!TextUtils.isEmpty(jsonResult)) {
			// The full raw reply goes to the debug log before parsing.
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

				// Only code 100 counts as success; any other number, such as 101, returns the
				// object with just sign, code and message filled.
				if (Integer.parseInt(code) == 100) {

					String result = demoJson.optString("result");

					// Parsing result again from its text means a missing result gives an empty
					// string and a JSONException, so no detail field is set.
					JSONObject resultJson = new JSONObject(result);

					// optString renders numeric values as text, so an amount sent as the number
					// 1000 is stored as the string "1000".
					String resultAmount = resultJson.optString("amount");
					if (!TextUtils.isEmpty(resultAmount)) {
						project.setAmount(resultAmount);
					}

					String resultBalance = resultJson.optString("balance");
					if (!TextUtils.isEmpty(resultBalance)) {
						project.setBalance(resultBalance);
					}

					// Each block below follows the same rule: an empty string from the server
					// leaves the field at whatever the new object started with, rather than
					// overwriting it with "".
					String resultCreditor_worth = resultJson
							.optString("creditor_worth");
					if (!TextUtils.isEmpty(resultCreditor_worth)) {
						project.setCreditor_worth(resultCreditor_worth);
					}

					String resultDiscount = resultJson.optString("discount");
					if (!TextUtils.isEmpty(resultDiscount)) {
						project.setDiscount(resultDiscount);
					}

					String resultDiscount_flg = resultJson
							.optString("discount_flg");
					if (!TextUtils.isEmpty(resultDiscount_flg)) {
						project.setDiscount_flg(resultDiscount_flg);
					}

					String resultDue_amount = resultJson.optString("due_amount");
					if (!TextUtils.isEmpty(resultDue_amount)) {
						project.setDue_amount(resultDue_amount);
					}

					String resultRemaining_cycle = resultJson
							.optString("remaining_cycle");
					if (!TextUtils.isEmpty(resultRemaining_cycle)) {
						project.setRemaining_cycle(resultRemaining_cycle);
					}

					String resultTotal_cycle = resultJson
							.optString("total_cycle");
					if (!TextUtils.isEmpty(resultTotal_cycle)) {
						project.setTotal_cycle(resultTotal_cycle);

					}

					String resultTransfer_worth = resultJson
							.optString("transfer_worth");
					if (!TextUtils.isEmpty(resultTransfer_worth)) {
						project.setTransfer_worth(resultTransfer_worth);
					}

					String resultBid_num = resultJson.optString("bid_num");
					if (!TextUtils.isEmpty(resultBid_num)) {
						project.setBid_num(resultBid_num);
					}

					String resultBrowse_num = resultJson
							.optString("browse_num");
					if (!TextUtils.isEmpty(resultBrowse_num)) {
						project.setBrowse_num(resultBrowse_num);
					}

					String resultCycle = resultJson.optString("cycle");
					if (!TextUtils.isEmpty(resultCycle)) {
						project.setCycle(resultCycle);
					}

					String resultGuarantee = resultJson.optString("guarantee");
					if (!TextUtils.isEmpty(resultGuarantee)) {
						project.setGuarantee(resultGuarantee);
					}

					String resultNeed_amount = resultJson
							.optString("need_amount");
					if (!TextUtils.isEmpty(resultNeed_amount)) {
						project.setNeed_amount(resultNeed_amount);
					}

					String resultProgress = resultJson.optString("progress");
					if (!TextUtils.isEmpty(resultProgress)) {
						project.setProgress(resultProgress);
					}

					String resultRate = resultJson.optString("rate");
					if (!TextUtils.isEmpty(resultRate)) {
						project.setRate(resultRate);
					}

					String resultRepayment_type = resultJson
							.optString("repayment_type");
					if (!TextUtils.isEmpty(resultRepayment_type)) {
						project.setRepayment_type(resultRepayment_type);
					}

					String resultTag = resultJson.optString("tag");
					if (!TextUtils.isEmpty(resultTag)) {
						project.setTag(resultTag);
					}

					String resultTime_remaining = resultJson
							.optString("time_remaining");
					if (!TextUtils.isEmpty(resultTime_remaining)) {
						project.setTime_remaining(resultTime_remaining);
					}

					// The setters write separate fields, so the order of these blocks does not
					// change the result unless an exception stops the run partway.
					String resultTitle = resultJson.optString("title");
					if (!TextUtils.isEmpty(resultTitle)) {
						project.setTitle(resultTitle);
					}

					String resultLoan_cycle_attr = resultJson
							.optString("loan_cycle_attr");
					if (!TextUtils.isEmpty(resultLoan_cycle_attr)) {
						project.setLoan_cycle_attr(resultLoan_cycle_attr);
					}

					String result_channel = resultJson.optString("channel");
					if (!TextUtils.isEmpty(result_channel)) {
						project.setChannel(result_channel);
					}

					String result_loan_type = resultJson.optString("loan_type");
					if (!TextUtils.isEmpty(result_loan_type)) {
						project.setLoan_type(result_loan_type);
					}

					// The uid key is stored through setjUid, so it lands in the jUid field and not
					// in a field named uid.
					String jUid = resultJson.optString("uid");
					if (!TextUtils.isEmpty(jUid)) {
						project.setjUid(jUid);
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
