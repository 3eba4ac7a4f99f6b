/*
 * Receives a request's outcome; HttpTaskFactory passes String messages to onError.
 */
package com.obtelio.bkclient.http;

public interface IHttpCallback {
	public void onGetData(Object data);
	public void onError(Object error);
}
