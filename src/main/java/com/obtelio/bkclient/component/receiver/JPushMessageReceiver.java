/*
 * Receives push broadcasts and handles each one by its action. Most actions are only logged.
 * Opening a notification either opens the "action" link found in its extras or, failing that,
 * opens the welcome screen or the main tabs depending on login. The static methods keep the push
 * alias matched to the login state. syncAlias asks the server for an alias, AliasRegisterCallback
 * passes it to setAlias, and AliasSetCallback caches it on success or retries while the shared
 * aliasRetryCount lasts. Logging out sets an empty alias, and its success clears the cache.
 */
package com.obtelio.bkclient.component.receiver;

import java.util.Set;
import com.syvotia.net.request.RequestManager;
import com.syvotia.net.callback.ResultCallback;
import cn.jpush.android.api.TagAliasCallback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.syvotia.net.http.HttpRequest;
import com.syvotia.net.http.LogoutCallback;
import com.syvotia.util.LogUtil;
import com.syvotia.util.StringUtils;
import com.syvotia.store.database.Store;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.tabmain.selmenex.LoadHtmlAc;
import com.obtelio.bkclient.tabmain.WelComeAc;
import com.obtelio.bkclient.tabmain.TabHostMain;
import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JPushMessageReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Every extra is written to the debug log before dispatch, so each action leaves a trace
        // whether a branch handles it or not.
        LogUtil.debug(TAG, "[JPushMessageReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            LogUtil.debug(TAG, "[JPushMessageReceiver] 接收Registration Id : " + regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            LogUtil.debug(TAG, "[JPushMessageReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            LogUtil.debug(TAG, "[JPushMessageReceiver] 接收到推送下来的通知");
            // Bundle.getInt returns 0 when this extra is absent.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            LogUtil.debug(TAG, "[JPushMessageReceiver] 接收到推送下来的通知的ID: " + notifactionId);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            LogUtil.debug(TAG, "[JPushMessageReceiver] 用户点击打开了通知");
            // The custom extras JSON of the push. A null, empty or literal "{}" payload skips
            // straight to the entry-screen fallback below.
            String json = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            if (StringUtils.isNotEmpty(json) && !StringUtils.equals("{}", json)) {
                try {
                    Gson gson = new Gson();// 创建或获取Gson对象
                    // Gson fills a raw Map, so values need not be strings (JSON numbers come back
                    // as Double). The value is therefore read through String.valueOf.
                    Map<String, String> map = gson.fromJson(json, Map.class);// fromJson()方法解析字符串
                    if (map != null && map.containsKey("action")) {
                        LoadHtmlAc.start(context, String.valueOf(map.get("action")));
                        // Returning here keeps the entry-screen launch below from also running. A
                        // payload without "action", or one that fails to parse, falls through to
                        // it.
                        return;
                    }
                } catch (Exception e) {
                    // A parse failure is only logged, and the user still lands on an entry screen.
                    LogUtil.debug(e.getMessage());
                }
            }

            if (!Store.isLogined()) {// 未登陆用户
                Intent welcome = new Intent(context, WelComeAc.class);
                // The receiver's context is not an activity, so NEW_TASK is needed to start one.
                // SINGLE_TOP reuses the screen if it is already on top.
                welcome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(welcome);
            } else {//登陆用户
                Intent mainAct = new Intent(context, TabHostMain.class);
                mainAct.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(mainAct);
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            LogUtil.debug(TAG, "[JPushMessageReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            LogUtil.info(TAG, "[JPushMessageReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            LogUtil.debug(TAG, "[JPushMessageReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Each extra is read with the getter for its type. The notification id is read as an int,
        // the connection flag as a boolean and the extras JSON key by key; any other key is read
        // as a string.
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extras JSON only writes a verbose note and adds no line to the result.
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    LogUtil.verbose(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // Each top-level key becomes its own line. For example, {"action":"x","n":1}
                    // gives two lines under the EXTRA key. Malformed JSON is logged and skipped.
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    LogUtil.warn(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Retries left for a failed alias set. It is shared by every AliasSetCallback, goes down by
     * one per retry and is set back to 5 by any success.
     */
    static int aliasRetryCount = 5;

    //若登陆用户别名为空则获取别名并注册，若用户为登出状态则注销别名
    public static void syncAlias() {
        if (Store.isLogined()) {
            // A cached alias means nothing is requested. Otherwise this device's registration id
            // is sent, and the reply goes to AliasRegisterCallback.
            if (StringUtils.isEmpty(getAlias())) {
                TreeMap map = new TreeMap<>();
                map.put("jpush_devid", JPushInterface.getRegistrationID(App.getInstance()));
                //极光别名获取，检测
                HttpRequest.request("极光获取别名", map, null, 100, false, new AliasRegisterCallback());
            }
        } else {
            // When logged out, the empty alias unbinds the device, and a successful result clears
            // the cached alias.
            JPushMessageReceiver.setAlias("");
        }
    }

    //获取缓存中极光别名
    public static String getAlias() {
        // Returns an empty string when nothing is cached, which syncAlias reads as needing
        // registration.
        return Store.gets(App.getInstance(), "JPUSH_ALIAS", "");
    }

    //重置别名设置次数
    public static void resetRetryCount() {
        aliasRetryCount = 5;
    }

    //注册别名
    public static void setAlias(String alias) {
        try {
            // The result arrives later in AliasSetCallback. Only an exception thrown by this call
            // itself is reported through TCAgent.onError.
            JPushInterface.setAlias(App.getInstance(), alias, new AliasSetCallback(alias));
        } catch (Exception ex) {
            TCAgent.onError(App.getInstance(), new Exception("JPush的别名设置失败，" + ex.getMessage()));
        }
    }

    //清空缓存的别名
    public static void clearAlias() {
        Store.remove(App.getInstance(), "JPUSH_ALIAS");
    }

    //上报登出
    public static void reportLogout(String uid) {
        TreeMap map = new TreeMap<>();
        map.put("uid", uid);
        // Pairs the uid with this device's push registration id. The response is handled by
        // LogoutCallback.
        map.put("jpush_devid", JPushInterface.getRegistrationID(App.getInstance()));
        HttpRequest.request("用户登出", map, null, 100, false, new LogoutCallback());
    }

    /**
     * 服务器给出的别名：交给 JPush 设置
     */
    static final class AliasRegisterCallback implements RequestManager.ResponseListener {

        @Override
        public void onSuccess(Object result) {
            // Only a Map result holding a non-empty "alias" is used. Any other shape or a null
            // value sets no alias, and the cache stays empty for the next syncAlias.
            Object value = result instanceof Map ? ((Map<?, ?>) result).get("alias") : null;
            String alias = value != null ? String.valueOf(value) : null;
            if (StringUtils.isNotEmpty(alias)) {
                setAlias(alias);
            }
        }

        @Override
        public void onFailure(ResultCallback error) {
            // A failure is only logged. Because nothing was cached, a later syncAlias asks again.
            LogUtil.warn(TAG, "alias request failed: " + error.message);
        }

        @Override
        public boolean isCancelled() {
            return false;
        }
    }

    /**
     * 别名设置的结果：成功时缓存别名（空别名即注销，清掉缓存），失败时在次数内重试
     */
    static final class AliasSetCallback implements TagAliasCallback {
        private final String alias;

        AliasSetCallback(String alias) {
            this.alias = alias;
        }

        @Override
        public void gotResult(int code, String resultAlias, Set<String> tags) {
            // Code 0 means the alias was set, so the retry budget is restored.
            if (code == 0) {
                resetRetryCount();
                // An empty alias was an unbind, so the cache is cleared instead of storing "".
                if (StringUtils.isEmpty(alias)) {
                    clearAlias();
                } else {
                    Store.puts(App.getInstance(), "JPUSH_ALIAS", alias);
                }
            } else if (aliasRetryCount > 0) {
                // Retries with the same alias. Starting from 5, a failing alias is tried at most 6
                // times in all: the first call plus 5 retries.
                aliasRetryCount--;
                setAlias(alias);
            } else {
                // Once retries run out the failure is only logged. The counter stays at 0 until a
                // success calls resetRetryCount.
                LogUtil.warn(TAG, "alias " + alias + " not set, code " + code);
            }
        }
    }
}
