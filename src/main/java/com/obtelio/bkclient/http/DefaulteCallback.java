/*
 * Bridges request results to an Android Handler: each outcome is queued as a Message whose what is
 * the success or error code given to the constructor and whose obj is the payload.
 */
package com.obtelio.bkclient.http;

import android.os.Handler;

public class DefaulteCallback implements IHttpCallback {
	private Handler handler;
	private int successCode;
	private int errorCode;
	public DefaulteCallback(Handler handler,int successCode , int errorCode){
		this.handler = handler;
		this.successCode = successCode;
		this.errorCode = errorCode;
	}
	@Override
	public void onGetData(Object data) {
		handler.sendMessage(handler.obtainMessage(successCode, data));
	}

	@Override
	public void onError(Object error) {
		handler.sendMessage(handler.obtainMessage(errorCode, error));

	}

}
