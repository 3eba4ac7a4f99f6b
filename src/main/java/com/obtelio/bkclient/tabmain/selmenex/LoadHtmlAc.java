/*
 * Shows a web page in a WebView: either a fixed protocol page, or a URL and title supplied by the
 * caller. In the caller-supplied mode, JavaScript is enabled, two native bridge objects are
 * exposed and every link navigation is intercepted. A link whose exact URL is in the scheme table
 * becomes a reflective call on the BannerWebViewToLocal instance. Any other link is loaded back
 * into the same WebView. Back, from the key or the title bar, walks WebView history before the
 * screen closes.
 */
package com.obtelio.bkclient.tabmain.selmenex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.obtelio.bkclient.controller.business.H5ForNative;
import com.obtelio.bkclient.controller.business.LoginForNative;
import com.obtelio.bkclient.logic.BannerWebViewToLocal;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.tendcloud.tenddata.TCAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 加载WEB页面Activity
 */
@InjectLayer(value = R.layout.ac_load_html, parent = R.id.body)
public class LoadHtmlAc extends BaseTypeAc {

	@InjectView
	WebView wv_load;
	
	private String title = "";
	private String url = "";
	
	private HashMap<String, String> urlMap = new HashMap<String, String>();
	
	/**
	 * Read from the "isDefault" extra in init. A missing extra keeps true and selects the protocol
	 * page; start always sends false.
	 */
	private boolean isDefault = true;
	
	/**
	 * Target instance and runtime class for every reflective call in invokeMethod. Both stay null
	 * in protocol mode, where no link is intercepted.
	 */
	private BannerWebViewToLocal banner;
	private Class<?> clazz;
	
	/**
	 * Passed as the single String argument for the jiacaiTypeList and recharge links. Either may
	 * be null, which makes invokeMethod pick the no-argument overload.
	 */
	private String fp_id;
	private String cert_identity;
	
	private String jiaCaiXieYiUrl = "https://member.lender.example/ftl/financial/newFinancialProtocol.html";
	
	/**
	 * Set by the share helper before it hands over to a share platform; the page is kept as it
	 * is when this screen comes back from sharing, and the flag is cleared on resume.
	 */
	public static boolean returnFromShare = false;
	
	/**
	 * Opens url in this screen with no title. A context that is not an Activity (a push
	 * receiver) starts it in a new task.
	 */
	public static void start(Context context, String url) {
		Intent intent = new Intent(context, LoadHtmlAc.class);
		intent.putExtra("isDefault", false);
		intent.putExtra("web_view_title", "");
		intent.putExtra("web_view_url", url);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
	
	/**
	 * Opens url in this screen from the given activity.
	 */
	public static void launch(Activity activity, String url) {
		start(activity, url);
	}
	
	@Override
	protected void init() {
		super.init();
		visibleLeftView();
		isDefault = getIntent().getBooleanExtra("isDefault", true);
		String adobeTitle = getIntent().getStringExtra("adobeTitle");
		if (!TextUtils.isEmpty(adobeTitle)) {
			AdobeAnalyticsUtil.trackState(adobeTitle);
		}
		if (isDefault) {
			TCAgent.onEvent(this, "进入嘉财有道协议页面", "进入嘉财有道协议页面");
			setTitle("嘉财有道协议");
			wv_load.loadUrl(jiaCaiXieYiUrl);
		} else {
			TCAgent.onEvent(this, "进入加载HTML文件页面", "进入加载HTML文件页面");
			
			banner = BannerWebViewToLocal.getInstance(this);
			clazz = banner.getClass();
			
			fp_id = getIntent().getStringExtra("fp_id");
			cert_identity = getIntent().getStringExtra("cert_identity");
			
			title = getIntent().getStringExtra("web_view_title");
			url = getIntent().getStringExtra("web_view_url");
			
			// Runs before the client below is installed, because webViewToLoacl looks up every
			// intercepted URL in urlMap.
			initUrlMapData();
			
			wv_load.getSettings().setJavaScriptEnabled(true);
			wv_load.getSettings().setAppCacheEnabled(false);
			// 页面调用的原生接口：版本号；登录、注册、分享朋友圈
			wv_load.addJavascriptInterface(H5ForNative.getInstance(), "H5ForNative");
			wv_load.addJavascriptInterface(new LoginForNative(this, wv_load), "LoginForNative");
			setTitle(title);
			wv_load.loadUrl(url);
			// Returning true stops the WebView from handling the navigation itself; webViewToLoacl
			// decides what happens instead.
			wv_load.setWebViewClient(new WebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					webViewToLoacl(url);
					return true;
				}
			});
		}
	}
	
	private String[] urlStr = new String[]{"selmenex://register", "selmenex://wantInvers", 
			"selmenex://jiacaiTypeList", "selmenex://wantBorrower", 
			"selmenex://jiaCaiSecretary", "selmenex://loanList", 
			"selmenex://transferList", "selmenex://myRecommended", 
			"selmenex://myGift", "selmenex://recharge"};
	private String[] urlMethod = new String[]{"toRegister", "toWantInvers", 
			"toJiacaiTypeList", "toWantBorrower", 
			"toJiaCaiSecretary", "toLoanList", 
			"toTransferList", "toMyRecommended", 
			"toMyGift", "toRecharge"};
	
	private void initUrlMapData() {
		int length = urlStr.length;
		for (int i = 0; i < length; i++) {
			String url = urlStr[i];
			urlMap.put(url, urlMethod[i]);
		}
	}
	
	private void webViewToLoacl(String url) {
		String method = urlMap.get(url);
		if (TextUtils.isEmpty(method)) {
			wv_load.loadUrl(url);
		} else {
			String param = null;
			if (url.contains("jiacaiTypeList")) {
				param = fp_id;
			}
			if (url.contains("recharge")) {
				param = cert_identity;
			}
			invokeMethod(method, param);
		}
	}
	
	/**
	 * A non-null param looks up methodName(String) on the runtime class; null looks up the
	 * no-argument methodName. getDeclaredMethod searches only methods declared on that class, not
	 * inherited ones. A lookup or invocation failure is printed and otherwise ignored.
	 */
	private void invokeMethod(String methodName, String param) {
		if (param != null) {
			try {
				Method method = clazz.getDeclaredMethod(methodName, String.class);
				method.invoke(banner, param);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} else {
			try {
				Method method = clazz.getDeclaredMethod(methodName);
				method.invoke(banner);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		returnFromShare = false;
	}
	
	/**
	 * Shared by the hardware back key and the title-bar back button: steps back through page
	 * history and finishes only when none is left.
	 */
	public void doBack() {
		if (wv_load.canGoBack()) {
			wv_load.goBack();
		} else {
			finish();
		}
	}
	
	@Override
	public void doTitleBack() {
		doBack();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key so the activity's default back handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
