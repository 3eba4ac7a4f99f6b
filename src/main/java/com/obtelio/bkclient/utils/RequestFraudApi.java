/*
 * Sends device data for one bank and event to the server's fraud-check endpoint and ignores the
 * reply. The map collects the user id, the device info blob, the IP address, the app versions and
 * a fixed channel. NetworkUtil.getUrl then builds the request address from them, and the empty
 * callback drops the response.
 */
package com.obtelio.bkclient.utils;

import android.app.Activity;

import cn.lorreren.android.sdk.DeviceManager;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.ResponseEntity;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.datebase.Store;

import java.util.LinkedHashMap;

/**
 * 向同盾提交设备数据
 * 
 *
 */
public class RequestFraudApi {
	/**
	 * @param activity 请求所在的activity
	 * @param bankId 银行id
	 * @param event_id 事件id
	 */
	public static void requestFraudApi(Activity activity,String bankId,String event_id){
		// A LinkedHashMap keeps insertion order, so the parameters reach getUrl in exactly this
		// order.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", Store.getUserUid(activity));
		params.put("mbb_id", bankId);
		params.put("event_id", event_id);
		params.put("black_box", DeviceManager.getDeviceInfo(activity));
		params.put("ip_address", IpUtils.getInstance(activity).getIpAddress());
		params.put("app_version", App.APP_VERSION);
		params.put("version", App.VERSION);
		params.put("channel", "999");

		FastHttp.ajax(NetworkUtil.getUrl(
				ServiceAddress.LORREREN, params, true), new AjaxCallBack() {

			@Override
			public boolean stop() {
				return false;
			}

			@Override
			public void callBack(ResponseEntity arg0) {
			}
		});
	}
}
