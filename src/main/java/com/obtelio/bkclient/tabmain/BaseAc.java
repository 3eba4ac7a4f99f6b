/*
 * Base activity that gives subclasses a shared toast helper, a progress dialog created on first
 * use, helpers for starting activities, and a request path for IHttpTask classes. getData shows
 * the dialog, builds the task through HttpTaskFactory, and posts the callback's data or failure
 * reason to httpHandler under message codes the caller picks. httpHandler passes each message to
 * result, which subclasses can override; the base version hides the dialog and shows a toast with
 * the reason when the code equals ERRORCODE. A broadcast whose action is the package name finishes
 * the activity, and resume and pause are forwarded to two analytics libraries.
 */
package com.obtelio.bkclient.tabmain;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.adobe.mobile.Config;
import com.obtelio.bkclient.http.HttpTaskFactory;
import com.obtelio.bkclient.http.IHttpCallback;
import com.obtelio.bkclient.http.IHttpTask;
import com.obtelio.bkclient.utils.HttpUtil;
import com.obtelio.bkclient.view.BkProgressDialog;
import com.obtelio.bkclient.view.ToastShow;
import com.tendcloud.tenddata.TCAgent;

public class BaseAc extends Activity{
	private BkProgressDialog progressDialog;
	private ToastShow toastShow;
	public HttpUtil httpUtil;
	/**
	 * Default error code used by the shorter getData overloads; result only shows a toast for
	 * failures sent under this code, so a caller that passes its own errorCode must handle those
	 * messages itself.
	 */
	public final int ERRORCODE = -1000;
	/**
	 * Registered in onCreate with the package-name filter, so each live instance of any subclass
	 * finishes when such a broadcast arrives.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					finish();
				}
			};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		httpUtil = new HttpUtil(this);
		toastShow = new ToastShow(this);
		
		//收到以包名为action的广播时关闭界面，用于退出程序
		IntentFilter filter = new IntentFilter(getPackageName());
		registerReceiver(receiver, filter);
	}
		
	@Override
	protected void onDestroy() {
		// The dialog is dismissed before super.onDestroy so a dialog that is still showing does
		// not outlive the activity's window.
		dismissProgressDialog();
		super.onDestroy();
		// The null check, together with clearing the field, means the receiver is unregistered at
		// most once per instance.
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		Config.collectLifecycleData();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
		Config.pauseCollectingLifecycleData();
	}
		
	public void showToast(String content){
		toastShow.show(content);
	}
	
	public void showToast(int resId){
		toastShow.show(getString(resId));
	}
	
	public void showProgressDialog(String content){
		// The dialog is fetched once through getInstance and then reused; later calls only change
		// its text and show it again.
		if(progressDialog == null){
			progressDialog = BkProgressDialog.getInstance(this);
		}
		progressDialog.setContentText(content);
		progressDialog.show();
	}
	
	public void showProgressDialog(){
		showProgressDialog("加载中，请稍后……");
	}
	public void dismissProgressDialog(){
		if(progressDialog != null){
			progressDialog.dismiss();
		}
	}
	
	/**
	 * 跳转到另外一个界面
	 * @param classAc
	 */
	public void startAc(Class<?> classAc){
		startAc(classAc,null);
	}
	/**
	 * 跳转到另外一个界面，可以携带参数传递
	 * @param classAc
	 * @param bundle
	 */
	public void startAc(Class<?> classAc,Bundle bundle){
		Intent it = new Intent();
		it.setClass(getApplicationContext(), classAc);
		if(bundle != null){
			it.putExtras(bundle);
		}
		startActivity(it);
	}
	/**
	 * 接收网络请求的结果
	 */
	public Handler httpHandler = new Handler(){
		// The Handler is built with the activity, so it is bound to the looper of the thread that
		// creates the activity, and callback results posted here are handled on that thread; what
		// holds the success or error code from getData and obj holds the payload.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			result(msg);
		}
	};
	
	public void getData(Class<? extends IHttpTask> taskName,String[] param,final int successCode){
		getData(taskName, param, successCode, ERRORCODE,true);
	}
	public void getData(Class<? extends IHttpTask> taskName,String[] param,final int successCode,final int errorCode){
		getData(taskName, param, successCode, errorCode,true);
	}
	
	public void getData(Class<? extends IHttpTask> taskName,String[] param,final int successCode,final int errorCode,boolean isShowDialog){
		if(isShowDialog){
			showProgressDialog();
		}
		IHttpTask task = 
				HttpTaskFactory.getFactory().createTask(taskName);
		// A null param leaves the task's parameters as the factory created them.
		if(param != null){
			task.setParams(param);
		}
		HttpTaskFactory.getFactory().sendRequest(task, new IHttpCallback() {
			
			@Override
			public void onGetData(Object data) {
				// For example, with successCode 5 a reply reaches result as msg.what == 5 and
				// msg.obj == data.
				httpHandler.sendMessage(httpHandler.obtainMessage(successCode, data));
			}
			
			@Override
			public void onError(Object reason) {
				httpHandler.sendMessage(httpHandler.obtainMessage(errorCode, reason));
			}
		});
	}
	
	public void result(Message msg){
		// Every message, success or failure, dismisses the dialog first; overrides should call
		// through to keep that behaviour and the ERRORCODE toast.
		dismissProgressDialog();
		if(msg.what == ERRORCODE){
			showToast(msg.obj.toString());
		}
	}
	
}
