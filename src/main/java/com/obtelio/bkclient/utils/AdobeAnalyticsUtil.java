/*
 * Sends page views, actions and share events to Adobe Analytics through static helpers that build
 * context-data maps and log them via LogManager. trackState splits a colon-separated page name
 * into channel, sub-channel and sub-sub-channel levels and adds login status and terminal. The
 * trackAction overloads accept either a map or key/value string pairs. shareTrackAction tags a
 * state with a readable share-channel label. No state is kept between calls.
 */
package com.obtelio.bkclient.utils;

import android.text.TextUtils;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.adobe.mobile.Analytics;
import com.obtelio.bkclient.application.App;

import java.util.HashMap;
import java.util.Map;

public class AdobeAnalyticsUtil {
	private static final String SEPARATOR = "：";

	public static void trackState(String pageName){
		if(TextUtils.isEmpty(pageName)){
			LogManager.e("Adobe trackState 参数不能为空！");
			return;
		}
		// Both ASCII and full-width colons count as level separators. For example,
		// "Home:Loan：Detail" becomes "Home：Loan：Detail" and splits into three levels, giving
		// sub-channel "Home：Loan" and the full name as sub-sub-channel.
		String pageNameReg = pageName.replaceAll(":", SEPARATOR);
		
		String[] pageNames = pageNameReg.split(SEPARATOR);
		int levelCount = pageNames.length;
		HashMap<String, Object> contextData = new HashMap<String,Object>();
		
		
		contextData.put("page.channel", pageNames[0]);
		// A slot that needs more levels than the name has gets the whole normalized name instead,
		// so a one-level name fills all three slots with the same value.
		if (levelCount > 1){
			contextData.put("page.subChannel", pageNames[0]+SEPARATOR+pageNames[1]);
		}else{
			contextData.put("page.subChannel", pageNameReg);
		}
		if (levelCount > 2){
			contextData.put("page.subSubChannel", pageNames[0]+SEPARATOR+pageNames[1]+SEPARATOR+pageNames[2]);
		}else{
			contextData.put("page.subSubChannel", pageNameReg);
		}
		String loginStatus = "未登录";
		if (App.appContext.getLogged()) {
			loginStatus = "已登录";
		}
		contextData.put("login.loginStatus", loginStatus);
		contextData.put("visitor.terminal", "Android");
		
		LogManager.d(" trackState,contextData:"+contextData);
		// The same normalized name is sent both as a state and as an action.
		Analytics.trackState(pageNameReg, contextData);
		Analytics.trackAction(pageNameReg, null);
	}
	
	
	public static void trackAction (String event, Map<String,Object> contextData){
		if(TextUtils.isEmpty(event)){
			LogManager.e("Adobe trackAction 参数不能为空！");
			return;
		}
		LogManager.d("trackActin,aciton:"+event);
		LogManager.d("trackActin,map:"+contextData);
		// An empty map is sent as null, the same as no map.
		if (contextData == null || contextData.isEmpty()) {
			Analytics.trackAction(event, null);
		}else{
			Analytics.trackAction(event, contextData);
		}
	}
	public static void trackAction (String event,String... data){
		Map<String,Object> contextData = new HashMap<String,Object>();
		if(data != null){
			int length = data.length;
			// An odd count drops the unpaired last string; for example ("a","1","b") yields {a=1}.
			// A null array leaves the map empty, so the action is sent with null context data.
			if(length%2 == 1){
				LogManager.e("trackActin,map error(参数值不能为奇数):"+contextData);
				length -= 1; 
			}
			for (int i =0;i<length;i+=2){
				String key = data[i];
				String value = data[i+1];
				contextData.put(key, value);
			}
		}
		trackAction (event,contextData);
	}
	
	/**
	 * A type that matches none of the ShareSDK platform names leaves the channel as an empty
	 * string. The event is sent as a state, not an action.
	 */
	public static void shareTrackAction (String event,String type){
		String shareTo ="";
		if(type.equals(Douban.NAME)){
			shareTo = "豆瓣";
		}else if(type.equals(Wechat.NAME)){
			shareTo = "微信";
		}else if(type.equals(TencentWeibo.NAME)){
			shareTo = "腾讯微博";
		}else if(type.equals(SinaWeibo.NAME)){
			shareTo = "新浪微博";
		}else if(type.equals(QZone.NAME)){
			shareTo = "QQ空间";
		}else if(type.equals(WechatMoments.NAME)){
			shareTo = "微信朋友圈";
		}else if(type.equals(Email.NAME)){
			shareTo = "邮件";
		}else if(type.equals(ShortMessage.NAME)){
			shareTo = "信息";
		}else if(type.equals(QQ.NAME)){
			shareTo = "QQ";
		}
		
		Map<String, Object> contextData = new HashMap<String, Object>();
		contextData.put("invite.inviteChannel", shareTo);
		Analytics.trackState(event, contextData);
	}
		
}
