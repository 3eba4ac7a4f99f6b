/*
 * Bridge object that a WebView exposes to page scripts. It opens the phone-number login screen,
 * with or without the last number filled in, and shares to WeChat Moments. The share decodes its
 * URL-encoded arguments and hands them to OneKeyShareHelper. Later, a WechatShareCallback posts
 * the outcome back into the same WebView as a call to the page's shareResult function.
 */
package com.obtelio.bkclient.controller.business;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.obtelio.bkclient.controller.share.OneKeyShareHelper;
import com.obtelio.bkclient.tabmain.login.InputPhoneNumAc;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * H5与Native的交互登录接口
 */
public class LoginForNative {

	/**
	 * doLogin and doRegister cast this to Activity, so it must be an Activity when either is
	 * called.
	 */
	private Context context;
	WebView webView;

	public LoginForNative(Context context, WebView webView) {
		super();
		this.context = context;
		this.webView = webView;
	}

	/**
	 * 执行登录
	 */
	@JavascriptInterface
	public void doLogin() {
		//启动登录页面
		InputPhoneNumAc.start((Activity) context);
	}

	/**
	 * Same screen as doLogin, without the last phone number filled in, so that a new number
	 * leads on to registration.
	 */
	@JavascriptInterface
	public void doRegister() {
		InputPhoneNumAc.startWithoutLastPhone((Activity) context);
	}

	/**
	 * 执行分享
	 * 
	 * @param title
	 *            分享标题
	 * @param desc
	 *            分享描述
	 * @param link
	 *            分享链接
	 * @param imgUrl
	 *            分享图片URL地址
	 */
	@JavascriptInterface
	public void shareWechatMoments(String title, String desc, String link,
			String imgUrl) {
		// These start as null, so if decoding stops early, any value not yet reached is passed on
		// as null.
		String decodedLink = null;
		String decodedTitle = null;
		String decodedImgUrl = null;
		try {
			decodedTitle = URLDecoder.decode(title, "utf-8");
			decodedImgUrl = URLDecoder.decode(imgUrl, "utf-8");
			decodedLink = URLDecoder.decode(link, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 分享朋友圈
		OneKeyShareHelper.getInstance(context).shareWechatMoments(decodedTitle,
				decodedImgUrl, decodedLink, new WechatShareCallback(LoginForNative.this));
	}

	/**
	 * 分享结果告诉页面：javascript:shareResult('success'|'error'|'cancel')
	 */
	static class WechatShareCallback extends OneKeyShareHelper.ShareResultListener {
		private final LoginForNative loginForNative;

		WechatShareCallback(LoginForNative loginForNative) {
			this.loginForNative = loginForNative;
		}

		@Override
		public void reportResult(final String result) {
			final WebView webView = loginForNative.webView;
			// WebView methods must run on its UI thread, so the script call is posted there
			// instead of being made on the caller's thread.
			webView.post(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl("javascript:shareResult('" + result + "')");
				}
			});
		}
	}

}
