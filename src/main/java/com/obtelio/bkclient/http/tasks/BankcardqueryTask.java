/*
 * Describes the bank card query POST: a fixed endpoint, four positional parameters mapped to named
 * fields, and response text deserialized with Gson into BankcardqueryTaskInfo. The request type,
 * the time flag and sign checking come from TimeAndNewParamTask.
 */
package com.obtelio.bkclient.http.tasks;

import com.obtelio.bkclient.http.infos.BankcardqueryTaskInfo;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

public class BankcardqueryTask extends TimeAndNewParamTask {

	@Override
	public String getUrl() {
		return "https://app-api.lending.example/v3.0/mobile/service/bankcardquery";
	}

	@Override
	public LinkedHashMap<String, String> getParams() {
		LinkedHashMap<String, String> hashMap = new LinkedHashMap<String, String>();
		// params needs at least four entries, in the order uid, bank_id, bank_num, no_order; fewer
		// throw ArrayIndexOutOfBoundsException. LinkedHashMap keeps this insertion order.
		hashMap.put("uid", params[0]);
		hashMap.put("bank_id", params[1]);
		hashMap.put("bank_num", params[2]);
		hashMap.put("no_order", params[3]);
		return hashMap;
	}

	@Override
	public Object getData(Object result) throws Exception {
		return gson.fromJson(result.toString(),new TypeToken<BankcardqueryTaskInfo>() {}.getType());
	}
}
